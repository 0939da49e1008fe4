/*
 * A scrolling vertical menu. draw paints one line per item and highlights the selected one. UP and
 * DOWN move the selection with wraparound and report each change to the listener, and FIRE reports
 * the pick. The Back command is added only when a back screen is given, and it returns there
 * through Navigator's shared display. setListener must be called before any UP, DOWN or FIRE,
 * since the listener starts as null and is used without a check.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Colors: background, text, the bar behind the selected entry and the frame of that bar.
 */
public class MenuList extends ControllerCanvas {

    private int selected;

    private MenuItem[] items;

    /**
     * Needs at least four entries, read at indexes 0 to 3 in the order the class comment gives.
     */
    private int[] colors;

    private Displayable back;

    private Image background = null;

    private MenuListener listener = null;

    private Font font = Font.getDefaultFont();

    private Command backCommand = new Command("Back", Command.BACK, 1);

    public MenuList(int selected, MenuItem[] items, int[] colors, int colorCount,
        Displayable back) {
        this.selected = selected;
        this.items = items;
        this.colors = colors;
        this.back = back;
        if (back != null) {
            addCommand(backCommand);
            setCommandListener(this);
        }
    }

    public void setBackground(Image background) {
        this.background = background;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    protected void draw(Painter g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(colors[0]);
        g.fillRect(0, 0, width, height);
        if (background != null) {
            g.drawImage(background, (width - background.getWidth()) / 2,
                (height - background.getHeight()) / 2);
        }
        g.setFont(font);
        int lineHeight = font.getHeight() + 4;
        // Scrolls up just enough to show the selected entry
        int top = Math.min(0, height - (selected + 1) * lineHeight);
        for (int i = 0; i < items.length; i++) {
            // With lineHeight 20, height 100 and selected 6, top is min(0, 100 - 140) = -40, so
            // entry 6 spans y 80 to 100, the bottom edge.
            int y = top + i * lineHeight;
            if (i == selected) {
                g.setColor(colors[2]);
                g.fillRect(0, y, width - 1, lineHeight);
                g.setColor(colors[3]);
                g.drawRect(0, y, width - 1, lineHeight);
            }
            g.setColor(colors[1]);
            g.drawText(items[i].getLabel(), 2, y + 2);
        }
    }

    private void select(int index) {
        // index is never negative here because onUp adds items.length - 1 instead of subtracting
        // 1. With 12 items, UP from 0 gives 11 % 12 = 11, the last entry, and DOWN from 11 gives
        // 12 % 12 = 0.
        selected = index % items.length;
        listener.changeSelection(this, selected);
        repaint();
    }

    public void onUp() {
        select(selected + items.length - 1);
    }

    public void onDown() {
        select(selected + 1);
    }

    public void onLeft() {
    }

    public void onRight() {
    }

    public void onFire() {
        listener.onSelect(this, selected);
    }

    public void onOtherKey(int keyCode) {
    }

    public void commandAction(Command command, Displayable d) {
        // Reacts to any command without checking which one fired; Back is the only command this
        // class adds.
        Navigator.display.setCurrent(back);
    }
}
