package com.google.android.material.behavior;

/**
 * Stand-in for a merged library's swipe-to-dismiss behaviour: the alpha start and end distances
 * (fractions of the width) and the swipe direction.
 */
public class SwipeDismissBehavior {
    public float alphaStartSwipeDistance;
    public float alphaEndSwipeDistance;
    /**
     * Unlike Material's class, this stub is no CoordinatorLayout behaviour.
     */
    public int swipeDirection;
}
