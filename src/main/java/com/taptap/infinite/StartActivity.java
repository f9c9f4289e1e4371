/*
 * Entry activity whose creation, intent and resume handling, privacy dialog and app launch are all
 * native methods. The static block runs the DtcLoader registration for this class once, at class
 * initialization, before any of those natives can be called.
 */
package com.taptap.infinite;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

public class StartActivity extends AppCompatActivity {
    public static StartActivity startActivity;

    static {
        DtcLoader.registerNativesForClass(0, StartActivity.class);
        Hidden0.special_clinit_0_70(StartActivity.class);
    }

    // Native bridge that lets the privacy dialog listener reach toApp().
    static native void access$000(StartActivity activity);

    private native void showPrivateDialog();

    private native void toApp();

    @Override
    protected native void onCreate(Bundle bundle);

    @Override
    protected native void onNewIntent(Intent intent);

    @Override
    protected native void onResume();
}
