/*
 * Load-failed page whose tip and button label come from resource ids in the arguments, with 0
 * meaning the default text.
 */
package com.evdeza.papa.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 加载失败：提示（默认“加载失败”）和重新加载按钮（默认“重新加载”）。
 */
public class ReloadFragment extends AbsStatusFragment {

    public static ReloadFragment newInstance(int tipRes, int buttonRes) {
        Bundle args = new Bundle();
        args.putInt("tip", tipRes);
        args.putInt("button", buttonRes);
        ReloadFragment fragment = new ReloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int tipRes = args.getInt("tip");
        int buttonRes = args.getInt("button");
        // The button is always shown, so only the button reloads; taps elsewhere are swallowed by
        // the clickable page.
        return createStatusView(null, tipRes != 0 ? getString(tipRes) : "加载失败",
                buttonRes != 0 ? getString(buttonRes) : "重新加载");
    }
}
