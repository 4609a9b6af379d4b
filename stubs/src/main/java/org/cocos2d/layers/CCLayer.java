package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

/** Stand-in for cocos2d for Android's CCLayer: a node that takes touches once touch is enabled. */
public class CCLayer extends CCNode {
    private boolean touchEnabled;

    /**
     * This only stores a flag that CCDirector reads on each touch; it does not register with a
     * touch dispatcher.
     */
    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }
}
