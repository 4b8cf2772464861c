/*
 * Shows a bottom sheet where the user raises or lowers an auction price in fixed steps and then
 * starts the auction, with the chosen price and avatar taps passed to an AuctionListener. onCreate
 * inflates the layout and routes all four clickable views to onClick. It then fills the avatar,
 * nickname and price through updateUserInfo and sizes the window to the display height minus any
 * navigation bar. From onCreate until detachment the dialog is registered with CoreManager, so
 * onRequestUserInfo can refresh the header when info for the matching user id arrives.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.xchat_core.user.IUserClient;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class AuctionDialog extends BottomSheetDialog implements View.OnClickListener {

    private CircleImageView avatarView;

    private TextView nameText;

    private TextView priceText;

    private ImageView minusButton;

    private ImageView plusButton;

    private Button beginAuctionButton;

    private UserInfo userInfo;

    private long userId;

    private AuctionListener listener;

    /**
     * The current bid shown in priceText, changed only by the plus and minus taps and handed to
     * the listener when the auction starts.
     */
    private int price;

    /**
     * When true, the window height starts from the app display height instead of the real physical
     * height, which also counts system bars.
     */
    private boolean fullScreenHeight;

    /**
     * The amount added or removed by each plus or minus tap.
     */
    private int priceStep;

    private View auctionLayout;

    private Context context;

    /**
     * On null the views are left as they are, and the price text always comes from the price
     * field, not from info.
     */
    public void updateUserInfo(UserInfo info){
        if (info != null){
            ImageLoader.loadPlainAvatar(getContext(), info.getAvatar(), avatarView);
            nameText.setText(info.getNick());
            priceText.setText(String.valueOf(price));

        }
    }

    public interface AuctionListener {
        public void onHeadClick();
        public void onStartAuction(int price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_begin_auction:
                if (listener != null){
                    listener.onStartAuction(price);
                }
                // The dialog closes after a start tap even when no listener is set.
                dismiss();
                break;
            case R.id.civ_head:
                if (listener != null){
                    listener.onHeadClick();
                }
                break;
            case R.id.iv_minus:
                // Keeps the price strictly positive: with price 10 and step 10 the tap is ignored,
                // while from 20 it drops to 10.
                if (price - priceStep > 0){
                    price = price - priceStep;
                    priceText.setText(String.valueOf(price));
                }
                break;
            case R.id.iv_plus:
                // There is no upper bound, so each tap adds one more step.
                price = price + priceStep;
                priceText.setText(String.valueOf(price));
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.onCreate(savedInstanceState);
        CoreManager.register(this);
        setContentView(R.layout.dialog_bottom_auction);
        auctionLayout = findViewById(R.id.rl_auction);
        avatarView = findViewById(R.id.civ_head);
        nameText = findViewById(R.id.tv_name);
        minusButton = findViewById(R.id.iv_minus);
        plusButton = findViewById(R.id.iv_plus);
        priceText = findViewById(R.id.tv_price_num);
        beginAuctionButton = findViewById(R.id.btn_begin_auction);

        Drawable background = auctionLayout.getBackground();
        // An alpha of 246 out of 255 leaves the background nearly opaque.
        background.setAlpha(246);

        beginAuctionButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        updateUserInfo(userInfo);

        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // The sheet first opens at the peek height from dialog_auction_height and can rest
            // collapsed there instead of jumping straight to expanded.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight((int) context.getResources().getDimension(R.dimen.dialog_auction_height));
        }
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 全面屏适配
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        defaultDisplay.getRealMetrics(metric);
        int heightPixels = fullScreenHeight ? context.getResources().getDisplayMetrics().heightPixels : metric.heightPixels;
        // With a real height of 2340 and a 126-pixel navigation bar, the window becomes 2214
        // pixels tall; with no bar it keeps the full height.
        attrs.height = heightPixels - (DensityUtil.hasNavBar(context) ? DensityUtil.getNavBarHeight(context) : 0);
        getWindow().setAttributes(attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.unregister(this);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo info){
        // Events for any other uid are ignored, so only this dialog's user refreshes the header.
        if (info.getUid() == userId){
             updateUserInfo(info);
        }

    }

    public AuctionDialog(Context context) {
        super(context);
        this.context = context;
    }

}
