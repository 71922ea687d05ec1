/*
 * Word-wraps a string into lines no wider than textWidth and draws them in a clipped box at a set
 * origin, shifted up by scrollOffset. The offset moves in 25-pixel steps, and a bar on the right
 * sizes and places itself by the visible share of the text. textWidth and textHeight have no
 * setter here and must be set before setText, which reads them to wrap and to size the bar.
 */
package com.dortavex.CarPark3D;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollText {

    public int scrollBarWidth = 4;
    private int scrollBarHeight = 0;
    private int scrollBarY = 0;
    private int scrollBarColor = 0xFF;
    public int margin = 1;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    int inset = 1;
    private int lineGap = 2;
    int viewWidth = 0;
    int viewHeight = 0;
    int textWidth = 0;
    int textHeight = 0;
    private int scrollOffset = 0;
    private int contentHeight = 0;
    private String[] lines = null;
    private int originX;
    private int originY;

    public final void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * Both translations are undone at the end, so the caller's origin comes back as it was, but
     * the clip is left at the view box.
     */
    public final void draw(Graphics g) {
        g.translate(originX, originY);
        g.setFont(font);
        g.translate(margin + inset, margin + inset);
        // Text is clipped to textWidth × textHeight, so lines scrolled above the box or lying
        // below it stay hidden.
        g.setClip(0, 0, textWidth, textHeight);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 0, (i * (font.getHeight() + lineGap)) - scrollOffset, Graphics.LEFT | Graphics.TOP);
            }
        }
        g.setClip(0, 0, viewWidth, viewHeight);
        // The bar is drawn only when it is more than 15 px shorter than the view, that is, when
        // the text clearly overflows.
        if (scrollBarHeight < viewHeight - 15) {
            g.setColor(scrollBarColor);
            g.fillRect(textWidth, scrollBarY, scrollBarWidth, scrollBarHeight);
        }
        g.translate(-(margin + inset), -(margin + inset));
        g.translate(-originX, -originY);
    }

    public final void scrollDown() {
        scrollBy(25);
    }

    public final void scrollUp() {
        scrollBy(-25);
    }

    public final int getContentHeight() {
        return lines.length * (font.getHeight() + lineGap);
    }

    /**
     * Clamps the offset to 0..max(0, contentHeight − textHeight) and places the bar in proportion.
     * With contentHeight 300, textHeight 100 and offset 50, the bar top is 50·100/300 = 16.
     */
    private void scrollBy(int delta) {
        scrollOffset = scrollOffset + delta;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > contentHeight - textHeight) {
            scrollOffset = Math.max(0, contentHeight - textHeight);
        }
        scrollBarY = (scrollOffset * textHeight) / contentHeight;
    }

    /**
     * A line breaks when the next word plus a space would pass textWidth; a word too wide on its
     * own stays whole on its line. A word followed by " !" ends its line and the "!" is skipped,
     * so "Hi !Next" gives "Hi" then "Next". A "!" within the last three characters is not checked.
     */
    public final void setText(String text) {
        String nextword = "";
        String breakDelimiter = "!";
        Vector strVector = new Vector();
        StringBuffer line = new StringBuffer();
        int wordStart = 0;
        int wordEnd = text.indexOf(' ');
        if (wordEnd == -1) {
            wordEnd = text.length();
        }
        int totalWidth = 0;
        int spaceLen = font.stringWidth(" ");
        while (wordEnd != -1) {
            String word = text.substring(wordStart, wordEnd);
            nextword = "";
            if (wordEnd < text.length() - 3) {
                nextword = text.substring(wordEnd + 1, wordEnd + 2);
            }
            int wordLen = font.stringWidth(word);
            totalWidth += wordLen;
            if (line.length() > 0) {
                totalWidth = totalWidth + spaceLen;
            }
            if ((line.length() > 0 && totalWidth > textWidth)
                    || breakDelimiter.equalsIgnoreCase(nextword)) {

                if (breakDelimiter.equalsIgnoreCase(nextword)) {
                    line.append(word);
                }
                strVector.addElement(line.toString());
                line.setLength(0);
                if (!breakDelimiter.equalsIgnoreCase(nextword)) {
                    line.append(word);
                }
                totalWidth = wordLen;
            } else {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            if (wordEnd == text.length()) {
                break;
            }
            if (breakDelimiter.equalsIgnoreCase(nextword)) {
                wordStart = wordEnd + 2;
            } else {
                wordStart = wordEnd + 1;
            }
            wordEnd = text.indexOf(' ', wordStart);
            if (wordEnd == -1) {
                wordEnd = text.length();
            }
        }
        if (line.length() > 0) {
            strVector.addElement(line.toString());
        }
        String[] stringArray = new String[strVector.size()];
        strVector.copyInto(stringArray);
        lines = stringArray;
        contentHeight = lines.length * (lineGap + font.getHeight());
        // The bar's height is the visible share of the box: textHeight 100 over contentHeight 400
        // gives 25.
        scrollBarHeight = Math.min(textHeight, (textHeight * textHeight) / contentHeight);
        scrollBarY = 0;
        scrollOffset = 0;
    }
}
