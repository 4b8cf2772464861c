/*
 * Holds at most one confirm, notice, action or gold dialog in the dialog field, and at most one
 * progress dialog in progressDialog. Each entry point first closes whatever is showing, the
 * progress dialog included. Most show* overloads only pick texts and flags and then reach
 * showOkCancel or showOkOnly. These two call build, which inflates dialog_confirm, fills or hides
 * its views and creates the Dialog, and then attach click listeners that receive this manager and
 * the caller's callback. The cancelable field is the default flag for the progress overloads
 * without one and for both gold dialogs.
 */
package com.evdeza.papa.common.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.im.actions.GoldAmountListener;

import java.util.List;

/**
 * The dialog manager of a screen: one confirm/notice dialog and one progress dialog at a time.
 * Showing a new dialog closes the one before it.
 */
public class ConfirmDialog {

    /**
     * Used with ConfirmClickListener for the ok button and CancelClickListener for the cancel
     * button of two-button dialogs, and with DismissConfirmListener for the single ok button.
     */
    public interface ConfirmDialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Called when the button of a single-action dialog is pressed.
     */
    public interface ActionCallback {
        void onAction();
    }

    // Names the callers use to pick an overload; each is a ConfirmDialogCallback.
    public interface OnOkListener extends ConfirmDialogCallback {
    }

    public interface OkDialogListener extends ConfirmDialogCallback {
    }

    public interface OnConfirmListener extends ConfirmDialogCallback {
    }

    public interface OnDialogClickCallback extends ConfirmDialogCallback {
    }

    /**
     * Confirming runs execute; cancelling does nothing unless overridden.
     */
    public abstract static class CommonDialogListener implements ConfirmDialogCallback {
        /**
         * Sends ok to execute, so a subclass can override execute alone and ignore cancel.
         */
        @Override
        public void onConfirm() {
            execute();
        }

        @Override
        public void onCancel() {
        }

        public void execute() {
        }
    }

