/*
 * Click listener that ignores the clicked view and calls onPreload on the fragment given at
 * construction.
 */
package com.evdeza.papa.base;

import android.view.View;

class BaseMvpFragmentClickListener implements View.OnClickListener {

    final BaseMvpFragment fragment;

    BaseMvpFragmentClickListener(BaseMvpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onPreload();
    }
}
