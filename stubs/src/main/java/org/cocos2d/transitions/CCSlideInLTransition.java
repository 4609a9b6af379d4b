package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCSlideInLTransition: a plain CCTransitionScene. */
public class CCSlideInLTransition extends CCTransitionScene {

    public CCSlideInLTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
