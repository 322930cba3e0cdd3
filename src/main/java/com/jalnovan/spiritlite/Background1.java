/*
 * The background layer of the scene.
 */
package com.jalnovan.spiritlite;

class Background1 extends TexturedSquare {

    Background1() {
        super(R.drawable.bg);
    }
}
