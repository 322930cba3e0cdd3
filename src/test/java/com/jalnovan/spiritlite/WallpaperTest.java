package com.jalnovan.spiritlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLContext.Call;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void resetDevice() {
        EGLContext.reset();
    }

    private static long count(String name) {
        return EGLContext.calls().stream().filter(c -> c.name.equals(name)).count();
    }

    @Test
    public void drawsTheSceneWhileVisibleThenTearsDown() throws Exception {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.setVisible(true);
        List<Call> calls = WallpaperHost.await("glClear", 3);

        Map<Object, Object> textureOf = new HashMap<>();
        List<Object> loaded = new ArrayList<>();
        List<Object> firstFrame = new ArrayList<>();
        int frame = 0;
        Object bound = null;
        for (Call call : calls) {
            if (call.name.equals("glClear")) {
                frame++;
            } else if (call.name.equals("glBindTexture")) {
                bound = call.args[1];
                if (frame == 1) {
                    firstFrame.add(bound);
                }
            } else if (call.name.equals("texImage2D")) {
                loaded.add(call.args[2]);
                textureOf.put(call.args[2], bound);
            }
        }
        assertEquals(List.of("bg", "goku", "glow", "glowup", "sb1", "sb2", "sb3"), loaded);
        assertEquals(7, textureOf.values().stream().distinct().count());
        List<Object> layers = new ArrayList<>();
        for (String drawable : List.of("bg", "sb1", "sb2", "sb3", "glowup", "glowup", "goku", "glow")) {
            layers.add(textureOf.get(drawable));
        }
        assertEquals(layers, firstFrame);

        host.setVisible(false);
        Thread.sleep(100);
        long frames = count("glClear");
        Thread.sleep(100);
        assertEquals(frames, count("glClear"));

        host.stop();
        calls = WallpaperHost.await("eglTerminate", 1);
        List<String> last = new ArrayList<>();
        for (Call call : calls.subList(calls.size() - 4, calls.size())) {
            last.add(call.name);
        }
        assertEquals(List.of("eglMakeCurrent", "eglDestroySurface", "eglDestroyContext", "eglTerminate"), last);
        assertEquals(EGL10.EGL_NO_CONTEXT, calls.get(calls.size() - 4).args[3]);
        assertThrows(RejectedExecutionException.class, () -> host.setVisible(true));
    }

    @Test
    public void swipesHandTheOffsetLessOneToTheRenderer() throws Exception {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
        // A step of -1 makes the engine's delta 0: that offset is not handed on.
        host.engine.onOffsetsChanged(0.75f, 0f, -1f, 0f, 0, 0);
        host.stop();
        WallpaperHost.await("eglTerminate", 1);

        Field rendererField = host.engine.getClass().getDeclaredField("glRenderer");
        rendererField.setAccessible(true);
        Field parallax = GLRenderer.class.getDeclaredField("xOffset");
        parallax.setAccessible(true);
        assertEquals(-2 * (0.25f - 1f), parallax.getFloat(rendererField.get(host.engine)), 1e-6f);
    }
}
