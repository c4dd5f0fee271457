/*
 * A width and height pair, held by CGRect as its size.
 */
package com.calreza.WashTheDishes.android;

public class CGSize {
    public float width;
    public float height;
}
