// Stand-in for hellocharts-library 1.5.8 (served, but its views need the old support library, android.support.v4, which is not on the class path): model.AxisValue, a value on an axis and its label.
package lecho.lib.hellocharts.model;

public class AxisValue {
    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public float getValue() {
        return value;
    }

    /** The label, or the value itself. */
    public String getText() {
        return label != null ? label : value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
