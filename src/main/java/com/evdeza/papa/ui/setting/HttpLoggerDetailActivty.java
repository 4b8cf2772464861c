/*
 * Shows one captured HTTP exchange. The launcher puts a map key in the extra "bundle_key_map_key",
 * and onCreate uses that key to fetch the HttpLoggerBean from HttpLoggerManager. It then fills
 * four text views with the URL, the request parameter string, the raw response, and the decrypted
 * response formatted by DecryptUtils.format.
 */
package com.evdeza.papa.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseActivity;
import com.evdeza.papa.libcommon.net.http.utils.DecryptUtils;
import com.evdeza.papa.utils.httplogger.HttpLoggerBean;
import com.evdeza.papa.utils.httplogger.HttpLoggerManager;

public class HttpLoggerDetailActivty extends BaseActivity {

    private ImageView backButton;
    private TextView urlView;
    private TextView paramsView;
    private TextView resultView;
    private TextView decryptView;

    /**
     * The key must be one that HttpLoggerManager.getKeyValue can resolve, and onCreate reads it
     * back under the same extra name.
     */
    public static void start(Context context, String key) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, HttpLoggerDetailActivty.class);
            intent.putExtra("bundle_key_map_key",key);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_logger_de);
        String key =getIntent().getStringExtra("bundle_key_map_key");
        backButton = findViewById(R.id.backButton);
        urlView = findViewById(R.id.tv_url);
        paramsView = findViewById(R.id.tv_params);
        resultView = findViewById(R.id.tv_result);
        decryptView =findViewById(R.id.tv_decrypt);
        // The back button is wired before the lookup, so it works even when no bean is found.
        backButton.setOnClickListener(v -> finish());
        HttpLoggerBean bean =HttpLoggerManager.getInstance().getKeyValue(key);
        // When getKeyValue returns null, for example because the extra was missing, the text views
        // keep their layout defaults.
        if (bean!=null){
            urlView.setText(bean.url);
            paramsView.setText(bean.encryptionParamStr);
            resultView.setText(bean.responseContent);
            decryptView.setText(DecryptUtils.format(bean.decryptResponse));
        }
    }
}
