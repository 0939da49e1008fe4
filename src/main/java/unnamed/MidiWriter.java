/*
 * render first finds the lowest and highest frets of the shape. It splits the width into one
 * column per fret in that span and the height between two text lines above and two below into five
 * string gaps. It then draws the strings, the fret lines and a dot per position. Three flags, set
 * before render, change the picture: filled or hollow dots, a note name beside each dot, and a
 * frame with the first fret's number under the grid.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Draws a shape on a fretboard: the six strings, lowest at the bottom, across the shape's frets,
 * with a dot at each position. The first text line is left free.
 */
public class MidiWriter {

    private boolean filled;

    private boolean labels;

    private boolean framed;

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setLabels(boolean labels) {
        this.labels = labels;
    }

    public void setFramed(boolean framed) {
        this.framed = framed;
    }

    public void render(ChordShape shape, Painter g, int x, int y, int w, int h) {
        int lineHeight = Font.getDefaultFont().getHeight();
        int firstFret = shape.getFret(0);
        int lastFret = firstFret;
        for (int i = 1; i < shape.getPositionCount(); i++) {
            firstFret = Math.min(firstFret, shape.getFret(i));
            lastFret = Math.max(lastFret, shape.getFret(i));
        }
        int columns = lastFret - firstFret + 1;
        int left = x + 8;
        int top = y + 2 * lineHeight;
        // With w 120 and frets 7 to 10, columns is 4 and fretWidth is (120 - 24) / 4 = 24, so the
        // grid is 96 wide and starts 8 right of x.
        int fretWidth = (w - 24) / columns;
        // With y 0, h 200 and a 15-pixel line, top is 30 and stringGap is (200 - 30 - 30) / 5 =
        // 28.
        int stringGap = (y + h - top - 2 * lineHeight) / 5;
        g.setColor(0xffffff);
        g.fillRect(x, y, w, h);
        g.setColor(0);
        for (int string = 0; string < 6; string++) {
            g.drawLine(left, top + string * stringGap, left + columns * fretWidth, top + string * stringGap);
        }
        for (int column = 0; column <= columns; column++) {
            g.drawLine(left + column * fretWidth, top, left + column * fretWidth, top + 5 * stringGap);
        }
        if (framed) {
            g.drawRect(left - 3, top - 3, columns * fretWidth + 6, 5 * stringGap + 6);
            g.drawText(String.valueOf(firstFret), left, top + 5 * stringGap + 4);
        }
        // A quarter of the smaller cell side keeps dots inside their cell; with 24 and 28 the
        // radius is 6.
        int radius = Math.min(fretWidth, stringGap) / 4;
        for (int i = 0; i < shape.getPositionCount(); i++) {
            int dotX = left + (shape.getFret(i) - firstFret) * fretWidth + fretWidth / 2;
            // Flips the order so string 0, the lowest, lies on the bottom line at top + 5 gaps.
            int dotY = top + (5 - shape.getString(i)) * stringGap;
            g.drawDot(dotX, dotY, radius, filled);
            if (labels) {
                // pitch % 12 picks the sharp spelling from NAMES, so 62 gives D; the name sits
                // just right of the dot and one line above it.
                g.drawText(Note.NAMES[shape.getPitches()[i] % 12], dotX + radius + 1, dotY - lineHeight);
            }
        }
    }
}
