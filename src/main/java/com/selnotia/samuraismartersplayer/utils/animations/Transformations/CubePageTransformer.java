/*
 * Rotates ViewPager pages about a vertical edge so neighbouring pages turn like faces of a cube,
 * and hides pages more than one position away from the centre.
 */
package com.selnotia.samuraismartersplayer.utils.animations.Transformations;

import android.support.v4.view.ViewPager;
import android.view.View;

public
class CubePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setCameraDistance(20000);
        if (position < -1F) {
            page.setAlpha(0F);
        } else if (position <= 0F) {
            page.setAlpha(1F);
            page.setPivotX(page.getWidth());
            // A page leaving to the left swings about its right edge, so at position -0.5 it is
            // turned 45 degrees and at -1 it is edge-on.
            page.setRotationY(90F * Math.abs(position));
        } else if (position <= 1F) {
            page.setAlpha(1F);
            page.setPivotX(0F);
            page.setRotationY(-90F * Math.abs(position));
        } else {
            page.setAlpha(0F);
        }
    }
}
