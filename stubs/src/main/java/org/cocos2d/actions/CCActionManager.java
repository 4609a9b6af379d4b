package org.cocos2d.actions;

/** Stand-in for cocos2d for Android's CCActionManager. The stand-in engine runs no actions, so there are none to remove. */
public class CCActionManager {
    private static final CCActionManager SHARED = new CCActionManager();

    public static CCActionManager sharedManager() {
        return SHARED;
    }

    public void removeAllActions() {
    }
}
