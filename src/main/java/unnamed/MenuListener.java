package unnamed;

/**
 * Told when the highlighted entry of a MenuList changes and when an entry is picked.
 */
public interface MenuListener {

    /**
     * index counts from 0, in the order of the items array.
     */
    public void changeSelection(Object source, int index);

    public void onSelect(Object source, int index);
}
