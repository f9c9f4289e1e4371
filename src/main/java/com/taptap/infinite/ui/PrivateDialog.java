/*
 * Privacy consent dialog. onViewCreated hands the inflated layout to initView, which finds the
 * views, makes the window transparent, centered and impossible to cancel, then builds the
 * clickable text in initTitle and wires the two buttons in initEvent. Each button dismisses the
 * dialog and then calls the listener given to setItemOnClickListener: onSubmit for agree, onCancel
 * for refuse. onStart widens the window to the full screen width every time the dialog starts.
 */
package com.taptap.infinite.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taptap.infinite.R;

public class PrivateDialog extends DialogFragment {
    private TextView tvContent = null;
    private TextView tvAgree = null;
    private TextView tvRefuse = null;
    private View rlLayout;
    /**
     * May stay null, in which case both buttons only dismiss the dialog.
     */
    private OnClickListener onClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_private_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        tvContent = view.findViewById(R.id.tv_content);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvRefuse = view.findViewById(R.id.tv_refuse);
        rlLayout = view.findViewById(R.id.rl_layout);

        Dialog dialog = getDialog();
        // When no dialog is attached, the window setup, the clickable text and the button handlers
        // are all skipped, so the buttons do nothing.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        // A transparent window leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        // Neither back presses nor outside touches close it, so the user has to choose agree or
        // refuse.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        initTitle();
        initEvent();

    }


    @Override
    public void onStart() {
        super.onStart();
        // Sets the width to the screen width and the height to fit the content; any exception is
        // only printed, and the window keeps its previous size.
        try {
            Dialog dialog = getDialog();
            if (dialog == null) return;
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public void showFragmentDialog(FragmentManager manager, String tag) {
        // Showing is skipped when the manager is null or already destroyed.
        if (manager != null && !manager.isDestroyed()) {
            show(manager, tag);
        }
    }

    private void initTitle() {
        String privateTitle = getString(R.string.privacy_policy);
        String agreeTitle = getString(R.string.user_agreement);
        // The format string receives the agreement title first and the privacy title second; both
        // are then found again in their 《》-wrapped form.
        String centerTip = String.format(getString(R.string.private_dialog_center_tip), agreeTitle, privateTitle);

        tvContent.setText(centerTip);
        int privateStart = centerTip.indexOf("《" + privateTitle + "》");
        // The span covers the title plus its two bracket characters, hence the +2; for example, a
        // 4-character title found at index 10 gives the range 10 to 16, end exclusive.
        int privateEnd = privateStart + privateTitle.length() + 2;

        // The formatted text must contain both wrapped titles, otherwise indexOf returns -1 and
        // the span range starts before the text.
        int agreeStart = centerTip.indexOf("《" + agreeTitle + "》");
        int agreeEnd = agreeStart + agreeTitle.length() + 2;

        SpannableString spannableString = new SpannableString(centerTip);
        Context context = getContext();
        // The plain text was already set above, so without a context the message still shows, just
        // without links.
        if (context == null) return;
        ClickableSpan privateSpan = new PrivateClickSpan(privateTitle, context);
        spannableString.setSpan(privateSpan, privateStart, privateEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan agreeSpan = new PrivateClickSpan(agreeTitle, context);
        spannableString.setSpan(agreeSpan, agreeStart, agreeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // LinkMovementMethod makes taps reach the spans; without it the text displays but does not
        // react.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initEvent() {
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the listener enters
                // the app or finishes the host activity.
                dismiss();
                if (onClickListener != null) onClickListener.onSubmit();
            }
        });

        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) onClickListener.onCancel();
            }
        });
    }

    /**
     * The listener is held only in a field, not in the fragment arguments, so it must be set on
     * the instance that is shown.
     */
    public void setItemOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onSubmit();

        void onCancel();
    }

    public static PrivateDialog newInstance() {
        return new PrivateDialog();
    }
}
