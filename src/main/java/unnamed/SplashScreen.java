/*
 * paint fills the background and centers the image if it loaded. It then writes the four text
 * lines, centered and starting one line down. On the first show, showNotify starts a single timer
 * thread. That thread sleeps for the duration and then calls onEnd with this screen. Hiding and
 * showing the screen again finds the timer already set and does not restart it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows an image and the program's title, version, vendor and url. The listener's onEnd is called
 * once, the given time after the screen is first shown.
 */
public class SplashScreen extends Canvas implements Runnable {

    private Image image;

    private long duration;

    private int textColor;

    private GenerationListener listener;

    private String[] lines;

    private int background;

    private Thread timer = null;

    public SplashScreen(String imagePath, long duration, int textColor,
        GenerationListener listener, String title, String version, String vendor, String url,
        int background) {
        // ImageLoader returns null when the image can't be read, and paint then skips drawing it.
        this.image = ImageLoader.load(imagePath);
        this.duration = duration;
        this.textColor = textColor;
        this.listener = listener;
        this.lines = new String[] {title, version, vendor, url};
        this.background = background;
    }

    protected void paint(Graphics g) {
        g.setColor(background);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(textColor);
        int lineHeight = g.getFont().getHeight();
        for (int i = 0; i < lines.length; i++) {
            // Line i sits at (i + 1) line heights, so the title starts one line below the top
            // edge.
            g.drawString(lines[i], getWidth() / 2, (i + 1) * lineHeight, Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected void showNotify() {
        if (timer == null) {
            timer = new Thread(this);
            timer.start();
        }
    }

    public void run() {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            // An interrupted sleep is logged, and onEnd still runs, only sooner.
            Log.error(e);
        }
        // Called on the timer thread, not on the thread that paints or handles keys.
        listener.onEnd(this);
    }
}
