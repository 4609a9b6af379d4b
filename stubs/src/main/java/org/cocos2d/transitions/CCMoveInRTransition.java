package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCMoveInRTransition: a plain CCTransitionScene. */
public class CCMoveInRTransition extends CCTransitionScene {

    public CCMoveInRTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
