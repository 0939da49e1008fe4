/*
 * Runs the MIDlet inside MicroEmulator's headless host and drives it from tests. After start
 * stores the MIDlet in a static field, the other helpers read the display through it. key, game
 * and command inject input and then call handled, which waits until the display's serial queue
 * reaches a marker, so state read afterwards reflects the input. The remaining helpers use
 * reflection to read private fields, wait for the search thread, and capture the text a canvas
 * draws.
 */
package com.calmelor.mobileguitartutor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.OrderedMap;
import unnamed.Painter;

/** The MIDlet started in MicroEmulator's headless host, and the keys of its phone. */
class Phone {

    /**
     * Set only by start; every other helper dereferences it, so start must run first.
     */
    static MobileScaleTutor midlet;

    static void start() {
        Headless.main(new String[] {"--appclassloader", "system", "--logCallLocation", "false",
            MobileScaleTutor.class.getName()});
        midlet = (MobileScaleTutor)MIDletBridge.getCurrentMIDlet();
    }

    /** Waits for this screen, or a screen of this class, to be shown. */
    static Displayable waitFor(Object screen) throws InterruptedException {
        Displayable current = null;
        // Polls every 20 ms for at most 250 rounds, about 5 seconds, matching either the exact
        // screen or any instance of a given Class. On timeout it returns whatever is current, so
        // callers get no error.
        for (int i = 0; i < 250 && screen != current
            && !(screen instanceof Class && ((Class)screen).isInstance(current)); i++) {
            Thread.sleep(20);
            current = access().getCurrent();
        }
        return current;
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void game(int action) throws InterruptedException {
        // Maps a Canvas game action to this device's key code; the current screen must be a Canvas
        // or the cast fails.
        key(((Canvas)access().getCurrent()).getKeyCode(action));
    }

    static void key(int keyCode) throws InterruptedException {
        access().keyPressed(keyCode);
        handled();
    }

    /** Presses the soft key of the command with this label. */
    static void command(String label) throws InterruptedException {
        Vector commands = access().getCurrentUI().getCommandsUI();
        // Fires every command whose label matches, not only the first; if none matches it still
        // waits in handled.
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI)commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                access().commandAction(command, access().getCurrent());
            }
        }
        handled();
    }

    /**
     * The wait holds the Phone.class monitor until it starts waiting, and the queued runnable
     * needs that monitor to notify, so the notify cannot arrive before the wait. It gives up after
     * 5 seconds.
     */
    static synchronized void handled() throws InterruptedException {
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                synchronized (Phone.class) {
                    Phone.class.notify();
                }
            }
        });
        Phone.class.wait(5000);
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static ScaleSearchCanvas pick(String list, int index) throws Exception {
        midlet.onSelect(field(midlet, list), index);
        waitFor(ScaleSearchCanvas.class);
        return searched();
    }

    static ScaleSearchCanvas searched() throws Exception {
        ScaleSearchCanvas canvas = (ScaleSearchCanvas)field(midlet, "searchCanvas");
        ((Thread)field(canvas, "searchThread")).join(10000);
        return canvas;
    }

    static OrderedMap results() throws Exception {
        return (OrderedMap)field(searched(), "results");
    }

    static String text(Canvas canvas) throws Exception {
        final StringBuffer text = new StringBuffer();
        Method draw = canvas.getClass().getDeclaredMethod("draw", new Class[] {Painter.class});
        draw.setAccessible(true);
        // Draws onto an off-screen 176x208 image with a Painter that records each drawText line
        // followed by a newline; anything not drawn through drawText is not captured.
        draw.invoke(canvas, new Object[] {new Painter(Image.createImage(176, 208).getGraphics()) {
            public void drawText(String line, int x, int y) {
                text.append(line).append('\n');
            }
        }});
        return text.toString();
    }
}
