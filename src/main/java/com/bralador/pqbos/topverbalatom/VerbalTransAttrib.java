/*
 * Holds the translation atom's settings and loads them from an archive in a fixed order. They are
 * source and target language codes defaulting to "ko" and "en", three flags, input and output
 * methods, and three value strings. Title, alignment and font key are fixed.
 */
package com.bralador.pqbos.topverbalatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class VerbalTransAttrib extends LookAttrib
{
    /**
     * Same defaults as VerbalTrans.raw_ConfigSpeechRecognize.
     */
    protected String m_strSourceLanguage  	= "ko";
    protected String m_strTargetLanguage  	= "en";
    protected boolean m_bEnableTag			= false;
    protected boolean m_bEnableSentence 	= false;
    protected boolean m_bEnableParagraph 	= false;
    protected int	 m_nInputMethod 		= 0;
    protected int	 m_nOutputMethod        = 0;
    protected String m_strInputValue 		= "";
    protected String m_strOutputValue 		= "";
    /**
     * Read last in serialize, after the output value.
     */
    protected String m_strOutputTts 		= "";

    /**
     * Fixed values: no title, and zero for alignment, font key and line alignment.
     */
    public String getTitle()      { return null;}
    public int getAlign()          { return 0; }
	public int getFontKey()        { return 0; }
	public int getLineAlign()      { return 0; }

    public String getSourceLanguage() { return m_strSourceLanguage; }
    public void   setSourceLanguage( String str )  { m_strSourceLanguage = str; }

    public String getTargetLanguage() { return m_strTargetLanguage; }
    public void   setTargetLanguage( String str )  { m_strTargetLanguage = str; }

    public boolean getEnableTag()              { return m_bEnableTag;    }
    public void    setEnableTag( boolean b )                { m_bEnableTag = b;         }

    public boolean getEnableSentence()              { return m_bEnableSentence;    }
    public void    setEnableSentence( boolean b )                { m_bEnableSentence = b;         }

    public boolean getEnableParagraph()              { return m_bEnableParagraph;    }
    public void    setEnableParagraph( boolean b )                { m_bEnableParagraph = b;         }

    public int  getInputMethod()            { return m_nInputMethod; }
    public void setInputMethod( int n )            { m_nInputMethod = n;        }

    public int  getOutputMethod()           { return m_nOutputMethod; }
    public void setOutputMethod( int n )           { m_nOutputMethod = n;       }

    public String getInputValue()               { return m_strInputValue;     }
    public void   setInputValue( String str )               { m_strInputValue = str;      }

    public String getOutputValue()              { return m_strOutputValue;    }
    public void   setOutputValue( String str )              { m_strOutputValue = str;     }

    public String getOutputTts()              { return m_strOutputTts;    }
    public void   setOutputTts( String str )              { m_strOutputTts = str ;     }

    /*
    *********************************************************************************************************
    *                                          serialize : 객체의 데이터를 모두 처리한다.
    * @param ar :
    *********************************************************************************************************
    **/
    public void serialize(CArchiveX ar) throws PQSerializeException
    {
        // Base fields come first in the archive.
        super.serialize(ar);

        // The returned version is not used.
        ar.getVersion( "__CAttrib" );


        // Fields are read only when loading; when storing, this method writes nothing of its own.
        if( !ar.isStored() )
        {
            // The order must match the archive: two strings, three booleans, two ints, three
            // strings. A mismatch shifts every later field.
            m_strSourceLanguage  	= ar.toStringX();
            m_strTargetLanguage  	= ar.toStringX();
            m_bEnableTag 		    = ar.toBoolean();
            m_bEnableSentence 		= ar.toBoolean();
            m_bEnableParagraph 		= ar.toBoolean();
            m_nInputMethod 			= ar.toInt();
            m_nOutputMethod 		= ar.toInt();
            m_strInputValue 		= ar.toStringX();
            m_strOutputValue 		= ar.toStringX();
            m_strOutputTts 			= ar.toStringX();
        }
    }
}
