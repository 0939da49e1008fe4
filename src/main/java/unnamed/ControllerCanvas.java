/*
 * Turns the canvas into a controller. Each paint wraps its Graphics in a new Painter for draw.
 * Each key press is mapped through getGameAction to one of the five direction and fire handlers.
 * Any key with no game action goes to onOtherKey with its raw key code. Subclasses supply draw and
 * all six handlers.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that paints through a Painter and hands each key on as a game action.
 */
public abstract class ControllerCanvas extends Canvas implements CommandListener {

    protected void paint(Graphics g) {
        // The Graphics belongs to this paint call only, so a fresh Painter is made each time.
        draw(new Painter(g));
    }

    protected void keyPressed(int keyCode) {
        // Game actions let arrow or joystick keys match whatever codes the device uses; a key with
        // no action yields 0, matches none of these and reaches onOtherKey.
        int action = getGameAction(keyCode);
        if (action == UP) {
            onUp();
        } else if (action == DOWN) {
            onDown();
        } else if (action == LEFT) {
            onLeft();
        } else if (action == RIGHT) {
            onRight();
        } else if (action == FIRE) {
            onFire();
        } else {
            onOtherKey(keyCode);
        }
    }

    protected abstract void draw(Painter g);

    public abstract void onUp();

    public abstract void onDown();

    public abstract void onLeft();

    public abstract void onRight();

    public abstract void onFire();

    public abstract void onOtherKey(int keyCode);
}
