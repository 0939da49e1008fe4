/*
 * Pairs a name with an interval array. SCALES is the fixed set of ten scales and arpeggios, each
 * listing semitones above the root and starting at 0.
 */
package unnamed;

/**
 * A scale or arpeggio: its notes in semitones above the root.
 */
public class Scale {

    /**
     * Intervals must stay ascending, because the tests look pitch classes up with
     * Arrays.binarySearch. An arpeggio has four intervals, so a search limited to the scale builds
     * five-note shapes from it.
     */
    public static Scale[] SCALES = {
        new Scale("Major", new int[] {0, 2, 4, 5, 7, 9, 11}),
        new Scale("Natural Minor", new int[] {0, 2, 3, 5, 7, 8, 10}),
        new Scale("Harmonic Minor", new int[] {0, 2, 3, 5, 7, 8, 11}),
        new Scale("Melodic Minor", new int[] {0, 2, 3, 5, 7, 9, 11}),
        new Scale("Major Pentatonic", new int[] {0, 2, 4, 7, 9}),
        new Scale("Minor Pentatonic", new int[] {0, 3, 5, 7, 10}),
        new Scale("Blues", new int[] {0, 3, 5, 6, 7, 10}),
        new Scale("Major 7th Arpeggio", new int[] {0, 4, 7, 11}),
        new Scale("Minor 7th Arpeggio", new int[] {0, 3, 7, 10}),
        new Scale("Dominant 7th Arpeggio", new int[] {0, 4, 7, 10})
    };

    private String name;

    private int[] intervals;

    public Scale(String name, int[] intervals) {
        this.name = name;
        // The array is stored as given, so a change to it changes every user of this scale.
        this.intervals = intervals;
    }

    public String getName() {
        return name;
    }

    public int[] getIntervals() {
        return intervals;
    }
}
