/*
 * Listener for the privacy dialog: agreeing commits the accepted flag through SpUtils before
 * calling into the native bridge, and refusing finishes the start activity.
 */
package com.taptap.infinite;

import com.taptap.infinite.ui.PrivateDialog;
import com.taptap.infinite.ui.SpUtils;

class StartActivity$1 implements PrivateDialog.OnClickListener {
    final StartActivity activity;

    StartActivity$1(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit() {
        SpUtils.setInto(true);
        StartActivity.access$000(activity);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
