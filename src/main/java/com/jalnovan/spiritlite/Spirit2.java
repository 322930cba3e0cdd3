/*
 * The second rotating spark layer of the scene.
 */
package com.jalnovan.spiritlite;

class Spirit2 extends TexturedSquare {

    Spirit2() {
        super(R.drawable.sb2);
    }
}
