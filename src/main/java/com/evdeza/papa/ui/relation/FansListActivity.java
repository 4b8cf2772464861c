/*
 * Hosts FansListFragment, created with page type 101, in the fragment container under the fans
 * title. The fragment is added only on first creation; after recreation the saved state restores
 * it, so adding again would stack a second copy. commitAllowingStateLoss lets the commit go
 * through even after state has been saved.
 */
package com.evdeza.papa.ui.relation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;

public class FansListActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FansListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initTitleBar(getString(R.string.my_fan));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FansListFragment.newInstance(101), FansListFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }


    @Override
    protected boolean setDefaultBackgroundColor() {
        return false;
    }
}
