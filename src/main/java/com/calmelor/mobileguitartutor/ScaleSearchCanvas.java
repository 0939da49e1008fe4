/*
 * Shows the chord shapes a generator finds, lets the user page through them, change the root note,
 * and hear the current shape through MIDI. restartSearch starts a thread whose run calls generate.
 * The generator is given this canvas as its listener, and onUpdate takes each partial result map,
 * showing the first entry if nothing is shown yet. results, resultIndex, currentResult and
 * searching are shared by those callbacks, the key handlers and draw. Pound and star keys and the
 * commands stop the generator and switch screens through MobileScaleTutor's dispatcher.
 */
package com.calmelor.mobileguitartutor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import unnamed.Note;
import unnamed.Log;
import unnamed.MidiWriter;
import unnamed.MidiTrack;
import unnamed.ChordShape;
import unnamed.ControllerCanvas;
import unnamed.Painter;
import unnamed.MidiPlayer;
import unnamed.OrderedMap;
import unnamed.Generator;
import unnamed.GenerationListener;

public final class ScaleSearchCanvas
    extends ControllerCanvas
    implements Runnable, GenerationListener {

    private Command arpeggiosCommand =
        new Command("Arpeggios", Command.ITEM, 30);

    private Command tuningsCommand =
        new Command("Tunings", Command.ITEM, 40);

    private Command backCommand =
        new Command("Back", Command.BACK, 40);

    /**
     * Twenty-one spellings with enharmonic variants; rootIndex points into this array, and onUp
     * and onDown cycle through it modulo its length.
     */
    private static String[] NOTE_NAMES = new String[] {
        "C", "C#", "Db", "D", "D#", "Eb", "E", "Fb", "E#", "F", "F#", "Gb", "G", "G#", "Ab", "A", "A#", "Bb", "B", "Cb", "B#"
    };

    /**
     * Null until a search delivers a map, either through onUpdate or as generate's return value in
     * run.
     */
    private OrderedMap results;

    private int offsetX = 0;

    private int offsetY = 0;

    /**
     * The canvas size is read once, when the fields are set up, and draw uses it for the fill and
     * the render area.
     */
    private int canvasWidth = this.getWidth();

    private int canvasHeight = this.getHeight();

    /**
     * The shape being drawn; while it is null, draw shows only status text.
     */
    private ChordShape currentResult = null;

    private int resultIndex = 0;

    private Generator generator = new Generator();

    /**
     * Starts as "C2"; onUp and onDown replace it with octave-1 notes.
     */
    private Note rootNote = new Note("C2");

    private int rootIndex = 0;

    /**
     * Set to filled, labelled and framed output in the constructor.
     */
    private MidiWriter midiWriter = new MidiWriter();

    private Thread searchThread;

    private boolean searching;

    public ScaleSearchCanvas() {
        searching = false;
        // This replaces the field's initial Generator. The listener and the root are set on this
        // instance, which getGenerator exposes.
        generator = new Generator();
        generator.setListener(this);
        generator.setRoot(rootNote);
        this.addCommand(backCommand);
        this.setCommandListener(this);
        rootIndex = indexOfRoot(rootNote);
        addCommand(tuningsCommand);
        addCommand(arpeggiosCommand);
        midiWriter.setFilled(true);
        midiWriter.setLabels(true);
        midiWriter.setFramed(true);
    }

    /**
     * Drops the old map and selection before a new thread calls run, so draw shows status text
     * until the first update arrives. The root-changing handlers stop the generator before calling
     * this.
     */
    public final void restartSearch() {
        System.gc();
        if (results != null) {
            results.clear();
        }
        this.results = null;
        resultIndex = 0;
        currentResult = null;
        this.searchThread = new Thread(this);
        searchThread.start();
    }

    protected final void draw(Painter g) {
        // For example, a search still running with 5 results and index 0 shows "1/5 Searching...",
        // and a finished search with no results shows "Nothing was found!".
        if (currentResult == null || results == null) {
            // No result to show yet
            int oldColor = g.getColor();
            // Clears the canvas to white, writes black text, then puts the painter's colour back.
            g.setColor(0xffffff);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(0);
            if (searching) {
                if (results != null) {
                    g.drawText((resultIndex + 1) + "/" + results.size() +
                        " Searching...", 0, 0);
                } else {
                    g.drawText("Searching...", 0, 0);
                }
            } else {
                if (results != null && results.size() > 0) {
                    g.drawText((resultIndex + 1) + "/" + results.size(), 0, 0);
                } else {
                    if (searching) {
                        g.drawText("Searching...", 0, 0);
                    } else {
                        g.drawText("Nothing was found!", 0, 0);
                    }
                }
            }
            g.setColor(oldColor);
        } else {
            try {
                // The shape fills the whole canvas, and the counter is drawn over it, followed by
                // "Running..." while the search continues.
                midiWriter.render(currentResult, g, 0, 0, canvasWidth, canvasHeight);
                if (searching) {
                    g.drawText((resultIndex + 1) + "/" + results.size() +
                        " Running...", 0, 0);
                } else {
                    g.drawText((resultIndex + 1) + "/" +
                        results.size(), 0, 0);
                }
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }

    public final void run() {
        // Runs on searchThread, and the returned map replaces whatever onUpdate last stored.
        this.results = generator.generate();
        System.gc();
    }

    /**
     * Gives null when no search has delivered results yet.
     */
    private ChordShape resultAt(int index) {
        if (results == null) {
            return null;
        }
        return (ChordShape)results.get(index);
    }

    public final Object onStart(Object o) {
        this.repaint();
        this.searching = true;
        return null;
    }

    public final Object onEnd(Object o) {
        Log.info("Search ended");
        this.searching = false;
        this.repaint();
        return null;
    }

    /**
     * Sets the shown shape only when none is shown, so a user paging through results is not moved
     * by later updates.
     */
    public final Object onUpdate(Object o) {
        this.searching = true;
        this.results = (OrderedMap)o;
        if (currentResult == null) {
            currentResult = resultAt(resultIndex);
            this.repaint();
        }
        return null;
    }

    private static int indexOfRoot(Note root) {
        // Gives the first matching spelling's index, or 0 when the root's name matches none.
        int index = 0;
        for (int i = 0; i < NOTE_NAMES.length; i++) {
            if (NOTE_NAMES[i].equals(root.getName())) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final Generator getGenerator() {
        return generator;
    }

    /**
     * Every non-negative pitch gets a note-on with velocity 127. Then the first non-negative pitch
     * gets a velocity-0 note-on 128 ticks later, and the rest follow at delta 0.
     */
    private static void addNoteEvents(MidiTrack track, int[] notes, int time, int velocity) {
        // Set at the first non-negative pitch; every later entry then gets delta 0.
        boolean first = false;

        for (int i = 0; i < notes.length; i++) {
            if (notes[i] > -1) {
                // Every note-on gets the same delta, so, read as the doc above describes, the
                // pitches start one after another at that spacing.
                track.addEvent(time, 0x90, 0, notes[i], 127);
            }
        }
        for (int i = 0; i < notes.length; i++) {
            if (first) {
                track.addEvent(0, 0x90, 0, notes[i], 0);
            } else if (notes[i] > -1) {
                track.addEvent(128, 0x90, 0, notes[i], 0);
                first = true;
            }
        }
    }

    public final void onUp() {
        // Next root note
        this.rootIndex = (rootIndex + 1) % NOTE_NAMES.length;
        this.rootNote = new Note(NOTE_NAMES[rootIndex] + "1");
        this.generator.stop();
        this.generator.setRoot(rootNote);
        this.restartSearch();
        // restartSearch has just nulled results, so this sets null and the canvas shows status
        // text.
        currentResult = resultAt(resultIndex);
        this.repaint();
    }

    public final void onDown() {
        // Adds the length before subtracting so the value stays non-negative: 0 becomes (0 + 21 -
        // 1) % 21 = 20.
        this.rootIndex = (rootIndex + NOTE_NAMES.length - 1) % NOTE_NAMES.length;
        this.rootNote = new Note(NOTE_NAMES[rootIndex] + "1");
        this.generator.stop();
        this.generator.setRoot(rootNote);
        this.restartSearch();
        currentResult = resultAt(resultIndex);
        this.repaint();
    }

    public final void onLeft() {
        // Previous result
        if (resultIndex > 0) {
            resultIndex--;
        } else if (results != null) {
            resultIndex = results.size() - 1;
        }
        currentResult = resultAt(resultIndex);
        this.repaint();
    }

    public final void onRight() {
        // Next result
        if (results != null && resultIndex < results.size() - 1) {
            resultIndex++;
        } else {
            resultIndex = 0;
        }
        currentResult = resultAt(resultIndex);
        this.repaint();
    }

    public final void onFire() {
        if (this.currentResult != null) {
            MidiTrack track = new MidiTrack(1024);
            track.clear();
            // A program change on channel 0 comes before any note.
            track.addEvent(0, 0xC0, 0, 25);
            int[] notes = new int[currentResult.getPositionCount()];
            int[] pos = currentResult.getPitches();
            int index = 0;
            // Copies the non-negative pitches to the front of notes, in their original order.
            for (int i = 0; i < notes.length; i++) {
                if (pos[i] > -1) {
                    notes[index] = pos[i];
                    index++;
                }
            }
            // Plays the shape six times, with the note spacing falling from 64 to 32 to 16, two
            // passes each.
            addNoteEvents(track, notes, 64, 128);
            addNoteEvents(track, notes, 64, 128);
            addNoteEvents(track, notes, 32, 128);
            addNoteEvents(track, notes, 32, 128);
            addNoteEvents(track, notes, 16, 128);
            addNoteEvents(track, notes, 16, 128);
            // The track is closed before its bytes are taken for playback.
            track.close();
            new MidiPlayer().playMidi(track.getData());
        }
    }

    public final void onOtherKey(int keyCode) {
        // Switch to the tunings or scales list on other keys
        if (keyCode == Canvas.KEY_POUND) {
            this.generator.stop();
            MobileScaleTutor.getSecuredDispatcher().showScreen(MobileScaleTutor.securedActions[1]);
        }
        if (keyCode == Canvas.KEY_STAR) {
            this.generator.stop();
            MobileScaleTutor.getSecuredDispatcher().showScreen(MobileScaleTutor.securedActions[0]);
        }
    }

    public final void commandAction(Command command, Displayable d) {
        // Every command stops the search before the screen changes.
        if (this.generator != null) {
            this.generator.stop();
        }
        if (command.equals(this.backCommand)) {
            MobileScaleTutor.getSecuredDispatcher().showScreen("menu");
        }
        // securedActions[0] is the scales list registered by MobileScaleTutor.
        if (command.equals(arpeggiosCommand)) {
            MobileScaleTutor.getSecuredDispatcher().showScreen(MobileScaleTutor.securedActions[0]);
        }
        if (command.equals(tuningsCommand)) {
            MobileScaleTutor.getSecuredDispatcher().showScreen(MobileScaleTutor.securedActions[1]);
        }
    }
}
