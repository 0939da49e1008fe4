package unnamed;

import javax.microedition.lcdui.Image;

public class ImageLoader {

    /**
     * Returns null when the image can't be read.
     */
    public static Image load(String path) {
        // Any failure, such as a missing resource, is logged and gives null.
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            Log.error(e);
            return null;
        }
    }
}
