/*
 * Rectangle maths in game units with the origin at the bottom left; make fills a new rectangle
 * through set, and containsPoint tests a point against it.
 */
package com.calreza.WashTheDishes.android;

/** A rectangle from its bottom left origin, y up. */
public class CGRect {
    public CGPoint origin = new CGPoint();
    public CGSize size = new CGSize();

    public static CGRect make( float x, float y, float width, float height ) {
        CGRect rect = new CGRect();
        rect.set( x, y, width, height );
        return rect;
    }

    public void set( float x, float y, float width, float height ) {
        origin.x = x;
        origin.y = y;
        size.width = width;
        size.height = height;
    }

    /**
     * Half-open on each axis: a 10 by 10 rectangle at (0, 0) holds (0, 0) but not (10, 5).
     */
    public boolean containsPoint( CGPoint point ) {
        return point.x >= origin.x && point.x < origin.x + size.width
            && point.y >= origin.y && point.y < origin.y + size.height;
    }
}
