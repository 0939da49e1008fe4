/*
 * Offers a single device: a dynamic proxy that implements both Sequencer and Synthesizer, with
 * this object handling its calls. invoke records the Sequence passed to setSequence. It also
 * records whether start was ever called, in static fields the tests read. Every other call returns
 * a placeholder value.
 */
package com.calmelor.mobileguitartutor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Stands in for a sound device in the tests: a MIDI sequencer and synthesizer that keep what they
 * are given to play.
 */
public class CaptureMidi extends MidiDeviceProvider implements InvocationHandler {

    static Sequence sequence;

    static boolean started;

    private static final MidiDevice.Info INFO = new MidiDevice.Info("Capture", "", "", "") { };

    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[] {INFO};
    }

    public MidiDevice getDevice(MidiDevice.Info info) {
        return (MidiDevice)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {Sequencer.class, Synthesizer.class}, this);
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        Class type = method.getReturnType();
        if (method.getName().equals("setSequence")) {
            sequence = (Sequence)args[0];
        }
        // Once any start call is seen, the flag stays true for the rest of the run.
        started |= method.getName().equals("start");
        if (type == MidiDevice.Info.class) {
            return INFO;
        }
        // Interface results, such as a Transmitter or Receiver, get further proxies on the same
        // handler, so chained calls keep working.
        if (type.isInterface()) {
            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, this);
        }
        // A null return for a primitive type would throw, so boolean methods answer false and long
        // ones 0; every other type gets null.
        return type == boolean.class ? (Object)Boolean.FALSE : type == long.class ? (Object)Long.valueOf(0) : null;
    }
}
