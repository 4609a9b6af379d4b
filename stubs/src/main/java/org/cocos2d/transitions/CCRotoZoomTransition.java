package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCRotoZoomTransition: a plain CCTransitionScene. */
public class CCRotoZoomTransition extends CCTransitionScene {

    public CCRotoZoomTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
