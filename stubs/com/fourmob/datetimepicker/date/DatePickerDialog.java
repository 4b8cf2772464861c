// Stand-in for com.github.flavienlaurent.datetimepicker:library 0.0.2 (served, but its DatePickerDialog extends the
// old support library's android.support.v4.app.DialogFragment; the app's subclass overrides the androidx
// show(FragmentManager, String), so it needs an androidx DialogFragment). The dialog is the platform's date picker.
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private int year, month, day;

    public interface OnDateSetListener {
        /** month is 0-based, as in Calendar. */
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    /** vibrate: the library buzzes on each pick; the platform picker does not. */
    public void initialize(OnDateSetListener callBack, int year, int month, int day, boolean vibrate) {
        this.callBack = callBack;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.DatePickerDialog(requireContext(), (view, y, m, d) -> {
            if (callBack != null) callBack.onDateSet(this, y, m, d);
        }, year, month, day);
    }
}
