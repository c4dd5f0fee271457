package com.calreza.WashTheDishes.android;

/**
 * A touch kept from the UI thread until the next frame on the GL thread. location is in game
 * units; distance is how far it moved since the last cached touch, until the view consumes it.
 */
public class CachedTouchEvent {
    /**
     * The raw MotionEvent action, set once; location and distance may be changed by the view.
     */
    final int action;
    public CGPoint location;
    public float distance;

    CachedTouchEvent( int action, CGPoint location, float distance ) {
        this.action = action;
        this.location = location;
        this.distance = distance;
    }

    public int getAction() {
        return action;
    }
}
