package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

/** Stand-in for cocos2d for Android's CCFadeTransition: a plain CCTransitionScene. */
public class CCFadeTransition extends CCTransitionScene {

    public CCFadeTransition(float duration, CCScene scene) {
        super(duration, scene);
    }
}
