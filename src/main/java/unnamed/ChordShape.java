package unnamed;

/**
 * A fingering: its positions (string, fret) in the order they are played, and their pitches.
 */
public class ChordShape {

    private int[] strings;

    private int[] frets;

    private int[] pitches;

    /**
     * The first count positions of the arrays, on strings tuned to the open pitches.
     */
    public ChordShape(int[] strings, int[] frets, int[] open, int count) {
        // Only the first count entries are copied, so count must not exceed the length of any of
        // the arrays.
        this.strings = new int[count];
        this.frets = new int[count];
        this.pitches = new int[count];
        for (int i = 0; i < count; i++) {
            this.strings[i] = strings[i];
            this.frets[i] = frets[i];
            // Each string must be an index into open. Example: open pitch 45 and fret 3 give pitch
            // 48.
            pitches[i] = open[strings[i]] + frets[i];
        }
    }

    public int getPositionCount() {
        return pitches.length;
    }

    public int getString(int index) {
        return strings[index];
    }

    public int getFret(int index) {
        return frets[index];
    }

    /**
     * Returns the internal array, so a change to it changes the shape.
     */
    public int[] getPitches() {
        return pitches;
    }

    /**
     * The positions, such as "0/8 0/10".
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            text.append(i == 0 ? "" : " ").append(strings[i]).append('/').append(frets[i]);
        }
        return text.toString();
    }
}
