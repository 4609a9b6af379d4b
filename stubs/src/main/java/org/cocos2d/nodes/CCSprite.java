package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

/** Stand-in for cocos2d for Android's CCSprite: an image node whose content size is its image's. */
public class CCSprite extends CCNode {

    private CCSprite(float width, float height) {
        contentSize = CGSize.make(width, height);
    }

    /** Opens and decodes the asset for its size; a missing asset fails, as in the engine. */
    public static CCSprite sprite(String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded; no pixels or texture are kept.
        options.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot open asset " + assetPath, e);
        }
        return new CCSprite(options.outWidth, options.outHeight);
    }

    public static CCSprite sprite(Bitmap bitmap) {
        return new CCSprite(bitmap.getWidth(), bitmap.getHeight());
    }
}
