/*
 * Does the Android system's part for the wallpaper under Robolectric, as the example and the tests
 * need it: creates the Wallpaper service, takes its engine and hands it a surface, reports it visible
 * or hidden, and opens the settings screen to choose a speed as a user would. The GL device stand-in
 * records what the engine draws; await waits for it on the engine's worker.
 */
package com.jalnovan.spiritlite;

import android.app.AlertDialog;
import android.graphics.PixelFormat;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLContext.Call;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

final class WallpaperHost {

    final Wallpaper service = Robolectric.buildService(Wallpaper.class).create().get();
    final WallpaperService.Engine engine = service.onCreateEngine();
    private final SurfaceHolder holder = engine.getSurfaceHolder();

    WallpaperHost(int width, int height) {
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
    }

    /** Reports visibility as the system does: isVisible() answers what was last reported. */
    void setVisible(boolean visible) throws ReflectiveOperationException {
        Field reported = WallpaperService.Engine.class.getDeclaredField("mReportedVisible");
        reported.setAccessible(true);
        reported.setBoolean(engine, visible);
        engine.onVisibilityChanged(visible);
    }

    void stop() {
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
    }

    /** Opens the settings screen, taps the speed list and picks the entry whose value is given. */
    static void chooseSpeed(String value) {
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        ListPreference speeds = (ListPreference) settings.findPreference("rquad");
        settings.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, speeds.findIndexOfValue(value), 0);
        ShadowLooper.idleMainLooper();
    }

    static long count(List<Call> calls, String name) {
        return calls.stream().filter(c -> c.name.equals(name)).count();
    }

    /** Waits up to 5 s until the device has recorded count calls of that name, then returns the record. */
    static List<Call> await(String name, int count) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            List<Call> calls = EGLContext.calls();
            if (count(calls, name) >= count) {
                return calls;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the device never got " + count + " " + name);
    }

    /** The drawable that each texture name was loaded from, in load order. */
    static Map<Object, Object> drawables(List<Call> calls) {
        Map<Object, Object> drawables = new LinkedHashMap<>();
        Object bound = null;
        for (Call call : calls) {
            if (call.name.equals("glBindTexture")) {
                bound = call.args[1];
            } else if (call.name.equals("texImage2D")) {
                drawables.put(bound, call.args[2]);
            }
        }
        return drawables;
    }

    /** The calls of frame number index (from 0), from its glClear up to the next; the frame must be complete. */
    static List<Call> frame(List<Call> calls, int index) {
        List<Integer> clears = new ArrayList<>();
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).name.equals("glClear")) {
                clears.add(i);
            }
        }
        return calls.subList(clears.get(index), clears.get(index + 1));
    }

    /** The first spark's angle in that frame: it turns once a frame. */
    static float turn(List<Call> frame) {
        return frame.stream().filter(c -> c.name.equals("glRotatef")).findFirst().get().arg(0);
    }
}