    private final Context context;
    /**
     * The last dialog built, here or in showActionDialog. It is package-visible and stays set
     * after dismissal, which is why dismissDialog checks isShowing.
     */
    Dialog dialog;
    /**
     * Null when no progress dialog is held; dismissProgress always clears it.
     */
    private ProgressDialog progressDialog;
    /**
     * Used by the progress dialogs that are shown without their own cancel flag.
     */
    private boolean cancelable = true;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    /**
     * Applies only to dialogs shown afterwards that use the field, meaning the progress overloads
     * without a flag and the two gold dialogs; a dialog already showing keeps its setting.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    // ---- confirm dialogs ----

    /**
     * Builds the dialog; a null text hides its view, and a null cancel text hides the cancel button.
     */
    private View build(String title, CharSequence message, String detail, String okText, String cancelText, boolean cancelable) {
        // Closing first, progress included, keeps the one-dialog-at-a-time rule before the dialog
        // field is overwritten.
        dismissDialog();
        // Inflated with no parent, so the root's XML layout params are not applied; the dialog
        // window sizes it.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setText(root.findViewById(R.id.tv_confirm_title), title);
        setText(root.findViewById(R.id.tv_confirm_message), message);
        setText(root.findViewById(R.id.tv_confirm_detail), detail);
        setText(root.findViewById(R.id.btn_confirm_ok), okText);
        // A null or empty cancelText hides the cancel button; its listener may still be attached,
        // but it cannot be tapped.
        setText(root.findViewById(R.id.btn_confirm_cancel), cancelText);
        dialog = new Dialog(context, R.style.PapaUserInfoDialog);
        dialog.setContentView(root);
        // The same flag governs both the back key and taps outside; the showDialog overload with
        // canceledOnTouchOutside later sets the outside behaviour on its own.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return root;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty string hides the view as a null
     * does.
     */
    private static void setText(TextView view, CharSequence text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    private void showOkCancel(String title, CharSequence message, String detail, String okText, String cancelText,
                              boolean cancelable, ConfirmDialogCallback callback) {
        View root = build(title, message, detail, okText, cancelText, cancelable);
        // Both listeners receive this manager and the same callback; the callback may be null.
        root.findViewById(R.id.btn_confirm_ok).setOnClickListener(new ConfirmClickListener(this, callback));
        root.findViewById(R.id.btn_confirm_cancel).setOnClickListener(new CancelClickListener(this, callback));
        dialog.show();
    }

    private void showOkOnly(String title, CharSequence message, String okText, boolean cancelable, ConfirmDialogCallback callback) {
        // No detail and no cancel text, so only the ok button shows.
        View root = build(title, message, null, okText, null, cancelable);
        root.findViewById(R.id.btn_confirm_ok).setOnClickListener(new DismissConfirmListener(this, callback));
        dialog.show();
    }

    private String ok() {
        return context.getString(R.string.ok);
    }

    private String cancel() {
        return context.getString(R.string.cancel);
    }

    /**
     * Default button texts come from R.string.ok and R.string.cancel.
     */
    public void show(String message, boolean cancelable, ConfirmDialogCallback callback) {
        showOkCancel(null, message, null, ok(), cancel(), cancelable, callback);
    }

    /**
     * okTextRes must be an existing string id; getString throws Resources.NotFoundException
     * otherwise, 0 included.
     */
    public void show(String title, String message, boolean cancelable, ConfirmDialogCallback callback, int okTextRes) {
        showOkCancel(title, message, null, context.getString(okTextRes), cancel(), cancelable, callback);
    }

    /**
     * The parameter order is cancelText before okText, the reverse of showOkCancel; showConfirm
     * and showDetailDialog use the same order, while showOkCancelDialog(message, okText,
     * cancelText, …) puts okText first.
     */
    public void show(String title, String message, String detail, String cancelText, String okText,
                     boolean cancelable, ConfirmDialogCallback callback) {
        showOkCancel(title, message, detail, okText, cancelText, cancelable, callback);
    }

    public void showOkCancelDialog(String message, boolean cancelable, ConfirmDialogCallback callback) {
        show(message, cancelable, callback);
    }

    public void showOkCancelDialog(String message, String okText, String cancelText, boolean cancelable,
                                   ConfirmDialogCallback callback) {
        showOkCancel(null, message, null, okText, cancelText, cancelable, callback);
    }

    public void showOkCancelDialog(String title, CharSequence message, String okText, String cancelText,
                                   ConfirmDialogCallback callback) {
        // This overload is always cancelable, and takes a CharSequence, so a styled message keeps
        // its spans.
        showOkCancel(title, message, null, okText, cancelText, true, callback);
    }

    public void showOkCancelDialog(String title, String message, boolean cancelable, ConfirmDialogCallback callback, int okTextRes) {
        show(title, message, cancelable, callback, okTextRes);
    }

    public void showTitledOkCancelDialog(String title, String message, boolean cancelable, ConfirmDialogCallback callback, int okTextRes) {
        show(title, message, cancelable, callback, okTextRes);
    }

    public void showDialogWithOkText(String title, String message, boolean cancelable, ConfirmDialogCallback callback, int okTextRes) {
        show(title, message, cancelable, callback, okTextRes);
    }

    public void showConfirmDialog(String message, boolean cancelable, ConfirmDialogCallback callback) {
        show(message, cancelable, callback);
    }

    public void showConfirmDialog(String title, String message, boolean cancelable, ConfirmDialogCallback callback) {
        showOkCancel(title, message, null, ok(), cancel(), cancelable, callback);
    }

    public void showConfirmDialog(String title, String message, boolean cancelable, ConfirmDialogCallback callback, int okTextRes) {
        show(title, message, cancelable, callback, okTextRes);
    }

    public void showDialog(String title, String message, boolean cancelable, ConfirmDialogCallback callback) {
        showConfirmDialog(title, message, cancelable, callback);
    }

    public void showConfirm(String title, String message, String cancelText, String okText, boolean cancelable,
                            ConfirmDialogCallback callback) {
        showOkCancel(title, message, null, okText, cancelText, cancelable, callback);
    }

    public void showDetailDialog(String title, String message, String detail, String cancelText, String okText,
                                 boolean cancelable, ConfirmDialogCallback callback) {
        showOkCancel(title, message, detail, okText, cancelText, cancelable, callback);
    }

    /**
     * A gift confirm: the receiver's avatar and nick over the price.
     */
    public void showGiftConfirm(String avatar, String nick, String price, ConfirmDialogCallback callback) {
        // The nick fills the title and the price fills the message; the avatar view exists only
        // once build has set the content view, so it is looked up after showOkCancel.
        showOkCancel(nick, price, null, ok(), cancel(), true, callback);
        ImageView avatarView = dialog.findViewById(R.id.iv_confirm_avatar);
        avatarView.setVisibility(View.VISIBLE);
        ImageLoader.loadAvatar(context, avatar, avatarView);
    }

    public void showSendConfirm(String avatar, String nick, String content, ConfirmDialogCallback callback) {
        // Same layout as the gift confirm, with content in the price slot.
        showGiftConfirm(avatar, nick, content, callback);
    }

    public void showOkDialog(String message, ConfirmDialogCallback callback) {
        showOkOnly(null, message, ok(), true, callback);
    }

    public void showOkDialog(String title, String message, boolean cancelable, ConfirmDialogCallback callback) {
        showOkOnly(title, message, ok(), cancelable, callback);
    }

    public void showOkDialog(String title, String message, boolean cancelable, ConfirmDialogCallback callback, int okTextRes) {
        showOkOnly(title, message, context.getString(okTextRes), cancelable, callback);
    }

    public void showNoticeDialog(String title, String message) {
        // A null callback goes to DismissConfirmListener.
        showOkOnly(title, message, ok(), true, null);
    }

    public void showNotice(String title, String message) {
        showNoticeDialog(title, message);
    }

    public void showMessage(String title, String message, boolean cancelable) {
        showOkOnly(title, message, ok(), cancelable, null);
    }

    public void showTip(String title, String message, boolean cancelable) {
        showMessage(title, message, cancelable);
    }

    /**
     * A notice with an ok and an optional cancel button; either button calls the callback.
     */
    public void showDialog(String message, String title, boolean showOk, boolean cancelable, boolean showCancel,
                           boolean canceledOnTouchOutside, ActionCallback callback) {
        View root = build(title, message, null, showOk ? ok() : null, showCancel ? cancel() : null, cancelable);
        // Replaces the outside flag build took from cancelable. For example, cancelable true with
        // canceledOnTouchOutside false lets the back key close the dialog but not a tap outside.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        root.findViewById(R.id.btn_confirm_ok).setOnClickListener(new ActionClickListener(this, callback));
        root.findViewById(R.id.btn_confirm_cancel).setOnClickListener(new ActionCancelListener(this, callback));
        dialog.show();
    }

    // ---- gold bag ----

    /**
     * Asks for a whole amount of gold, at most the balance and max. Cancel reports onCancel.
     */
    public void showGoldInputDialog(double balance, int max, GoldAmountListener listener) {
        // A null title and message hide both text views, leaving the input as the dialog's body.
        View root = build(null, null, null, ok(), cancel(), this.cancelable);
        EditText input = root.findViewById(R.id.et_confirm_input);
        TextView valueView = root.findViewById(R.id.tv_confirm_value);
        TextView errorView = root.findViewById(R.id.tv_confirm_error);
        TextView hintView = root.findViewById(R.id.tv_confirm_hint);
        input.setVisibility(View.VISIBLE);
        // The cast truncates: a balance of 12.9 shows as 12.
        input.setHint("余额" + (long) balance + "金币");
        // The ok handler reads errorView's visibility, so an amount the watcher rejects must leave
        // errorView visible.
        input.addTextChangedListener(new GoldBagTextWatcher(this, valueView, errorView, hintView, balance));
        root.findViewById(R.id.btn_confirm_ok).setOnClickListener(v -> {
            String text = input.getText().toString();
            // Nothing happens while the amount is empty or over a limit (the watcher shows why).
            if (TextUtils.isEmpty(text) || errorView.getVisibility() == View.VISIBLE) return;
            int amount = Integer.parseInt(text);
            // Rechecked against both limits: with a balance of 50.5 and a max of 100, 51 is
            // refused and 50 passes.
            if (amount > balance || amount > max) return;
            // The dialog is dismissed before the listener runs, so a dialog the listener opens in
            // turn is not closed by this line.
            dialog.dismiss();
            if (listener != null) listener.onAmountSelected(amount);
        });
        root.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });
        dialog.show();
    }

