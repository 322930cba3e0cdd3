/*
 * Stand-in for the GL device (test class path only), in place of android-all's EGLContext, whose
 * getEGL() reaches the native GL. getEGL() gives an EGL10 that hands out a display, a config, a
 * context and a surface, reports success and paces eglSwapBuffers to a 60 Hz display; a context's
 * getGL() gives a GL10 that draws nothing, records each call it gets, name and arguments, and hands
 * out fresh texture names in glGenTextures. EGL calls are recorded too; calls() reads the record.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public abstract class EGLContext {

    /** One call the device got. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args == null ? new Object[0] : args.clone();
        }

        /** A numeric argument, as a float. */
        public float arg(int index) {
            return ((Number) args[index]).floatValue();
        }

        @Override
        public String toString() {
            String list = Arrays.deepToString(args);
            return name + "(" + list.substring(1, list.length() - 1) + ")";
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();
    private static int lastTexture;

    private static final EGL10 EGL = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> egl(method, args));
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> gl(method, args));

    public static EGL getEGL() {
        return EGL;
    }

    public abstract GL getGL();

    /** What the device has been asked to do since the last reset, in order. */
    public static synchronized List<Call> calls() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void reset() {
        CALLS.clear();
    }

    /** Records a call made past GL10, such as a texture upload from a bitmap. */
    public static synchronized void record(String name, Object... args) {
        CALLS.add(new Call(name, args));
    }

    private static synchronized int newTexture() {
        return ++lastTexture;
    }

    private static Object egl(Method method, Object[] args) {
        record(method.getName(), args);
        switch (method.getName()) {
            case "eglGetDisplay":
                return new EGLDisplay() { };
            case "eglChooseConfig":
                ((EGLConfig[]) args[2])[0] = new EGLConfig() { };
                ((int[]) args[4])[0] = 1;
                return true;
            case "eglCreateContext":
                return new Device();
            case "eglCreateWindowSurface":
                return new EGLSurface() { };
            case "eglSwapBuffers":
                try {
                    Thread.sleep(16);
                    return true;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            case "eglGetError":
                return EGL10.EGL_SUCCESS;
            default:
                return true;
        }
    }

    private static Object gl(Method method, Object[] args) {
        if (method.getName().equals("glGenTextures")) {
            int[] names = (int[]) args[1];
            for (int i = 0; i < (int) args[0]; i++) {
                names[(int) args[2] + i] = newTexture();
            }
        }
        record(method.getName(), args);
        Class<?> type = method.getReturnType();
        return type == int.class ? 0 : type == boolean.class ? false : null;
    }

    static final class Device extends EGLContext {
        @Override
        public GL getGL() {
            return GL;
        }
    }
}
