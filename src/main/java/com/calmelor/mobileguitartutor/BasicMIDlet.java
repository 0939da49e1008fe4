/*
 * Base for the application's MIDlet. The first startApp calls run() and then onStart(this). Later
 * startApp calls, made when the MIDlet resumes, skip both because started stays true. The static
 * Navigator is shared by every instance. Pause, destroy and command actions do nothing here.
 */
package com.calmelor.mobileguitartutor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.MenuListener;
import unnamed.Navigator;

/**
 * Base MIDlet: on its first start it runs run(), then onStart(this). It keeps the dispatcher
 * that shows the screens.
 */
public abstract class BasicMIDlet
    extends MIDlet
    implements CommandListener, MenuListener {

    protected static Navigator dispatcher;

    private boolean started = false;

    public abstract void run();

    public abstract Object onStart(Object o);

    public Display getDisplay() {
        return Display.getDisplay(this);
    }

    protected void startApp() {
        // The platform calls startApp again on every resume, so this flag keeps the one-time setup
        // and onStart from running twice.
        if (!started) {
            started = true;
            run();
            onStart(this);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command command, Displayable d) {
    }
}
