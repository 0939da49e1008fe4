package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Navigator with the registration check: until the program is registered, the secured screens
 * show the "registration" screen instead.
 */
public class SecureNavigator extends Navigator {

    private String[] securedActions;

    public SecureNavigator(MIDlet midlet, String scaleAction, String exitAction,
        String tuningAction, int key, String[] securedActions) {
        super(midlet);
        this.securedActions = securedActions;
    }

    public void showScreen(String name) {
        for (int i = 0; i < securedActions.length; i++) {
            // A secured name is swapped for "registration" before the lookup, so a screen must be
            // registered under that name.
            if (securedActions[i].equals(name)) {
                name = "registration";
            }
        }
        super.showScreen(name);
    }
}
