// Stand-in for the picker.wheel.common option picker library (an AndroidPicker-style library; no artifact found):
// listener.OptionPickListener, told the picked index and item.
package picker.wheel.common.listener;

public interface OptionPickListener<T> {
    void onOptionPicked(int index, T item);
}
