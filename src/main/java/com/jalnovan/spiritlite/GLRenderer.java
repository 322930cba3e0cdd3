/*
 * Draws an animated OpenGL ES 1.0 wallpaper scene: textures load once when the surface is created,
 * a perspective projection is set whenever the size changes, and each frame stacks textured
 * layers. The layers are a background, three rotating sparks, two rising wave glows, a character
 * and a pulsing glow. Counters held in fields advance once per frame and drive the rotation,
 * scroll and pulse of those layers. Callers must run onSurfaceCreated first, then
 * onSurfaceChanged, then onDrawFrame repeatedly, all on the thread that owns the GL context.
 */
package com.jalnovan.spiritlite;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLU;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

class GLRenderer implements GLWallpaperService.Renderer {

    private final static String TAG = "GLRenderer";

    /** A reference to the Context used to load the textures */
    private final Context context;

    /**
     * Rotation angle in degrees, lowered every frame; spirit1 turns by it while spirit2 and
     * spirit3 turn by its negative, so they spin the other way.
     */
    private float rquad;
    private float rquad2;
    private float rquad3;
    
    private Background1 background1 = new Background1();
  
    private Goku goku = new Goku();
   
    private Glow1 glow1 = new Glow1();
    private Glow2 glow2 = new Glow2();
    private Spirit1 spirit1 = new Spirit1();
    private Spirit2 spirit2 = new Spirit2();
    private Spirit3 spirit3 = new Spirit3();


    /**
     * Frame count and start of the current FPS measuring window; onDrawFrame resets both together
     * once the window passes 5 seconds.
     */
    private long numFrames;
    private long fpsStartTime;
    /**
     * Horizontal parallax offset, set by setParallax.
     */
    private float xOffset;
    private long startTime;

    /**
     * Constructor
     * 
     * @param context
     *            A reference to the Context used to load the textures
     */
    GLRenderer(final Context context) {
        /* Store the context object for later use */
        this.context = context;
    
        /* Create the drawable objects */
        background1 = new Background1();
       
        goku = new Goku();
       
        glow1 = new Glow1();
        glow2 = new Glow2();
        spirit1 = new Spirit1();
        spirit2 = new Spirit2();
        spirit3 = new Spirit3();      
    }
    /**
     * Called when the SurfaceView is initialised (once), anything that is
     * independent of the viewport size can go here.
     * 
     * {@inheritDoc}
     */
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        /* Load the textures */
        background1.loadGLTexture(gl, this.context);
     
        goku.loadGLTexture(gl, this.context);

        glow1.loadGLTexture(gl, this.context);
        glow2.loadGLTexture(gl, this.context);
        spirit1.loadGLTexture(gl, this.context);
    	spirit2.loadGLTexture(gl, this.context);
    	spirit3.loadGLTexture(gl, this.context);

        startTime = System.currentTimeMillis();
        fpsStartTime = startTime;
        numFrames = 0;

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        /* Set shading model to GL10.GL_SMOOTH(do interpolation) */
        gl.glShadeModel(GL10.GL_SMOOTH); /* This is the default. */

        gl.glDepthFunc(GL10.GL_LEQUAL);
        
