package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;

/** Stand-in for cocos2d for Android's CCMenu: holds its items; the director hit-tests them. */
public class CCMenu extends CCLayer {

    /**
     * The menu stays at (0, 0) here, not at the screen centre as in the engine.
     */
    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) {
            menu.addChild(item, 0);
        }
        return menu;
    }
}
