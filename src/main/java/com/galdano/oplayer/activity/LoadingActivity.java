/*
 * Splash screen that waits for two things before opening MainActivity: a one-second timer and the
 * end of the config POST. timeoutTask and onFinish each set their own flag and call
 * navigateIfReady, so whichever comes second does the navigation. onSuccess parses the config
 * reply and may recreate the launcher shortcut; errors while building or parsing are only logged.
 * onDestroy removes the pending timer.
 */
package com.galdano.oplayer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.smart.adlibrary.AppExecutors;
import com.smart.adlibrary.http.AdResponse;
import com.smart.adlibrary.http.RequestManager;
import com.smart.adlibrary.util.AdHelper;
import com.galdano.oplayer.R;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

    /**
     * Created during construction on the main thread, so timeoutTask runs on the UI thread.
     */
    private final Handler handler = new Handler();
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timeUp = true;
            navigateIfReady();
        }
    };
    boolean configRequestDone;
    protected boolean shortcutEnabled = true;
    boolean timeUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Starts the one-second minimum display time before the request is sent.
        handler.postDelayed(timeoutTask, 1000L);
        requestConfig();
    }

    protected void requestConfig() {
        try {
            String channel = AdHelper.getMetaData(context, "UMENG_CHANNEL", null);
            String appId = "YOUR_APP_ID";
            // With channel meta-data "x" the id becomes the base id plus "@x"; with none the base
            // id is sent unchanged.
            if (!TextUtils.isEmpty(channel)) {
                appId += "@" + channel;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", AdHelper.getImei());
            jsonObject.put("appId", appId);
            String json = AdHelper.encodeParams(jsonObject);
            // The reply comes back to this activity's response hooks through adListener;
            // navigation waits for onFinish.
            RequestManager.getInstance().post(AppExecutors.CONFIG_URL, json, adListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(AdResponse response) {
        super.onSuccess(response);
        try {
            String res = new String(response.getBody());
            JSONObject jsonObject = new JSONObject(res);
            // A missing retCode defaults to -1, so only an explicit 0 counts as success.
            int code = jsonObject.optInt("retCode", -1);
            if (code == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                // optJSONObject returns null when "data" is absent; the resulting exception is
                // caught below and the shortcut step is skipped.
                int shortcutIcon = data.optInt("shortcutIcon");
                if (shortcutIcon == 1 && shortcutEnabled) {
                    // The shortcut is rebuilt only below Android O (API 26); on newer versions
                    // nothing is done.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        AdHelper.removeShortcut(this);
                        AdHelper.addShortcut(context, getString(R.string.app_name),
                                R.mipmap.ic_launcher);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish(AdResponse response) {
        super.onFinish(response);
        configRequestDone = true;
        navigateIfReady();
    }

    // Opens the main screen once both the delay and the config request are done
    private void navigateIfReady() {
        // destroyed stops a late timer or response from starting MainActivity after this screen is
        // gone.
        if (timeUp && configRequestDone && !destroyed) {
            finish();
            startActivity(new Intent(context, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeoutTask);
    }
}
