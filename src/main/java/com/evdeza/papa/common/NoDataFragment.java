/*
 * Empty-data page built from an icon resource and a message in the arguments; since it has no
 * button, a tap anywhere on it reloads.
 */
package com.evdeza.papa.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 没有数据：图标和提示（默认“暂无数据”），点击重新加载。
 */
public class NoDataFragment extends AbsStatusFragment {

    public static NoDataFragment newInstance(int iconRes, CharSequence message) {
        Bundle args = new Bundle();
        args.putInt("icon", iconRes);
        args.putCharSequence("message", message);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        CharSequence message = args.getCharSequence("message");
        // A null or empty message falls back to the default tip, and an icon id of 0 shows no
        // icon.
        return createStatusView(createIcon(args.getInt("icon")), TextUtils.isEmpty(message) ? "暂无数据" : message, null);
    }
}
