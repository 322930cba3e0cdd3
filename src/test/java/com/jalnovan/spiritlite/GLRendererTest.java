/*
 * Drives GLRenderer one frame at a time on the recording GL10 device, checking the wave height's
 * climb and reset, the pulse in the scales, the spark turns for a set step, and the projection set
 * on a surface change.
 */
package com.jalnovan.spiritlite;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLContext.Call;
import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLRendererTest {

    private final GLRenderer renderer = new GLRenderer(RuntimeEnvironment.getApplication());
    /**
     * EGL_NO_CONTEXT is a Device, so this is the shared GL10 proxy that records each call and
     * draws nothing.
     */
    private final GL10 gl = (GL10) EGL10.EGL_NO_CONTEXT.getGL();

    /** Draws one frame and returns the calls of that name that it made, in order. */
    private List<Call> frame(String name) {
        // The record is static and shared, so clearing it first leaves only this frame's calls.
        EGLContext.reset();
        renderer.onDrawFrame(gl);
        return EGLContext.calls().stream().filter(c -> c.name.equals(name)).collect(Collectors.toList());
    }

    @Test
    public void wavesClimbByWaveRiseAndDropBackAt20() {
        frame("glTranslatef");
        assertEquals(0.025f, renderer.waveRise, 1e-6f);
        float last;
        List<Call> translates;
        int frames = 1;
        // Loops until a frame does not raise waveRise; last then holds the peak reached before the
        // reset.
        do {
            last = renderer.waveRise;
            translates = frame("glTranslatef");
            frames++;
        } while (renderer.waveRise > last);
        assertEquals(20f, last, 0.03f);
        // Worked: at 0.025 a frame, 20 / 0.025 = 800 frames reach 20, and the resetting frame
        // makes 801; the tolerance of one absorbs float drift.
        assertEquals(801, frames, 1);
        assertEquals(0f, renderer.waveRise, 0f);
        // arg(1) is the y of glTranslatef, read from the frame that reset the wave.
        assertEquals(0f, translates.get(5).arg(1), 0f);
        assertEquals(-15f, translates.get(6).arg(1), 0f);
    }

    @Test
    public void sparkAndGlowScalesSwingWithPulse() {
        // Both start at 0, so the asserts below only pass if the pulse reaches near +2 and near -2
        // within 100 frames.
        float min = 0;
        float max = 0;
        for (int i = 0; i < 100; i++) {
            List<Call> scales = frame("glScalef");
            assertEquals(7f + renderer.pulse, scales.get(3).arg(0), 1e-5f);
            assertEquals(6f + renderer.pulse, scales.get(8).arg(0), 1e-5f);
            min = Math.min(min, renderer.pulse);
            max = Math.max(max, renderer.pulse);
        }
        assertEquals(2f, max, 0.13f);
        assertEquals(-2f, min, 0.13f);
    }

    @Test
    public void sparksTurnByRquadWhichFallsByTheStepEachFrame() {
        renderer.zDelta = 1.2f;
        // The first frame turns by 0; the step shows from the second frame on.
        assertEquals(0f, frame("glRotatef").get(0).arg(0), 0f);
        List<Call> turns = frame("glRotatef");
        assertEquals(-1.8f, turns.get(0).arg(0), 1e-5f);
        assertEquals(1.8f, turns.get(1).arg(0), 1e-5f);
        assertEquals(1.8f, turns.get(2).arg(0), 1e-5f);
    }

    @Test
    public void surfaceChangeSetsTheViewportAndAn80DegreePerspective() {
        EGLContext.reset();
        renderer.onSurfaceChanged(gl, 1080, 1920);
        List<Call> calls = EGLContext.calls();
        assertEquals("glViewport(0, 0, 1080, 1920)", calls.get(0).toString());
        Call frustum = calls.stream().filter(c -> c.name.equals("glFrustumf")).findFirst().get();
        // Half the 80 degree field at a near plane of 1 gives top = tan 40° ≈ 0.839; the sides
        // scale it by 1080 / 1920 = 0.5625.
        float top = (float) Math.tan(Math.toRadians(40));
        float[] expected = {-top * 0.5625f, top * 0.5625f, -top, top, 1f, 100f};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], frustum.arg(i), 1e-5f);
        }
    }
}
