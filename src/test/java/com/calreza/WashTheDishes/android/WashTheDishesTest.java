/*
 * Plays the real activity under Robolectric, with StubGL as the GL driver. surface reports a GL
 * surface, frames advances the clock 50 ms before each frame, and touch sends a game-unit point as
 * view pixels before one more frame. The controller singleton is shared by every test; each launch
 * resets it, because onCreate gives it new game data and drops its view.
 */
package com.calreza.WashTheDishes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.calreza.WashTheDishes.android.free.R;

import gl.StubGL;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** Plays the game as a player does: from the launcher activity, frames driven as the GL thread drives them. */
@RunWith(RobolectricTestRunner.class)
public class WashTheDishesTest {
    ActivityController<WashTheDishes> launch;
    WashTheDishes activity;
    GameController controller = GameController.getInstance();
    StubGL stub = new StubGL();

    @Before
    public void launch() {
        launch = Robolectric.buildActivity( WashTheDishes.class ).setup();
        activity = launch.get();
        surface( 320, 480 );
    }

    void surface( int width, int height ) {
        activity.glView.layout( 0, 0, width, height );
        // onSurfaceCreated does not read the config, so null is passed.
        controller.onSurfaceCreated( stub.gl, null );
        controller.onSurfaceChanged( stub.gl, width, height );
    }

    TestView view() {
        return (TestView)controller.view;
    }

    void frames( int count ) {
        for( int i = 0; i < count; i++ ) {
            // At 50 ms a frame, 20 frames make one second of game time.
            ShadowSystemClock.advanceBy( Duration.ofMillis( 50 ) );
            controller.onDrawFrame( stub.gl );
        }
    }

    /** A touch at a point in game units, sent in the view's pixels, then a frame. */
    void touch( int action, float x, float y ) {
        // Pixels per game unit, and y is flipped to the view's top-down pixels: on 640 by 1280,
        // (50, 220) is sent as (100, 840).
        float scale = activity.glView.getWidth() / 320.0f;
        activity.glView.dispatchTouchEvent( MotionEvent.obtain( 0, 0, action, x * scale, activity.glView.getHeight() - y * scale, 0 ) );
        frames( 1 );
    }

    void startRound() {
        touch( MotionEvent.ACTION_DOWN, 160, 220 );
        frames( 30 );
    }

    /** Strokes across the dish, 220 game units each. */
    void rub( int strokes ) {
        touch( MotionEvent.ACTION_DOWN, 50, 220 );
        // Each stroke after the press moves 220 units between x 50 and 270; the scores below, 2200
        // for 10 strokes and 440 for 2, come to 220 a stroke.
        for( int i = 0; i < strokes; i++ ) touch( MotionEvent.ACTION_MOVE, i % 2 == 0 ? 270 : 50, 220 );
    }

    boolean played( int... sounds ) {
        for( int sound : sounds ) {
            // Sounds are checked by resource id, and any one of the given ids having played is
            // enough.
            if( shadowOf( controller.gameData.soundPool ).wasResourcePlayed( sound ) ) return true;
        }
        return false;
    }

    @Test
    public void launchShowsTheGameOnAGlSurface() {
        assertTrue( ( (android.view.ViewGroup)activity.findViewById( android.R.id.content ) ).getChildAt( 0 ) instanceof GLSurfaceView );
        frames( 1 );
        assertFalse( view().started );
        assertEquals( 3, view().face );
        // 3553 is GL_TEXTURE_2D, so the atlas was bound for the frame.
        assertTrue( stub.calls.contains( "glBindTexture [3553, " + controller.gameData.mainTexture + "]" ) );
        assertTrue( stub.calls.stream().anyMatch( call -> call.startsWith( "glDrawArrays" ) ) );
        frames( 3 );
        assertEquals( 0, view().face );
    }

    @Test
    public void firstTouchStartsTheRound() {
        touch( MotionEvent.ACTION_DOWN, 160, 220 );
        assertEquals( "0:30", view().timeString );
        frames( 3 );
        // The start sound has not played within four frames of the touch, but has by the sixth.
        assertFalse( played( R.raw.start ) );
        frames( 2 );
        assertTrue( played( R.raw.start ) );
        assertFalse( view().canPolish );
        frames( 20 );
        assertTrue( view().canPolish );
        frames( 20 );
        assertEquals( "0:28", view().timeString );
    }

    @Test
    public void rubbingInsideTheDishScoresAndOutsideDoesNot() {
        startRound();
        rub( 10 );
        assertEquals( 2200, view().score );
        assertEquals( 2, view().face );
        assertTrue( played( R.raw.scrub1, R.raw.scrub2 ) );
        assertTrue( played( R.raw.stage1, R.raw.stage2, R.raw.stage3 ) );
        touch( MotionEvent.ACTION_UP, 50, 220 );
        assertEquals( 0, view().face );
        // A press at x 300 and a move to y 400 stay off the dish, so neither the score nor the
        // face changes.
        touch( MotionEvent.ACTION_DOWN, 300, 220 );
        touch( MotionEvent.ACTION_MOVE, 300, 400 );
        assertEquals( 2200, view().score );
        assertEquals( 0, view().face );
    }

