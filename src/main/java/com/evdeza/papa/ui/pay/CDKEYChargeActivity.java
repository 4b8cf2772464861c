/*
 * Lets the user redeem a code for a charge. onClick rejects blank input, shows a progress dialog,
 * asks the pay core to charge with the entered text and then clears the field. The result comes
 * back through the two CoreClient-annotated callbacks, and each one first closes that progress
 * dialog. On success a ChargeDialog is opened with the returned product id; on failure the message
 * is toasted. onCreate must run before any click, since it binds the edit field and the button.
 */
package com.evdeza.papa.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.xchat_core.pay.IPayCore;
import com.evdeza.xchat_core.pay.IPayCoreClient;
import com.evdeza.xchat_framework.coremanager.CoreClient;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class CDKEYChargeActivity extends BaseActivity implements View.OnClickListener {

    private Button chargeButton;
    private EditText cdKeyEdit;

    //region 充值
    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCDKeyCharge(int prodId) {
        // This closes the progress dialog that onClick opened before the result dialog appears.
        getDialogManager().dismissDialog();
        new ChargeDialog(this, prodId).show();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCDKeyChargeFail(String message) {
        // The same progress dialog is closed on failure too, so it never stays open after a reply.
        getDialogManager().dismissDialog();
        toast(message);
    }
    //endregion

    @Override
    public void onClick(View v) {
        // An empty code is rejected locally without a request, so no progress dialog is left
        // waiting for a callback.
        if(StringUtil.isEmpty(cdKeyEdit.getText().toString())){
            toast("兑换码为空");
            return;
        }
        getDialogManager().showProgressDialog(this, "请稍后");
        CoreManager.getCore(IPayCore.class).requestCDKeyCharge(cdKeyEdit.getText().toString());
        // The request has already received its own string, so clearing the field afterwards does
        // not change what was sent.
        cdKeyEdit.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_key_charge);
        initTitleBar("兑换码充值");
        cdKeyEdit = findViewById(R.id.cd_key_edit);
        chargeButton = findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);
    }

    @Override
    protected int setBgColor() {
        return R.color.white;
    }
}
