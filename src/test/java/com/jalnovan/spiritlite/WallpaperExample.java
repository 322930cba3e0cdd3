/*
 * Starts the wallpaper as the Android system would and prints what the GL device stand-in was asked
 * to draw. README's start command runs it:
 *   mvn -q test -Dtest=WallpaperExample [-Dwidth=1080] [-Dheight=1920] [-Dspeed=1.2f]
 * With -Dspeed, one of the settings screen's values, it first chooses that speed on the screen.
 */
package com.jalnovan.spiritlite;

import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLContext.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperExample {

    @Test
    public void run() throws Exception {
        EGLContext.reset();
        String speed = System.getProperty("speed");
        if (speed != null) {
            WallpaperHost.chooseSpeed(speed);
            System.out.println("Chose speed " + speed + " on the settings screen.");
        }
        WallpaperHost host = new WallpaperHost(Integer.getInteger("width", 1080), Integer.getInteger("height", 1920));
        host.setVisible(true);
        Thread.sleep(500);
        host.engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        host.setVisible(false);
        host.stop();
        List<Call> calls = EGLContext.calls();

        System.out.println("Textures loaded:");
        Map<Object, Object> drawables = WallpaperHost.drawables(calls);
        for (Call call : calls) {
            if (call.name.equals("texImage2D")) {
                System.out.println("  from drawable " + call.args[2] + ", " + call.args[3] + "x" + call.args[4]);
            } else if (call.name.equals("glViewport") || call.name.equals("glFrustumf")) {
                System.out.println("Projection: " + call);
            }
        }
        System.out.println("Frames drawn: " + WallpaperHost.count(calls, "glClear"));
        System.out.println("One frame's layers:");
        for (Call call : WallpaperHost.frame(calls, 0)) {
            if (call.name.equals("glBindTexture")) {
                System.out.println("  draws " + drawables.get(call.args[1]) + " with texture " + call.args[1]);
            } else if (call.name.matches("glTranslatef|glRotatef|glScalef")) {
                System.out.println("    " + call);
            }
        }
        float step = WallpaperHost.turn(WallpaperHost.frame(calls, 1)) - WallpaperHost.turn(WallpaperHost.frame(calls, 0));
        System.out.println("Rotation step: " + step + " degrees a frame");
    }
}
