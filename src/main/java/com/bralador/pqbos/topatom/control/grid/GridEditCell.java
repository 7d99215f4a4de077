package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;

/**
 * Free-text grid cell that can optionally show its value as a hyperlink.
 */
public class GridEditCell extends EditText implements GridCell  {
  protected GridEventListener m_eventGrid;	// 이벤트 발생 될때 Listener
  protected String    m_strValue ="";        	// 값
  protected String    m_strOrigin    =null;	// 초기 시 setValue()를 하는 방향으로 만들어야 함.
  protected  boolean       m_bLink;

  public String getValue() {
  	return m_strValue;
  }
  
  public String getOrigin() {
    return m_strOrigin;
  }

	public GridEditCell(Context context, GridEventListener event) {
		super(context);

    // 외곽선이 존재하는 Editbox 적용
    GraphicLib.setBackgroundDrawable(this, 2131230806, 2131231014);

    setPadding(5, 0, 0, 0);
    setSingleLine(true);
    setFocusable(true);

    m_eventGrid = event;

    setEventListener(m_eventGrid);
	}


  @Override protected void onTextChanged(CharSequence text, int start,
                                int lengthBefore, int lengthAfter) {

    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    String strValue = getText().toString();

    if( m_strValue != null      &&
        !m_strValue.equals("")   &&
        !strValue.equals("")    &&
        !m_strValue.equals(strValue) && m_bLink) {
        // Assigned before setHyperLinkFormat because that call's setText fires onTextChanged
        // again. The nested call then sees equal values and skips this branch.
        m_strValue = strValue;
        setHyperLinkFormat(strValue);
        // Puts the cursor after the inserted text, because replacing the text with a link would
        // otherwise move it.
        int nCurrentPos = (start + lengthAfter) < 0 ? 0 : (start + lengthAfter);
        setSelection(nCurrentPos);
      }

    // 현재 이값은 항상 Edit의 입력시에 해당.
      m_strValue = getText().toString();
      checkValue();
  }

  private void checkValue() {

    // The row is flagged only once an origin exists. Text set before the first setValue never
    // flags it.
    if (m_strOrigin != null && !m_strOrigin.equals(m_strValue) ) {
      GridTableRow tableRow = (GridTableRow)this.getParent();
      tableRow.changedCell();
    }
  }

  public void    setCellVisibility(int nView) {
  	setVisibility(nView);
  }

  /**
   * TD항목에 Touch가 되면 실행한다..
   */
  private void  setEventListener( GridEventListener  objEvent) {
    // Foucs가 바뀔 경우..
      setOnFocusChangeListener (new OnFocusChangeListener() {

      @Override
      public void onFocusChange(View view, boolean gainFocus) {
        // focus를 잃으면 링크 형식으로 다시 표시한다.
        if(true==gainFocus) {
          // 일단 현재 Focus를 하려는 Item을 선택한다.
          focusGainProc(view);
        } else {
          // When focus is lost in link mode, the stored value is shown as a link again.
          if (m_bLink)
            setHyperLinkFormat(m_strValue);
        }
      }
    });

    // LongClick을 할 경우
    setOnLongClickListener (new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        longClickProc(v);
        
        return true;  // not processing any more
      }
    });

  }

  // 포커스가 바꾸는 처리
  protected  void  focusGainProc(  View view ) {
    // 부모 Layout을 알아낸다.

    GridTableRow tableRow = (GridTableRow)this.getParent();
    ViewGroup parentRow = (ViewGroup)tableRow.getParent();
    int position = parentRow.indexOfChild(tableRow);

    // Event를 발생하고...
    GridEvent  objEvent = new GridEvent(  view, 2,
                            position, null);
    m_eventGrid.gridEventOccured( objEvent );
  }

  // LongClick이 발생된 경우 그 Position을 알아낸다 & 처리한다.
  private void  longClickProc(  View  view  ) {
    GridTableRow tableRow = (GridTableRow)this.getParent();
    ViewGroup parentRow = (ViewGroup)tableRow.getParent();
    int position = parentRow.indexOfChild(tableRow);

    // Event를 발생하고...
    GridEvent  objEvent;

    // In link mode, a non-empty value is passed as the only argument of the long-click event.
    if(m_strValue != null && m_bLink && !m_strValue.equals("")) {
      String[] strCall = new String[1];
      strCall[0] = m_strValue;

      objEvent = new GridEvent(  view, 3,
          position, strCall);
    } else {
      objEvent = new GridEvent(  view, 3,
        position, null);
    }
    
    // Long Click Event Listener..

    m_eventGrid.gridEventOccured(objEvent);
  }

  public void  setValue(String strValue) {
    m_strValue = strValue;

    if (m_bLink)
    	setHyperLinkFormat(strValue);
    else
      setText(strValue);

    if (m_strOrigin == null)
      m_strOrigin = strValue;
  }
  
	public void  setHyperLinkFormat(String strValue) {

		    // A value equal to the text shown is not re-rendered; the current text stays as it is.
		    if (strValue == null || strValue.equals(getText().toString()))
		      return;

		    setText(Html.fromHtml("<a href=\""+strValue+"\">"+strValue+"</a>"));
		
	}

	@Override
	public void resetLayout(Rect rcView) {
		return;
	}
	
	/**
	 * 하이퍼링크 셋업
	 * @param bLink
	 */
  public void setLinkMovement(boolean bLink) {
    m_bLink = bLink;
  }

  @Override
  public void setOptionList(String[] arMemoryData, String strKey) {

  }
}
