package app.picker.adapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
    
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;
    
    // Values
    private int minValue;
    private int maxValue;
    
    /**
     * Default constructor
     */
    public NumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        // Bounds are inclusive; minValue above maxValue leaves zero or fewer items.
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Item i is minValue + i, so with min 5, index 2 is 7.
            return (Integer) (minValue + index);
        }
        // Out-of-range index gives DEFAULT_MIN_VALUE (0), not minValue.
        return (Integer) DEFAULT_MIN_VALUE;
    }
    
    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
    
    @SuppressWarnings("unchecked")
	@Override
	public int indexOf(Object o) {
		// o must be an Integer; no range check, so 20 with min 5 gives 15.
		return (Integer) o - minValue;
	}
}
