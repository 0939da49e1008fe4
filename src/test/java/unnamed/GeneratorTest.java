/*
 * Tests Generator through its listener callbacks, which append to heard so the order of start,
 * update and end events can be checked. generate sets root C2 and the first scale, runs the
 * generator, and renders each returned shape in brackets for comparison. Strict and limit-to-scale
 * settings change how the output is split into shapes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeneratorTest implements GenerationListener {

    private String heard = "";

    private Generator generator = new Generator();

    public Object onStart(Object o) {
        heard += "start ";
        return null;
    }

    public Object onEnd(Object o) {
        heard += "end";
        return null;
    }

    public Object onUpdate(Object o) {
        heard += "update ";
        // A test seeds heard with "stop " so the first update stops the generator from inside its
        // own callback.
        if (heard.startsWith("stop")) {
            generator.stop();
        }
        return null;
    }

    private String generate() {
        generator.setListener(this);
        generator.setRoot(new Note("C2"));
        generator.setScale(Scale.SCALES[0]);
        OrderedMap shapes = generator.generate();
        String text = "";
        for (int i = 0; i < shapes.size(); i++) {
            text += "[" + shapes.get(i) + "]";
        }
        return text;
    }

    @Test
    public void framedShapesChangeStringOnlyWhenANoteLeavesTheFrame() {
        generator.setStrict(true);
        assertEquals("[0/8 0/10 1/7 1/8 1/10 2/7 2/9 2/10 3/7 3/9 3/10 4/8 4/10 5/7 5/8 5/10]", generate());
        generator.setLimitToScale(true);
        // With limitToScale added, the single sixteen-position shape is replaced by four shapes of
        // eight string/fret positions each.
        assertEquals("[0/8 0/10 1/7 1/8 1/10 2/7 2/9 2/10][1/3 1/5 2/2 2/3 2/5 3/2 3/4 3/5]"
            + "[2/10 2/12 3/9 3/10 3/12 4/10 4/12 4/13][3/5 3/7 4/5 4/6 4/8 5/5 5/7 5/8]", generate());
    }

    @Test
    public void stopEndsARunningSearch() {
        heard = "stop ";
        // Splitting on "]" gives length 1 for one bracketed shape and also for none, so this
        // checks at most one shape was produced.
        assertEquals(1, generate().split("]").length);
        assertEquals("stop start update end", heard);
    }
}
