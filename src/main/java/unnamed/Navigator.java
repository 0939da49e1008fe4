package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the program's screens by name.
 */
public class Navigator {

    /**
     * The MIDlet's display, kept for the screens that go back on their own.
     */
    static Display display;

    private Hashtable screens = new Hashtable();

    public Navigator(MIDlet midlet) {
        // Static, and set by each new Navigator, so the last one made decides the display.
        display = Display.getDisplay(midlet);
    }

    public void registerScreen(String name, Displayable screen) {
        // A second screen registered under the same name replaces the first.
        screens.put(name, screen);
    }

    public void showScreen(String name) {
        display.setCurrent((Displayable)screens.get(name));
    }
}
