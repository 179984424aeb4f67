/*
 * Shows a one-button notice as a DialogFragment built on an AlertDialog with a custom theme, an
 * inflated layout and a scale animation. Callers create it with newInstance, may register an
 * OnKnowClickListener, and call showIfNotShowing, which skips the show while an earlier dialog
 * from this fragment is on screen. Tapping the know button first notifies the listener, if one is
 * set, and then dismisses the fragment.
 */
package com.tj.dasheng.views.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tj.dasheng.R;
import com.tj.dasheng.util.DisplayUtils;

public class HomePermissionWinDialog extends DialogFragment implements View.OnClickListener {

    private OnKnowClickListener listener;

    public interface OnKnowClickListener {

        void onKnowClick();

    }

    /**
     * An empty argument Bundle is attached so the fragment already has arguments when the
     * framework recreates it through its no-argument constructor.
     */
    public static HomePermissionWinDialog newInstance() {
        HomePermissionWinDialog dialog = new HomePermissionWinDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The five-argument setView overload is restricted in the support library, hence the lint
     * suppression; left and right spacing are 0 dp and top and bottom 0 px, so the layout fills
     * the dialog frame.
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.customDialog);

        LayoutInflater li = getActivity().getLayoutInflater();
        View view = li.inflate(R.layout.dialog_home_win_permission, null);
        setupKnowButton(view);
        builder.setView(view, DisplayUtils.dpToPx(getActivity(), 0), 0, DisplayUtils.dpToPx(getActivity(), 0), 0);
        final AlertDialog dialog = builder.create();
        // The animation is set after create(), once the dialog owns a window whose attributes can
        // be changed.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PopAnimScale;
        return dialog;
    }

    private void setupKnowButton(View view) {
        view.findViewById(R.id.know).setOnClickListener(this);
    }

    /**
     * getDialog() is null before onCreateDialog has run and after the fragment is destroyed, so
     * both cases count as not showing.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void showIfNotShowing(FragmentManager fragmentManager) {
        if (!isDialogShowing()) {
            // The simple class name is the fragment tag, so every instance is added under the same
            // tag.
            String tag = HomePermissionWinDialog.class.getSimpleName();
            show(fragmentManager, tag);
            // GrowingIO tracking hook for the dialog being shown
            if (VdsAgent.isRightClass("com/tj/dasheng/views/dialog/HomePermissionWinDialog", "show",
                    "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                    "android/support/v4/app/DialogFragment")) {
                VdsAgent.showDialogFragment((DialogFragment) this, fragmentManager, tag);
            }
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.know:
                // The listener is optional; with none set the button only dismisses.
                if (listener != null) {
                    listener.onKnowClick();
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    public void setOnKnowClickListener(OnKnowClickListener listener) {
        this.listener = listener;
    }
}
