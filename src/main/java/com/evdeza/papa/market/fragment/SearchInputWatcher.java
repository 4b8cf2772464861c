/*
 * Text watcher on the friend search box that clears the fragment's keyword and reloads the list
 * when the box is emptied.
 */
package com.evdeza.papa.market.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Emptying the search box drops the filter and shows the whole list again.
 */
class SearchInputWatcher implements TextWatcher {
    final SearchFriendFragment fragment;

    SearchInputWatcher(SearchFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty, and the keyword check stops repeated clears from
        // reloading when no filter is active.
        if (TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(fragment.keyword)) {
            // The keyword is cleared before loadList(1) runs, so that call sees no filter.
            fragment.keyword = "";
            fragment.loadList(1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
