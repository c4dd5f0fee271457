/*
 * Draws one atlas rectangle over the whole screen. updateScreenRect takes the game-unit size from
 * GameData, and render queues that rectangle on this quad's own DrawBuffer and draws it at once.
 */
package com.calreza.WashTheDishes.android;

import javax.microedition.khronos.opengles.GL10;

/** A rectangle of the 2048 x 2048 atlas stretched over the whole screen. */
public class FullScreenQuad {
    public int texture;
    final CGRect textureRect;
    final CGRect screenRect = new CGRect();
    final DrawBuffer quad = new DrawBuffer( 0, GameData.ATLAS_SIZE, GameData.ATLAS_SIZE );

    public FullScreenQuad( int texture, CGRect textureRect ) {
        this.texture = texture;
        this.textureRect = textureRect;
    }

    public void updateScreenRect() {
        GameData data = GameController.getInstance().gameData;
        screenRect.set( 0.0f, 0.0f, data.screenMaxX, data.screenMaxY );
    }

    public void render( GL10 gl ) {
        // The texture is copied on every render, so a new name stored in the field is used from
        // the next frame.
        quad.texture = texture;
        // The origin is always (0, 0), so width and height serve as the right and top edges.
        quad.addQuad( screenRect.origin.x, screenRect.origin.y, screenRect.size.width, screenRect.size.height,
                textureRect.origin.x, textureRect.origin.y, textureRect.size.width, textureRect.size.height );
        quad.flushDrawBuffer( gl );
    }
}
