/*
 * Index 0 to 4 picks the row of OPEN_PITCHES at the same place as its name in tuningNames. Each
 * row holds MIDI pitches, lowest string first.
 */
package unnamed;

/**
 * The open pitches of the six strings, lowest first.
 */
public class Tuning {

    public static String[] tuningNames = {"Standard", "Drop D", "Open G", "Open D", "DADGAD"};

    private static int[][] OPEN_PITCHES = {
        {40, 45, 50, 55, 59, 64},
        {38, 45, 50, 55, 59, 64},
        {38, 43, 50, 55, 59, 62},
        {38, 45, 50, 54, 57, 62},
        {38, 45, 50, 55, 57, 62}
    };

    private int[] pitches;

    public Tuning(int index) {
        // Shares the row rather than copying it, so a change through getPitches alters every
        // Tuning built with that index.
        pitches = OPEN_PITCHES[index];
    }

    public int[] getPitches() {
        return pitches;
    }
}
