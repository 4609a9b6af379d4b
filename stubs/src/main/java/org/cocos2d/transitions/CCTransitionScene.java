package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

/**
 * Stand-in for cocos2d for Android's CCTransitionScene: a scene that, once its duration has passed
 * on the engine's clock, replaces itself with the scene it leads to. Nothing is animated.
 */
public class CCTransitionScene extends CCScene {
    private final CCScene inScene;

    public CCTransitionScene(float duration, CCScene scene) {
        inScene = scene;
        schedule("finish", duration);
    }

    public void finish(float dt) {
        unschedule("finish");
        CCDirector.sharedDirector().replaceScene(inScene);
    }
}
