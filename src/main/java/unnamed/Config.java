package unnamed;

/**
 * Settings given to the program as system properties.
 */
public class Config {

    public static String read(String name) {
        String value = System.getProperty(name);
        // An unset property reads as an empty string, so callers need no null check.
        return value == null ? "" : value;
    }
}
