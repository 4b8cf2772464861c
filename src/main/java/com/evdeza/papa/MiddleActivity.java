package com.evdeza.papa;

import android.os.Bundle;

import com.evdeza.papa.base.BaseActivity;

public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens and then closes at once, showing no content.
        super.onCreate(savedInstanceState);

        getIntent();
        finish();
    }

}