    public void showSendGoldConfirmDialog(int amount, GoldAmountListener listener) {
        View root = build(null, "确定发送" + amount + "金币？", null, ok(), cancel(), this.cancelable);
        // DialogItemClickListener gets the manager, the listener and the amount.
        root.findViewById(R.id.btn_confirm_ok).setOnClickListener(new DialogItemClickListener(this, listener, amount));
        root.findViewById(R.id.btn_confirm_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });
        dialog.show();
    }

    // ---- action lists ----

    public void showActionDialog(List<ActionItem> items, String cancelText) {
        // Closes the current dialog before the field is replaced; otherwise the old one would stay
        // on screen with no reference left to close it.
        dismissDialog();
        // Empty title; a tap outside closes the list.
        dialog = new CommonPopupDialog(context, "", items, cancelText, true);
        dialog.show();
    }

    public void showCommonPopupDialog(List<ActionItem> items, String cancelText) {
        showActionDialog(items, cancelText);
    }

    // ---- progress ----

    public void showProgressDialog(Context context, String message) {
        showProgressDialog(context, message, this.cancelable);
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        showProgress(context, message, cancelable, false, null);
    }

    public void showProgress(Context context, String message) {
        showProgressDialog(context, message);
    }

    public void show(Context context, String message, boolean cancelable) {
        showProgressDialog(context, message, cancelable);
    }

    public void showProgress(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside,
                             DialogInterface.OnDismissListener listener) {
        // dismissDialog also closes a showing confirm dialog, so starting progress hides any
        // prompt.
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A null listener is allowed and sets no dismiss callback.
        progressDialog.setOnDismissListener(listener);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void hideProgressDialog() {
        dismissProgress();
    }

    public void hide() {
        dismissProgress();
    }

    // ---- closing ----

    /**
     * Closes whichever dialog is showing, progress included.
     */
    public void dismissDialog() {
        // Progress is closed first; the dialog field is left set, and the next build or
        // showActionDialog replaces it.
        dismissProgress();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissAll() {
        dismissDialog();
    }

    public void dismiss() {
        dismissDialog();
    }
}
