/*
 * Callback that renders one slide through renderSlide, using the transition, scale, speed, flag
 * and image style stored at construction, then returns z_2.a. The changed argument is not stored.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import com.talvinex.hegemonlauncher.screensaver.ImageStyle;
import com.talvinex.hegemonlauncher.screensaver.Transition;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class SlideshowLambda implements B9.e_2 {

    public final ImageStyle imageStyle;

    public final Slide slide;

    public final float speed;

    public final Transition transition;

    public final u.d_2 scale;

    public final boolean flag;

    public SlideshowLambda(Slide slide, Transition transition, u.d_2 scale, float speed, boolean flag, ImageStyle imageStyle, int changed) {
        this.slide = slide;
        this.transition = transition;
        this.scale = scale;
        this.speed = speed;
        this.flag = flag;
        this.imageStyle = imageStyle;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).getClass();
        // The constant 25089 is passed on every call, whatever changed value the constructor
        // received.
        SlideshowKt.renderSlide(this.slide, this.transition, this.scale, this.speed, this.flag, this.imageStyle, composer, r_2.Q(25089));
        return z_2.a;
    }
}
