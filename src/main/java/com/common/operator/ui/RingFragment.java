/*
 * Ring-setting page inside RingSetActivity: shows the URL it was built with, the ring type added
 * as the ringType query parameter, in a WebView (empty without a URL), and shows a tips dialog
 * when asked to.
 */
package com.common.operator.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.common.operator.R;
import com.common.operator.RingCallBack;

public class RingFragment extends Fragment {

    private static final String URL = "url";
    private static final String RING_TYPE = "ring_type";

    private RingCallBack ringCallBack;

    public static RingFragment newInstance(String url, int ringType) {
        RingFragment fragment = new RingFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putInt(RING_TYPE, ringType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setRingCallBack(RingCallBack ringCallBack) {
        this.ringCallBack = ringCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.ring_fragment, container, false);
        Bundle args = requireArguments();
        String url = args.getString(URL);
        if (url != null) { // no url leaves the page empty
            webView.loadUrl(Uri.parse(url).buildUpon()
                    .appendQueryParameter("ringType", String.valueOf(args.getInt(RING_TYPE))).toString());
        }
        return webView;
    }

    public void showTipsDialog() {
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.ring_tips)
                .setPositiveButton(R.string.ring_tips_ok, null)
                .show();
    }
}
