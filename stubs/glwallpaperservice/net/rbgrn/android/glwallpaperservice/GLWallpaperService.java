/*
 * Stand-in for the GLWallpaperService library, which no registry here serves. It holds only what this
 * project calls: the abstract wallpaper service that Wallpaper extends (Wallpaper makes its own engine)
 * and the Renderer interface that GLRenderer implements.
 */
package net.rbgrn.android.glwallpaperservice;

import android.service.wallpaper.WallpaperService;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLWallpaperService extends WallpaperService {

    /** Draws a scene on the thread that owns the GL context. */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }
}
