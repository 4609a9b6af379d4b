package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCSlideInTTransition: a plain CCTransitionScene. */
public class CCSlideInTTransition extends CCTransitionScene {

    public CCSlideInTTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
