package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCSlideInRTransition: a plain CCTransitionScene. */
public class CCSlideInRTransition extends CCTransitionScene {

    public CCSlideInRTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
