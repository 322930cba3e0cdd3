/*
 * The third rotating spark layer of the scene.
 */
package com.jalnovan.spiritlite;

class Spirit3 extends TexturedSquare {

    Spirit3() {
        super(R.drawable.sb3);
    }
}
