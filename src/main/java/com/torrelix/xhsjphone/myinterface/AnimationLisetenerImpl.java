/*
 * No-op Animation.AnimationListener with empty start, repeat and end callbacks, so subclasses
 * override only the callbacks they need.
 */
package com.torrelix.xhsjphone.myinterface;

import android.view.animation.Animation;

public class AnimationLisetenerImpl implements Animation.AnimationListener {


    public void onAnimationEnd(Animation animation) {

    }


    public void onAnimationRepeat(Animation animation) {

    }


    public void onAnimationStart(Animation animation) {

    }

}
