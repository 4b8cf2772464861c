/*
 * Binds one user row from a HomePlayWithRecommendBean. It fills avatar, nickname, emotion and
 * constellation text, ID, score, the first certification badge, the charm level and up to two
 * nameplates. Rows without user info are skipped. The badge, the nameplate strip and both
 * nameplate slots are hidden first and shown only when their data is present, so recycled rows do
 * not keep another user's images.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.HomePlayWithRecommendBean;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.user.bean.UserTagsBean;

public class HomePlayWithUserAdapter extends BaseQuickAdapter<HomePlayWithRecommendBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Loaded from the bundled font asset in the constructor and applied only to the score text.
     */
    private Typeface numberTypeface = null;

    public HomePlayWithUserAdapter(Context context) {
        super(R.layout.item_home_play_with_user);
        mContext = context;
        numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-BoldItalic.otf");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomePlayWithRecommendBean item) {
        UserInfo userInfo = item.userInfo;
        // A missing user returns before any view is set, so the row keeps what it showed last.
        if (userInfo == null) {
            return;
        }
        if (numberTypeface != null) {
            TextView textView = baseViewHolder.getView(R.id.tv_heart_value);
            textView.setTypeface(numberTypeface);
        }
        ImageLoader.loadRounded(userInfo.getAvatar(), (ImageView) baseViewHolder.getView(R.id.iv_avatar), DensityUtils.dpToPx(10f));
        baseViewHolder.setText(R.id.tv_name, userInfo.getNick());
        // setGone takes a visibility flag: true shows the view, false hides it, so the emotion
        // text shows only when the emotion string is non-empty.
        baseViewHolder.setGone(R.id.tv_feeling_status, !TextUtils.isEmpty(userInfo.getEmotion()));
        baseViewHolder.setGone(R.id.tv_constellation, !TextUtils.isEmpty(userInfo.getEmotion()));
        // A period is appended to both the emotion text and the constellation text.
        baseViewHolder.setText(R.id.tv_feeling_status, userInfo.getEmotion() + ".");
        baseViewHolder.setText(R.id.tv_constellation, userInfo.getConstellation() + ".");
        // The ID is shown through the me_user_id format string with the user's number.
        baseViewHolder.setText(R.id.tv_papa_id, mContext.getString(R.string.me_user_id,userInfo.getPapaNo()));
        baseViewHolder.setGone(R.id.iv_good_number, userInfo.isHasPrettyPapaNo());
        baseViewHolder.setText(R.id.tv_heart_value, item.score);

        LinearLayout ll_nameplate = baseViewHolder.getView(R.id.ll_nameplate);
        SimpleDraweeView simpleNameFirst = baseViewHolder.getView(R.id.simple_name_plate_first);
        SimpleDraweeView simpleNameSecond = baseViewHolder.getView(R.id.simple_name_plate_second);
        // The badge is hidden first and shown again only if the first certification tag has a
        // non-empty image; later tags are never read.
        baseViewHolder.setGone(R.id.iv_lab, false);
        if (userInfo.getCertTags() != null && userInfo.getCertTags().size() > 0) {
            UserTagsBean userTagsBean = (UserTagsBean) userInfo.getCertTags().get(0);
            if (!TextUtils.isEmpty(userTagsBean.img)) {
                baseViewHolder.setGone(R.id.iv_lab, true);
                ImageLoader.load(userTagsBean.img, (ImageView) baseViewHolder.getView(R.id.iv_lab));
            }
        }
        ll_nameplate.setVisibility(View.GONE);
        if (userInfo.propInfo != null) {
            // The strip shows when nameplate URLs exist or the charm URL is non-empty; the charm
            // level image is loaded in either case.
            if (userInfo.propInfo.nameplateUrl != null || !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
                ImageLoader.load(userInfo.getUserLevelVo().getCharmUrl(), (ImageView) baseViewHolder.getView(R.id.iv_charm_level));
                ll_nameplate.setVisibility(View.VISIBLE);
                simpleNameFirst.setVisibility(View.GONE);
                simpleNameSecond.setVisibility(View.GONE);
                // Only indexes 0 and 1 are used. A one-element array leaves the second slot
                // hidden, and URLs beyond the second are ignored.
                if (userInfo.propInfo.nameplateUrl != null) {
                    for (int i = 0; i < userInfo.propInfo.nameplateUrl.length; i++) {
                        if (i == 0) {
                            simpleNameFirst.setVisibility(View.VISIBLE);
                            ImageLoader.loadDrawee(simpleNameFirst, userInfo.propInfo.nameplateUrl[i]);
                        } else if (i == 1) {
                            simpleNameSecond.setVisibility(View.VISIBLE);
                            ImageLoader.loadDrawee(simpleNameSecond, userInfo.propInfo.nameplateUrl[i]);
                        }
                    }
                }
            }
        } else {
            ll_nameplate.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.tv_description,userInfo.getUserDesc());
    }
}
