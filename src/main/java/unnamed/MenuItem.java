/*
 * A menu entry that holds only its text label, which MenuList draws.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class MenuItem {

    private String label;

    public MenuItem(String label, Image icon) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
