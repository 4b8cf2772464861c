/*
 * Shows the prize record in a pager whose root is resized to the caller's height and width. start
 * puts height, width and type into the intent. initViews copies the size onto the root layout
 * params, falling back to WRAP_CONTENT and MATCH_PARENT when an extra is absent. It also builds
 * the record fragment keyed "time" for the given type. Like the prize list, it closes on chat-room
 * event code 2 or on a tap of the close button or outside area.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.signal.R;
import com.bytedance.signal.databinding.ActivityBoxPrizeRecordBinding;
import com.evdeza.papa.base.BaseBindingActivity;
import com.evdeza.papa.common.ViewPagerAdapter;
import com.evdeza.papa.libcommon.annotation.ModuleId;
import com.evdeza.xchat_core.manager.IMNetEaseManager;

import java.util.ArrayList;
import java.util.List;

@ModuleId(R.layout.activity_box_prize_record)
public class BoxPrizeRecordActivity extends
    BaseBindingActivity<ActivityBoxPrizeRecordBinding> {

    /**
     * The height and width are pixel sizes of the caller's root view, so this screen can overlay
     * it at the same size.
     */
    public static void start(Context context, int height, int width, int type) {
        Intent intent = new Intent(context, BoxPrizeRecordActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("width", width);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void initViews() {
        List<Fragment> list = new ArrayList<>();
        // The fragment gets the "time" key and the box type from the intent, with 0 as the
        // default.
        list.add(PrizeRecordFragment
            .newInstance("time",
                getIntent().getIntExtra("type", 0)));
        String[] title = {"时间", "奖品价值"};
        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
        // This runs before the pager adapter is set, so the pager lays out at the copied size.
        params.height = getIntent().getIntExtra("height", ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = getIntent().getIntExtra("width", ViewGroup.LayoutParams.MATCH_PARENT);
        binding.getRoot().setLayoutParams(params);
        binding.setClickListener(this);
        binding.viewPager.setAdapter(
            new ViewPagerAdapter(getSupportFragmentManager(), list, title));
        // The listener receives this activity, so it can act on the activity when the page
        // changes.
        binding.viewPager.addOnPageChangeListener(new RecordPageChangeListener(this));

        IMNetEaseManager.get().getChatRoomEventObservable()
            .compose(bindToLifecycle())
            .filter(event -> event.getEvent() == 2)
            .subscribe(s -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
            case R.id.layout_outside:
                finish();
                // Called right after finish so the closing uses the same centre fade as the
                // screens that open this one.
                overridePendingTransition(R.anim.fade_in_center, R.anim.fade_out_center);
                break;
            default:
                break;
        }
    }
}
