/*
 * Clickable span used in the privacy dialog text, drawn in the red color resource without an
 * underline. A click opens WebViewActivity with an empty title, showing the privacy policy URL
 * from ConfigUtils when the span's title contains the privacy policy string and the agreement URL
 * otherwise.
 */
package com.taptap.infinite.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.common.theone.utils.ConfigUtils;
import com.taptap.infinite.R;

public class PrivateClickSpan extends ClickableSpan {
    private final String title;
    private final Context context;
    public PrivateClickSpan(String title,Context context) {
        super();
        this.title = title;
        this.context=context;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
       int color = ContextCompat.getColor(
               context,
               R.color.red_FF3C26);
        ds.setColor(color);
    }
    @Override
    public void onClick(View widget) {
        // A null or empty title makes the click do nothing.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // A span built with the user agreement title fails this check and falls to the else
        // branch, so it opens the agreement URL.
        if (title.contains(context.getString(R.string.privacy_policy))) {
            Log.d("隐私政策--->", "URL==: " + ConfigUtils.getPrivateUrl());
            WebViewActivity.newInstance(context, "", ConfigUtils.getPrivateUrl());
        } else {
            WebViewActivity.newInstance(context, "", ConfigUtils.getAgreementUrl());
        }
    }
}
