package unnamed;

/**
 * Finds the fingerings of a scale on the six strings, frets 0 to 15. A shape climbs the scale one
 * step at a time, each note on the same string as the one before or on the next enabled string.
 * Mode 0 keeps every fret in a frame from one below the first fret to three above it. Modes 10,
 * 11 and 12 play exactly the given count, 2 or 3 notes on each string, within five frets.
 */
public class Generator {

    private static final int FRETS = 15;

    private GenerationListener listener;

    private Note root;

    private Scale scale;

    private Tuning tuning = new Tuning(0);

    private boolean strict;

    private boolean limitToScale;

    private int mode;

    private int[] maxPerString;

    private int[] stringEnabled;

    /**
     * Volatile, so a stop() from another thread ends the running loops.
     */
    private volatile boolean stopped = false;

    private OrderedMap results = new OrderedMap();

    public Generator() {
        reset();
    }

    public void setListener(GenerationListener listener) {
        this.listener = listener;
    }

    public void setRoot(Note root) {
        this.root = root;
    }

    public void setScale(Scale scale) {
        this.scale = scale;
    }

    public void setTuning(Tuning tuning) {
        this.tuning = tuning;
    }

    /**
     * Root, scale and tuning stay.
     */
    public void reset() {
        strict = false;
        limitToScale = false;
        mode = 0;
        maxPerString = null;
        stringEnabled = new int[] {1, 1, 1, 1, 1, 1};
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    /**
     * On: shapes of one octave, from any enabled string. Off: from the lowest enabled string to
     * the highest.
     */
    public void setLimitToScale(boolean limitToScale) {
        this.limitToScale = limitToScale;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMaxPerString(int[] maxPerString) {
        this.maxPerString = maxPerString;
    }

    /**
     * One flag a string: 0 leaves the string out.
     */
    public void setStringEnabled(int[] stringEnabled) {
        this.stringEnabled = stringEnabled;
    }

    public void stop() {
        stopped = true;
    }

    public synchronized OrderedMap generate() {
        // Every search reuses one results map and clears it here. A caller still holding the last
        // result sees it emptied.
        stopped = false;
        results.clear();
        listener.onStart(this);
        int[] open = tuning.getPitches();
        int string = nextString(-1);
        while (string >= 0 && !stopped) {
            for (int fret = 0; fret <= FRETS && !stopped; fret++) {
                int pitch = open[string] + fret;
                // In strict mode only notes of the root's pitch class start a shape.
                if (inScale(pitch) && (!strict || (pitch - root.getPitch()) % 12 == 0)) {
                    tryShape(string, fret);
                }
            }
            // Without limitToScale, only the lowest enabled string is tried as a start.
            string = limitToScale ? nextString(string) : -1;
        }
        // onStart and onEnd run even when stop() ends the search early.
        listener.onEnd(this);
        return results;
    }

    private void tryShape(int string, int fret) {
        int[] open = tuning.getPitches();
        // With limitToScale a shape is one octave: for example, 8 notes for the 7 intervals of a
        // major scale. Otherwise the bound is every fret of every string, 6 × 16 = 96.
        int length = limitToScale ? scale.getIntervals().length + 1 : 6 * (FRETS + 1);
        int[] strings = new int[length];
        int[] frets = new int[length];
        int count = 0;
        int onString = 0;
        int s = string;
        int f = fret;
        while (count < length) {
            strings[count] = s;
            frets[count] = f;
            count++;
            onString++;
            int pitch = nextPitch(open[s] + f);
            if (mode == 0) {
                f = pitch - open[s];
                // The frame runs from one fret below the first note to three above it. For
                // example, first fret 5 allows frets 4 to 8.
                if (!inFrame(f, fret)) {
                    s = nextString(s);
                    if (s < 0 || !inFrame(pitch - open[s], fret)) {
                        break;
                    }
                    f = pitch - open[s];
                }
            } else {
                // Mode 10 takes its count for each string from maxPerString, so that array must be
                // set first.
                if (onString == notesOnString(s)) {
                    s = nextString(s);
                    onString = 0;
                    if (s < 0) {
                        break;
                    }
                }
                f = pitch - open[s];
                // The first note on the string is its lowest
                if (f < 0 || f > FRETS || onString > 0 && f - frets[count - onString] > 5) {
                    return;
                }
            }
        }
        // One-octave shapes must be complete. All other shapes must end on the highest enabled
        // string.
        if (limitToScale ? count < length : strings[count - 1] != lastString()) {
            return;
        }
        ChordShape shape = new ChordShape(strings, frets, open, count);
        // A shape whose positions are already in results is not added again.
        results.put(shape.toString(), shape);
        listener.onUpdate(results);
    }

    private boolean inScale(int pitch) {
        int[] intervals = scale.getIntervals();
        for (int i = 0; i < intervals.length; i++) {
            // Java's % keeps the sign, but a multiple of 12 still gives 0, so pitches below the
            // root match too.
            if ((pitch - root.getPitch() - intervals[i]) % 12 == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The scale must have at least one interval, or this loop never ends.
     */
    private int nextPitch(int pitch) {
        do {
            pitch++;
        } while (!inScale(pitch));
        return pitch;
    }

    private static boolean inFrame(int fret, int firstFret) {
        return fret >= 0 && fret <= FRETS && fret >= firstFret - 1 && fret <= firstFret + 3;
    }

    /**
     * Modes 11 and 12 fix 2 or 3 notes on each string. Any other mode reads maxPerString.
     */
    private int notesOnString(int string) {
        if (mode == 12) {
            return 3;
        }
        return mode == 11 ? 2 : maxPerString[string];
    }

    /**
     * Returns -1 when no enabled string is above. Pass -1 to get the lowest enabled string.
     */
    private int nextString(int string) {
        for (int s = string + 1; s < 6; s++) {
            if (stringEnabled[s] != 0) {
                return s;
            }
        }
        return -1;
    }

    private int lastString() {
        int last = -1;
        for (int s = nextString(-1); s >= 0; s = nextString(s)) {
            last = s;
        }
        return last;
    }
}
