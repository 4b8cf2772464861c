/*
 * Help screen that sizes its window to 98% of the screen width, fetches a rule image URL from the
 * API and shows it. It closes itself when the close button is tapped or when the chat room emits
 * an event whose code is 2. Both Rx streams are tied to the activity lifecycle through
 * bindToLifecycle.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivityBoxHelpBinding;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.common.image.ImageLoadHelper;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.utils.net.ErrorConsumer;
import com.evdeza.xchat_core.utils.net.RxHelper;

import io.reactivex.functions.Predicate;

@ModuleId(R.layout.activity_box_help)
public class BoxHelpActivity extends BaseBindingActivity<ActivityBoxHelpBinding> {


    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {

        // Example: a 1080 px wide screen gives a 1058 px window (1080 × 0.98 = 1058.4, truncated
        // to an int).
        getWindow().setLayout((int) (ScreenUtil.screenWidth * 0.98f), WindowManager.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams layoutParams = binding.getRoot().getLayoutParams();
        // The caller may pass a pixel height as the "height" extra; without it the root wraps its
        // content.
        layoutParams.height = getIntent().getIntExtra("height", WindowManager.LayoutParams.WRAP_CONTENT);
        binding.getRoot().setLayoutParams(layoutParams);

        binding.setClickListener(this);

        // On success the returned rule URL is loaded into contentImage; errors go to
        // ErrorConsumer.
        ApiHolder.getApi()
                .getRule()
                .compose(bindToLifecycle())
                .compose(RxHelper.singleMainResult())
                .doOnError(new ErrorConsumer(true))
                .subscribe(url -> ImageLoadHelper.load(BoxHelpActivity.this, url.getRuleUrl(), binding.contentImage));

        // Any other chat room event codes are filtered out and leave the screen open.
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) event -> event.getEvent() == 2)
                .subscribe(roomEvent -> finish());
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.ib_close) {
            finish();
        }
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }
}
