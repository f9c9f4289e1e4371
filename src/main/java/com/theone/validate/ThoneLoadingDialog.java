/*
 * A plain loading dialog: show(message) displays the message in a dialog that cannot be cancelled,
 * dismiss() closes it.
 */
package com.theone.validate;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ThoneLoadingDialog {
    private final Dialog dialog;
    private final TextView tvMessage;

    public ThoneLoadingDialog(Context context) {
        dialog = new Dialog(context);
        tvMessage = new TextView(context);
        tvMessage.setPadding(48, 48, 48, 48);
        dialog.setContentView(tvMessage);
        dialog.setCancelable(false);
    }

    public void show(String message) {
        tvMessage.setText(message);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
