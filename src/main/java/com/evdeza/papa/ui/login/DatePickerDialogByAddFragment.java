/*
 * DatePickerDialog subclass whose factory builds an instance and initializes it with the listener,
 * the starting date and the vibrate flag. Its show removes the instance from the manager before
 * showing it.
 */
package com.evdeza.papa.ui.login;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fourmob.datetimepicker.date.DatePickerDialog;

public class DatePickerDialogByAddFragment extends DatePickerDialog {

    public static DatePickerDialogByAddFragment create(DatePickerDialog.OnDateSetListener callBack, int year,
                                                       int monthOfYear, int dayOfMonth, boolean vibrate) {
        DatePickerDialogByAddFragment ddp = new DatePickerDialogByAddFragment();
        ddp.initialize(callBack, year, monthOfYear, dayOfMonth, vibrate);
        return ddp;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction bt = manager.beginTransaction();
            // Removing this instance in its own committed transaction clears any earlier
            // attachment before super.show adds it again.
            bt.remove(this);
            bt.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            // An exception from either step is printed and swallowed, so a failed show leaves no
            // dialog and does not reach the caller.
            e.printStackTrace();
        }
    }

}
