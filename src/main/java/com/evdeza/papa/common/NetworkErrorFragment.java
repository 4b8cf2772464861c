/*
 * Network error page with a fixed tip and no icon or button, so a tap anywhere on it goes to the
 * reload listener.
 */
package com.evdeza.papa.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 网络错误，点击重试。
 */
public class NetworkErrorFragment extends AbsStatusFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createStatusView(null, "网络异常，点击重试", null);
    }
}
