package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCShrinkGrowTransition: a plain CCTransitionScene. */
public class CCShrinkGrowTransition extends CCTransitionScene {

    public CCShrinkGrowTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
