package com.calreza.WashTheDishes.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

/**
 * Text drawn from a texture of its own: the printable ASCII glyphs of the device's bold
 * typeface, drawn at load in a grid of 64-pixel cells, 16 to a row.
 */
public class Font {
    /**
     * The 16 x 8 grid of cells is 1024 x 512 pixels; glyphs 32 to 126 fill its first six rows.
     */
    static final int CELL = 64;

    /** 0 starts the text at the point, 1 centres it, 2 ends it there. */
    public int alignment = 0;
    public float fontScale = 1.0f;

    final Paint paint = new Paint( Paint.ANTI_ALIAS_FLAG );
    final DrawBuffer glyphs;

    public Font( GL10 gl ) {
        Bitmap bitmap = Bitmap.createBitmap( 16 * CELL, 8 * CELL, Bitmap.Config.ARGB_8888 );
        Canvas canvas = new Canvas( bitmap );
        paint.setTypeface( Typeface.DEFAULT_BOLD );
        paint.setTextSize( CELL * 0.85f );
        paint.setColor( Color.BLACK );
        for( int c = 32; c < 127; c++ ) {
            // Character c sits at column c % 16, row c / 16 - 2, with its baseline 0.8 of a cell
            // down: 'A' (65) is in column 1, row 2.
            canvas.drawText( String.valueOf( (char)c ), ( c % 16 ) * CELL, ( c / 16 - 2 ) * CELL + CELL * 0.8f, paint );
        }
        glyphs = new DrawBuffer( GameData.loadTexture( gl, bitmap ), bitmap.getWidth(), bitmap.getHeight() );
        // texImage2D has copied the pixels, so the bitmap can be released.
        bitmap.recycle();
    }

    public void drawString( GL10 gl, String text, CGPoint point ) {
        // alignment 1 moves the start back by half the measured width, 2 by all of it.
        float x = point.x - paint.measureText( text ) * fontScale * alignment * 0.5f;
        for( int i = 0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            // Only characters 32 to 126 have glyphs; each quad is centred half a cell right of the
            // pen, which advances by the measured width.
            glyphs.drawPartAtPoint( CGPoint.make( x + CELL * fontScale * 0.5f, point.y ), ( c % 16 ) * CELL, ( c / 16 - 2 ) * CELL, CELL, CELL, fontScale );
            x += paint.measureText( text, i, i + 1 ) * fontScale;
        }
        glyphs.flushDrawBuffer( gl );
        // The native particles draw with whatever texture is bound, so the atlas goes back.
        gl.glBindTexture( GL10.GL_TEXTURE_2D, GameController.getInstance().gameData.mainTexture );
    }
}
