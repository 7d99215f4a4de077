package com.bralador.pqbos.topatom.control.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;
import com.bralador.pqbos.topatom.control.DBGridExofAtom;

/**
 * Header cell that is not focusable. It draws a sort arrow when sorting is enabled and carries the
 * merge flags that the grid sets.
 */
public class GridFixedCell extends EditText implements GridCell  {
  
  protected GridEventListener m_eventGrid;	// 이벤트 발생 될때 Listener
  protected Activity          m_objActivity;

  protected String   m_strValue ="";       // 값
  protected DBGridExofAtom     m_wndGrid;           // 이 Cell을 담고 있는 그리드. 
  
  private boolean   m_bMerged = false;          // 각각의 Cell은 M자 모양으로 병합될 가능성이 있는데
  private boolean   m_bStartMerged = false;      // 이 기준 변수가 병합 대상물(가장 Left&Top에 위치)이면 True 
  /**
   * For the start cell of a merge, the number of cells to merge. A value of (0,0) means no extent.
   */
  private Point     m_ptMergePosition = new Point(0,0);  // 첫번째 병합대상일 경우 두번째 ~ n번째까지
                                                 // 얼마나 병합이 되어야 하는지 알려준다.

  private boolean   m_bColMerged = false;      //  특정컬럼 들에 한해서만 병합되어 지는 Fixed Cell 인지 번별 
  private boolean   m_bColMergeStart = false;  //  위와 같으며 병합되어지는 첫번째 Cell인지 판별.

  protected Bitmap  m_objBitmapAsc = null;     // 정렬될 Bitmap
  protected Bitmap  m_objBitmapDesc = null;    // 반대로 정렬될 Bitmap

  protected boolean m_bonDrawEable = false;   // OnDraw 함수에서 OrderBy 아이콘이 보여도 되는지 여부.

  /**
   * 0 means unsorted, -1 descending, +1 ascending. Any other value draws no icon.
   */
  protected int     m_nOrderBy = 0;            // 현재 Ordering되어있는 상태수치.

  public String getValue() {
    return m_strValue;
  }
  
	public GridFixedCell(Context context, GridEventListener event, boolean  DRAW_EABLE ) {
		super(context);
    m_bonDrawEable = DRAW_EABLE;

    // 외곽선이 존재하고 그 위로 Gradient를 적용한 Background 이미지 적용
    GraphicLib.setBackgroundDrawable(this, 2131230960, 2131230959);

    setSingleLine(true);
    setFocusable(false);
    setPadding(5, 0, 0, 0);
    setTextColor(Color.WHITE);
    setTextSize(20.0f);
    setGravity(Gravity.CENTER_VERTICAL);
    setEllipsize(TextUtils.TruncateAt.END);

    m_objBitmapAsc = BitmapFactory.decodeResource(getResources(),
                                                  2131230957);
    m_objBitmapDesc =
        BitmapFactory.decodeResource(getResources(),
                                     2131230958);

    m_eventGrid = event;
    setEventListener(m_eventGrid);
	}

  @Override
  protected void onDraw(Canvas canvas) {
    // The icon is drawn after super so that it sits over the text.
    super.onDraw(canvas);

    if (m_bonDrawEable) { // 이 값이 true인 경우만 Ordering 가능한 항목임. 이 값이 false인 경우는 Ordering 하지 않음.
      drawOrderByIcon  (canvas);
    }

  }

  public void setOrderBy (int nOrderBy) {
      // nOrderBy =  0 이면 그대로...
      //          -1 이면 Desc ...
      //          +1 이면 Asc  ...
    m_nOrderBy = nOrderBy;
  }

  protected void drawOrderByIcon(Canvas canvas) {
    int width  = this.getWidth();
    int height = this.getHeight();
    // 외곽 Rect를 생성 (중앙의 정 위치를 찾기 위해서)
    Rect rect = new Rect(0, 0, m_objBitmapAsc.getWidth(), m_objBitmapAsc.getHeight());
    // Placed 5 px from the right edge and centred vertically. For example, a 200x40 cell with a
    // 16x16 bitmap gives left 179 and top 12.
    rect.offset( width - m_objBitmapAsc.getWidth() - 5, (height - rect.height()) / 2);
            // 그 만큼 쉬프트를 한다.

    if (m_nOrderBy == -1)
      GraphicLib.drawImageRect(null, canvas, m_objBitmapDesc, rect );
    else if (m_nOrderBy == 1)
      GraphicLib.drawImageRect(null, canvas, m_objBitmapAsc, rect );
  }

  private void  setEventListener( GridEventListener  objEvent) {
    // LongClick을 할 경우
    setOnLongClickListener (new View.OnLongClickListener() {
      public boolean onLongClick(View v) {
        longClickProc(v);
        
        return true;  // not processing any more
      }
    });
  }

  public void    setCellVisibility(int nView)  {
  	setVisibility(nView);
  }
  
  // LongClick이 발생된 경우 그 Position을 알아낸다 & 처리한다.
  private void  longClickProc( View  bnButton) {
    // Here position is the cell's index within its own row (its column), not the row index that
    // the other cells send.
    ViewGroup tableRowView = (ViewGroup)bnButton.getParent();
    int position = tableRowView.indexOfChild( bnButton);
    // Only sortable headers raise event 5. Exceptions from the listener are swallowed.
    try {
      // Ordering 가능한 항목인 경우만 Event를 발생한다.
      if (m_bonDrawEable)
        m_eventGrid.gridEventOccured(new GridEvent(bnButton,  5,  position, null));
    } catch (Exception ex) {
    }
  }


  public   boolean     getMerged() { return m_bMerged; }
  public   void        setMerged(boolean bMerged) { m_bMerged = bMerged;};
  
  public   boolean     getStartMerged() { return m_bStartMerged; }
  public   void        setStartMerged(boolean bMerged) { m_bStartMerged = bMerged;};
 
  public   Point     getMergePosition() { return m_ptMergePosition; }
  /**
   * Stores the caller's Point object itself, so later changes to it show through.
   */
  public   void      setMergePosition(Point ptPosition) { m_ptMergePosition = ptPosition;};

  public   boolean     getColMergeStart() { return m_bColMergeStart; }
  public   void        setColMergeStart(boolean bMerged) { m_bColMergeStart = bMerged;};
  
  public   boolean     getColMerged() { return m_bColMerged; }
  public   void        setColMerged(boolean bMerged) { m_bColMerged = bMerged;};
  
  public void  setValue(String strValue) {
    m_strValue = strValue;
    setText(strValue);
  }

	@Override
	public void  resetLayout(Rect rcView) {
		return;
	}

  @Override
  public void setLinkMovement(boolean bLink) {
    return;
  }

  @Override
  public void setOptionList(String[] arMemoryData, String strKey) {

  }
}
