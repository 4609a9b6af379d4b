package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCMoveInTTransition: a plain CCTransitionScene. */
public class CCMoveInTTransition extends CCTransitionScene {

    public CCMoveInTTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
