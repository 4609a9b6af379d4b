package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.types.CGPoint;

/**
 * Stand-in for cocos2d for Android's CCDirector: keeps the scene stack, runs the running scene's
 * frames on the main thread at about 60 a second of the app's clock, and hands touches on the game
 * view to its menus and touch-enabled layers. It renders nothing.
 */
public class CCDirector {
    public static final int kCCDeviceOrientationPortrait = 1;
    private static final long FRAME_MILLIS = 16;
    private static CCDirector shared;

    private final List<CCScene> scenes = new ArrayList<CCScene>();
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            handler.postDelayed(this, FRAME_MILLIS);
            if (running != null) {
                ((CCNode) running).visit(dt);
            }
        }
    };
    private Activity activity;
    private Handler handler;
    private CCScene running;
    private boolean paused;
    private long lastFrame;
    private CCMenuItem touchedItem;

    public static CCDirector sharedDirector() {
        if (shared == null) {
            shared = new CCDirector();
        }
        return shared;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Set by the game view that the activity builds. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignored here; the engine applies the orientation.
     */
    public void setDeviceOrientation(int orientation) {
    }

    /**
     * The view is ignored and the scene stack is emptied here; frames come from a main-thread
     * Handler, not from a GL render thread.
     */
    public void attachInView(View view) {
        if (handler != null) {
            handler.removeCallbacks(frame);
        }
        scenes.clear();
        show(null);
        handler = new Handler(Looper.getMainLooper());
        paused = false;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    public void pushScene(CCScene scene) {
        scenes.add(scene);
        show(scene);
    }

    /**
     * An empty stack leaves no running scene here; the engine ends the director instead.
     */
    public void popScene() {
        if (!scenes.isEmpty()) {
            scenes.remove(scenes.size() - 1);
        }
        show(scenes.isEmpty() ? null : scenes.get(scenes.size() - 1));
    }

    public void replaceScene(CCScene scene) {
        if (scenes.isEmpty()) {
            scenes.add(scene);
        } else {
            scenes.set(scenes.size() - 1, scene);
        }
        show(scene);
    }

    public CCScene getRunningScene() {
        return running;
    }

    public void pause() {
        if (handler != null && !paused) {
            paused = true;
            handler.removeCallbacks(frame);
        }
    }

    public void resume() {
        if (handler != null && paused) {
            paused = false;
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    /** Flips y against the window height: the view's top-left origin becomes GL's bottom-left. */
    public CGPoint convertToGL(CGPoint point) {
        // This measures the default display, not the view as the engine does, so a view shorter
        // than the display gets shifted y values.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return CGPoint.ccp(point.x, metrics.heightPixels - point.y);
    }

    /**
     * A touch on the game view: a menu with a visible item under the point takes the whole touch
     * and activates the item when it is released over it; otherwise the running scene's
     * touch-enabled layers get it.
     */
    public boolean dispatchTouch(MotionEvent event) {
        if (running == null) {
            return true;
        }
        CGPoint point = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchedItem = itemAt(running, point.x, point.y);
        }
        if (touchedItem != null) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                CCMenuItem item = touchedItem;
                touchedItem = null;
                if (action == MotionEvent.ACTION_UP && itemAt(running, point.x, point.y) == item) {
                    item.activate();
                }
            }
            return true;
        }
        // Layers get each touch in tree order, parent first, and their return values are ignored;
        // the event is always consumed.
        List<CCLayer> layers = new ArrayList<CCLayer>();
        collectTouchLayers(running, layers);
        for (CCLayer layer : layers) {
            if (action == MotionEvent.ACTION_DOWN) {
                layer.ccTouchesBegan(event);
            } else if (action == MotionEvent.ACTION_MOVE) {
                layer.ccTouchesMoved(event);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                layer.ccTouchesEnded(event);
            }
        }
        return true;
    }

    private void show(CCScene scene) {
        CCScene previous = running;
        running = scene;
        touchedItem = null;
        if (previous != null && previous != scene) {
            previous.onExit();
        }
        if (scene != null && scene != previous) {
            scene.onEnter();
        }
    }

    /** The topmost visible menu item under (x, y), given in the parent space of node. */
    private static CCMenuItem itemAt(CCNode node, float x, float y) {
        if (!node.getVisible()) {
            return null;
        }
        float localX = x - node.getPosition().x;
        float localY = y - node.getPosition().y;
        List<CCNode> children = node.getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            CCNode child = children.get(i);
            if (node instanceof CCMenu && child instanceof CCMenuItem) {
                if (child.getVisible() && contains(child, localX, localY)) {
                    return (CCMenuItem) child;
                }
            } else {
                CCMenuItem item = itemAt(child, localX, localY);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    private static boolean contains(CCNode item, float x, float y) {
        float halfWidth = Math.abs(item.getContentSize().width * item.getScaleX()) / 2;
        float halfHeight = Math.abs(item.getContentSize().height * item.getScaleY()) / 2;
        CGPoint centre = item.getPosition();
        return Math.abs(x - centre.x) <= halfWidth && Math.abs(y - centre.y) <= halfHeight;
    }

    private static void collectTouchLayers(CCNode node, List<CCLayer> layers) {
        if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled()) {
            layers.add((CCLayer) node);
        }
        for (CCNode child : node.getChildren()) {
            collectTouchLayers(child, layers);
        }
    }
}
