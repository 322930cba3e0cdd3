/*
 * Runs the Wallpaper engine through WallpaperHost on the recording GL device, checking the
 * textures loaded and one frame's layer order, one draw loop after a quick hide and show, no
 * drawing while hidden, the closing EGL calls, and the offset the renderer receives.
 */
package com.jalnovan.spiritlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
        // The device's record is static, so without this, calls from earlier tests would remain.
        EGLContext.reset();
    }

    private static long count(String name) {
        return WallpaperHost.count(EGLContext.calls(), name);
    }

    /** Holds the engine's worker until the returned latch opens; each draw loop then has its next frame queued. */
    private static CountDownLatch hold(ThreadPoolExecutor worker) throws InterruptedException {
        // The task signals once the worker runs it, then blocks up to 5 s on release; awaiting
        // held makes sure the worker is busy, so anything submitted meanwhile queues behind it.
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        worker.submit(() -> { held.countDown(); return release.await(5, TimeUnit.SECONDS); });
        held.await();
        return release;
    }

    @Test
    public void drawsTheSceneWhileVisibleThenTearsDown() throws Exception {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.setVisible(true);
        // Three clears make frames 0 and 1 complete, since a frame ends at the next glClear.
        List<Call> calls = WallpaperHost.await("glClear", 3);

        Map<Object, Object> drawables = WallpaperHost.drawables(calls);
        assertEquals(List.of("bg", "goku", "glow", "glowup", "sb1", "sb2", "sb3"), new ArrayList<>(drawables.values()));
        List<Object> layers = new ArrayList<>();
        for (Call call : WallpaperHost.frame(calls, 0)) {
            if (call.name.equals("glBindTexture")) {
                layers.add(drawables.get(call.args[1]));
            }
        }
        // Draw order differs from load order, and glowup is drawn twice.
        assertEquals(List.of("bg", "sb1", "sb2", "sb3", "glowup", "glowup", "goku", "glow"), layers);

        // Hidden and shown again before the queued frame runs: one draw loop goes on, not two.
        Field executor = host.engine.getClass().getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor worker = (ThreadPoolExecutor) executor.get(host.engine);
        // With the worker held, the queued frame cannot run while visibility is toggled.
        CountDownLatch release = hold(worker);
        host.setVisible(false);
        host.setVisible(true);
        release.countDown();
        release = hold(worker);
        // Once released, the worker drains its queue; a second hold then finds one frame task
        // queued, where two loops would have queued two.
        assertEquals(1, worker.getQueue().size());
        release.countDown();

        host.setVisible(false);
        // The first wait lets a queued frame finish; no new glClear over the next 100 ms, about
        // six 16 ms swaps, shows drawing stopped.
        Thread.sleep(100);
        long frames = count("glClear");
        Thread.sleep(100);
        assertEquals(frames, count("glClear"));

        host.stop();
        calls = EGLContext.calls();
        List<String> last = new ArrayList<>();
        for (Call call : calls.subList(calls.size() - 4, calls.size())) {
            last.add(call.name);
        }
        assertEquals(List.of("eglMakeCurrent", "eglDestroySurface", "eglDestroyContext", "eglTerminate"), last);
        // args[3] is the context argument: the context is released before the surface and context
        // are destroyed.
        assertEquals(EGL10.EGL_NO_CONTEXT, calls.get(calls.size() - 4).args[3]);
        // After stop, the engine's worker is expected to refuse new work, so a visibility change
        // throws.
        assertThrows(RejectedExecutionException.class, () -> host.setVisible(true));
    }

    @Test
    public void swipesHandTheOffsetLessOneToTheRenderer() throws Exception {
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
        // A step of -1 makes the engine's delta 0: that offset is not handed on.
        host.engine.onOffsetsChanged(0.75f, 0f, -1f, 0f, 0, 0);
        host.stop();

        Field rendererField = host.engine.getClass().getDeclaredField("glRenderer");
        rendererField.setAccessible(true);
        Field parallax = GLRenderer.class.getDeclaredField("xOffset");
        parallax.setAccessible(true);
        // Worked: -2 × (0.25 - 1) = 1.5, from the first offset alone.
        assertEquals(-2 * (0.25f - 1f), parallax.getFloat(rendererField.get(host.engine)), 1e-6f);
    }
}
