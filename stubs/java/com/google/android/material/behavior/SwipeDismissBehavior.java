package com.google.android.material.behavior;

/**
 * Stand-in for a merged library's swipe-to-dismiss behaviour: e and f are the alpha start and end
 * distances (fractions of the width), c the swipe direction.
 */
public class SwipeDismissBehavior {
    public float e;
    public float f;
    public int c;
}
