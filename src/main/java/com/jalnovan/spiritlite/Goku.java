/*
 * The character layer of the scene.
 */
package com.jalnovan.spiritlite;

class Goku extends TexturedSquare {

    Goku() {
        super(R.drawable.goku);
    }
}
