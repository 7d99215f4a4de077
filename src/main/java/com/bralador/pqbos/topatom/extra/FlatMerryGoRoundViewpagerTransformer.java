/*
 * ViewPager2 transformer that shrinks pages and shifts them based on their left edge relative to
 * the tab view's width. Larger pages are lifted above smaller ones by elevation, and pages more
 * than 1.5 positions away are hidden.
 */
package com.bralador.pqbos.topatom.extra;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.TabView;

public class FlatMerryGoRoundViewpagerTransformer implements ViewPager2.PageTransformer{

    private TabView m_objAtom;
    private Rect rcView;

    // Extend Merry-Go-Round
    public FlatMerryGoRoundViewpagerTransformer(TabView objAtom) {
        m_objAtom = objAtom;
        rcView = GraphicLib.getScaleRect(m_objAtom.getOriginRect());
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The clamped position is only used for the translation. The hide test further down uses
        // the raw value.
        float fPosition = position;
        if (position >= 1.0F)
            fPosition = 1.0F;
        else if (position <= -1.0F)
            fPosition = -1.0F;

        // The two width/2 terms cancel out. Example: width 1000 and left 500 give 500×0.38/1000 =
        // 0.19, which makes the scale 0.81.
        float rotation = (page.getLeft() + rcView.width()/2 - rcView.width()/2) * 0.38F / rcView.width();

        // scale
        float scale = 1.0F - Math.abs(rotation);

        page.setScaleX(scale);
        page.setScaleY(scale);

        // Width 1000, rotation 0.19 and position 0.5 give -380 + 83.3 + 166 (integer division),
        // about -131 px.
        page.setTranslationX(-(rcView.width() *2) * rotation + fPosition * rcView.width() / 6.0F + rcView.width() / 6);

        if(Math.abs(position) > 1.5F) {
            page.setAlpha(0.0f);
        } else {
            page.setAlpha(1.0f);
        }
        // Setting elevation equal to the scale draws larger pages above smaller ones.
        ViewCompat.setElevation(page, scale);
    }
}
