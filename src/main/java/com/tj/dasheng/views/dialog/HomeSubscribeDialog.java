/*
 * Shows a one-button notice as a DialogFragment whose content is an inflated layout inside a
 * themed AlertDialog with a scale animation. onCreateDialog builds the view and hooks the know
 * button, onStart then resizes the window to three quarters of the screen width, and tapping the
 * button only dismisses.
 */
package com.tj.dasheng.views.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.util.DisplayUtils;

public class HomeSubscribeDialog extends DialogFragment implements View.OnClickListener {

    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.customDialog);

        LayoutInflater li = getActivity().getLayoutInflater();
        View view = li.inflate(R.layout.dialog_home_subscribe, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupKnowButton(view);
        // The five-argument setView is a restricted support-library API, which is why
        // onCreateDialog suppresses that lint check; all spacing values passed are zero.
        builder.setView(view, DisplayUtils.dpToPx(getActivity(), 0), 0, DisplayUtils.dpToPx(getActivity(), 0), 0);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopAnimScale;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not backed by a dialog, and the resize is
        // skipped in that case.
        Dialog dialogf = getDialog();
        if (dialogf != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Sizing happens in onStart, when the dialog window exists and is shown, and replaces
            // the window width: on a 1080 px wide screen the dialog is (int)(1080 * 0.75) = 810 px
            // wide, while the height follows the content.
            dialogf.getWindow().setLayout((int) (metrics.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setupKnowButton(View view) {
        view.findViewById(R.id.know).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.know:
                dismiss();
                break;
            default:
                break;
        }

    }
}
