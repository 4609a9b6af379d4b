package org.cocos2d.nodes;

import org.cocos2d.types.ccColor3B;

/** Stand-in for cocos2d for Android's CCLabel: keeps its text and colour; renders no font. */
public class CCLabel extends CCNode {
    private String text;
    private ccColor3B color = new ccColor3B(255, 255, 255);

    private CCLabel(String text) {
        this.text = text;
    }

    /**
     * The font name and size are ignored and the content size stays zero, unlike the engine.
     */
    public static CCLabel makeLabel(String text, String fontName, float fontSize) {
        return new CCLabel(text);
    }

    public void setString(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }

    public void setColor(ccColor3B color) {
        this.color = color;
    }

    public ccColor3B getColor() {
        return color;
    }
}
