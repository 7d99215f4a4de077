/*
 * ViewPager2 transformer that gives a cover-flow look. Pages overlap, turn about the vertical axis
 * more the farther they are from centre, and are drawn at 80% size.
 */
package com.bralador.pqbos.topatom.extra;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class CoverFlowTransformer implements ViewPager2.PageTransformer{

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getMeasuredWidth();
        int pageHeight = page.getMeasuredHeight();

        page.setPivotX(pageWidth / 2f);
        page.setPivotY(pageHeight / 2f);
        page.setTranslationX(-pageWidth * position * 0.45f );

        if(Math.abs(position) < 1 ) {
            double fixPosition = Math.abs(position) + 1;
            // At |position| 0.5 the angle is -100·log3(1.5), about -37°, and it reaches about -63°
            // near 1. That meets the fixed angle used beyond one page.
            double logarithm =  -100 * (Math.log(fixPosition) / Math.log(3f));
            page.setRotationY((float) logarithm * Math.signum(position));
        }else {
            page.setRotationY(- 63f * Math.signum(position));
        }
        page.setScaleX(0.80f);
        page.setScaleY(0.80f);
    }
}
