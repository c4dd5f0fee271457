/*
 * Drives the game as the GLSurfaceView renderer and touch listener, through one shared static
 * instance. The surface callbacks set GL state, load textures and fix a projection in game units.
 * Each frame measures the elapsed time, hands the view every cached touch, then updates and draws
 * it. The touch list is filled on the UI thread and drained on the GL thread under the same lock.
 */
package com.calreza.WashTheDishes.android;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the game on the GL thread: keeps the game data and the current screen, updates and draws
 * it every frame, and hands it the touches cached from the UI thread.
 */
public class GameController implements GLSurfaceView.Renderer, View.OnTouchListener {
    static final float SCREEN_WIDTH = 320.0f;
    static final GameController instance = new GameController();

    public GameData gameData;
    IView view;
    long lastTime;
    final List<CachedTouchEvent> touches = new ArrayList<CachedTouchEvent>();
    CGPoint lastTouch = new CGPoint();

    public static GameController getInstance() {
        return instance;
    }

    public void onSurfaceCreated( GL10 gl, EGLConfig config ) {
        gl.glDisable( GL10.GL_DEPTH_TEST );
        gl.glEnable( GL10.GL_TEXTURE_2D );
        gl.glEnable( GL10.GL_BLEND );
        gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA );
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
        gl.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
        // Textures are loaded again for every new surface, but an existing view is kept, so a
        // recreated context keeps the game.
        gameData.loadTextures( gl );
        if( view == null ) view = new TestView();
        lastTime = SystemClock.uptimeMillis();
    }

    public void onSurfaceChanged( GL10 gl, int width, int height ) {
        gameData.screenMaxX = SCREEN_WIDTH;
        // The width is always 320 units and the height follows the aspect ratio: 640 by 1280
        // pixels gives 640 units.
        gameData.screenMaxY = SCREEN_WIDTH * height / width;
        gl.glViewport( 0, 0, width, height );
        gl.glMatrixMode( GL10.GL_PROJECTION );
        gl.glLoadIdentity();
        gl.glOrthof( 0.0f, gameData.screenMaxX, 0.0f, gameData.screenMaxY, -1.0f, 1.0f );
        gl.glMatrixMode( GL10.GL_MODELVIEW );
        gl.glLoadIdentity();
        view.updateDimensions();
    }

    public void onDrawFrame( GL10 gl ) {
        long now = SystemClock.uptimeMillis();
        // Seconds since the previous frame, or since the surface was created; 50 ms gives 0.05.
        float interval = ( now - lastTime ) / 1000.0f;
        lastTime = now;
        // Touches reach the view before update, in arrival order, and the list is emptied under
        // the lock so none is delivered twice.
        synchronized( touches ) {
            for( CachedTouchEvent touch : touches ) {
                view.touchEvent( touch );
            }
            touches.clear();
        }
        view.update( interval );
        gl.glClear( GL10.GL_COLOR_BUFFER_BIT );
        view.render( gl );
    }

    /** Called on the UI thread: maps the touch to game units (y up) and caches it for the next frame. */
    public boolean onTouch( View glView, MotionEvent event ) {
        float scale = SCREEN_WIDTH / glView.getWidth();
        CGPoint location = CGPoint.make( event.getX() * scale, ( glView.getHeight() - event.getY() ) * scale );
        // Measured from the previous cached touch of any action, so a new press measures from
        // where the last stroke ended; the very first measures from (0, 0).
        float distance = (float)Math.hypot( location.x - lastTouch.x, location.y - lastTouch.y );
        lastTouch = location;
        synchronized( touches ) {
            touches.add( new CachedTouchEvent( event.getAction(), location, distance ) );
        }
        return true;
    }
}
