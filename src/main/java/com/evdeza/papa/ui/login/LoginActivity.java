/*
 * Login screen with account/password, QQ and WeChat sign-in, and links to registration, password
 * reset and the user protocol. onCreate shows a kick-out notice when started with the KICK_OUT
 * extra, sets up views and listeners, then requests permissions a second later. Login requests go
 * to the auth core, and the outcome returns through the onLogin and onLoginFail core-client
 * callbacks; QQ results also pass through onActivityResult and QqLoginUiListener. Two back presses
 * within 2000 ms finish all activities, and the process exits after this screen is destroyed.
 */
package com.evdeza.papa.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bytedance.signal.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.evdeza.papa.Navigator;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.service.RequestService;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.papa.utils.LongPressUtils;
import com.evdeza.papa.utils.PermissionUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.Validator;
import com.evdeza.xchat_core.auth.AccountInfo;
import com.evdeza.xchat_core.auth.BaseUiListener;
import com.evdeza.xchat_core.auth.IAuthClient;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.statistic.StatisticManager;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.tencent.tauth.Tencent;

import java.util.Objects;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };

    private ImageView wxLoginButton;
    private ImageView qqLoginButton;
    private RadioButton agreementCheckBox;

    /**
     * Package-private rather than private, so other classes in this package can reach these views.
     */
    EditText accountInput;
    EditText passwordInput;
    Button loginButton;

    /**
     * Time of the last back press that showed the exit hint. At 0 the first press always shows the
     * hint, because now minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * Set only by the second back press; onDestroy reads it to end the process after normal
     * teardown.
     */
    private boolean exitRequested = false;

    private TextWatcher inputWatcher = new LoginTextWatcher(this);

    /**
     * Created in bindListeners, so onActivityResult depends on bindListeners having run in
     * onCreate.
     */
    private BaseUiListener authListener;
    /**
     * Stays 0 until onLogin stores the uid; onDestroy treats any value below 1 as no login.
     */
    long loggedInUid = 0;


    private void initViews() {
        accountInput = findViewById(R.id.et_account);
        // Caps the account at 11 characters and the password at 16; Validator still decides
        // validity when the button is tapped.
        accountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        passwordInput = findViewById(R.id.et_password);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        wxLoginButton = findViewById(R.id.img_wx_loging);
        qqLoginButton = findViewById(R.id.img_qq_loging);
        loginButton = findViewById(R.id.btn_login);
        agreementCheckBox = findViewById(R.id.rb_agreement);
        TextView versionLabel = findViewById(R.id.tv_version);
        versionLabel.setText(getString(R.string.login_version, BasicConfig.getLocalVersionName(this)));

        LongPressUtils.setLongPressListener(getHandler(), findViewById(R.id.tv_login), 5000, new LabLongClickListener(this));

        // The agreement button is made visible only for the yingyongbao channel; on other channels
        // it keeps its layout visibility.
        if (Objects.equals(ChannelUtils.getChannel(), "yingyongbao")) {
            agreementCheckBox.setVisibility(View.VISIBLE);
        }
    }

    private void handleKickOut() {
        // Only startWithKickOutFlag(context, true) sets this extra to true. start() passes false,
        // and a missing extra defaults to false.
        boolean isKickOut = getIntent().getBooleanExtra("KICK_OUT", false);
        if (!isKickOut) {
            return;
        }

        int kickedClientType = NIMClient.getService(AuthService.class).getKickedClientType();
        String clientName;
        // NIM client type codes
        switch (kickedClientType){
            case 16:
                clientName = "网页端";
                break;
            case 32:
                clientName = "服务端";
                break;
            case 4:
                clientName = "电脑端";
                break;
            // Every code other than 16, 32 and 4 gets this label.
            default:
                clientName = "移动端";
                break;
        }

        getDialogManager().showDialog(
                "你的帐号在" + clientName + "登录，被踢出下线，请确定帐号信息安全",
                "下线通知",
                true,
                true,
                false,
                false,
                new KickOutDialogCallback(this));
    }

    private void bindListeners() {
        loginButton.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_forget).setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);

        authListener = new QqLoginUiListener(this);

        accountInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
    }

    private void requestPermissions() {
        // Runs from the delayed post in onCreate, not while the screen is being created.
        PermissionUtils.request(null, true, getResources().getString(R.string.ask_again), "CAMERA", "MICROPHONE", "PHONE");
    }


    @Override
    protected boolean showGlobalNotice() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is first given to the Tencent SDK with the QQ listener. The extra
        // handleResultData call runs only for the code pair checked below.
        Tencent.onActivityResultData(requestCode, resultCode, data, authListener);
        // Tencent SDK request and result codes
        if (requestCode == 10100 && resultCode == 11101) {
            Tencent.handleResultData(data, authListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                StatisticManager.getInstance().sendUmeng("pwd_login_start", null);
                // The account is lowercased before validation and login, so "ABC" and "abc" reach
                // the core as the same account.
                String account = accountInput.getText().toString().toLowerCase();
                String password = passwordInput.getText().toString();

                // If either check fails, no request is sent and no progress is shown.
                if (Validator.isAccountValid(account) &&
                        Validator.isPasswordValid(password)) {
                    CoreManager.getCore(IAuthCore.class).login(account, password);
                    // The progress dialog can be cancelled, but its dismiss listener is empty, so
                    // nothing here cancels the login request.
                    showLoginProgress("正在登录...", true, dialog -> {

                    });
                }
                break;

            case R.id.btn_register:
                Navigator.openRegister(LoginActivity.this);
                break;


            case R.id.img_qq_loging:
                StatisticManager.getInstance().sendUmeng("qq_login_start", null);
                // Progress is shown before the SDK call and is dismissed by onLogin or
                // onLoginFail.
                getDialogManager().showProgress(this, "请稍后");
                CoreManager.getCore(IAuthCore.class).qqLogin(this, authListener);
                break;

            case R.id.img_wx_loging:
                StatisticManager.getInstance().sendUmeng("wx_login_start", null);
                getDialogManager().showProgress(this, "请稍后");
                CoreManager.getCore(IAuthCore.class).wxLogin();
                break;

            case R.id.btn_forget:
                Navigator.openForgetPassword(this);
                break;
            case R.id.rb_agreement:
                Navigator.openUserProtocol(this);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        handleKickOut();
        initViews();
        bindListeners();

        // Posted on the login button, so the permission request runs on the UI thread 1000 ms
        // after creation.
        loginButton.postDelayed(() -> LoginActivity.this.requestPermissions(), 1000);
    }

    @Override
    protected void onDestroy() {
        accountInput = null;
        passwordInput = null;
        // Without a successful login, RequestService is stopped; after one, it is left running.
        if (loggedInUid < 1) {
            RequestService.stop(this);
        }
        getDialogManager().dismissProgress();
        super.onDestroy();
        // Checked after super.onDestroy so teardown finishes before the process exits; only the
        // double-back path sets the flag.
        if (exitRequested) {
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example with presses at 10000 and 11500 ms: the first shows the hint and stores
            // 10000, and the second differs by 1500, which is not above 2000, so the app exits. A
            // gap of 2500 would only show the hint again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.showShort("再返回一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitRequested = true;
                ActivityUtils.finishAllActivities();
            }
            // Back is consumed in both branches, so the default back handling never finishes this
            // screen directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        loggedInUid = accountInfo.getUid();
        getDialogManager().dismissProgress();
        this.finish();
    }

    @CoreClient(coreClientClass = IAuthClient.class)
    public void onLoginFail(String errorMsg) {
        // Skips the dialog and toast when the screen is already finishing or destroyed, such as
        // after onLogin has called finish.
        if (!this.isFinishing() && !this.isDestroyed()) {
            getDialogManager().dismissProgress();
            ToastUtils.showToast(errorMsg);
        }
    }

    public static void start(Context context) {
        startWithKickOutFlag(context, false);
    }

    public static void startWithKickOutFlag(Context context, boolean kickOutFlag) {

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("KICK_OUT", kickOutFlag);
        context.startActivity(intent);
    }


    private void showLoginProgress(String progress, boolean cancellable, DialogInterface.OnDismissListener listener) {
        getDialogManager().showProgress(LoginActivity.this, progress, cancellable, cancellable, listener);
    }
}
