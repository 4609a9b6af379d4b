package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCJumpZoomTransition: a plain CCTransitionScene. */
public class CCJumpZoomTransition extends CCTransitionScene {

    public CCJumpZoomTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
