package com.calreza.WashTheDishes.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.opengl.GLUtils;

import com.calreza.WashTheDishes.android.free.R;

import javax.microedition.khronos.opengles.GL10;

/** What a game shares with its screens: the activity, screen size, record, atlas, drawing and sounds. */
public class GameData {
    /** The atlas coordinates in the code are pixels of a 2048 x 2048 image. */
    static final float ATLAS_SIZE = 2048.0f;
    /**
     * The activity's onPause writes the record under these same names; it is read back here.
     */
    static final String PREFERENCES = "WashTheDishes";
    static final String RECORD = "record";
    /** Indexed by the numbers passed to playSound. */
    static final int[] SOUNDS = { R.raw.start, R.raw.scrub1, R.raw.scrub2, R.raw.end, R.raw.polish,
            R.raw.pop1, R.raw.pop2, R.raw.pop3, R.raw.stage1, R.raw.stage2, R.raw.stage3 };

    public Context context;
    public float screenMaxX = 320.0f;
    public float screenMaxY = 480.0f;
    public int record;
    public int mainTexture;
    public DrawBuffer buffer;
    public Font font;

    /**
     * At most four sounds play at once.
     */
    final SoundPool soundPool = new SoundPool.Builder().setMaxStreams( 4 ).build();
    /**
     * soundIds[i] is the pool's id for SOUNDS[i]; playSound takes 0 to 10, and any other index
     * throws.
     */
    final int[] soundIds = new int[SOUNDS.length];

    public GameData( Context context ) {
        this.context = context;
        // 0 until a record has been stored.
        record = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE ).getInt( RECORD, 0 );
        for( int i = 0; i < SOUNDS.length; i++ ) {
            soundIds[i] = soundPool.load( context, SOUNDS[i], 1 );
        }
    }

    /** Loads the atlas and the font on the GL thread; a surface made again needs them again. */
    void loadTextures( GL10 gl ) {
        Bitmap atlas = BitmapFactory.decodeResource( context.getResources(), R.drawable.atlas );
        mainTexture = loadTexture( gl, atlas );
        atlas.recycle();
        // Buffer and font are replaced, not updated, so anything holding the old ones keeps the
        // old texture names.
        buffer = new DrawBuffer( mainTexture, ATLAS_SIZE, ATLAS_SIZE );
        font = new Font( gl );
    }

    static int loadTexture( GL10 gl, Bitmap bitmap ) {
        int[] names = new int[1];
        gl.glGenTextures( 1, names, 0 );
        gl.glBindTexture( GL10.GL_TEXTURE_2D, names[0] );
        // Linear filtering with no mipmaps, so one uploaded level is enough.
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
        GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, bitmap, 0 );
        // The new texture is left bound.
        return names[0];
    }

    public void playSound( int index ) {
        soundPool.play( soundIds[index], 1.0f, 1.0f, 0, 0, 1.0f );
    }
}
