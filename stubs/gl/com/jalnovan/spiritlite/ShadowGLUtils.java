/*
 * Part of the GL device stand-in (test class path only, named in robolectric.properties): a texture
 * upload from a bitmap goes to the device's record with the drawable that the bitmap was decoded from
 * and its size, in place of the native upload.
 */
package com.jalnovan.spiritlite;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadow.api.Shadow;

@Implements(GLUtils.class)
public class ShadowGLUtils {

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        int drawable = ((ShadowBitmap) Shadow.extract(bitmap)).getCreatedFromResId();
        EGLContext.record("texImage2D", target, level,
                RuntimeEnvironment.getApplication().getResources().getResourceEntryName(drawable),
                bitmap.getWidth(), bitmap.getHeight(), border);
    }
}
