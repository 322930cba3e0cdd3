/*
 * Runs the renderer as a live wallpaper engine. All EGL setup, drawing and teardown go through one
 * worker thread. Surface callbacks queue runnables on that thread in arrival order, and a draw
 * runnable queues itself again to keep frames coming while the wallpaper is visible. A shared
 * preference sets the renderer's rotation speed.
 */
package com.jalnovan.spiritlite;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class Wallpaper extends GLWallpaperService {
	
	/**
	 * Preferences file read by the engine for the rotation setting.
	 */
	public final static String SHARED_PREFS_NAME="cube2settings";
	
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new MyEngine();
	}

	private class MyEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private EGL10 egl;
		private EGLContext glc;
		private EGLSurface glSurface;
		private EGLDisplay glDisplay;
		private GLRenderer glRenderer;
		private Runnable drawCommand;
		private GL10 gl;
		/** True while a frame of the draw loop is queued or running; used on the worker only. */
		private boolean drawing;
		
		private SharedPreferences mPrefs;
		
		MyEngine() {
			mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// glRenderer is still null here, so this first call changes nothing; the call after
			// renderer creation applies the value.
			onSharedPreferenceChanged(mPrefs, null);
		}
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if(glRenderer != null)
				try {
					// The default "0f" parses to 0 because Float.parseFloat accepts a trailing f;
					// an unparsable value leaves zDelta unchanged.
					glRenderer.zDelta = Float.parseFloat(prefs.getString("rquad", "0f"));
				} catch (NumberFormatException e) {}			
		
			
		}
		

		private ExecutorService executor;
		
		@Override
		public void onCreate(final SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// A single worker makes every GL call run on the thread where eglMakeCurrent was
			// called, and its FIFO order makes surface creation finish before resize or draw work
			// runs.
			executor = Executors.newScheduledThreadPool(1);
			
			// Each frame queues the next one, stopping when the wallpaper is hidden or the context
			// is lost; onVisibilityChanged starts the loop again unless a frame is still queued.
			drawCommand = new Runnable() {
				public void run() {
					glRenderer.onDrawFrame(gl);
					egl.eglSwapBuffers(glDisplay, glSurface);
					if(isVisible() && egl.eglGetError() != EGL11.EGL_CONTEXT_LOST)
						executor.execute(drawCommand);
					else drawing = false;
				}
			};

			}
		
		@Override
		public void onSurfaceCreated(final SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			
			Runnable surfaceCreatedCommand = new Runnable() {
				public void run() {
					egl = (EGL10) EGLContext.getEGL();
					glDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

					int[] version = new int[2];
					egl.eglInitialize(glDisplay, version);

					// Asks for a depth buffer of at least 16 bits, and the first matching config
					// is used.
					int[] configSpec = {
							EGL10.EGL_DEPTH_SIZE, 16,
							EGL10.EGL_NONE
							};
					
					EGLConfig[] configs = new EGLConfig[1];
					int[] numConfig = new int[1];
					egl.eglChooseConfig(glDisplay, configSpec, configs, 1, numConfig);
					EGLConfig config = configs[0];
					
					glc = egl.eglCreateContext(glDisplay, config, EGL10.EGL_NO_CONTEXT, null);
					
					glSurface = egl.eglCreateWindowSurface(glDisplay, config, holder, null);
					egl.eglMakeCurrent(glDisplay, glSurface, glSurface, glc);

					gl = (GL10) glc.getGL();                      

					glRenderer = new GLRenderer(Wallpaper.this);
					glRenderer.onSurfaceCreated(gl, config);

					onSharedPreferenceChanged(mPrefs, null);
				}
			};
			executor.execute(surfaceCreatedCommand);
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			Runnable surfaceDestroyedCommand = new Runnable() {
				public void run() {
					// The context is unbound before the surface and context are destroyed and the
					// display terminated.
					egl.eglMakeCurrent(glDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					egl.eglDestroySurface(glDisplay, glSurface);
					egl.eglDestroyContext(glDisplay, glc);
					egl.eglTerminate(glDisplay);
				}
			};
			// Waits for the teardown, so the worker no longer touches the surface once this returns.
			try {
				executor.submit(surfaceDestroyedCommand).get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			super.onSurfaceDestroyed(holder);
		}
		
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, final int format, final int width, final int height) {
			super.onSurfaceChanged(holder, format, width, height);
			
			Runnable surfaceChangedCommand = new Runnable() {
				public void run() {
					glRenderer.onSurfaceChanged(gl, width, height);
				}
			};
			executor.execute(surfaceChangedCommand);
		}
		
		@Override
		public void onDestroy() {
			// shutdown lets queued work finish, then stops the worker;
			// a draw command that queues itself after that is refused, which ends the loop.
			executor.shutdown();
			super.onDestroy();
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if(visible)
				executor.execute(new Runnable() {
					public void run() {
						if(!drawing) {
							drawing = true;
							drawCommand.run();
						}
					}
				});
		}
		
		@Override
		public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep,
                final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

			Runnable offsetsChangedCommand = new Runnable() {
				public void run() {
					// delta is 0 only when xOffsetStep is -1; a step of 0 gives infinity and a
					// step of 0.25 gives 5, so both still update the parallax.
					float delta = 1.0f / xOffsetStep + 1.0f;
					if (delta != 0.0f)
						glRenderer.setParallax(xOffset - 1f);
				}
			};
			executor.execute(offsetsChangedCommand);
		}
	}

}
