/*
 * Entry activity that handles creation, intent and resume, the privacy dialog and the app launch.
 * The static block runs the DtcLoader registration for this class once, at class initialization,
 * before any of those methods can be called.
 */
package com.taptap.infinite;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.theone.base.StartHelper;
import com.common.theone.base.StepListener;
import com.taptap.infinite.ui.ComWebViewActivity;
import com.taptap.infinite.ui.PrivateDialog;
import com.taptap.infinite.ui.SpUtils;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

public class StartActivity extends AppCompatActivity implements StepListener {
    public static StartActivity startActivity;

    private StartHelper startHelper;

    static {
        DtcLoader.registerNativesForClass(0, StartActivity.class);
        Hidden0.special_clinit_0_70(StartActivity.class);
    }

    private void showPrivateDialog() {
        PrivateDialog dialog = PrivateDialog.newInstance();
        // Agreeing commits the accepted flag through SpUtils before entering the app, and refusing
        // finishes the start activity.
        dialog.setItemOnClickListener(new PrivateDialog.OnClickListener() {
            @Override
            public void onSubmit() {
                SpUtils.setInto(true);
                toApp();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.showFragmentDialog(getSupportFragmentManager(), "PrivateDialog");
    }

    private void toApp() {
        startHelper.initConfig();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity = this;
        SpUtils.init(this);
        startHelper = new StartHelper(getApplication(), BuildConfig.DEBUG);
        startHelper.startApp(this);
    }

    @Override
    public void onAgreement(boolean isSuccess) {
        if (SpUtils.isInto()) {
            toApp();
        } else {
            showPrivateDialog();
        }
    }

    @Override
    public void onInitFinish(boolean isSuccess) {
        ComWebViewActivity.newInstance(this, getString(R.string.app_name), getString(R.string.home_url));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
