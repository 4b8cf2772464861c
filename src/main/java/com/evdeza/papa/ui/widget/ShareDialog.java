/*
 * A bottom-sheet dialog with four share targets and a cancel entry. onCreate binds the views and
 * routes every click to onClick. onClick maps each share item to a fixed type code, passes it to
 * the OnShareListener if one is set, and then dismisses. Cancel dismisses without calling the
 * listener.
 */
package com.evdeza.papa.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.ui.widget.dialog.BaseBottomSheetDialog;
import com.evdeza.papa.utils.DensityUtils;

public class ShareDialog extends BaseBottomSheetDialog implements View.OnClickListener {

    /** 微信好友 */
    private TextView weixinItem;
    /** 微信朋友圈 */
    private TextView weixinPyItem;
    /** QQ好友 */
    private TextView qqItem;
    /** QQ空间 */
    private TextView qqZoneItem;
    /**    取消 */
    private TextView cancelItem;

    private Context context;
    /** 分享弹窗标题 */
    private TextView titleText;

    /** 分享监听器 */
    private OnShareListener shareListener;

    /**
     * The PapaBottomSheetDialog style is passed to the base class. The context is kept so onCreate
     * can load drawables.
     */
    public ShareDialog(Context context) {
        super(context, R.style.PapaBottomSheetDialog);
        this.context = context;
    }

    /**
     * Can be set before or after show(). A null listener still lets every item dismiss the dialog.
     */
    public void setOnShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(View v) {
        // Type codes sent to onShare are 1 to 4, in the order of the cases below. Each share case
        // dismisses whether or not a listener is set. Unknown view ids do nothing.
        switch (v.getId()){
            case R.id.tv_weixin:
                /*
                 * 分享微信好友
                 * */
                if(shareListener!=null){
                    shareListener.onShare(1);
                }
                dismiss();
                break;
            case R.id.tv_weixinpy:
                /*
                 * 分享微信朋友圈
                 * */
                if(shareListener!=null){
                    shareListener.onShare(2);
                }
                dismiss();
                break;
            case R.id.tv_qq:
                /*
                 * 分享QQ好友
                 * */
                if(shareListener!=null){
                    shareListener.onShare(3);
                }
                dismiss();
                break;
            case R.id.tv_qq_zone:
                /*
                 * 分享QQ空间
                 * */
                if(shareListener!=null){
                    shareListener.onShare(4);
                }
                dismiss();
                break;
            // Cancel closes the sheet without reporting anything to the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        titleText=findViewById(R.id.tv_title);
        //分享微信好友
        weixinItem=findViewById(R.id.tv_weixin);
        //分享微信朋友圈
        weixinPyItem=findViewById(R.id.tv_weixinpy);
        //分享QQ好友
        qqItem=findViewById(R.id.tv_qq);
        //分享QQ空间
        qqZoneItem=findViewById(R.id.tv_qq_zone);
        //取消
        cancelItem=findViewById(R.id.tv_cancel);

        weixinItem.setOnClickListener(this);
        weixinPyItem.setOnClickListener(this);
        qqItem.setOnClickListener(this);
        qqZoneItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // first to a 45dp square. Only weixinItem's icon is replaced in code; the other items keep
        // their layout drawables.
        Drawable drawable = context.getResources().getDrawable(R.drawable.wx_login);
        drawable.setBounds(0,0, DensityUtils.dpToPx(45.0F),DensityUtils.dpToPx(45.0F));
        weixinItem.setCompoundDrawables(null,drawable,null,null);


    }

    /**
     * Receives the type code of the chosen share target, from 1 to 4.
     */
    public interface  OnShareListener{
        void onShare(int type);
    }
}
