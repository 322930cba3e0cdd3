/*
 * A unit square centred on the origin, textured with one drawable. loadGLTexture uploads the
 * drawable once on the GL thread; draw then binds that texture and draws the square as a triangle
 * strip, so the caller's translate, rotate and scale place it in the scene.
 */
package com.jalnovan.spiritlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

abstract class TexturedSquare {

    /** Corners in strip order: bottom left, bottom right, top left, top right. */
    private final FloatBuffer vertexBuffer = floatBuffer(new float[] {
            -0.5f, -0.5f, 0.0f,
            0.5f, -0.5f, 0.0f,
            -0.5f, 0.5f, 0.0f,
            0.5f, 0.5f, 0.0f
    });

    /** Texture coordinates of the same corners; the bitmap's first row is its top. */
    private final FloatBuffer textureBuffer = floatBuffer(new float[] {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    });

    private final int drawable;
    private final int[] textures = new int[1];

    /**
     * @param drawable
     *            The drawable resource that becomes this square's texture
     */
    TexturedSquare(final int drawable) {
        this.drawable = drawable;
    }

    private static FloatBuffer floatBuffer(final float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * Float.BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /**
     * Decodes the drawable and uploads it as a new GL texture.
     */
    void loadGLTexture(final GL10 gl, final Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawable);

        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        bitmap.recycle();
    }

    /**
     * Draws the textured square with the current modelview matrix.
     */
    void draw(final GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
}
