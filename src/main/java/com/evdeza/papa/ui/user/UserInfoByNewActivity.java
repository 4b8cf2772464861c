/*
 * Hosts MineFragment for one user, chosen by id. start puts the id into the intent under
 * "bundle_key_user_id". onCreate reads it back, using 0 when the extra is missing, and puts the
 * fragment into fl_content.
 */
package com.evdeza.papa.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.home.fragment.MineFragment;
import com.evdeza.papa.libcommon.base.annotation.PresenterBinding;
import com.evdeza.xchat_core.user.presenter.UserInfoPresenter;
import com.evdeza.xchat_core.user.view.IUserInfoView;

@PresenterBinding(UserInfoPresenter.class)
public class UserInfoByNewActivity extends BaseMvpActivity<IUserInfoView, UserInfoPresenter> implements IUserInfoView {

    private long userId;

    public static void start(Context context, long userId) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoByNewActivity.class);
        intent.putExtra("bundle_key_user_id", userId);
        // NEW_TASK lets callers start this screen from a context that isn't an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void showUserFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, MineFragment.newInstance(userId));
        // The commit is skipped once the activity is destroyed. commitAllowingStateLoss does not
        // throw when the state is already saved, but that transaction can then be lost on restore.
        if (!isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_by_new);
        userId = getIntent().getLongExtra("bundle_key_user_id", 0L);
        showUserFragment();
    }
}
