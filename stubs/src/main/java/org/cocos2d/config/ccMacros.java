package org.cocos2d.config;

/** Stand-in for cocos2d for Android's ccMacros: the angle conversion the game calls. */
public class ccMacros {
    public static float CC_RADIANS_TO_DEGREES(float radians) {
        return radians * 180f / (float) Math.PI;
    }
}
