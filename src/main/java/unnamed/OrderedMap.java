package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps its values in the order they were put. It may be read while another thread adds to it.
 */
public class OrderedMap {

    private Hashtable table = new Hashtable();

    private Vector values = new Vector();

    public synchronized void put(Object key, Object value) {
        // The first value put for a key stays. Later puts with that key change neither the order
        // nor the table.
        if (!table.containsKey(key)) {
            table.put(key, value);
            values.addElement(value);
        }
    }

    public synchronized Object get(int index) {
        // An index out of range gives null rather than throwing.
        if (index < 0 || index >= values.size()) {
            return null;
        }
        return values.elementAt(index);
    }

    public synchronized int size() {
        return values.size();
    }

    public synchronized void clear() {
        table.clear();
        values.removeAllElements();
    }
}
