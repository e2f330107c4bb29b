/*
 * One shared instance, made lazily, holds the state. Screens configure it and register listeners,
 * and notifyImagesPicked replaces the selection and calls every listener. reset returns everything
 * to a one-image pick, listeners included, so a screen registered before a reset must register
 * again.
 */
package unnamed;

import com.pizidea.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The image picker's selection, shared by the picker screens: the mode and limit of the current
 * pick, the images chosen so far, and the listeners told of each change.
 */
public class SelectionManager {

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, int selectedCount, int limit);
    }

    private static SelectionManager instance;

    private boolean multiMode;
    private int selectLimit = 1;
    private int selectMode;
    private int defaultSelectedCount;
    private boolean showCamera = true;
    /**
     * Images picked in this round only; earlier ones are counted in defaultSelectedCount.
     */
    private final List<ImageItem> selected = new ArrayList<ImageItem>();
    private final List<OnImageSelectedListener> listeners = new ArrayList<OnImageSelectedListener>();

    /**
     * Synchronized so two threads asking at once still get the same instance.
     */
    public static synchronized SelectionManager getInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
        return instance;
    }

    /** Back to a single pick of one image with the camera cell shown. */
    public void reset() {
        multiMode = false;
        selectLimit = 1;
        selectMode = 0;
        defaultSelectedCount = 0;
        showCamera = true;
        selected.clear();
        listeners.clear();
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** 0: a tap picks the image; 1: a tap opens the preview and the OK button confirms. */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void clearSelection() {
        selected.clear();
    }

    /** Images chosen before this pick, which count against the limit. */
    public void setDefaultSelectedCount(int count) {
        this.defaultSelectedCount = count;
    }

    public int getSelectedCount() {
        // Earlier and current picks add up, e.g. 2 earlier plus 3 now gives 5.
        return defaultSelectedCount + selected.size();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener listener) {
        // A listener added twice is kept once, so it is called once per pick.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener listener) {
        listeners.remove(listener);
    }

    public List<ImageItem> getSelectedImages() {
        // A copy: changing it does not change the selection.
        return new ArrayList<ImageItem>(selected);
    }

    /** Ends the pick with these images: they become the selection, and its listeners are told. */
    public void notifyImagesPicked(List<ImageItem> images) {
        selected.clear();
        // A null list just clears the selection.
        if (images != null) {
            selected.addAll(images);
        }
        // Listeners are called from a copy, so one may remove itself during the call without
        // breaking the loop.
        for (OnImageSelectedListener listener : new ArrayList<OnImageSelectedListener>(listeners)) {
            // Position is always 0 and the item null here; the count includes
            // defaultSelectedCount.
            listener.onImageSelected(0, null, getSelectedCount(), selectLimit);
        }
    }
}
