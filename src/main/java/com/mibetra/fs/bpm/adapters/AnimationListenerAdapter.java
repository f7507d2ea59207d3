/*
 * An abstract base that implements none of Animation.AnimationListener's callbacks, so subclasses
 * must implement all of them.
 */
package com.mibetra.fs.bpm.adapters;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
}
