/*
 * Gives a WheelView its item count, the item at each position and the reverse lookup.
 */
package unnamed;

/**
 * The items of a WheelView: their number, the item at a position (its text is shown) and the
 * position of an item.
 */
public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object item);
}
