package com.calreza.WashTheDishes.android;

import javax.microedition.khronos.opengles.GL10;

/** A game screen, updated and drawn every frame by the GameController. */
public interface IView {
    void resetView();
    void update( float interval );
    void render( GL10 gl );
    void updateDimensions();
    void shake();
    boolean goBack();
    boolean getMenu();
    void noLongerActive();
    /**
     * GameController calls touchEvent for each cached touch, then update and render, every frame.
     */
    boolean touchEvent( CachedTouchEvent event );
    void saveState();
}
