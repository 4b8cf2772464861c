/*
 * Search screen with a text field, cancel and clear buttons, and a result list. On open, onCreate
 * sets the layout and then initViews wires the views and issues one search with an empty query.
 * Afterwards, the keyboard search action with non-empty text hides the keyboard and asks the
 * presenter bound by PresenterBinding to search. The presenter answers through searchSuccess,
 * which replaces the adapter data, or through showNoData and showToast.
 */
package com.evdeza.papa.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.papa.ui.widget.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.xchat_core.home.bean.SearchMultiItem;
import com.evdeza.xchat_core.search.presenter.SearchPresenter;
import com.evdeza.xchat_core.search.view.ISearchView;
import com.evdeza.xchat_framework.util.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(SearchPresenter.class)
public class SearchActivity extends BaseMvpActivity<ISearchView, SearchPresenter> implements ISearchView, View.OnClickListener {

    private TextView cancelView;
    ImageView clearView;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private List<SearchMultiItem> searchItems = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * Built at field initialization with a reference to this activity, and attached to the search
     * field in initViews.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Looks views up by id, so it must run after setContentView. onCreate keeps that order.
     */
    private void initViews() {
        cancelView = findViewById(R.id.tv_cancel);
        clearView = findViewById(R.id.iv_clear_text);
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.search_edit);
        cancelView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        // The clear button starts hidden. Tapping it empties the field through onClick.
        clearView.setVisibility(View.GONE);

        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts either the IME search action or an Enter key event. The event is null for
            // plain IME actions, hence the null check before getKeyCode.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String inputStr = v.getText().toString();
                // Empty input only shows a toast. Returning true still consumes the action, so no
                // search is sent.
                if (TextUtils.isEmpty(inputStr)) {
                    ToastUtils.showToast("请输入搜索内容!");
                    return true;
                }

                KeyboardUtil.hideKeyboard(this, searchEdit);

                getMvpPresenter().searchRooms(inputStr);
                // True marks the action as handled. Other actions return false and get default
                // editor handling.
                return true;
            }
            return false;
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Puts 20 dp of spacing between the result sections in the vertical list.
        recyclerView.addItemDecoration(new SpacingDecoration(0, DensityUtils.dpToPx(20.0F), false));

        // The adapter starts on the empty searchItems list. Later results arrive through
        // setNewData in searchSuccess.
        adapter = new SearchAdapter(this, searchItems);
        recyclerView.setAdapter(adapter);

        // The initial load sends an empty query, which the editor path above never allows. Its
        // result arrives in searchSuccess like any other search.
        getMvpPresenter().searchRooms("");
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Compares by view id, so only the cancel and clear views registered in initViews are
        // handled here.
        if (id == cancelView.getId()) {
            finish();
        } else if (id == clearView.getId()) {
            // Setting empty text fires the registered text watcher like any other edit.
            searchEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        initViews();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void searchSuccess(List<SearchMultiItem> searchMultiItems) {
        // Hides the status view, such as a previous no-data message, before the new sections are
        // shown.
        hideStatus();
        adapter.setNewData(searchMultiItems);
    }

    @Override
    public void showNoData() {
        showNoData(getString(R.string.search_no_data));
    }

    @Override
    public void showToast(String message) {
        toast(message);
    }
}
