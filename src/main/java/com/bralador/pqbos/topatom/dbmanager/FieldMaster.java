/*
 * Holds a field's attribute, loaded through serialize, together with a string value, and turns the
 * pair into a SQL filter clause. getPrefix reads the attribute's prefix and either unquotes it or
 * maps it through global info. getFieldValue cuts that prefix out of the value or puts it back in
 * front. getFilter then writes the value as a TO_DATE call, a quoted string or a number, depending
 * on field type, DB kind and whether the field is a character field. When no attribute is loaded,
 * the accessors fall back to "", -1, 0 or false.
 */
package com.bralador.pqbos.topatom.dbmanager;

import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.InputScndAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

import java.math.BigDecimal;

public class FieldMaster extends CObjectX {

    private Attrib m_pAttrib = null;
    private String m_strValue = "";

    public Attrib getAttrib() {
        return m_pAttrib;
    }

    public void setFieldValue(String strFldValue) {
        m_strValue = strFldValue;
    }

    public String     getFieldName() { if (null==m_pAttrib) {return "";} else {return m_pAttrib.getFieldName();}}
    public int        getFieldType() { if (null==m_pAttrib) {return -1;} else {return m_pAttrib.getFieldType();}}
    public String     getFieldTypeString() { if (null==m_pAttrib) {return "";} else {return m_pAttrib.getFieldTypeString();}}

    public boolean	  getIsLoadField(){ if (null==m_pAttrib) {return false;}else{return m_pAttrib.isLoadField();}}


    public boolean isCharType(){
	if (null==m_pAttrib){
	    return false;
	}

	// Only an InputScndAttrib carries the character flag. Every other attribute kind is handled as
	// non-character.
	if (m_pAttrib.isKindOf(InputScndAttrib.class)){
	    InputScndAttrib objAttrib = (InputScndAttrib)m_pAttrib;
	    return objAttrib.isCharField();
	} else {
	    return false;
	}
    }
    
	public String getFieldProperVar() {
		if (null==m_pAttrib) {return "";}
		
		if (m_pAttrib.isKindOf(InputScndAttrib.class)){
			InputScndAttrib objAttrib = (InputScndAttrib) m_pAttrib;
			return objAttrib.getProperVar();
		}
		else{
			return "";
		}
	}
    
    /**
     * Keeps the text after the first match of the prefix, then trims it. Example: prefix ">=" and
     * value "a >= 10" give index 2, then " 10", then "10". With the flag set the result is ">=10".
     */
    public String getFieldValue(boolean bAddCondPostfix){
	String strTmp = this.m_strValue;

	String strPrefix = getPrefix();
	if(strPrefix.matches("^\"(.*)\"$"))
	    strPrefix = strPrefix.replaceAll("^\"(.*)\"$", "$1");

	if (!StringLib.isEmpty(strPrefix)){
	    int startpoint = this.m_strValue.indexOf(strPrefix);
	    if ( -1!= startpoint ){
		// 접두어 이후의 값만 남긴다
		strTmp = strTmp.substring(startpoint + strPrefix.length());
	    }
	    // Trimming only happens when there is a prefix. With an empty prefix the stored value is
	    // returned exactly as it is.
	    strTmp = strTmp.trim();
	}

	return bAddCondPostfix ? strPrefix + strTmp : strTmp;
    }

    public String     getPrefix() {
	if (null==m_pAttrib){
	    return "";
	}
	if (null!= m_pAttrib && m_pAttrib instanceof InputAttrib) {
	    String prefix = ((InputAttrib) m_pAttrib).getPrefix();

	    // A prefix that starts and ends with a double quote is a literal, and all its quotes are
	    // removed. Otherwise, a prefix that names a global info entry is replaced by that entry's
	    // value.
	    if(prefix.indexOf("\"") == 0 && prefix.length()-1 == prefix.lastIndexOf("\"")){
		prefix = prefix.replace("\"","");
	    } else if (CScriptApp.containsGlobalInfo(prefix))
		prefix = CScriptApp.lookupGlobalInfo(prefix);

	    return prefix;
	}
	else{
	    return "";
	}
    }

    public int getPeriod() {
	if (null==m_pAttrib){
	    return 0;
	}
	else{
	    return m_pAttrib.getPeriod();
	}
    }


    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
	super.serialize(ar);

	// On load, a boolean is read and thrown away before the attribute object. This order has to
	// match the archive layout.
	if( !ar.isStored() )
	{							// loading
	    ar.toBoolean();
	    this.m_pAttrib = (Attrib)ar.readObject();
	}
    }
    
    /**
     * Field에 따른 Filter를 반환한다.
     * @param strOper
     * @param m_nDBKind
     * @return
     */
    public String getFilter(String strOper, int m_nDBKind){
	// Produces "NAME OP  value" with two spaces before the value, for example "AMT >  12.5".
	// Single quotes inside the value are doubled. An empty field name gives an empty filter.
	if (null==m_pAttrib){
	    return "";
	}
	StringBuilder buf = new StringBuilder();

	String strFieldName = m_pAttrib.getFieldName();
	if (0!= strFieldName.length()){
	    if (5==getFieldType() && 1==m_nDBKind /* ORACLE */){
		buf.append(strFieldName + " " + strOper + "  TO_DATE('" + getFieldValue(true).replace("'", "''") + "', 'YYYY/MM/DD HH24:MI:SS')");

	    } else {
		if (true==this.isCharType()){
		    buf.append(strFieldName + " " + strOper + "  '" + getFieldValue(true).replace("'", "''") + "'");

		} else {
		    buf.append(strFieldName + " " + strOper + "  " + toNumericLiteral(getFieldValue(true)));
		}
	    }
	}

	return buf.toString();
    }

    /**
     * A value that BigDecimal can parse is returned unchanged. Anything else is quoted, so "12a"
     * becomes '12a' and an empty value becomes ''.
     */
    private static String toNumericLiteral(String strValue) {
	try {
	    new BigDecimal(strValue);
	    return strValue;
	} catch (NumberFormatException e) {
	    return "'" + strValue.replace("'", "''") + "'";
	}
    }


    /**
     * Reads the proper var from any attribute kind. getFieldProperVar only reads it from an
     * InputScndAttrib.
     */
    public String getFilterVarName(){
	Attrib objAttrib = m_pAttrib;
	return objAttrib.getProperVar();
    }

}
