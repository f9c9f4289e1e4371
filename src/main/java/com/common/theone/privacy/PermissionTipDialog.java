/*
 * The dialog that explains why a permission is asked for while the system request is shown.
 */
package com.common.theone.privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class PermissionTipDialog extends DialogFragment {
    private String title;
    private String msg;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(msg).create();
    }
}
