/*
 * Hosts a ring-setting screen: callers launch it with a URL and a ring type, and onCreate adds a
 * RingFragment built from those extras to the fragment container. Leaving through the back icon or
 * the system back key reports an error with code "1003" and a cancel message to OperatorManager's
 * ring callback, then finishes. The fragment is handed that same callback. A receiver registered
 * for the activity's lifetime lets other components make the fragment show its tips dialog.
 */
package com.common.operator.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.operator.OperatorManager;
import com.common.operator.R;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;

import np.NPSecureUtils;

public class RingSetActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by startActivity and onCreate; changing one side alone loses the
     * value.
     */
    private static final String RING_TYPE = "ring_type";
    private static final String WEB_VIEW_URL = "url";

    private ImageView ivBack;

    private String baseUrl;

    private int ringType = 0;
    private RingFragment ringFragment;

    /**
     * A static helper, not the Activity method of that name, that packs the URL and ring type into
     * the extras read back in onCreate.
     */
    public static void startActivity(Context context , String url, int ringType) {
        Intent intent = new Intent(context, RingSetActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(RING_TYPE, ringType);
        context.startActivity(intent);
    }

    private DialogReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NPSecureUtils.s(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_set_sdk_activity);
        initStatusBar();
        // Listens only for the close action below so other components can make the fragment show
        // its tips dialog; the unregister in onDestroy must stay paired with this registration or
        // the receiver outlives the activity.
        myReceiver = new DialogReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.common.operator.ui.DialogReceiver.close");
        registerReceiver(myReceiver, filter);
        ivBack = findViewById(R.id.iv_btn_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OperatorManager.getInstance().getRingCallBack() != null) {
                    OperatorManager.getInstance().getRingCallBack().onError(RingSetActivity.this, "1003", "取消设置");
                }
                finish();
            }
        });
        // Missing extras leave baseUrl null and ringType 0, and those values go to the fragment
        // unchanged.
        if (getIntent() != null) {
            baseUrl = getIntent().getStringExtra(WEB_VIEW_URL);
            ringType = getIntent().getIntExtra(RING_TYPE, 0);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A recreated activity gets its earlier fragment back from the fragment manager.
        ringFragment = (RingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (ringFragment == null) {
            ringFragment = RingFragment.newInstance(baseUrl, ringType);
            fragmentTransaction.add(R.id.fragment_container, ringFragment).show(ringFragment).commit();
        }
        // The fragment gets the callback object current at creation time, so a callback set on
        // OperatorManager later reaches the back handlers but not this fragment.
        ringFragment.setRingCallBack(OperatorManager.getInstance().getRingCallBack());
    }

    protected void initStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21; a transparent bar shows the content that the
        // fullscreen layout flag draws behind it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        ConfigFactory.getInstance().getConfig(new FactoryCallBack() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {

            }
        });
        if (OperatorManager.getInstance().getRingCallBack() != null) {
            OperatorManager.getInstance().getRingCallBack().onError(this, "1003", "取消设置");
        }
        finish();
    }

    public class DialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ringFragment != null) {
                ringFragment.showTipsDialog();
            }
        }
    }
}
