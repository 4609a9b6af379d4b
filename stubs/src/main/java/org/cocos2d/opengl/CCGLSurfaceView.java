package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

/**
 * Stand-in for cocos2d for Android's CCGLSurfaceView: a plain view with no GL thread. Building it
 * makes its activity the director's; touches on it go to the director in the view's coordinates.
 */
public class CCGLSurfaceView extends View {

    public CCGLSurfaceView(Context context) {
        super(context);
        CCDirector.sharedDirector().setActivity((Activity) context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is handled at once on the UI thread here, not queued for a GL thread as in the
        // engine.
        return CCDirector.sharedDirector().dispatchTouch(event);
    }
}
