/*
 * Wraps a MaterialDialog whose custom content, inflated from progress_loading, holds an arc
 * progress bar and a message line. The constructor builds the dialog without showing it, so
 * callers call show(), then update progress, bottom text or message while it is open, and
 * dismiss() when done.
 */
package com.braravo.www.myappmgr.material.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

/**
 * 这个 dialog 是使用 materialdialog 的自定义内容
 */
public class LoadingDialog {
    private TextView messageView;
    private ArcProgress progressBar;
    private MaterialDialog dialog;

    public LoadingDialog(Context context, String title, String message) {
        View rootView = View.inflate(context, R.layout.progress_loading, null);
        progressBar = (ArcProgress) rootView.findViewById(R.id.arc_progress);
        messageView = (TextView) rootView.findViewById(R.id.txt);

        // The false argument to customView keeps the inflated content out of a scroll container.
        dialog = new MaterialDialog.Builder(context)
                .title(title)
                .customView(rootView, false)
                .build();

        // The message can be set after build because messageView lives inside rootView, which the
        // dialog displays.
        messageView.setText(message);
    }

    public void show() {
        this.dialog.show();
    }

    public void setMaxProgress(int max) {
        this.progressBar.setMax(max);
    }

    public void setBottomText(String text) {
        progressBar.setBottomText(text);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }


    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
