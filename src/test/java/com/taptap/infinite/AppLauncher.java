/*
 * Example, not a test (the normal run leaves it out): starts the app in Robolectric against the
 * running stub server and prints the screen; -Dlaunch.agree=true taps agree, prints the home URL.
 */
package com.taptap.infinite;

import android.view.View;
import android.widget.TextView;

import com.taptap.infinite.ui.ComWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StartActivity start = StartActivityTest.start();
        View dialog = StartActivityTest.dialog(start).requireView();
        for (int id : new int[] {R.id.tv_content, R.id.tv_refuse, R.id.tv_agree}) {
            System.out.println("[screen] " + ((TextView) dialog.findViewById(id)).getText());
        }
        if (Boolean.getBoolean("launch.agree")) {
            dialog.findViewById(R.id.tv_agree).performClick();
            ComWebViewActivity home = StartActivityTest.home(start);
            System.out.println("[home] " + home.title + ": " + home.url);
        }
    }
}
