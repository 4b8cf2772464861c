/*
 * newInstance keeps the jewel count in the fragment arguments, so it survives recreation.
 * onCreateView wires the cancel button and watches the password field. When the text reaches
 * exactly six characters, submit passes it to the hosting activity, chosen by its class, and
 * closes the dialog.
 */
package com.evdeza.papa.ui.widget.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.signal.R;
import com.evdeza.papa.ui.wallet.ExchangeGoldActivity;
import com.evdeza.papa.ui.withdraw.WithdrawActivity;

/**
 * Asks for the 6-digit pay password. Once six digits are in, the host goes on with them: an
 * exchange of count jewels to gold, or the withdrawal the user chose.
 */
public class PassWordFragment extends DialogFragment {
    private static final String KEY_COUNT = "count";
    private static final int PASSWORD_LENGTH = 6;

    public static PassWordFragment newInstance(long count) {
        PassWordFragment fragment = new PassWordFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pass_word, container, false);
        EditText input = view.findViewById(R.id.et_pwd);
        // dismissAllowingStateLoss closes the dialog even if the activity state has already been
        // saved.
        view.findViewById(R.id.tv_pwd_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at an exact length of six, checked after every edit; text that jumps
                // past six in one edit never submits.
                if (s.length() == PASSWORD_LENGTH) {
                    submit(s.toString());
                }
            }
        });
        return view;
    }

    private void submit(String password) {
        FragmentActivity activity = getActivity();
        // Missing arguments give a count of 0; the withdrawal path does not use the count.
        long count = getArguments() == null ? 0 : getArguments().getLong(KEY_COUNT);
        // Any other host activity gets nothing, but the dialog still closes below.
        if (activity instanceof ExchangeGoldActivity) {
            ((ExchangeGoldActivity) activity).exchangeGold2(count, password);
        } else if (activity instanceof WithdrawActivity) {
            ((WithdrawActivity) activity).submitExchange(password);
        }
        // Closing right after handing over the password keeps further edits in the field from
        // submitting again.
        dismissAllowingStateLoss();
    }
}
