/*
 * JUnit tests that drive the running MIDlet through the Phone helper. Setup runs once and starts
 * the MIDlet, with CaptureMidi used as the Java Sound sequencer and synthesizer. Each test picks
 * menu entries, presses keys or gives commands. It then checks the shown text, the search results
 * or the captured MIDI. All tests share the one started MIDlet and its static state, so each picks
 * the entry it needs first.
 */
package com.calmelor.mobileguitartutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.sound.midi.Track;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ChordShape;
import unnamed.MenuList;
import unnamed.OrderedMap;
import unnamed.Scale;
import unnamed.SplashScreen;
import unnamed.Tuning;

public class MobileScaleTutorTest {

    /**
     * Stays -1 when no splash screen is seen, which fails the first test's check for more than
     * 1500.
     */
    private static long splashMillis = -1;

    @BeforeClass
    public static void startPhone() throws Exception {
        // Java Sound reads these properties to choose the default sequencer and synthesizer
        // providers, so MIDI played during the tests reaches CaptureMidi.
        System.setProperty("javax.sound.midi.Sequencer", CaptureMidi.class.getName());
        System.setProperty("javax.sound.midi.Synthesizer", CaptureMidi.class.getName());
        Phone.start();
        if (Phone.waitFor(SplashScreen.class) instanceof SplashScreen) {
            // Measures from the splash being seen until the menu appears.
            long shown = System.currentTimeMillis();
            Phone.waitFor(MenuList.class);
            splashMillis = System.currentTimeMillis() - shown;
        }
    }

    @Test
    public void theSplashGivesWayToAMenuWhoseKeysWrapAndOpenTheCanvas() throws Exception {
        assertTrue(splashMillis > 1500);
        MobileScaleTutor.getSecuredDispatcher().showScreen("menu");
        // The menu's text is expected to split into 12 lines, one per entry.
        assertEquals(12, Phone.text((Canvas)Phone.waitFor(Phone.field(Phone.midlet, "menuList"))).split("\n").length);
        // UP is expected to wrap from the first entry to the last, so FIRE must open the same
        // search as picking entry 11 directly.
        Phone.game(Canvas.UP);
        Phone.game(Canvas.FIRE);
        String shown = Phone.text(Phone.searched());
        assertEquals(Phone.text(Phone.pick("menuList", 11)), shown);
    }

    @Test
    public void theRegistrationCheckLocksTheListsWhichGoBackToTheCanvas() throws Exception {
        Object menu = Phone.field(Phone.midlet, "menuList");
        // Four rounds reach the registration form four ways: the star key, the pound key, then the
        // Arpeggios and Tunings commands. Each way must stop the running search before the form
        // appears.
        for (int i = 0; i < 4; i++) {
            ScaleSearchCanvas canvas = Phone.pick("menuList", 0);
            if (i < 2) {
                Phone.key(i == 0 ? Canvas.KEY_STAR : Canvas.KEY_POUND);
            } else {
                Phone.command(i == 2 ? "Arpeggios" : "Tunings");
            }
            Form form = (Form)Phone.waitFor(Form.class);
            assertEquals(Boolean.TRUE, Phone.field(canvas.getGenerator(), "stopped"));
            assertEquals("Registration", form.getTitle());
            ((TextField)form.get(0)).setString(i % 2 == 0 ? "" : "abc");
            Phone.command("Save");
            assertSame(menu, Phone.waitFor(menu));
        }
        // Expected first lines of the scales and tunings lists; the 10 and 5 line counts match
        // Scale.SCALES and Tuning.tuningNames.
        String[] entries = {"Major\nNatural Minor\n", "Standard\nDrop D\nOpen G\nOpen D\nDADGAD\n"};
        for (int i = 0; i < 2; i++) {
            MenuList list = (MenuList)Phone.field(Phone.midlet, i == 0 ? "scalesList" : "tuningsList");
            Phone.access().setCurrent(list);
            String text = Phone.text((Canvas)Phone.waitFor(list));
            assertTrue(text.startsWith(entries[i]) && text.split("\n").length == (i == 0 ? 10 : 5));
            // Back from either list must return to the search canvas, and the last Back from there
            // to the menu.
            Phone.command("Back");
            assertTrue(Phone.waitFor(ScaleSearchCanvas.class) instanceof ScaleSearchCanvas);
        }
        Phone.command("Back");
        assertSame(menu, Phone.waitFor(menu));
    }

