package com.calreza.WashTheDishes.android;

/** A point in game units: 320 wide, y up. */
public class CGPoint {
    /**
     * Public and mutable; set and make copy values in, so points never share state.
     */
    public float x;
    public float y;

    public static CGPoint make( float x, float y ) {
        CGPoint point = new CGPoint();
        point.x = x;
        point.y = y;
        return point;
    }

    /**
     * Copies the coordinates, so later changes to other do not reach this point.
     */
    public void set( CGPoint other ) {
        x = other.x;
        y = other.y;
    }
}
