package org.garlavio.ui.animation;

/** Marks an object that is painted in an animation view. */
public interface Drawable {
}
