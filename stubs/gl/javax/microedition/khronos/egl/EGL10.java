/*
 * Stand-in for the GL device (test class path only): android-all's EGL10, whose constants build the
 * native GL, with only the constants and calls that Wallpaper uses. EGLContext.getEGL() gives the
 * device that implements it.
 */
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
    int EGL_SUCCESS = 0x3000;

    Object EGL_DEFAULT_DISPLAY = null;
    EGLContext EGL_NO_CONTEXT = new EGLContext.Device();
    EGLSurface EGL_NO_SURFACE = new EGLSurface() { };

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    boolean eglInitialize(EGLDisplay display, int[] majorMinor);

    boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize,
            int[] numConfig);

    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);

    EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList);

    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

    boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);

    int eglGetError();

    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

    boolean eglDestroyContext(EGLDisplay display, EGLContext context);

    boolean eglTerminate(EGLDisplay display);
}
