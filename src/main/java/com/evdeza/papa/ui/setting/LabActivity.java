/*
 * Developer screen for switching the server environment. The chosen index is saved under
 * "enviroment" in SharedPrefUtils: 0 means production, 1 development and 3 the uat radio, and any
 * other value means the local server, whose URL is stored under "enviroment_local_url". initViews
 * labels the radio buttons and checks the one that matches the saved index. initData attaches the
 * listeners, several of which are separate classes that hold this activity. Applying a local URL
 * saves it, re-inits Env, clears core registrations, rebuilds networking, and then resetAccount
 * relaunches the app with an empty account.
 */
package com.evdeza.papa.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.application.XChatApplication;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.papa.utils.PreferenceHelper;
import com.evdeza.xchat_core.CoreRegisterCenter;
import com.evdeza.xchat_core.DemoCache;
import com.evdeza.xchat_core.Env;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.TicketInfo;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.pref.SharedPrefUtils;

public class LabActivity extends BaseActivity {
    private ImageView backButton;
    private RadioGroup envGroup;
    private RadioButton productRadio;
    private RadioButton testRadio, localRadio;
    private RadioButton uatRadio;
    LinearLayout localLayout;
    EditText urlEdit;
    private TextView testView;
    private EditText localUrlEdit;
    private TextView sureView;
    private TextView channelView;
    private Button socketTestButton;
    private CheckBox httpLoggerCheck;

    private void initViews() {
        backButton = findViewById(R.id.backButton);
        envGroup = findViewById(R.id.radioGroup);
        productRadio = findViewById(R.id.product);
        testRadio = findViewById(R.id.test);
        localRadio = findViewById(R.id.local);
        uatRadio = findViewById(R.id.uat);
        localLayout = findViewById(R.id.ll_localLayout);
        urlEdit = findViewById(R.id.et_url);
        testView = findViewById(R.id.tv_test);
        localUrlEdit = findViewById(R.id.et_local_url);
        sureView = findViewById(R.id.tv_sure);
        socketTestButton = findViewById(R.id.btn_socket_test);
        httpLoggerCheck = findViewById(R.id.cb_http_logger);

        productRadio.setText("生产环境：" + UriProvider.RELEASE_URL);
        testRadio.setText("开发环境：" + UriProvider.DEBUG_URL);
        // The local label shows the saved preference, but localUrlEdit is filled from
        // UriProvider.LOCAL_URL, so the two can differ until a new URL is applied.
        localRadio.setText("本地环境：" + PreferenceHelper.getInstance().getString("enviroment_local_url"));
        uatRadio.setText("灰度环境：" + UriProvider.UAT_URL);
        localUrlEdit.setText(UriProvider.LOCAL_URL);
        // Example: a stored 5 matches none of 0, 1 or 3, so it falls to the else branch, checks
        // the local radio and shows localLayout for editing.
        int robinIndex = SharedPrefUtils.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt("enviroment", 0);
        if (robinIndex == 0) {
            productRadio.setChecked(true);
        } else if (robinIndex == 1) {
            testRadio.setChecked(true);
        } else if (robinIndex == 3) {
            uatRadio.setChecked(true);
        } else {
            localRadio.setChecked(true);
            localLayout.setVisibility(View.VISIBLE);
        }

        channelView = findView(R.id.tv_channel);
        channelView.setText("渠道号：" + ChannelUtils.getChannel());
    }

    /**
     * Replaces the cached account and ticket with empty objects before relaunching, so no login
     * from the previous server carries into the restarted app.
     */
    final void resetAccount() {
        DemoCache.saveCurrentAccountInfo(new AccountInfo());
        DemoCache.saveTicketInfo(new TicketInfo());
        ChannelUtils.relaunch();
    }

    private void initData() {
        backButton.setOnClickListener(new LabFinishClickListener(this));
        envGroup.setOnCheckedChangeListener(new EnvironmentCheckedListener(this));
        testView.setOnClickListener(new TestUrlClickListener(this));
        sureView.setOnClickListener(v -> {
            // Blank or whitespace-only input is rejected with a toast before anything is saved.
            String url = localUrlEdit.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                toast("请输入本地调试地址");
                return;
            }
            // The URL and index are written first so they are already stored when resetAccount
            // relaunches the app at the end of this handler.
            PreferenceHelper.getInstance().putString("enviroment_local_url", url);
            // 2 selects the local environment
            SharedPrefUtils.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt("enviroment", 2);
            Env.instance().init();
            CoreRegisterCenter.clearCoreInfo();
            XChatApplication.initNetwork(BasicConfig.INSTANCE.getAppContext(), url);
            resetAccount();
        });
        socketTestButton.setOnClickListener(new OpenTestClickListener(this));
        // The saved flag is applied before the listener is attached, so restoring the checkbox
        // does not fire HttpLoggerSwitchListener.
        httpLoggerCheck.setChecked(PreferenceHelper.getInstance().getBoolean("app_http_logger_name", false));
        httpLoggerCheck.setOnCheckedChangeListener(new HttpLoggerSwitchListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);
        initViews();
        initData();
    }

    /**
     * Returning false turns off the base class's global notice on this screen.
     */
    @Override
    protected boolean showGlobalNotice() {
        return false;
    }
}
