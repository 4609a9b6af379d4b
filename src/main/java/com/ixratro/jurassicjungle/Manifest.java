package com.ixratro.jurassicjungle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission name built from the app's package name.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.ixratro.jurassicjungle.permission.C2D_MESSAGE";
    }
}