        gl.glClearColor(0f, 0f, 0f, 1);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D); //Enable Texture Mapping
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // Fragments whose alpha is exactly 0 are discarded, so the transparent parts of each
        // textured quad leave the pixels behind them untouched.
        GLES10.glEnable(GLES10.GL_ALPHA_TEST);
        GLES10.glAlphaFunc(GLES10.GL_GREATER, 0.0f);
        
        
        gl.glEnable(GL10.GL_BLEND);

        // The source colour is added unscaled and the destination is scaled by one minus source
        // alpha, which is premultiplied-alpha blending of the stacked layers.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      
    }

    /**
     * Called when the surfaces dimensions change (can be once or more), the
     * viewport can be set up here.
     * 
     * {@inheritDoc}
     */
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);

        /* Select the projection matrix */
        gl.glMatrixMode(GL10.GL_PROJECTION);

        /* Reset the projection matrix */
        gl.glLoadIdentity();

        /* Calculate the aspect ratio of the window */
        float ratio = (float) width / height;
        // An 80-degree vertical field of view with near 1 and far 100 keeps quads placed at z =
        // -10 inside the frustum; a 1080x1920 portrait surface gives a ratio of 0.5625.
        GLU.gluPerspective(gl, 80.0f, ratio, 1, 100);
        

    }
    /**
     * Animation counters updated at the top of onDrawFrame; each int starts at 1 and selects
     * whether its float is rising.
     */
    float waveRise=0.0f;
	int waveDir = 1;
	float zTrans2=0.0f;
	int zDir2 = 1;
	float zTrans3=0.0f;
	int zDir3 = 1;
	float zTrans7=0.0f;
	int zDir7 = 1;
	float pulse=0.0f;
	int pulseDir = 1;
	/**
	 * Extra degrees added to the 0.6 rotation step each frame; Wallpaper overwrites it from the
	 * "rquad" preference.
	 */
	float zDelta = 0.005f;
	float yTrans = 0.00f;
	int yDir = 1;
	float yTrans2 = 0f;
	int yDir2 = 1;
	float xTrans = 0;
	int xDir = 1;
	
	
    public void onDrawFrame(final GL10 gl) {
    	 // waveRise climbs 0.025 per frame and drops back to 0 once it reaches 20, a cycle of about
    	 // 800 frames; waveDir stays 1, so only the bound resets it.
    	 if(waveDir==1&&waveRise<20.0f)waveRise+=0.025f;
     	else waveRise=0f;
     	if(zDir2==1&&zTrans2<6.0f)zTrans2+=0.05f;
    	else zTrans2=0;
    	
    	if(yDir==1&&yTrans<0.35f)yTrans+=0.01f;
       	else yTrans=0;
    	if(yDir2==1&&yTrans2<0.06f)yTrans2+=0.03f;
       	else yDir2=0;
       	
       	if(yDir2==0&&yTrans2>-0.06f)yTrans2-=0.03f;
       	else yDir2=1;
    	if(xDir==1&&xTrans<0.001f)xTrans+=0.0004f;
       	else xDir=0;
       	if(xDir==0&&xTrans>-0.01f)xTrans-=0.0004f;
       	else xDir=1;
       	// When pulse passes 2 the first test flips pulseDir and the second test subtracts in the
       	// same frame, so the value swings between about -2 and 2 in 0.12 steps, roughly 34 frames
       	// each way.
       	if(pulseDir==1&&pulse<2.0f)pulse+=0.12f;//spirit 2
       	else pulseDir=0;
       	if(pulseDir==0&&pulse>-2.0f)pulse-=0.12f;
       	else pulseDir=1;
        /* Clear the screen and depth buffer */
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        /* Reset the modelview matrix */
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
     

        /* Translate the square into the screen */
        gl.glDisable(GL10.GL_DEPTH_TEST);
      
        gl.glTranslatef(0f, 1.8f, -10.0f);
        gl.glScalef(10.0f, 5.0f, 1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glPopMatrix();
        ////////////////////////////////////////////////////////////////////////////////////
        //
        /* Translate the square into the screen */
        gl.glLoadIdentity();
        // Depth testing is off while each layer draws, so later draws cover earlier ones:
        // background, three sparks, two waves, character, then glow1 on top.
        gl.glDisable(GL10.GL_DEPTH_TEST);
      
        gl.glTranslatef(0f, -2.6f, -10.0f);
        gl.glScalef(5.0f, 5.0f, 1.0f);
      
        background1.draw(gl);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glPopMatrix();

        gl.glLoadIdentity();
        ///////////////////////////////////////////////////////////////////////////////////
        //spark1
        /* Translate the square into the screen */
        gl.glDisable(GL10.GL_DEPTH_TEST);
                 // Translate before rotate, so the spark turns about its own centre at (0, 2.5)
                 // rather than about the origin.
                 gl.glTranslatef(0, 2.5f, -10.0f);
               gl.glRotatef(rquad, 0.0f, 0.0f, 1.0f);
                gl.glScalef(6.2f, 6.2f, 1.0f);
                spirit1.draw(gl);
                
                gl.glEnable(GL10.GL_DEPTH_TEST);
                gl.glPopMatrix();
        gl.glLoadIdentity();
 
        //////////////////////////////////////////////////////////////////////////////////////////////
        //spark2
        /* Translate the square into the screen */
                 gl.glDisable(GL10.GL_DEPTH_TEST);
                 gl.glTranslatef(0, 2.5f, -10.0f);
                gl.glRotatef(-rquad, 0.0f, 0.0f, 1.0f);
                // Scale follows pulse, so this spark pulses between about 5 and 9 units wide.
                gl.glScalef(7.0f+pulse, 7.0f+pulse, 1.0f);
                spirit2.draw(gl);
                
                gl.glEnable(GL10.GL_DEPTH_TEST);
                gl.glPopMatrix();
                gl.glLoadIdentity();
        //////////////////////////////////////////////////////////////////
                //spark3
                /* Translate the square into the screen */
                         gl.glDisable(GL10.GL_DEPTH_TEST);
                         gl.glTranslatef(0, 2.5f, -10.0f);
                        gl.glRotatef(-rquad, 0.0f, 0.0f, 1.0f);
                        gl.glScalef(6.0f, 6.0f, 1.0f);
                        spirit3.draw(gl);
                        
                        gl.glEnable(GL10.GL_DEPTH_TEST);
                        gl.glPopMatrix();
                        gl.glLoadIdentity();
        //
        //////////////////////////////////////////////////////////////////////////////////////////////
        //waves 1
        /* Translate the square into the screen */
        gl.glDisable(GL10.GL_DEPTH_TEST);
                 // The wave rises by twice waveRise, from 0 to about 40 units above centre, before
                 // jumping back with waveRise.
                 gl.glTranslatef(0, waveRise+waveRise, -10.0f);

                gl.glScalef(7.5f, 7.5f, 1.0f);
                glow2.draw(gl);
                
                gl.glEnable(GL10.GL_DEPTH_TEST);
                gl.glPopMatrix();
        gl.glLoadIdentity();
        //////////////////////////////////////////////////////////////////////////
        //waves 2
        /* Translate the square into the screen */
        gl.glDisable(GL10.GL_DEPTH_TEST);
                 // The same glow2 texture drawn 15 units lower, so a second copy trails the first
                 // on the same climb.
                 gl.glTranslatef(0, -15f+waveRise+waveRise, -10.0f);
                gl.glScalef(7.5f, 7.5f, 1.0f);
                glow2.draw(gl);
                
                gl.glEnable(GL10.GL_DEPTH_TEST);
                gl.glPopMatrix();
        gl.glLoadIdentity();
        //////////////////////////////////////////////////////////////////////////
        //personajes
       gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glTranslatef(0, -2f, -10.0f);
           gl.glScalef(1.2f, 1.2f, 1.0f);

        // Drawn after both waves, so the character sits in front of them.
        goku.draw(gl);
        
        
       gl.glEnable(GL10.GL_DEPTH_TEST);
       gl.glPopMatrix();
       gl.glLoadIdentity();
       
       ///////////////////////////////////////////////////////////////////////////////////
     //glow
       gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glTranslatef(0, 2.5f, -10.0f);
          // Pulses in step with spirit2 from a base one unit smaller, about 4 to 8.
          gl.glScalef(6.0f+pulse, 6.0f+pulse, 1.0f);

        glow1.draw(gl);
        
        
       gl.glEnable(GL10.GL_DEPTH_TEST);
       gl.glPopMatrix();
       
        /* Advance the rotation angles */
        rquad-= 0.6f+zDelta;
        rquad2-= -1.2f;
        rquad3-= -3.0f;

        this.numFrames++;
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - fpsStartTime;
        // Once the window passes 5000 ms, the average rate is logged, for example 310 frames in
        // 5100 ms gives about 60.8 fps.
        if (totalTime > 5000) {
            float framesPerSecond = (numFrames * 1000.0f) / (totalTime);
            Log.d(TAG,
                    "Frames per second: " + framesPerSecond + " (" + numFrames
                            + " frames in " + totalTime + " ms)");
            fpsStartTime = System.currentTimeMillis();
            numFrames = 0;
        }
    }

    /**
     * Called when the engine is destroyed. Do any necessary clean up because
     * at this point your renderer instance is now done for.
     */
    public void release() {
    }

    /**
     * Called when the user has moved from one desktop to another.
     * 
     * @param xOffset
     */
    public void setParallax(final float xOffset) {
        // Stores minus twice the argument; Wallpaper passes launcher offset minus 1, so an offset
        // range of 0 to 1 becomes 2 down to 0.
        this.xOffset = -xOffset - xOffset;

    }
}
