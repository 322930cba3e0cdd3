/*
 * The first rotating spark layer of the scene.
 */
package com.jalnovan.spiritlite;

class Spirit1 extends TexturedSquare {

    Spirit1() {
        super(R.drawable.sb1);
    }
}
