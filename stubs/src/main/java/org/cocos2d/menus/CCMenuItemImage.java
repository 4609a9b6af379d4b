package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

/** Stand-in for cocos2d for Android's CCMenuItemImage: sized by its normal image. */
public class CCMenuItemImage extends CCMenuItem {

    private CCMenuItemImage(String normalImage, String selectedImage, Object target, String selector) {
        super(target, selector);
        // Only the normal image's size is kept; no sprite is shown for either state, unlike the
        // engine's item.
        contentSize = CCSprite.sprite(normalImage).getContentSize();
        CCSprite.sprite(selectedImage); // opened too, so a missing one fails as in the engine
    }

    public static CCMenuItemImage item(String normalImage, String selectedImage) {
        return new CCMenuItemImage(normalImage, selectedImage, null, null);
    }

    public static CCMenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
        return new CCMenuItemImage(normalImage, selectedImage, target, selector);
    }
}
