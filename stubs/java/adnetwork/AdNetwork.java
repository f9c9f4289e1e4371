/*
 * Stand-in for the ad networks' SDKs (uc, baidu, huawei, tanx, csj, gdt, kw, Sigmob), which are
 * not rebuilt. start records that a platform's network was started. requestAd fills a splash or
 * feed request for any platform with a placeholder ad view (a solid block with the word "广告"),
 * delivered on the main thread after the call returns; a request with an empty ad unit id fails.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AdNetwork {

    public static final String SPLASH = "splash";
    public static final String FEED = "feed";

    public interface Listener {
        void onAdLoaded(View ad);

        void onAdFailed(int code, String msg);
    }

    private static final Map<String, Integer> STARTS = new HashMap<>();

    public static synchronized void start(Context context, String platform) {
        STARTS.put(platform, startCount(platform) + 1);
    }

    /** How many times the platform's network was started in this process. */
    public static synchronized int startCount(String platform) {
        Integer count = STARTS.get(platform);
        return count == null ? 0 : count;
    }

    public static void requestAd(Activity activity, String platform, String kind, String adUnitId,
                                 Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailed(40001, platform + " " + kind + ": empty ad unit id");
                return;
            }
            TextView ad = new TextView(activity);
            ad.setText("广告");
            ad.setTextSize(24);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(SPLASH.equals(kind) ? 0xFF1E5AA8 : 0xFF2E7D32);
            ad.setGravity(Gravity.CENTER);
            ad.setMinHeight(SPLASH.equals(kind) ? 600 : 200);
            listener.onAdLoaded(ad);
        });
    }
}
