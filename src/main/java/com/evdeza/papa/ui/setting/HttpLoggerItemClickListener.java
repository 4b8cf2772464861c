/*
 * Handles taps in the request logger list by reading the entry from the adapter held here, not the
 * one passed to the callback, and opening the detail screen with a key made from the entry's url.
 */
package com.evdeza.papa.ui.setting;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdeza.papa.utils.httplogger.HttpLoggerBean;
import com.evdeza.papa.utils.httplogger.HttpLoggerManager;

/**
 * A logged request opens its detail: parameters, response and the decrypted response.
 */
class HttpLoggerItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final HttpLoggerActivity activity;
    final HttpLoggerActivity.LoggerAdapter adapter;

    HttpLoggerItemClickListener(HttpLoggerActivity activity, HttpLoggerActivity.LoggerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        HttpLoggerBean bean = adapter.getItem(position);
        if (bean != null) {
            // The key comes from the url alone, so requests to the same url give the same key.
            HttpLoggerDetailActivty.start(activity, HttpLoggerManager.keyOf(bean.url));
        }
    }
}
