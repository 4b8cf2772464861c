/*
 * Loading page whose icon and text come from resource ids in the arguments; an id of 0 gives the
 * default spinner or the default text.
 */
package com.evdeza.papa.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 加载中：图标（默认转圈）和提示文字（默认“加载中...”），点击不会重新加载。
 */
public class LoadingFragment extends AbsStatusFragment {

    public static LoadingFragment newInstance(int iconRes, int textRes) {
        Bundle args = new Bundle();
        args.putInt("icon", iconRes);
        args.putInt("text", textRes);
        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A missing or 0 id reads as 0, so createIcon returns null and a ProgressBar is shown
        // instead.
        View icon = createIcon(args.getInt("icon"));
        int textRes = args.getInt("text");
        View view = createStatusView(icon != null ? icon : new ProgressBar(requireContext()),
                textRes != 0 ? getString(textRes) : "加载中...", null);
        // Removes the reload that createStatusView set; the layout stays clickable, so taps are
        // swallowed and nothing reloads.
        view.setOnClickListener(null);
        return view;
    }
}
