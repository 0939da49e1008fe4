package unnamed;

/**
 * Console log. Information is printed only while enabled, errors always.
 */
public class Log {

    private static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void info(String message) {
        if (enabled) {
            System.out.println(message);
        }
    }

    /**
     * Errors ignore the enabled flag and print their stack trace to the error stream.
     */
    public static void error(Throwable t) {
        t.printStackTrace();
    }
}
