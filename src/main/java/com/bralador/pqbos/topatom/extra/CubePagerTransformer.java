package com.bralador.pqbos.topatom.extra;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.bralador.pqbos.topatom.control.TabViewofAtom;

public class CubePagerTransformer implements ViewPager2.PageTransformer{

    TabViewofAtom m_objView;

    public CubePagerTransformer(TabViewofAtom objView) {
        m_objView = objView;
    }
    @Override
    public void transformPage(@NonNull View page, float position) {
        if (Math.abs(position) > 1.0) {
            // This page is way off-screen to the left or right (i.e. not the primary page).
            page.setAlpha(0f); // Make it invisible.
        } else {
            page.setAlpha(1f);
        }

        // The pivot is the edge shared with the neighbour, so two adjacent pages turn like cube
        // faces. Position ±1 gives a 90° turn.
        page.setPivotX(position <= 0.0 ? page.getWidth() : 0.0f);
        page.setPivotY(page.getHeight() * 0.5f);

        float newRotation = 90f * position;
        page.setRotationY(newRotation);
    }
}
