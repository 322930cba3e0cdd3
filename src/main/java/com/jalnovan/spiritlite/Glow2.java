/*
 * The rising wave glow layer of the scene.
 */
package com.jalnovan.spiritlite;

class Glow2 extends TexturedSquare {

    Glow2() {
        super(R.drawable.glowup);
    }
}
