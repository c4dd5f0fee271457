package com.calreza.WashTheDishes.android;

/** A sprite's rectangle in pixels of the 2048 x 2048 main atlas (x right, y down). */
public class SpriteInfo {
    /**
     * drawDonutSegment samples only the middle column of this rectangle.
     */
    public CGRect dimensions = new CGRect();
}
