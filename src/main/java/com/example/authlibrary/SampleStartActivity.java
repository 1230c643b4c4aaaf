package com.example.authlibrary;

import android.app.Activity;
import android.os.Bundle;

import com.elsavan.authlibrary.AuthNewResult;
import com.elsavan.authlibrary.R;
import com.elsavan.authlibrary.util.DialogUtils;
import com.example.authlibrary.utils.CallbackHelper;

/**
 * Runs the real-person authentication with the data YituSdkHelper stored in CallbackHelper, hands
 * the result to its callback and closes.
 */
public class SampleStartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtils.showWaitDialog(this, getString(R.string.zz_rz));
        AuthNewResult.getInstance().startAuth(this, CallbackHelper.getRequestToken(),
                CallbackHelper.getIdcard(), CallbackHelper.getName(), CallbackHelper.getMobile(),
                result -> {
                    CallbackHelper.getAuthCallback().getAuthCallback(result);
                    finish();
                });
    }
}
