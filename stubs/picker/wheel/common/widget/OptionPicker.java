// Stand-in for the picker.wheel.common library (AndroidPicker-style; no artifact found): widget.OptionPicker, a
// bottom dialog with one wheel of options.
package picker.wheel.common.widget;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;
import picker.wheel.common.listener.OptionPickListener;

public class OptionPicker<T> extends WheelPicker {
    private final List<T> items;
    private int selectedIndex;
    private OptionPickListener<T> listener;
    private WheelView wheel;

    public OptionPicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) selectedIndex = index;
    }

    public void setOnOptionPickListener(OptionPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = makeWheel(items, selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheel.getSelectedIndex();
        if (listener != null && selectedIndex < items.size()) listener.onOptionPicked(selectedIndex, items.get(selectedIndex));
    }
}
