package org.cocos2d.types;

/** Stand-in for cocos2d for Android's ccColor3B: an RGB colour. */
public class ccColor3B {
    public final int r;
    public final int g;
    public final int b;

    public ccColor3B(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
