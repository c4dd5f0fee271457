package com.calreza.WashTheDishes.android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Queues textured, tinted triangles cut from one texture and draws them in a single call.
 * Texture rectangles are in pixels of that texture (x right, y down).
 */
public class DrawBuffer {
    /**
     * Each flush draws at most this many vertices; queueing more before a flush overflows the
     * buffers and throws.
     */
    static final int MAX_VERTICES = 6144;
    static final int DONUT_SEGMENTS = 48;

    /** Tint (red, green, blue, alpha) of what is queued next; -1 is full. */
    public byte color0 = -1;
    public byte color1 = -1;
    public byte color2 = -1;
    public byte color3 = -1;

    int texture;
    final float textureWidth;
    final float textureHeight;
    int count = 0;
    final FloatBuffer vertices = floats( MAX_VERTICES * 2 );
    final FloatBuffer texCoords = floats( MAX_VERTICES * 2 );
    /**
     * Single bytes need no byte order, unlike the floats; GL reads them unsigned, so -1 is 255.
     */
    final ByteBuffer colors = ByteBuffer.allocateDirect( MAX_VERTICES * 4 );

    public DrawBuffer( int texture, float textureWidth, float textureHeight ) {
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /**
     * Direct and in native order, so GL can read it in place.
     */
    static FloatBuffer floats( int count ) {
        return ByteBuffer.allocateDirect( count * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
    }

    void addVertex( float x, float y, float u, float v ) {
        vertices.put( x ).put( y );
        // Pixels become 0-to-1 texture coordinates: 626 in a 2048 texture is about 0.306.
        texCoords.put( u / textureWidth ).put( v / textureHeight );
        colors.put( color0 ).put( color1 ).put( color2 ).put( color3 );
        count++;
    }

    /** Queues the texture rectangle (x, y, w, h) stretched over the screen rectangle (left, bottom, right, top). */
    void addQuad( float left, float bottom, float right, float top, float x, float y, float w, float h ) {
        // Two triangles, six vertices; the screen's bottom takes y + h because texture y runs down
        // and screen y runs up.
        addVertex( left, bottom, x, y + h );
        addVertex( right, bottom, x + w, y + h );
        addVertex( left, top, x, y );
        addVertex( right, bottom, x + w, y + h );
        addVertex( right, top, x + w, y );
        addVertex( left, top, x, y );
    }

    /** Queues the rectangle (x, y, w, h) centred on point, scale game units per pixel. */
    public void drawPartAtPoint( CGPoint point, float x, float y, float w, float h, float scale ) {
        // A 400-pixel part at scale 0.6 is 240 units wide, so centred on x 160 it spans 40 to 280.
        float halfWidth = w * scale * 0.5f;
        float halfHeight = h * scale * 0.5f;
        addQuad( point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight, x, y, w, h );
    }

    /**
     * Queues a ring around centre, thickness wide inside a circle of diameter, swept from
     * startAngle towards endAngle as far as amount (0 to 1). The sprite's strip runs across the
     * ring's thickness, its top on the outer edge.
     */
    public void drawDonutSegment( CGPoint centre, SpriteInfo sprite, int thickness, int diameter, double startAngle, double endAngle, float amount ) {
        CGRect strip = sprite.dimensions;
        // Only the strip's middle column is sampled, so colour varies across the thickness, not
        // along the ring.
        float u = strip.origin.x + strip.size.width * 0.5f;
        float top = strip.origin.y;
        float bottom = strip.origin.y + strip.size.height;
        float outer = diameter * 0.5f;
        float inner = outer - thickness;
        // Angles are radians: 0 to 2π with amount 0.5 sweeps half a ring, π/48 per segment; each
        // call queues 288 vertices, even at amount 0, where they have no area.
        for( int i = 0; i < DONUT_SEGMENTS; i++ ) {
            double from = startAngle + ( endAngle - startAngle ) * amount * i / DONUT_SEGMENTS;
            double to = startAngle + ( endAngle - startAngle ) * amount * ( i + 1 ) / DONUT_SEGMENTS;
            ringVertex( centre, inner, from, u, bottom );
            ringVertex( centre, outer, from, u, top );
            ringVertex( centre, inner, to, u, bottom );
            ringVertex( centre, inner, to, u, bottom );
            ringVertex( centre, outer, from, u, top );
            ringVertex( centre, outer, to, u, top );
        }
    }

    void ringVertex( CGPoint centre, float radius, double angle, float u, float v ) {
        addVertex( centre.x + radius * (float)Math.cos( angle ), centre.y + radius * (float)Math.sin( angle ), u, v );
    }

    /** Draws all that is queued with this buffer's texture bound, and empties the queue. */
    public void flushDrawBuffer( GL10 gl ) {
        // An empty flush binds nothing, so the bound texture stays as it was; otherwise this one
        // stays bound afterwards.
        if( count == 0 ) return;
        // The puts advanced the positions; rewinding lets GL read from the start and the next
        // vertices overwrite from there.
        vertices.position( 0 );
        texCoords.position( 0 );
        colors.position( 0 );
        gl.glBindTexture( GL10.GL_TEXTURE_2D, texture );
        gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, vertices );
        gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, texCoords );
        gl.glColorPointer( 4, GL10.GL_UNSIGNED_BYTE, 0, colors );
        gl.glDrawArrays( GL10.GL_TRIANGLES, 0, count );
        count = 0;
    }
}
