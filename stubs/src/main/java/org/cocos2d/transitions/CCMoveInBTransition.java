package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCMoveInBTransition: a plain CCTransitionScene. */
public class CCMoveInBTransition extends CCTransitionScene {

    public CCMoveInBTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
