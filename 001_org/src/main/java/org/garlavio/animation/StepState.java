package org.garlavio.animation;

/**
 * @description Reports whether an animation is at its first or last position.
 */
public interface StepState {
    public abstract boolean isAtStart();
    public abstract boolean isAtEnd();
}
