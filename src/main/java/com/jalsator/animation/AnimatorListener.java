package com.jalsator.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks do nothing; override the ones needed.
 */
public abstract class AnimatorListener extends AnimatorListenerAdapter {
}
