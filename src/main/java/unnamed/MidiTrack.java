package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Builds a Standard MIDI File of format 0: one track, 96 ticks a quarter note.
 */
public class MidiTrack {

    private ByteArrayOutputStream events;

    public MidiTrack(int capacity) {
        events = new ByteArrayOutputStream(capacity);
    }

    public void clear() {
        events.reset();
    }

    /**
     * The delta time goes seven bits a byte, the highest first, the top bit set on all but the last.
     */
    public void addEvent(int delta, int status, int channel, int data1) {
        // Example: delta 200 writes 0x81, then 0x48. A delta of zero writes a single 0 byte.
        for (int shift = 28; shift > 0; shift -= 7) {
            if (delta >> shift != 0) {
                events.write(delta >> shift & 0x7f | 0x80);
            }
        }
        events.write(delta & 0x7f);
        // status carries the event type with a zero low nibble, such as 0x90 for note on. channel
        // fills the low four bits.
        events.write(status | channel);
        events.write(data1);
    }

    public void addEvent(int delta, int status, int channel, int data1, int data2) {
        addEvent(delta, status, channel, data1);
        events.write(data2);
    }

    /**
     * Ends the track.
     */
    public void close() {
        // Writes 00 FF 2F 00, the end-of-track meta event that a track must end with.
        addEvent(0, 0xff, 0, 0x2f, 0);
    }

    public byte[] getData() {
        int length = events.size();
        // The header chunk holds length 6, format 0, one track and 96 ticks a quarter note. The
        // track chunk follows, with its length big-endian.
        byte[] header = {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k',
            (byte)(length >> 24), (byte)(length >> 16), (byte)(length >> 8), (byte)length};
        ByteArrayOutputStream file = new ByteArrayOutputStream(header.length + length);
        file.write(header, 0, header.length);
        file.write(events.toByteArray(), 0, length);
        return file.toByteArray();
    }
}
