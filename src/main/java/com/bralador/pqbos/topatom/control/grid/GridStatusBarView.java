/*
 * Hosts a row of grid buttons, inflated from a layout resource, inside a horizontal scroll view
 * and turns image-button clicks into grid events. The constructor adds the inflated row first and
 * only then wires the buttons, since the lookups search this view's children. Each image button is
 * tagged with its array slot, and the shared click handler maps that slot to an event of type 4
 * whose position field carries a button code.
 */
package com.bralador.pqbos.topatom.control.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;

// 그리드 버튼들이 포함된 Status Bar 클래스
// 클래스 처리에 따라서 User들에게 몇가지 Event를 제공한다.
public class GridStatusBarView extends HorizontalScrollView {

  /**
   * The single text button is looked up but gets no click listener here.
   */
  Button btn[] = new Button[1];
  ImageButton btnImage[] = new ImageButton[8];
  protected GridEventListener m_eventGrid;

  public GridStatusBarView(Context context, GridEventListener event) {
    super(context);

    LinearLayout gridBtn = (LinearLayout) LayoutInflater.from(context).inflate(
        2131493107, null);
    gridBtn.setHorizontalScrollBarEnabled(false);
    gridBtn.setHorizontalFadingEdgeEnabled(false);

    addView(gridBtn);

    m_eventGrid = event;
    setEventListener(m_eventGrid);
  }

  public void setEventListener(GridEventListener objEven) {
    // findViewById searches the inflated row, so this must run after addView.
    btn[0] = (Button) findViewById(2131296275);
    btnImage[0] = (ImageButton) findViewById(2131296278);
    btnImage[1] = (ImageButton) findViewById(2131296277);
    btnImage[2] = (ImageButton) findViewById(2131296276);
    btnImage[3] = (ImageButton) findViewById(2131296272);
    btnImage[4] = (ImageButton) findViewById(2131296273);
    btnImage[5] = (ImageButton) findViewById(2131296274);
    btnImage[6] = (ImageButton) findViewById(2131296270);
    btnImage[7] = (ImageButton) findViewById(2131296268);

    for (int i = 0; i < btnImage.length; i++) {
      // The tag holds the array slot, which the click handler reads back to choose the code.
      btnImage[i].setTag(i);
      btnImage[i].setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View view) {
          // 버튼 순서(Tag)에 따라 버튼 Event를 발생한다.
          int index = (Integer) view.getTag();
          switch (index) {

            case 0:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 0, null));
              break;
            case 1:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 1,
                  null));
              break;
            case 2:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 2, null));
              break;
            // From slot 3 on, the code is one above the slot (slot 3 sends 4, slot 7 sends 8), so
            // code 3 is never sent.
            case 3:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 4,
                  null));
              break;
            case 4:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 5, null));
              break;
            case 5:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 6, null));
              break;
            case 6:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 7, null));
              break;
            case 7:
              m_eventGrid.gridEventOccured(new GridEvent(view,
                  4, 8, null));
              break;
          }
        }
      });
    }

  }
}
