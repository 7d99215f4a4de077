/*
 * ViewPager2 transformer that pins every page in place and fades each one by its distance from the
 * current position. Pages at a full page or more away are invisible.
 */
package com.bralador.pqbos.topatom.extra;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.bralador.pqcore.library.TypeX;

public class FaidInPagerTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Shifting by -width × position cancels the pager's sliding, so the pages stack on top of
        // each other.
        page.setTranslationX(page.getWidth() * -position); // left page 조절

        page.setAlpha(0f);
        final float alpha;
        if (Math.abs(position) >= 1f) {
            alpha = 0f;
        } else {
            alpha = 1 - Math.abs(position - TypeX.toInt(position)); // page alpha 값 조절
        }
        page.setAlpha(alpha);
    }

}