    @Test
    public void polishingADishScoresAHundredAndBringsANewOne() {
        startRound();
        // 28 strokes, 6160 units of rubbing, polish one dish, and the round total counts it as
        // 100.
        rub( 28 );
        assertEquals( 100, view().totalScore );
        assertTrue( view().polished );
        assertTrue( played( R.raw.polish ) );
        // Robolectric's Vibrator shadow shows the device vibrating after the polish.
        assertTrue( shadowOf( (Vibrator)activity.getSystemService( Context.VIBRATOR_SERVICE ) ).isVibrating() );
        frames( 30 );
        assertTrue( view().canPolish );
        assertEquals( 0, view().score );
    }

    @Test
    public void roundEndsWithTheRecord() {
        startRound();
        rub( 3 );
        // 600 frames are 30 seconds, the full round that starts at 0:30, so the round is over.
        frames( 600 );
        assertTrue( view().finished );
        assertEquals( "11", view().finalScoreString );
        assertTrue( view().brokeRecord );
        assertEquals( 11, controller.gameData.record );
        frames( 25 );
        assertTrue( played( R.raw.end ) );

        // Below the record after the game is made again
        launch.pause();
        launch = Robolectric.buildActivity( WashTheDishes.class ).setup();
        activity = launch.get();
        surface( 320, 480 );
        assertEquals( 11, controller.gameData.record );
        startRound();
        frames( 600 );
        assertFalse( view().brokeRecord );
        assertEquals( "=11", view().recordScoreString );
    }

    @Test
    public void aTapAfterTheResultsStartsAFreshRound() {
        startRound();
        rub( 28 );
        // startRound, the rubbing and these frames add up to 630 frames, 31.5 seconds, past the
        // end of the round.
        frames( 570 );
        // A tap straight after the results does not restart the round; a tap 15 frames later does,
        // resetting the total and the clock.
        touch( MotionEvent.ACTION_DOWN, 160, 220 );
        assertTrue( view().finished );
        frames( 15 );
        touch( MotionEvent.ACTION_DOWN, 160, 220 );
        assertFalse( view().finished );
        assertEquals( 0, view().totalScore );
        assertEquals( "0:30", view().timeString );
    }

    @Test
    public void poppedBubblesPlayPopSounds() {
        // With no touch at all, 200 frames, 10 seconds, are enough for bubbles to pop.
        frames( 200 );
        assertTrue( played( R.raw.pop1, R.raw.pop2, R.raw.pop3 ) );
    }

    @Test
    public void anotherScreenSizeKeepsGameUnits() {
        surface( 640, 1280 );
        // 320 units across 640 pixels makes 1280 pixels 640 units high.
        assertEquals( 640.0f, controller.gameData.screenMaxY, 0.0f );
        assertEquals( 180.0f, view().pooRect.origin.y, 0.0f );
        startRound();
        rub( 2 );
        assertEquals( 440, view().score );
        assertEquals( 50.0f, view().lastLocation.x, 0.0f );
        assertEquals( 220.0f, view().lastLocation.y, 0.0f );
    }

    @Test
    public void surfaceMadeAgainKeepsTheGameAndRebindsTheAtlas() {
        startRound();
        IView game = controller.view;
        int texture = controller.gameData.mainTexture;
        surface( 320, 480 );
        assertSame( game, controller.view );
        // StubGL numbers textures from 1 upward, so reloading gives a new name, which the
        // background quad must pick up.
        assertNotSame( texture, controller.gameData.mainTexture );
        assertEquals( controller.gameData.mainTexture, view().bg.texture );
    }

    @Test
    public void fontBindsTheAtlasAgainForTheParticles() {
        stub.calls.clear();
        controller.gameData.font.drawString( stub.gl, "0:30", CGPoint.make( 160, 400 ) );
        assertEquals( "glBindTexture [3553, " + controller.gameData.mainTexture + "]", stub.calls.get( stub.calls.size() - 1 ) );
    }

    @Test
    public void drawPartAtPointCentresAndScalesTheAtlasRectangle() {
        DrawBuffer buffer = new DrawBuffer( 1, 2048.0f, 2048.0f );
        buffer.drawPartAtPoint( CGPoint.make( 160, 240 ), 626, 2, 400, 400, 0.6f );
        // 400 pixels at 0.6 is 240 units, so the first vertex, bottom left, lies 120 units left of
        // and below (160, 240).
        assertEquals( 40.0f, buffer.vertices.get( 0 ), 0.001f );
        assertEquals( 120.0f, buffer.vertices.get( 1 ), 0.001f );
        assertEquals( 626.0f / 2048.0f, buffer.texCoords.get( 0 ), 0.0001f );
        // The bottom left vertex takes the rectangle's bottom row in the y-down atlas, 2 + 400,
        // over 2048.
        assertEquals( 402.0f / 2048.0f, buffer.texCoords.get( 1 ), 0.0001f );
        buffer.flushDrawBuffer( stub.gl );
        // The second flush finds nothing queued and draws nothing.
        buffer.flushDrawBuffer( stub.gl );
        assertEquals( 1, stub.calls.stream().filter( call -> call.startsWith( "glDrawArrays" ) ).count() );
    }
}
