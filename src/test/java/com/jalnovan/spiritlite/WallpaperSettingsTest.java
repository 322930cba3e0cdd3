/*
 * Checks the speed list on the settings screen, and that a speed written to the wallpaper's
 * preference file, directly or by choosing it on the screen, changes how far the sparks turn
 * between the engine's next frames.
 */
package com.jalnovan.spiritlite;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.ListPreference;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLContext.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Wallpaper.SHARED_PREFS_NAME, 0);
    }

    /** The change in the first spark's angle between the next two frames the engine draws. */
    private static float step() throws InterruptedException {
        // Frames already drawn are skipped; waiting for three more clears completes frames number
        // frames and frames + 1, since a frame ends at the next glClear, so both start after any
        // change made before the call.
        int frames = (int) WallpaperHost.count(EGLContext.calls(), "glClear");
        List<Call> calls = WallpaperHost.await("glClear", frames + 3);
        return WallpaperHost.turn(WallpaperHost.frame(calls, frames + 1)) - WallpaperHost.turn(WallpaperHost.frame(calls, frames));
    }

    @Test
    public void chosenSpeedTurnsTheSparksAtOnce() throws Exception {
        ListPreference speeds = (ListPreference) Robolectric.buildActivity(WallpaperSettings.class).setup().get()
                .findPreference("rquad");
        assertEquals(List.of("Normal", "Fast", "Faster", "Fastest"), List.of(speeds.getEntries()));
        assertEquals("0f", speeds.getEntryValues()[0]);

        EGLContext.reset();
        // Written before the engine is created, so it applies from the first frames: a step of
        // -3.0.
        prefs().edit().putString("rquad", "2.4f").commit();
        WallpaperHost host = new WallpaperHost(1080, 1920);
        host.setVisible(true);
        assertEquals(-3.0f, step(), 1e-4f);

        WallpaperHost.chooseSpeed("1.2f");
        assertEquals(-1.8f, step(), 1e-4f);

        // A value that is not a number is expected to leave the step chosen before, 1.8 a frame,
        // in place.
        prefs().edit().putString("rquad", "fast").commit();
        assertEquals(-1.8f, step(), 1e-4f);
        host.setVisible(false);
        host.stop();
    }
}
