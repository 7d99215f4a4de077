/*
 * Shows a date held as a digit string (year at positions 0-3, month at 4-5, day at 6-7) in a
 * read-only grid cell, formatted by the display pattern given at construction. A click opens a
 * date picker seeded from the stored value or from today, and the picked date is written back both
 * as formatted text and as year-month-day digits. makeStringDateFormat sets the format type and
 * separator fields as a side effect, so they are only current after a display or pick has passed
 * through it. A long click reports the row index to the grid listener.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqbos.topatom.control.DBGridExofAtom;
import com.bralador.pqbos.topatom.control.DatePickerDialogEx;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.util.Calendar;

public class GridDateCell extends EditText implements GridCell  {

  /**
   * Raw date digits, year first; while this is shorter than four characters the picker starts at
   * today.
   */
  protected  String m_strValue ="";        	// 값
  
  protected Context m_objContext;
  protected GridEventListener m_eventGrid;	// 이벤트 발생 될때 Listener
  protected String m_aldateDisplay;         // 보여지는형식 (DateFormat)
  /**
   * Static, so one value is shared by every date cell; the click handler overwrites it with the
   * shown text before opening the picker.
   */
  protected static String m_strOriginDate =null;	// 선택되어지기 전 데이터값
  /**
   * Set only by the first setValue call, so later values and picks leave it unchanged.
   */
  protected String m_strOrigin =null;	// 초기 시 setValue()를 하는 방향으로 만들어야 함.

  private int mYear;			// 연도
  private int mMonth;			// 월
  private int mDay;				// 일.

  public    String   m_strDateFormat;			// 날자형식 ("Y.M.D")
  public    char     m_chDateType;				// 어떤형식인가에 대한 설정
  public    String   m_chDateSymbol;			// 심볼("." , "/")
  protected Context  m_objActivity;			// Activity
  protected DBGridExofAtom m_wndGrid;


  public String getValue() {
  	return m_strValue;
  }
  
  public String getOrigin() {
    return m_strOrigin;
  }
  
  public String getDateSymbol() {
    return m_chDateSymbol;
  }
  
	public GridDateCell(Context context, GridEventListener event, String dateDisplay) {
		super(context);
    m_objContext = context;
    
    GraphicLib.setBackgroundDrawable(this, 2131230806, 2131231014);

    setPadding(5, 0, 0, 0);
    setSingleLine(true);
    // Not focusable, so the text is not typed in; changes arrive through the date picker.
    setFocusable(false);

    // 보여지는형식 (DateFormat)
    m_aldateDisplay = dateDisplay;

    m_eventGrid = event;
    setEventListener(m_eventGrid);
	}


  public void    setCellVisibility(int nView) {
  	setVisibility(nView);
  }

  public void  setValue(String strValue) {
    m_strValue = strValue;
    setText( makeStringDateFormat(strValue) );

    if (m_strOrigin == null)
      m_strOrigin = m_strValue;
  }
  
  public String  makeStringDateFormat(String strValue)
  {
    try	{
      // 보여지는형식 문자열에서 날자형식 부분을 빼낸다.
      m_strDateFormat = m_aldateDisplay;
      
      // The first six characters of the display pattern are dropped and the next one chooses the
      // layout; if the pattern is too short the exception is swallowed and the earlier type and
      // symbol stay.
      m_strDateFormat = m_strDateFormat.substring(6);
      m_chDateType=m_strDateFormat.charAt(0);
      // 날자형식에서 구분 심볼을 얻는다.
      m_chDateSymbol = StringLib.replaceDateFormat(m_strDateFormat);
    } catch (Exception ex) {
    }

    // Values shorter than four characters skip every branch and yield an empty string.
    if ( 4 <= strValue.length() )  {
      // 월, 일 표시 문자열
      final String strFormatM = m_objContext.getText(2131690830).toString();
      final String strFormatD = m_objContext.getText(2131690831).toString();

      // Month-first layout: "YYYYMMDD" with symbol "." becomes "MM.DD.YYYY".
      if (m_chDateType=='M')
        return strValue.substring(4, 6)	+ m_chDateSymbol +
                strValue.substring(6, 8)	+ m_chDateSymbol +
                strValue.substring(0, 4);
      else if ( m_chDateType=='Y') {
        String value = strValue.substring(0, 4);
        // The remaining pattern's length picks the parts: 7 or more adds the month, 10 or more the
        // day, so "YYYY.MM" shows year and month only.
        if (7 <= m_strDateFormat.length())
          value += m_chDateSymbol + strValue.substring(4, 6);

        if (10 <= m_strDateFormat.length())
          value += m_chDateSymbol + strValue.substring(6, 8);

        return value;
      }  else if ( m_chDateType=='년') {
        // Year plus symbol, then month and day each followed by its resource suffix text, added
        // when the remaining pattern has at least 2 or 3 characters.
        String value = strValue.substring(0, 4) + m_chDateSymbol;

        if (2 <= m_strDateFormat.length())
          value += strValue.substring(4, 6) + strFormatM;

        if (3 <= m_strDateFormat.length())
          value += strValue.substring(6, 8) + strFormatD;

        return value;
      }
    }
    return new String("");
  }

    
  public void    setActivity(Context  objActivity)  {
    this.m_objActivity =  objActivity;
  }


  /**
   * TD항목에 Touch가 되면 실행한다..
   */
  private void  setEventListener( GridEventListener  objEvent) {
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          m_strOriginDate = getText().toString();

          showDatePickerDialog();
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


  // LongClick이 발생된 경우 그 Position을 알아낸다 & 처리한다.
  private void  longClickProc(View  view) {
    // The cell's parent must be a GridTableRow inside a ViewGroup; the row's child index is the
    // reported position, sent as event type 3 with no data.
    GridTableRow tableRow = (GridTableRow)this.getParent();
    ViewGroup parentRow = (ViewGroup)tableRow.getParent();
    int position = parentRow.indexOfChild(tableRow);

    // Event를 발생하고...
    GridEvent  objEvent = new GridEvent(  view, 3,
            position, null);

    // Long Click Event Listener..
    m_eventGrid.gridEventOccured(objEvent);
  }

  // 날자 Picker..
  protected void    showDatePickerDialog() {
    DatePickerDialog.OnDateSetListener objDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            mYear    = year;
            // DatePicker months are zero-based, so 1 is added before the digit string is built.
            mMonth   = monthOfYear + 1;
            mDay     = dayOfMonth;
            ((GridTableRow) GridDateCell.this.getParent()).changedCell();

            String strDateDisplay = makeDateDisplayValue    (mYear, mMonth, mDay );

            if ( m_chDateType=='M') {
            	// MMDDYYYY를 YYYYMMDD로 바꾼다.
            	m_strValue = StringLib.removeDateFormat(strDateDisplay);
            	// For month-first display the stripped digits read MMDDYYYY; taking positions 4
            	// on, then 0-2, then 2-4 gives YYYYMMDD.
            	m_strValue = m_strValue.substring(4) + m_strValue.substring(0,2) + m_strValue.substring(2,4);
            } else
            	m_strValue = StringLib.removeDateFormat(strDateDisplay);

            setText((CharSequence) strDateDisplay);
        }

    };

    this.setDefaultCalendar();

    // A value holding only a year leaves mMonth at its initial 0 until a pick; raising it to 1
    // keeps the month index passed to the dialog at 0 instead of -1.
    if(mMonth == 0) mMonth++;

    // m_objActivity must be set through setActivity before the first click.
    DatePickerDialogEx datePickerDialog = new DatePickerDialogEx( m_objActivity, objDateSetListener, mYear, (mMonth-1), mDay);
    datePickerDialog.setTitle   (   m_objActivity.getText(2131690828).toString() );
    datePickerDialog.showDialog( this.getContext(), m_objActivity   );
  }

  protected void    setDefaultCalendar()
  {
    // Parts missing from a short value keep whatever the fields held from an earlier parse or
    // pick.
    if ( 4 <= m_strValue.length() ) {
      mYear = TypeX.toInt     (    m_strValue.substring(0, 4) );


      if ( 6 <= m_strValue.length()  ) {
          mMonth = TypeX.toInt     (   m_strValue.substring(4, 6) );
      }
      if ( 8 <= m_strValue.length()  ) {
          mDay = TypeX.toInt     (    m_strValue.substring(6, 8) );
      }
    }
    else {
        // 현재 날자를 Caledar형식으로 받아와서
        Calendar calender = Calendar.getInstance();
        // Year, month, Day를 별도의 변수로 저장한다.
        mYear  = calender.get(Calendar.YEAR);
        // Jan = 0, DEC =11
        mMonth = calender.get(Calendar.MONTH) +1;	// JAN 0 DEC 11
        mDay   = calender.get(Calendar.DAY_OF_MONTH);
    }
  }

	public String makeDateDisplayValue( int year, int month, int day )
	{
		String strValue ="";

	    // Month and day are zero-padded, e.g. month 3 becomes "03", so they land at positions 4-5
	    // and 6-7 for makeStringDateFormat.
	    strValue = TypeX.toString(year) + padDigit(month) + padDigit(day);

	    return  makeStringDateFormat(strValue);
	}

	@Override
	public void resetLayout(Rect rcView) {
		return;
	}
	
	// padding Digit가 한자리의 수면 '0'을 추가한다.
	private String padDigit(int c) {
	  return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}


  @Override
  public void setLinkMovement(boolean bLink) { return; }

  @Override
  public void setOptionList(String[] arMemoryData, String strKey) {

  }
}
