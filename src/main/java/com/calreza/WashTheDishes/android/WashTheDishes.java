/*
 * Hosts the game. onCreate gives the shared GameController fresh game data and clears its view, so
 * the next surface creation starts a new TestView. It then installs the controller as both the
 * renderer and the touch listener of a full-screen GLSurfaceView.
 */
package com.calreza.WashTheDishes.android;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;

/** The launcher activity: starts a new game on a full-screen GL surface. */
public class WashTheDishes extends Activity {
    GLSurfaceView glView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        GameController controller = GameController.getInstance();
        controller.gameData = new GameData( this );
        controller.view = null;
        glView = new GLSurfaceView( this );
        glView.setRenderer( controller );
        glView.setOnTouchListener( controller );
        setContentView( glView );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also saves the record under the preference name and key that GameData reads when
        // it is built.
        glView.onPause();
        getSharedPreferences( GameData.PREFERENCES, MODE_PRIVATE ).edit()
                .putInt( GameData.RECORD, GameController.getInstance().gameData.record ).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    /** Called by the game screen when a dish is polished. */
    public void turdPolished() {
        ( (Vibrator)getSystemService( VIBRATOR_SERVICE ) ).vibrate( 50 );
    }
}
