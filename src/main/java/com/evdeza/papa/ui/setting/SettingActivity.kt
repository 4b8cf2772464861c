/*
 * Builds the settings screen: it shows the local version name, then attaches one listener object
 * per row. Each listener holds this activity so it can start screens, show dialogs or call
 * clearDeviceToken. The phone and bank rows start asynchronous queries after showing a progress
 * dialog. Their answers arrive through the methods annotated @CoreClient for IWithdrawCoreClient
 * and IAuthClient. Each of those callbacks dismisses the dialog first, then opens the next screen
 * or shows a toast.
 */
package com.evdeza.papa.ui.setting

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.signal.R
import com.evdeza.papa.base.BaseActivity
import com.evdeza.papa.ui.login.BinderPhoneActivity
import com.evdeza.papa.ui.withdraw.BindBankActivity
import com.evdeza.xchat_core.api.ApiManage
import com.evdeza.xchat_core.auth.IAuthClient
import com.evdeza.xchat_core.withdraw.IWithdrawCoreClient
import com.evdeza.xchat_core.withdraw.bean.WithdrawInfo
import com.evdeza.xchat_framework.coremanager.CoreClient
import com.evdeza.xchat_framework.util.config.BasicConfig

class SettingActivity : BaseActivity() {

    /**
     * 版本展示
     *
     */
    private fun initVersionText() {
        // Fills the setting_version format string with the version name that BasicConfig reads for
        // this application.
        findViewById<TextView>(R.id.versions).setText(getString(R.string.setting_version , BasicConfig.getLocalVersionName(applicationContext)))
        // The back icon is wired here as well, not in initClickListeners.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(BackClickListener(this))
    }


    /**
     * 注册所有点击监听
     */
    private fun initClickListeners() {
        findViewById<Button>(R.id.btn_login_out).setOnClickListener(LogoutClickListener(this))

        //关于我们
        val rlyAbout = findViewById<TextView>(R.id.rly_update)
        rlyAbout.setOnClickListener(AboutClickListener(this))

        //意见反馈
        val rlyFeedback = findViewById<RelativeLayout>(R.id.rly_content)
        rlyFeedback.setOnClickListener(FeedbackClickListener(this))

        //绑定手机号
        val tvBindPhone = findViewById<TextView>(R.id.rly_binder)
        tvBindPhone.setOnClickListener(BindPhoneClickListener(this))

        //检测版本更新
        val rlyCheckUpdate = findViewById<RelativeLayout>(R.id.rly_check)
        // CheckUpdateClickListener is an object, so the shared singleton is passed rather than a
        // new instance holding this activity.
        rlyCheckUpdate.setOnClickListener(CheckUpdateClickListener)

        val tvPayBind = findViewById<TextView>(R.id.pay_binder)
        tvPayBind.setOnClickListener(PayBindClickListener(this))

        val tvPayPassword = findViewById<TextView>(R.id.pay_password)
        tvPayPassword.setOnClickListener(PayPasswordClickListener(this))

        val tvChangePassword = findViewById<TextView>(R.id.change_password)
        tvChangePassword.setOnClickListener(ChangePasswordClickListener(this))

        val tvBlackList = findViewById<TextView>(R.id.black_member_list)
        tvBlackList.setOnClickListener(BlackListEntryClickListener(this))

        val tvYouth = findViewById<TextView>(R.id.tv_youth_model)
        tvYouth.setOnClickListener(YouthModelClickListener(this))

        val tvService = findViewById<TextView>(R.id.tv_customer)
        tvService.setOnClickListener(CustomerServiceClickListener(this))

        val tvGuide = findViewById<TextView>(R.id.tv_play_plate)
        tvGuide.setOnClickListener(PlayPlateClickListener(this))

    }




    /**
     * Asks ApiManage to reset the push device token with a callback that discards the outcome, so
     * the caller never learns whether it succeeded. LogoutClickListener calls this before logging
     * out.
     */
    fun clearDeviceToken() {
        // 清空设备推送Token
        ApiManage.umengDeviceToken("", false, DeviceTokenCallback())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        initVersionText()
        initClickListeners()
    }



    /**
     * Answers PayBindClickListener's query by passing the info, possibly null, to BindBankActivity
     * as the Serializable extra "withdrawInfo".
     */
    @CoreClient(coreClientClass = IWithdrawCoreClient::class)
    fun onGetWithdrawUserInfo(withdrawInfo: WithdrawInfo?) {
        dialogManager.dismissDialog()
        val intent = Intent(applicationContext, BindBankActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("withdrawInfo", withdrawInfo)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * On failure, the error text from the withdraw core is shown as a toast.
     */
    @CoreClient(coreClientClass = IWithdrawCoreClient::class)
    fun onGetWithdrawUserInfoFail(error: String) {
        dialogManager.dismissDialog()
        toast(error)
    }

    /**
     * A positive answer to BindPhoneClickListener's query means a phone is already bound, so only
     * a toast is shown.
     */
    @CoreClient(coreClientClass = IAuthClient::class)
    fun onIsPhone() {
        dialogManager.dismissDialog()
        toast("您已绑定过手机号码")
    }

    /**
     * A failed check is handled as "no phone bound" and opens BinderPhoneActivity; the error text
     * itself is not shown.
     */
    @CoreClient(coreClientClass = IAuthClient::class)
    fun onIsphoneFail(error: String) {
        dialogManager.dismissDialog()
        startActivity(Intent(this, BinderPhoneActivity::class.java))
    }

    /**
     * Dismisses any open dialog and confirms the recommend result with a toast.
     */
    @CoreClient(coreClientClass = IAuthClient::class)
    fun onSetRecommend() {
        dialogManager.dismissDialog()
        toast("操作成功")
    }

}
