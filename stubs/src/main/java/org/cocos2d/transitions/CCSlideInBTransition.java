package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCSlideInBTransition: a plain CCTransitionScene. */
public class CCSlideInBTransition extends CCTransitionScene {

    public CCSlideInBTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
