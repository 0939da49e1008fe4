/*
 * Each call makes a new Player over the given bytes and starts it without waiting. Errors in
 * creating or starting it are logged, not thrown.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a Standard MIDI File on the phone.
 */
public class MidiPlayer {

    public void playMidi(byte[] data) {
        try {
            Player player = Manager.createPlayer(new ByteArrayInputStream(data), "audio/midi");
            player.start();
        } catch (Exception e) {
            Log.error(e);
        }
    }
}