    @Test
    public void tracingLongerThanThreeCharactersPrintsTheEndOfEachSearch() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // null keeps the current setting and "all" has only three characters, so only the third
        // round, "verbose", may print "Search ended"; run() is called again after each new value.
        String[] tracing = {null, "all", "verbose"};
        for (int i = 0; i < tracing.length; i++) {
            if (tracing[i] != null) {
                System.setProperty("tracing", tracing[i]);
                Phone.midlet.run();
            }
            Phone.pick("menuList", 0);
            assertEquals(i == 2, printed.toString().contains("Search ended"));
        }
        System.setOut(out);
    }

    @Test
    public void everyMenuEntryGivesShapesThatFollowItsRules() throws Exception {
        // Notes per string, for strings 0 to 5, for each of the 12 entries; an empty string means
        // the mode 0 frame rule is checked instead of counts.
        String[] perString = {"", "", "", "", "333333", "333333", "222222", "222222", "313131",
            "131313", "", ""};
        for (int entry = 0; entry < 12; entry++) {
            Phone.pick("menuList", entry);
            OrderedMap shapes = assertShapesClimb(0, Scale.SCALES[0]);
            boolean otherStart = false;
            for (int i = 0; i < shapes.size(); i++) {
                ChordShape shape = (ChordShape)shapes.get(i);
                int count = shape.getPositionCount();
                otherStart |= shape.getPitches()[0] % 12 != 0;
                int[] onString = new int[6];
                for (int n = 0; n < count; n++) {
                    int string = shape.getString(n);
                    onString[string]++;
                    boolean framed = perString[entry].length() == 0;
                    // Framed shapes measure every fret from the shape's first fret and must stay
                    // from -1 to +3 of it. Other shapes measure from the first note on the same
                    // string, found at n + 1 - onString[string], and must stay within 5 above it.
                    // For example, the third note on a string at n = 7 is compared with index 5.
                    int fromFirst = shape.getFret(n) - shape.getFret(framed ? 0 : n + 1 - onString[string]);
                    assertTrue(framed ? fromFirst >= -1 && fromFirst <= 3 : fromFirst <= 5);
                    // Entry 10 may use only strings 3 to 5 and entry 11 only strings 0 to 2; other
                    // entries are unrestricted.
                    assertTrue(entry == 10 ? string >= 3 : entry < 11 || string <= 2);
                }
                // Entries 2, 3, 10 and 11 give one-octave shapes of eight notes, the seven Major
                // notes plus the octave. Every other entry must run from string 0 to string 5.
                if (entry == 2 || entry == 3 || entry >= 10) {
                    assertEquals(8, count);
                } else {
                    assertEquals("05", "" + shape.getString(0) + shape.getString(count - 1));
                }
                for (int string = 0; string < perString[entry].length(); string++) {
                    assertEquals(perString[entry].charAt(string) - '0', onString[string]);
                }
            }
            // Each entry marked '1' needs at least one shape that starts off C, pitch class 0.
            // Each entry marked '0' must start every shape on C.
            assertEquals("010101010011".charAt(entry) == '1', otherStart);
        }
    }

    @Test
    public void upAndDownStepTheRootThroughItsSpellings() throws Exception {
        // Expected pitch class of every shape's first note after each key. It mostly rises a
        // semitone per UP, repeats where only the spelling changes, wraps from 11 to 0, and steps
        // 21 and 22 press DOWN instead.
        int[] roots = {1, 1, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 8, 8, 9, 10, 10, 11, 11, 0, 0, 0, 11, 0, 0};
        Phone.pick("menuList", 0);
        for (int step = 0; step < roots.length; step++) {
            Phone.game(step == 21 || step == 22 ? Canvas.DOWN : Canvas.UP);
            OrderedMap shapes = Phone.results();
            assertTrue(shapes.size() > 0);
            for (int i = 0; i < shapes.size(); i++) {
                assertEquals(roots[step], ((ChordShape)shapes.get(i)).getPitches()[0] % 12);
            }
        }
    }

    @Test
    public void theScalesAndTuningsListsChangeTheSearch() throws Exception {
        Phone.pick("menuList", 3);
        Phone.pick("scalesList", 1);
        assertShapesClimb(0, Scale.SCALES[1]);
        Phone.pick("scalesList", 0);
        Phone.pick("tuningsList", 1);
        assertShapesClimb(1, Scale.SCALES[0]);
        Phone.pick("tuningsList", 0);
        Phone.pick("scalesList", 7);
        // Scale 7, the Major 7th arpeggio, is expected to give entry 4 no shapes. Major is
        // restored afterwards so later tests see it.
        String shown = Phone.text(Phone.pick("menuList", 4));
        Phone.pick("scalesList", 0);
        assertEquals("Nothing was found!\n", shown);
    }

    @Test
    public void theCanvasShowsSearchingThenTheFirstShapeOnItsFretboard() throws Exception {
        ScaleSearchCanvas canvas = Phone.pick("menuList", 0);
        // generate is synchronized on the generator, so holding its lock keeps a restarted search
        // from running until the Searching text is checked.
        synchronized (canvas.getGenerator()) {
            canvas.restartSearch();
            canvas.onStart(null);
            assertEquals("Searching...\n", Phone.text(canvas));
        }
        Phone.searched();
        // The first fret, 7, comes first, then one note name per dot and finally the position
        // counter.
        assertEquals("7\nC\nD\nE\nF\nG\nA\nB\nC\nD\nE\nF\nG\nA\nB\nC\nD\n1/1\n", Phone.text(canvas));
    }

    @Test
    public void leftAndRightStepThroughTheShapesAndWrap() throws Exception {
        ScaleSearchCanvas canvas = Phone.pick("menuList", 1);
        int size = Phone.results().size();
        // LEFT from the first shape wraps to the last, shown as size/size. Two RIGHT presses then
        // wrap past the end and land on the second.
        Phone.game(Canvas.LEFT);
        assertTrue(Phone.text(canvas).endsWith("\n" + size + "/" + size + "\n"));
        Phone.game(Canvas.RIGHT);
        Phone.game(Canvas.RIGHT);
        assertTrue(Phone.text(canvas).endsWith("\n2/" + size + "\n"));
    }

    @Test
    public void fireStartsAPlayerOnTheShapesMidi() throws Exception {
        Phone.pick("menuList", 0);
        int[] pitches = ((ChordShape)Phone.results().get(0)).getPitches();
        Phone.game(Canvas.FIRE);
        assertTrue(CaptureMidi.started);
        // Expected track as tick:bytes. It opens with a program change (192) to 25 at tick 0. Six
        // rounds follow, each playing the pitches as note-ons (144) at velocity 127. Each round
        // then releases them as note-ons at velocity 0.
        String expected = "0:192,25 ";
        int tick = 0;
        for (int round = 0; round < 6; round++) {
            for (int i = 0; i < 2 * pitches.length; i++) {
                // Note gaps halve every two rounds, from 64 to 32 to 16 ticks. All releases fall
                // 128 ticks after the round's last note-on; round 0 with 8 pitches has note-ons at
                // 64 to 512 and releases at 640.
                tick += i < pitches.length ? 64 >> round / 2 : i == pitches.length ? 128 : 0;
                expected += tick + ":144," + pitches[i % pitches.length] + (i < pitches.length ? ",127 " : ",0 ");
            }
        }
        Track track = CaptureMidi.sequence.getTracks()[0];
        String played = "";
        for (int i = 0; i < track.size(); i++) {
            byte[] message = track.get(i).getMessage().getMessage();
            played += track.get(i).getTick() + ":";
            for (int b = 0; b < message.length; b++) {
                played += (message[b] & 0xff) + (b < message.length - 1 ? "," : " ");
            }
        }
        // The track must close with the end-of-track meta event, 255 47 0, at the last tick.
        assertEquals(expected + tick + ":255,47,0 ", played);
    }

    /** Each pitch is its string's open pitch plus its fret, each note the next of the scale of C. */
    private static OrderedMap assertShapesClimb(int tuning, Scale scale) throws Exception {
        OrderedMap shapes = Phone.results();
        int[] open = new Tuning(tuning).getPitches();
        assertTrue(shapes.size() > 0);
        for (int i = 0; i < shapes.size(); i++) {
            ChordShape shape = (ChordShape)shapes.get(i);
            int[] pitches = shape.getPitches();
            for (int n = 0; n < pitches.length; n++) {
                assertEquals(open[shape.getString(n)] + shape.getFret(n), pitches[n]);
                // Every pitch between two neighbors must lie outside the scale, so each note is
                // exactly the next scale note. pitch % 12 works as the lookup only because the
                // root is C.
                for (int pitch = n == 0 ? pitches[0] : pitches[n - 1] + 1; pitch <= pitches[n]; pitch++) {
                    assertEquals(pitch == pitches[n], Arrays.binarySearch(scale.getIntervals(), pitch % 12) >= 0);
                }
            }
        }
        return shapes;
    }
}
