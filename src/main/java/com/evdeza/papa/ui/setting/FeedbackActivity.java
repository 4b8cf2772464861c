/*
 * Shows a feedback form with a content field and a contact field. onCreate inflates the layout,
 * looks the views up and then attaches FeedbackCommitListener, which reads both fields and sends
 * them through IHomeCore. The outcome returns through the IHomeCoreClient callbacks marked
 * @CoreClient; on success the screen shows a progress dialog, toasts and closes.
 */
package com.evdeza.papa.ui.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.home.IHomeCoreClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;

public class FeedbackActivity extends BaseActivity {

    /**
     * Package-private so FeedbackCommitListener can read the typed text at the moment the button
     * is pressed.
     */
    EditText contentEdit;
    EditText contactEdit;
    private Button commitButton;

    private void bindListeners() {
        commitButton.setOnClickListener(new FeedbackCommitListener(this));
    }

    private void initViews() {
        contentEdit = findViewById(R.id.edt_content);
        contactEdit = findViewById(R.id.edt_contact);
        commitButton = findViewById(R.id.btn_commit);
    }

    /**
     * Reached through CoreClient dispatch for IHomeCoreClient after a commit succeeds; finish()
     * closes the form after the success toast is queued.
     */
    @CoreClient(coreClientClass = IHomeCoreClient.class)
    public void onCommitFeedback(){
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        toast("提交成功");
        finish();
    }

    @CoreClient(coreClientClass = IHomeCoreClient.class)
    public void onCommitFeedbackFail(String error){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar("我要反馈");
        // initViews has to run before bindListeners, because commitButton is null until
        // findViewById assigns it.
        initViews();
        initData();
        bindListeners();
    }

    private void initData() {
    }
}
