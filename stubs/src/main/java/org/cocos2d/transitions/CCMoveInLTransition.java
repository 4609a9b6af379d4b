package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCMoveInLTransition: a plain CCTransitionScene. */
public class CCMoveInLTransition extends CCTransitionScene {

    public CCMoveInLTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
