package com.calbedor.someshwar;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving left slide as usual; pages moving right fade out and shrink behind the next one.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) { // off-screen to the left
            view.setAlpha(0);
        } else if (position <= 0) { // moving left: default slide
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // moving right: fade, and counter the slide so it stays behind
            view.setAlpha(1 - position);
            // Offsets the pager's own slide, so the page shrinks in place instead of moving off.
            view.setTranslationX(pageWidth * -position);
            // Scale falls from 1 at position 0 to 0.75 at position 1; at 0.5 it is 0.875, with
            // alpha 0.5.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // off-screen to the right
            view.setAlpha(0);
        }
    }
}
