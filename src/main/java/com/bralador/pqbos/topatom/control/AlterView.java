/*
 * A text control tied to an Atom that shows its value, styles itself from the atom's attribute and
 * takes part in the document's focus tracking. setOwnerAtom and setLandStyle apply font,
 * alignment, line mode and an optional bordered background tinted by m_nBackColor. Clicks and
 * touches pass through isTouchEnable and isReadOnly. An editable click calls setFocusControl,
 * which restores the previous focus control's background, selects this control's row in its
 * Scrollable and records the atom as the document's focus atom. The border methods follow each
 * background swap with updateBackgroundColor, which reapplies the tint and padding.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;

public class AlterView extends TextView {
    /**
     * Tint for the background; it stays 0 until setLandStyle on a bordered input or setFilterColor
     * assigns it.
     */
    private int m_nBackColor;
    private Atom m_objAtom;
    /**
     * Row of this control inside its owner's Scrollable; -1 means no row, so clicks and focus
     * changes skip row selection.
     */
    private int m_nScrollRow = -1;

    public AlterView(Context pContext) {
        super(pContext);
        // Touch does not take Android focus; focus is tracked through the document's focus atom
        // instead.
        setFocusableInTouchMode(false);
        setEventListner();
    }

    public void setOwnerAtom(Atom pAtom) {
        m_objAtom = pAtom;
        updateBackgroundColor();
    }

    public int getScrollRow() {
        return m_nScrollRow;
    }

    public void setScrollRow(int nRow) {
        m_nScrollRow = nRow;
    }

    /**
     * Requires setOwnerAtom to have been called first, since the owner atom is dereferenced
     * without a check.
     */
    public Attrib getOwnerAttrib() {
        return m_objAtom.getAttrib();
    }

    public Atom getOwnerAtom() {
        return m_objAtom;
    }

    public String getValue() {
        return getText().toString();
    }

    /**
     * Only InputAttrib styles are applied; any other attribute leaves the view unchanged.
     */
    public void setLandStyle(Attrib pAttrib) {
        if (false == pAttrib.isKindOf(InputAttrib.class))
            return;
        InputAttrib objInputAttrib = (InputAttrib)pAttrib;
        //set font
        GraphicLib.setFontStyle(this, objInputAttrib.getFont(objInputAttrib.getFontKey()));

        //set textalign
        if (true == objInputAttrib.getIsMultiline()) {
            GraphicLib.setMultiLineTextAlign(this, objInputAttrib.getHorzAlign());
            setSingleLine(false);
            // The scrolling movement method lets multi-line text scroll inside the fixed view
            // height.
            setMovementMethod(new ScrollingMovementMethod());
            setVerticalScrollBarEnabled(true);
        } else {
            GraphicLib.setTextContenAlign(this, objInputAttrib.getHorzAlign(), objInputAttrib.getAlign());
            setSingleLine(true);
        }

        //set border
        if (true == isTextEditBorder()) {
            GraphicLib.setBackgroundDrawable(this, 2131231451, 2131231449);
            // The bordered background takes the attribute's back color as its tint, applied right
            // after the drawable is set.
            m_nBackColor = objInputAttrib.getBackColor().getRGB();
            AlterView.this.updateBackgroundColor();
        }
    }

    /**
     * With no owner atom the control counts as enabled.
     */
    protected boolean isTouchEnable() {
        if (null != m_objAtom) {
            if (true == m_objAtom.getAttrib().isDisable())
                return false;
        }
        return true;
    }

    /**
     * Only Input atoms can be read-only; every other owner returns false.
     */
    protected boolean isReadOnly() {
        if ((null != m_objAtom) && (m_objAtom instanceof Input))
            return (true == ((InputAttrib) m_objAtom.getAttrib()).getIsReadOnly());
        return false;
    }

    protected void setEventListner() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A disabled control ignores the click. An editable one changes focus, while a
                // read-only one only selects its row. Both then run the Input click script with -1
                // and set the document's hit-test flag, if a document exists.
                if (false == isTouchEnable())
                    return;
                if (false == isReadOnly())
                    setFocusControl();
                else {
                Scrollable pScrollAtom = m_objAtom.getScrollAtom();
                if(null != pScrollAtom && -1 != m_nScrollRow)
                    pScrollAtom.setSelectedRow(m_nScrollRow);
                }

                LightJDoc objDoc = m_objAtom.getDocument();
                if (null == objDoc)
                    return;
                //inputofAtom onClick-event
                if (m_objAtom instanceof Input)
                    ((Input) m_objAtom).onClickScript(-1);
                objDoc.setAtomHitTest(true);
            }
        });
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (false == isTouchEnable())
                    return false;
                else if (true == isReadOnly())
                    return false;

                // Returning false below lets the click listener still fire. ACTION_DOWN shows the
                // touch border, and any other action (move, up, cancel) restores the normal one.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     setTouchControl();
                } else {
                    resetFocusControl();
                }
                return false;
            }
        });
    }

    /**
     * A non-zero border style on an Input atom means the control draws an edit border.
     */
    protected boolean isTextEditBorder() {
        if ((null != m_objAtom) && (m_objAtom instanceof Input))
            return (((InputAttrib)m_objAtom.getAttrib()).getBorderStyle() != 0);
        return false;
    }

    protected void setTouchControl() {
        if (true == isTextEditBorder()) {
            setBackgroundResource(2131231451);
            AlterView.this.updateBackgroundColor();
        }
    }

    /**
     * Unbordered controls get a different background while selected than bordered ones.
     */
    protected void setSelectedControl() {
        if (true == isTextEditBorder()) {
            setBackgroundResource(2131231451);
            AlterView.this.updateBackgroundColor();
        }
        else {
            setBackgroundResource(2131230808);
            AlterView.this.updateBackgroundColor();
        }
    }

    public void resetFocusControl() {
        if (true == isTextEditBorder()) {
            GraphicLib.setBackgroundDrawable(this, 2131231451, 2131231449);
            AlterView.this.updateBackgroundColor();
        }
        else {
            // Dropping the drawable makes updateBackgroundColor fall back to a plain color fill.
            setBackgroundDrawable(null);
            AlterView.this.updateBackgroundColor();
        }
    }

    /**
     * Finds the view of the current focus atom and restores its unfocused background. For a
     * Scrollable this is the view in the pending removal row, else the selected row, else the
     * owner's focus control. Focus atoms that are not Land are ignored.
     */
    public void lostFocusControl() {
        LightJDoc pDoc = m_objAtom.getDocument();
        Atom pFocusAtom = pDoc.getFocusAtom();
        if (null == pFocusAtom || !(pFocusAtom instanceof Land))
            return;

        AlterView pFocusAlterView = null;
        Scrollable pFocusScrollAtom = pFocusAtom.getScrollAtom();
        if (null != pFocusScrollAtom) {
            int nResRow = pFocusScrollAtom.getRemoveRow();
            // Any value of -1 or below means no row is pending removal.
            if (-1 >= nResRow)
                nResRow = pFocusScrollAtom.getSelectedRow();
            View pTableControl = pFocusScrollAtom.getAlterView(pFocusAtom, nResRow);
            if (null == pTableControl)
                pTableControl = (pFocusScrollAtom.getFocusControl(pFocusAtom));

            if (null != pTableControl && pTableControl instanceof AlterView)
                pFocusAlterView = (AlterView) pTableControl;
        } else {
            View pFocusControl = ((Land) pFocusAtom).getAlterView();
            if (null != pFocusControl && pFocusControl instanceof AlterView)
                pFocusAlterView = (AlterView) pFocusControl;
        }

        if (null != pFocusAlterView)
            pFocusAlterView.resetFocusControl();
    }

    /**
     * The previous focus view is looked up the same way as in lostFocusControl.
     */
    public void setFocusControl() {
        LightJDoc pDoc = m_objAtom.getDocument();
        Atom pFocusAtom = pDoc.getFocusAtom();
        if (null != pFocusAtom && pFocusAtom instanceof Land) {
            View pFocusControl = null;
            Scrollable pFocusScrollAtom = pFocusAtom.getScrollAtom();
            if (null != pFocusScrollAtom) {
                    int nResRow = pFocusScrollAtom.getRemoveRow();
                    if (-1 >= nResRow)
                            nResRow = pFocusScrollAtom.getSelectedRow();
                    pFocusControl = pFocusScrollAtom.getAlterView(pFocusAtom, nResRow);
                    if (null == pFocusControl)
                            pFocusControl = (pFocusScrollAtom.getFocusControl(pFocusAtom));
            } else {
                    pFocusControl = ((Land) pFocusAtom).getAlterView();
            }

            // The previous view is skipped when it is this control, so its own selected background
            // is not cleared. ComboofAtom keeps its background, and AlterViews get their border
            // back.
            if (null != pFocusControl && AlterView.this != pFocusControl){
                if(! (pFocusControl instanceof ComboofAtom))
                    pFocusControl.setBackgroundDrawable(null);
                if(pFocusControl instanceof AlterView)
                			((AlterView)pFocusControl).resetFocusControl();
            }
        }

        // Selecting the row runs the scroll click script with this atom's variable name.
        Scrollable pScrollAtom = m_objAtom.getScrollAtom();
        if(null != pScrollAtom && -1 != m_nScrollRow) {
            pScrollAtom.setSelectedRow(m_nScrollRow);
        	pScrollAtom.scrollClickScript(m_nScrollRow, m_objAtom.getVarName());
        }

        //set focus control
        setSelectedControl();
        if ((null != m_objAtom) && (m_objAtom instanceof Input))
            AlterView.this.updateBackgroundColor();
        // The focus atom is recorded last, so the next call treats this atom as the previous
        // focus.
        pDoc.setFocusAtom(m_objAtom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * MULTIPLY scales each drawable pixel by the tint, so white leaves it unchanged. With no
     * drawable the color fills the whole background. Padding is 5,2 for bordered controls and 1,0
     * otherwise, in pixels.
     */
    public void updateBackgroundColor() {
        Drawable pBkDrawable = getBackground();
        if (null != pBkDrawable) {
            pBkDrawable.setColorFilter(m_nBackColor, PorterDuff.Mode.MULTIPLY);
            setBackgroundDrawable(pBkDrawable);
        } else
            setBackgroundColor(m_nBackColor);
        if (true == isTextEditBorder())
            setPadding(5, 2, 5, 2);
        else
            setPadding(1, 0, 1, 0);
    }

    /**
     * Overrides the tint set by setLandStyle and repaints at once.
     */
    public void setFilterColor(int nColor) {
        m_nBackColor = nColor;
        updateBackgroundColor();
    }

    private void drawBorder(Canvas canvas) {
        // The right and bottom edges are one less than the size, so for a width of 100 the stroke
        // lands on pixel 99 inside the view.
        Rect rect = new Rect(0, 0, getWidth() - 1, getHeight() - 1);
        Paint p = new Paint();
        p.setColor(Color.DKGRAY);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.0f);
        canvas.drawRect(rect, p);
    }

    public void onDestroyProc() {
        // Clearing the callback stops the drawable from holding a reference back to this view.
        Drawable pBKDrawable = getBackground();
        if (null != pBKDrawable)
            pBKDrawable.setCallback(null);
    }
}
