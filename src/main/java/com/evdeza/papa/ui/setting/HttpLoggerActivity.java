/*
 * Lists the HTTP requests held by the HttpLoggerManager singleton in a vertical RecyclerView, one
 * row per request showing its URL. initViews must come before initData, because initData wires
 * listeners onto the views that initViews finds. A tap on a row goes to
 * HttpLoggerItemClickListener, which is given the adapter so it can find the tapped item. The
 * clear action empties both the manager's store and the list on screen.
 */
package com.evdeza.papa.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.httplogger.HttpLoggerBean;
import com.evdeza.papa.utils.httplogger.HttpLoggerManager;

import java.util.ArrayList;

public class HttpLoggerActivity extends BaseActivity {
    private ImageView backButton;
    private TextView clearButton;
    private RecyclerView recyclerView;

    /**
     * A null context is ignored instead of throwing, so callers need no null check.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, HttpLoggerActivity.class);
            context.startActivity(intent);
        }
    }


    private void initViews() {
        backButton = findViewById(R.id.backButton);
        clearButton = findViewById(R.id.tv_clear);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    private void initData() {
        backButton.setOnClickListener(v -> finish());
        LoggerAdapter adapter = new LoggerAdapter();
        recyclerView.setAdapter(adapter);
        // The data is loaded once, when the screen opens; nothing here refreshes it afterwards.
        adapter.setNewData(HttpLoggerManager.getInstance().getListData());
        adapter.setOnItemClickListener(new HttpLoggerItemClickListener(this, adapter));
        // Clearing the manager does not by itself change what the adapter shows, so the adapter
        // also gets a fresh empty list to remove the visible rows.
        clearButton.setOnClickListener(v->{
            HttpLoggerManager.getInstance().clearData();
            adapter.setNewData(new ArrayList<>());
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_logger);
        initViews();
        initData();
    }

    /**
     * Binds each HttpLoggerBean to the item_logger row and shows only its url; the other fields
     * appear on the detail screen.
     */
    public class LoggerAdapter extends BaseQuickAdapter<HttpLoggerBean, BaseViewHolder> {

        public LoggerAdapter() {
            super(R.layout.item_logger);
        }

        @Override
        protected void convert(BaseViewHolder helper, HttpLoggerBean item) {
            helper.setText(R.id.tv_name, item.url);
        }
    }

}
