/*
 * A single callback with the index of the chosen wheel item.
 */
package unnamed;

/**
 * Told the position a WheelView settled on after the user scrolled it.
 */
public interface OnWheelSelectListener {
    void onItemSelected(int position);
}
