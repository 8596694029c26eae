package app.picker.adapter;

import java.util.ArrayList;

/**
 * Implements the raw WheelAdapter, so getItem returns Object and indexOf takes Object.
 */
public class ListWheelAdapter<T> implements WheelAdapter  {

    /**
     * The default number
     */
    public static final int DEFAULT_LENGTH = 4;

    // items
    private ArrayList<T> items;
    // length
    private int visibleItems;

    /**
     * Constructor
     * @param items the items
     * @param visibleItems the item length
     */
    public ListWheelAdapter(ArrayList<T> items, int visibleItems) {
        // The list is kept by reference, so later changes to it show in the adapter.
        this.items = items;
        this.visibleItems = visibleItems;
    }

    /**
     * Constructor
     * @param items the items
     */
    public ListWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index such as -1 or size() gives an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

	@Override
	public int indexOf(Object o) {
		// Matches with equals; -1 when the item is absent.
		return items.indexOf(o);
	}

}
