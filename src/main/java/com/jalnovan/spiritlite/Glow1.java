/*
 * The pulsing glow layer of the scene.
 */
package com.jalnovan.spiritlite;

class Glow1 extends TexturedSquare {

    Glow1() {
        super(R.drawable.glow);
    }
}
