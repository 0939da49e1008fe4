/*
 * Builds the tutor's screens and turns menu choices into settings on one shared generator before
 * showing its search canvas. The constructor puts a SecureNavigator into the inherited static
 * dispatcher, and every later screen switch goes through it. run creates the splash with this
 * MIDlet as its listener. onStart builds the canvas, three MenuLists and a registration form, and
 * registers each one under a name. onEnd shows "menu", and onSelect, which all three lists report
 * to, configures the canvas's generator, restarts its search and shows it.
 */
package com.calmelor.mobileguitartutor;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import unnamed.Scale;
import unnamed.ImageLoader;
import unnamed.SecureNavigator;
import unnamed.Log;
import unnamed.MenuItem;
import unnamed.Config;
import unnamed.SplashScreen;
import unnamed.Tuning;
import unnamed.MenuList;
import unnamed.Generator;
import unnamed.Navigator;
import unnamed.GenerationListener;

public class MobileScaleTutor
    extends BasicMIDlet
    implements GenerationListener {

    /**
     * Created in onStart; its generator is the one onSelect configures, and the scales and tunings
     * lists are built with this canvas as their last argument.
     */
    private ScaleSearchCanvas searchCanvas = null;

    /**
     * Top menu whose selected index picks one of the generator presets in onSelect.
     */
    private MenuList menuList = null;

    /**
     * Entries follow Scale.SCALES order, so the selected index maps straight back to a scale in
     * onSelect.
     */
    private MenuList scalesList = null;

    /**
     * Entries follow Tuning.tuningNames order, and onSelect passes the selected index to the
     * Tuning constructor.
     */
    private MenuList tuningsList = null;

    private SplashScreen splashScreen = null;

    private Form registrationForm = null;

    private TextField registrationField = null;

    private Command saveCommand = new Command("Save", Command.ITEM, 30);

    /**
     * Passed only to the SecureNavigator constructor.
     */
    private static int dispatcherKey = -315793473;

    private String scaleAction = "scale";

    private String exitAction = "exit";

    private String tuningAction = "tuning";

    /**
     * Screen names shared with ScaleSearchCanvas, which shows index 0 for the scales list and
     * index 1 for the tunings list, so the order of the two entries matters.
     */
    public static String[] securedActions = {"scales", "tunings"};

    /**
     * Casts the inherited static dispatcher, so it only works after the constructor below has
     * stored a SecureNavigator there.
     */
    public static SecureNavigator getSecuredDispatcher() {
        return (SecureNavigator)dispatcher;
    }

    public static Navigator getDispatcher() {
        return null;
    }

    /**
     * Assigns the static dispatcher, which ScaleSearchCanvas also reaches through
     * getSecuredDispatcher.
     */
    public MobileScaleTutor() {
        dispatcher = new SecureNavigator(
            this, scaleAction, exitAction, tuningAction,
            dispatcherKey, securedActions
        );
    }

    public void run() {
        // Logging is switched on only when the configured value is longer than three characters;
        // for example "true" (4) enables it and "on" (2) does not.
        if (Config.read("tracing").length() > 3) {
            Log.setEnabled(true);
        }
        // Passes this MIDlet as the splash screen's listener.
        splashScreen =
            new SplashScreen("/Splash.jpg", 2000L, 0, this, "Guitar Scale Tutor", "1.0", "SampleVendor", "sample-vendor.example", 0xffffff);
    }

    public Object onStart(Object o) {
        try {
            getSecuredDispatcher();
            getDisplay().setCurrent(splashScreen);
            // Must exist before the scales and tunings lists, which take it as a constructor
            // argument.
            searchCanvas = new ScaleSearchCanvas();
            // Gives the generator a scale before any list selection, so the first search already
            // has one.
            searchCanvas.getGenerator().setScale(Scale.SCALES[0]);
            // The position of each label is the case number onSelect handles for it; a new label
            // needs a matching case, or it falls to the default and only restarts the search.
            String[] items = new String[] {
                "Framed Scale from Root", "Framed Scale Modes",
                "One Octave Scales from Root", "One Octave Modes",
                "3 note per String Scales from Root",
                "3 note per String Scale Modes",
                "2 Note per String Scales", "2 Note per String Scale Modes",
                "3-1 Note per String Scales",
                "1-3 Note per String Scales",
                "High String Scales",
                "Low String Scales"};
            // One colour array and one background image are shared by all three lists.
            int[] colors = new int[] {
                 0xffffff, 0, 0x1fe5e3, 0xd0d0d0 };
            MenuItem[] mitems = new MenuItem[items.length];
            for (int i = 0; i < mitems.length; i++)
                mitems[i] = new MenuItem(items[i], null);
            Image background = ImageLoader.load("/Splash.jpg");
            menuList =
                new MenuList(0, mitems, colors, 4, null);
            menuList.setBackground(background);
            menuList.setListener(this);
            menuList.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
            // The "menu" name is what onEnd, the save command and the canvas's Back command all
            // return to.
            getSecuredDispatcher().registerScreen("menu", menuList);

            // The array is rebuilt for each list, so every list gets its own items.
            mitems = new MenuItem[Scale.SCALES.length];
            for (int i = 0; i < Scale.SCALES.length; i++) {
                mitems[i] = new MenuItem(Scale.SCALES[i].getName(), null);
            }
            scalesList =
                new MenuList(0, mitems, colors, 4, searchCanvas);
            scalesList.setBackground(background);
            scalesList.setListener(this);
            scalesList.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // Must equal securedActions[0] for the canvas's star key and Arpeggios command to find
            // this list.
            getSecuredDispatcher().registerScreen("scales", scalesList);

            mitems = new MenuItem[Tuning.tuningNames.length];
            for (int i = 0; i < Tuning.tuningNames.length; i++) {
                mitems[i] = new MenuItem(Tuning.tuningNames[i], null);
            }
            tuningsList =
                new MenuList(0, mitems, colors, 4, searchCanvas);
            tuningsList.setBackground(background);
            tuningsList.setListener(this);
            tuningsList.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // Must equal securedActions[1] for the canvas's pound key and Tunings command.
            getSecuredDispatcher().registerScreen("tunings", tuningsList);

            getSecuredDispatcher();
            registrationForm = new Form("Registration");
            getSecuredDispatcher();
            // The code field accepts up to 32 characters of any input.
            registrationField = new TextField("Code", "", 32, TextField.ANY);
            registrationForm.append(registrationField);
            registrationForm.addCommand(saveCommand);
            // Save is handled in commandAction below.
            registrationForm.setCommandListener(this);
            getSecuredDispatcher().registerScreen("registration", registrationForm);

            System.gc();
        } catch (Exception ex) {
            Log.error(ex);
        }
        return null;
    }

    public Object onEnd(Object o) {
        getSecuredDispatcher().showScreen("menu");
        return null;
    }

    public Object onUpdate(Object o) {
        return null;
    }

    public void changeSelection(Object source, int index) {
        // Do nothing
    }

    /**
     * Reports from the three lists are told apart by identity against the stored fields.
     */
    public void onSelect(Object source, int index) {
        try {
            Generator generator = searchCanvas.getGenerator();
            if (source == menuList) {
                // Cases 0 to 7 come in pairs, the even case strict and the odd one not. Each case
                // starts with reset so settings from an earlier preset do not carry over.
                switch (index) {
                    case 0: {
                        generator.reset();
                        generator.setStrict(true);
                        break;
                    }
                    case 1: {
                        generator.reset();
                        generator.setStrict(false);
                        break;
                    }
                    case 2: {
                        generator.reset();
                        generator.setStrict(true);
                        generator.setLimitToScale(true);
                        break;
                    }
                    case 3: {
                        generator.reset();
                        generator.setStrict(false);
                        generator.setLimitToScale(true);
                        break;
                    }
                    case 4: {
                        generator.reset();
                        generator.setStrict(true);
                        generator.setLimitToScale(false);
                        // Cases 4 and 5 use mode 12, and cases 6 and 7 use mode 11.
                        generator.setMode(12);
                        break;
                    }
                    case 5: {
                        generator.reset();
                        generator.setStrict(false);
                        generator.setLimitToScale(false);
                        generator.setMode(12);
                        break;
                    }
                    case 6: {
                        generator.reset();
                        generator.setStrict(true);
                        generator.setLimitToScale(false);
                        generator.setMode(11);
                        break;
                    }
                    case 7: {
                        generator.reset();
                        generator.setStrict(false);
                        generator.setLimitToScale(false);
                        generator.setMode(11);
                        break;
                    }
                    case 8: {
                        generator.reset();
                        generator.setStrict(true);
                        generator.setLimitToScale(false);
                        // Six-entry arrays alternating 3 and 1; case 9 uses the same values in the
                        // opposite order.
                        generator.setMaxPerString(new int[] { 3, 1, 3, 1, 3, 1 });
                        generator.setMode(10);
                        break;
                    }
                    case 9: {
                        generator.reset();
                        generator.setStrict(true);
                        generator.setLimitToScale(false);
                        generator.setMaxPerString(new int[] { 1, 3, 1, 3, 1, 3 });
                        generator.setMode(10);
                        break;
                    }
                    case 10: {
                        generator.reset();
                        generator.setStrict(false);
                        generator.setLimitToScale(true);
                        // Cases 10 and 11 use complementary enable masks, with the last three
                        // entries on here and the first three on in case 11.
                        generator.setStringEnabled(new int[] { 0, 0, 0, 1, 1, 1});
                        break;
                    }
                    case 11: {
                        generator.reset();
                        generator.setStrict(false);
                        generator.setLimitToScale(true);
                        generator.setStringEnabled(new int[] { 1, 1, 1, 0, 0, 0});
                        break;
                    }
                    default: {
                        // Do nothing
                    }
                }
            }
            // Changing scale or tuning does no reset, so the preset last chosen from the menu
            // stays in force.
            if (source == scalesList) {
                generator.setScale(Scale.SCALES[index]);
            }
            if (source == tuningsList) {
                generator.setTuning(new Tuning(index));
            }
            // Every selection, including an unhandled menu index, restarts the search and brings
            // the canvas to the front.
            System.gc();
            searchCanvas.restartSearch();
            getDisplay().setCurrent(searchCanvas);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    public void commandAction(Command command, Displayable d) {
        try {
            // Save returns to the menu; any other command is handed to BasicMIDlet.
            if (command == saveCommand) {
                getSecuredDispatcher();
                registrationField.getString().toLowerCase();
                getSecuredDispatcher().showScreen("menu");
            } else {
                super.commandAction(command, d);
            }
        } catch (Exception ex) {
            Log.error(ex);
        }
    }
}
