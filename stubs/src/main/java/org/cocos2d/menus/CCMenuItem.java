package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

/** Stand-in for cocos2d for Android's CCMenuItem: activation calls the target's public selector(Object sender). */
public class CCMenuItem extends CCNode {
    private final Object target;
    private final String selector;

    protected CCMenuItem(Object target, String selector) {
        this.target = target;
        this.selector = selector;
    }

    /**
     * There is no enabled state here, so every activation calls the selector.
     */
    public void activate() {
        if (target != null && selector != null) {
            invoke(target, method(target, selector, Object.class), this);
        }
    }
}
