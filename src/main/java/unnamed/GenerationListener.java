package unnamed;

/**
 * Told when a long task, such as a search or the splash screen, starts, makes progress and ends.
 */
public interface GenerationListener {

    /**
     * Generator calls onStart and onEnd once for each search, and onUpdate after each new shape.
     * It ignores the returned values.
     */
    public Object onStart(Object o);

    public Object onEnd(Object o);

    public Object onUpdate(Object o);
}
