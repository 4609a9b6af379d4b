package org.cocos2d.types;

/** Stand-in for cocos2d for Android's CGPoint: a point with the vector helpers the game calls. */
public class CGPoint {
    public float x;
    public float y;

    private CGPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static CGPoint ccp(float x, float y) {
        return new CGPoint(x, y);
    }

    public static CGPoint ccpSub(CGPoint a, CGPoint b) {
        return new CGPoint(a.x - b.x, a.y - b.y);
    }

    /** The angle of the vector in radians, from the x axis. */
    public static float ccpToAngle(CGPoint p) {
        return (float) Math.atan2(p.y, p.x);
    }
}
