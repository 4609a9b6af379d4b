package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Stand-in for cocos2d for Android's CCNode: keeps the scene graph (children sorted by z, position,
 * scale, visibility, content size) and runs the node's scheduled selectors while it is running. It
 * draws nothing.
 */
public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private final Map<String, Timer> timers = new LinkedHashMap<String, Timer>();
    private CCNode parent;
    private int zOrder;
    private float x;
    private float y;
    private float scaleX = 1;
    private float scaleY = 1;
    private boolean visible = true;
    private boolean running;
    protected CGSize contentSize = CGSize.make(0, 0);

    /** A scheduled selector: a public method taking the float time since it last fired. */
    private static class Timer {
        final Method method;
        final float interval;
        float elapsed;

        Timer(Method method, float interval) {
            this.method = method;
            this.interval = interval;
        }
    }

    public void addChild(CCNode child, int z) {
        if (child.parent != null) {
            child.parent.removeChild(child, false);
        }
        child.zOrder = z;
        child.parent = this;
        int index = children.size();
        while (index > 0 && children.get(index - 1).zOrder > z) {
            index--;
        }
        children.add(index, child);
        if (running) {
            child.onEnter();
        }
    }

    /** Removing with cleanup also drops the child's scheduled selectors. */
    public void removeChild(CCNode child, boolean cleanup) {
        if (!children.remove(child)) {
            return;
        }
        if (child.running) {
            child.onExit();
        }
        child.parent = null;
        // Cleanup here clears only this child's timers; the engine's cleanup also stops actions
        // and recurses into the children.
        if (cleanup) {
            child.timers.clear();
        }
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(x, y);
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public void onEnter() {
        running = true;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onEnter();
        }
    }

    public void onExit() {
        running = false;
        for (CCNode child : new ArrayList<CCNode>(children)) {
            child.onExit();
        }
    }

    /** Called once a frame while the node is in the running scene; the stand-in passes no GL. */
    public void draw(GL10 gl) {
    }

    public void schedule(String selector, float interval) {
        timers.put(selector, new Timer(method(this, selector, Float.TYPE), interval));
    }

    public void unschedule(String selector) {
        timers.remove(selector);
    }

    /** One frame of dt seconds: draws, fires the due selectors, then does the same for the children. */
    void visit(float dt) {
        if (!running) {
            return;
        }
        // Draw is called even for an invisible node, unlike the engine's visit, which returns
        // early for it.
        draw(null);
        for (Map.Entry<String, Timer> entry : new ArrayList<Map.Entry<String, Timer>>(timers.entrySet())) {
            Timer timer = entry.getValue();
            if (!running || timers.get(entry.getKey()) != timer) {
                continue;
            }
            timer.elapsed += dt;
            if (timer.elapsed >= timer.interval) {
                float elapsed = timer.elapsed;
                timer.elapsed = 0;
                invoke(this, timer.method, elapsed);
            }
        }
        for (CCNode child : new ArrayList<CCNode>(children)) {
            if (child.parent == this) {
                child.visit(dt);
            }
        }
    }

    /** The target's public method of that name taking one argument of that type; nested classes need setAccessible. */
    protected static Method method(Object target, String name, Class<?> type) {
        try {
            Method method = target.getClass().getMethod(name, type);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    protected static void invoke(Object target, Method method, Object argument) {
        try {
            method.invoke(target, argument);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
