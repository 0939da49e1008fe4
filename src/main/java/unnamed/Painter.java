/*
 * Forwards each call straight to one Graphics. It fixes the TOP | LEFT anchor for text and images,
 * so callers never pass an anchor. drawDot draws a circle of the given radius centered on a point,
 * either filled or outlined.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws on a Graphics, with text and images placed by their top-left corner.
 */
public class Painter {

    private Graphics g;

    public Painter(Graphics g) {
        this.g = g;
    }

    public int getColor() {
        return g.getColor();
    }

    public void setColor(int color) {
        g.setColor(color);
    }

    public void setFont(Font font) {
        g.setFont(font);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawDot(int x, int y, int radius, boolean filled) {
        if (filled) {
            // The bounding square starts at the center minus the radius, so x 50 with radius 6
            // spans 44 to 56; the arc from 0 through 360 degrees closes the circle.
            g.fillArc(x - radius, y - radius, 2 * radius, 2 * radius, 0, 360);
        } else {
            g.drawArc(x - radius, y - radius, 2 * radius, 2 * radius, 0, 360);
        }
    }

    public void drawText(String text, int x, int y) {
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImage(Image image, int x, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
