/*
 * Dialog that shows the prizes from a lottery draw and lets the user share a snapshot of them.
 * onCreate inflates dialog_star_share and sizes the window full width and centered. initViews then
 * looks up the views and sets click listeners, and updatePrizeView fills either the single-prize
 * panel or a grid for several prizes. A share button renders cutImageLayout into a bitmap once,
 * saves it to sharePath and passes both to IShareCore with a platform code. The bitmap is kept for
 * later shares and recycled when the dialog leaves the window.
 */
package com.evdeza.papa.avroom.treasurebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.StorageDirs;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.PrizeInfo;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.BitmapSaver;

import java.util.List;

public class BoxLotteryShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeButton;
    private ImageView weixinButton;
    private ImageView weixinPyButton;
    private ImageView qqZoneButton;
    private ImageView qqButton;
    private RecyclerView shareRecyclerView;
    private LinearLayout contentLayout;
    private FrameLayout cutImageLayout;
    private ShareStarGiftAdapter giftAdapter;
    private SpacingDecoration spacingDecoration;
    /**
     * Built lazily by the first share and reused by later ones; released and nulled in
     * onDetachedFromWindow.
     */
    private Bitmap shareBitmap;
    private ImageView dialogBgImage;
    private List<PrizeInfo> prizeList;

    /**
     * Value 2 swaps the dialog background to dialog_star_second_bg; other values keep the
     * background from the layout.
     */
    private int shareType;
    /**
     * Fixed file name, so each new snapshot overwrites the previous one.
     */
    private String sharePath = StorageDirs.getSavePath() + "share_lottery.png";

    private LinearLayout shareOnceSummonLayout;
    private FrameLayout onceUnSeniorLayout;
    private LinearLayout shareMoreSummonLayout;
    private ImageView onceGiftImage;
    private TextView onceNumText;
    private ImageView onceBgImage;

    /**
     * Uses the ShareStarDialog style; context must be an Activity, because shareToPlatform casts
     * it.
     */
    public BoxLotteryShareDialog(Context context, List<PrizeInfo> prizeList, int shareType) {
        this(context, R.style.ShareStarDialog, prizeList, shareType);
    }

    public BoxLotteryShareDialog(Context context, @StyleRes int themeResId, List<PrizeInfo> prizeList, int shareType) {
        super(context, themeResId);
        this.context = context;
        this.prizeList = prizeList;
        this.shareType = shareType;
    }

    /**
     * Must run after initViews, since it writes to the looked-up views; onCreate calls it once,
     * and each call would add another spacing decoration to the grid.
     */
    private void updatePrizeView() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // With more than one prize the grid is shown, and the column count and top margin depend
        // on the count. Example: 3 prizes give 3 columns and a 175 dp margin; 8 prizes give 5
        // columns (two rows) and a 138 dp margin.
        if (prizeList.size() > 1) {
            shareOnceSummonLayout.setVisibility(View.GONE);
            shareMoreSummonLayout.setVisibility(View.VISIBLE);
            int spanCount = 5;
            if (prizeList.size() > 5) {
                layoutParams.topMargin = DensityUtils.dp2px(138f);
            } else {
                spanCount = prizeList.size();
                layoutParams.topMargin = DensityUtils.dp2px(175f);
            }
            spacingDecoration = new SpacingDecoration(DensityUtils.dp2px(1f), DensityUtils.dp2px(8f), false);
            shareRecyclerView.addItemDecoration(spacingDecoration);
            giftAdapter = new ShareStarGiftAdapter(prizeList);
            shareRecyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            shareRecyclerView.setAdapter(giftAdapter);
        } else {
            layoutParams.topMargin = DensityUtils.dp2px(149f);
            shareOnceSummonLayout.setVisibility(View.VISIBLE);
            shareMoreSummonLayout.setVisibility(View.GONE);
            if (prizeList.size() > 0) {
                PrizeInfo prizeInfo = prizeList.get(0);
                onceUnSeniorLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(prizeInfo.getPrizeImgUrl(), onceGiftImage);
                onceNumText.setText("x" + prizeInfo.getPrizeNum());
                // The tier checks run from highest to lowest, so a prize flagged for several tiers
                // gets the highest background; unflagged prizes fall through to
                // icon_box_lottery_first.
                if (prizeInfo.isSeniorGift()) {
                    onceBgImage.setImageResource(R.drawable.icon_box_lottery_fourth);
                } else if (prizeInfo.isMiddleGift()) {
                    onceBgImage.setImageResource(R.drawable.icon_box_lottery_third);

                } else if (prizeInfo.isSecondGift()) {
                    onceBgImage.setImageResource(R.drawable.icon_box_lottery_second);

                } else {
                    onceBgImage.setImageResource(R.drawable.icon_box_lottery_first);
                }
            }
        }
        // The margin change takes effect only once the params are set back on the view.
        contentLayout.setLayoutParams(layoutParams);
        if (shareType == 2) {
            ImageLoader.loadResImage(Integer.valueOf(R.drawable.dialog_star_second_bg), dialogBgImage);
        }
    }

    private void initViews() {
        onceUnSeniorLayout = findViewById(R.id.fl_once_un_senior);
        onceNumText = findViewById(R.id.tv_once_num);
        onceGiftImage = findViewById(R.id.iv_once_gift);
        onceBgImage = findViewById(R.id.iv_once_bg);
        cutImageLayout = findViewById(R.id.fl_cut_image);
        shareOnceSummonLayout = findViewById(R.id.ll_share_once_summon);
        shareMoreSummonLayout = findViewById(R.id.ll_share_more_summon);
        shareRecyclerView = findViewById(R.id.rv_share);
        closeButton = findViewById(R.id.iv_close);
        dialogBgImage = findViewById(R.id.iv_dialog_bg);
        weixinButton = findViewById(R.id.iv_share_weixin);
        weixinPyButton = findViewById(R.id.iv_share_weixinpy);
        qqZoneButton = findViewById(R.id.iv_share_qq_zone);
        qqButton = findViewById(R.id.iv_share_qq);
        contentLayout = findViewById(R.id.layout_content);
        weixinButton.setOnClickListener(this);
        weixinPyButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Each share button passes a fixed code to shareToPlatform (weixin 1, weixinpy 2, qq 3,
     * qq_zone 4), which IShareCore.sharePicture receives as its type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close: {
                dismiss();
                break;
            }
            case R.id.iv_share_weixin: {
                shareToPlatform(1);
                break;
            }
            case R.id.iv_share_weixinpy: {
                shareToPlatform(2);
                break;
            }
            case R.id.iv_share_qq: {
                shareToPlatform(3);
                break;
            }
            case R.id.iv_share_qq_zone: {
                shareToPlatform(4);
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_star_share);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The window fills the screen width, wraps its content height and sits in the center.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Views are looked up before updatePrizeView, which depends on them.
        initViews();
        updatePrizeView();
    }


    /**
     * Recycling frees the bitmap memory, and nulling the field makes a later share build a fresh
     * snapshot instead of using a recycled bitmap.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    private void shareToPlatform(int type) {
        // The snapshot uses cutImageLayout's measured size, so the dialog must already be laid
        // out; a zero width or height makes createBitmap throw. RGB_565 stores no alpha channel,
        // so the image has no transparency.
        if (shareBitmap == null) {
            shareBitmap = Bitmap.createBitmap(cutImageLayout.getMeasuredWidth(), cutImageLayout.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(shareBitmap);
            cutImageLayout.draw(canvas);
            // The file is written once per snapshot; later shares reuse both the bitmap and the
            // file.
            BitmapSaver.saveBitmap(shareBitmap, sharePath);
        }
        // The cast requires the dialog to have been created with an Activity context.
        CoreManager.getCore(IShareCore.class).sharePicture(type, shareBitmap, sharePath, (Activity) context);
    }


    /**
     * Grid adapter for the case with several prizes. Each cell shows "x" plus the prize count, the
     * prize image and a tier background chosen in the same order as the single-prize panel.
     */
    public class ShareStarGiftAdapter extends BaseQuickAdapter<PrizeInfo, BaseViewHolder> {

        public ShareStarGiftAdapter(List<PrizeInfo> datas) {
            super(R.layout.item_summon_share, datas);
        }

        @Override
        protected void convert(BaseViewHolder helper, PrizeInfo item) {
            TextView itemTextView = helper.getView(R.id.tv_num);
            itemTextView.setText("x" + item.getPrizeNum());
            // An empty or null URL skips the image load for that cell.
            if (!TextUtils.isEmpty(item.getPrizeImgUrl())) {
                ImageLoader.loadImage(item.getPrizeImgUrl(), (ImageView) helper.getView(R.id.iv_gift));
            }
            ImageView bgImage = helper.getView(R.id.iv_gift_bg);
            if (item.isSeniorGift()) {
                bgImage.setImageResource(R.drawable.icon_box_lottery_fourth);
            } else if (item.isMiddleGift()) {
                bgImage.setImageResource(R.drawable.icon_box_lottery_third);

            } else if (item.isSecondGift()) {
                bgImage.setImageResource(R.drawable.icon_box_lottery_second);

            } else {
                bgImage.setImageResource(R.drawable.icon_box_lottery_first);
            }

        }
    }

}
