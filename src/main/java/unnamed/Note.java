package unnamed;

/**
 * A note such as "C2", "C#1" or "Db1": letter, optional # or b, octave. C4 is MIDI pitch 60.
 */
public class Note {

    public static final String[] NAMES = {
        "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"
    };

    /**
     * Each letter's index is its semitone above C: E is at 4, F at 5.
     */
    private static final String LETTERS = "C D EF G A B";

    private String name;

    private int pitch;

    public Note(String name) {
        int end = 1;
        pitch = LETTERS.indexOf(name.charAt(0));
        // The name needs at least two characters.
        if (name.charAt(1) == '#') {
            pitch++;
            end = 2;
        } else if (name.charAt(1) == 'b') {
            pitch--;
            end = 2;
        }
        this.name = name.substring(0, end);
        // Example: "C#1" gives 1 + 12 × 2 = 25, and "Db1" also gives 25.
        pitch += 12 * (Integer.parseInt(name.substring(end)) + 1);
    }

    /**
     * The name without the octave.
     */
    public String getName() {
        return name;
    }

    public int getPitch() {
        return pitch;
    }
}
