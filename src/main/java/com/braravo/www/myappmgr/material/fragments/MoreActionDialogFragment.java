/*
 * Shows a dialog of extra actions for one app, titled with its name and headed by its icon.
 * configure must supply the app, the icon type, the info-row flag and the listener before
 * onCreateDialog runs. Each row sends a fixed action code with the dialog and the app to the
 * listener and then dismisses the dialog: 0 for the info row, 1 and 2 for the other two.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.utils.AppUtils;

/**
 * 更多操作弹出框
 */
public class MoreActionDialogFragment extends DialogFragment {

    /**
     * The class's simple name, which callers can use as the fragment tag.
     */
    public final static String TAG = MoreActionDialogFragment.class.getSimpleName();
    /** 0：已安装 2：已备份 */
    private int type = -1;
    /**
     * When false, the info row is removed, so code 0 is never sent.
     */
    private boolean showInfo = false;
    /**
     * Set by configure; every row's click handler calls it.
     */
    public MoreActionListener listener;
    AppInfo appInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Must be called before the dialog is built; a dialog rebuilt by the system without it closes.
     * Type 0 loads the installed package icon and type 2 the backup file's icon.
     */
    public void configure(AppInfo appInfo, int type, boolean showInfo, MoreActionListener listener){
        this.appInfo = appInfo;
        this.type = type;
        this.listener = listener;
        this.showInfo = showInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(appInfo == null){
            // Rebuilt by the system (after a rotation, say) without configure: there is no app
            // and no listener to act for, so the dialog closes.
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        final View view = View.inflate(getActivity(), R.layout.user_more_action_dia, null);
        Drawable drawable = null;
        // A type other than 0 or 2 leaves the icon null.
        if(type == 0){
            drawable = AppUtils.getAppIcon(getActivity(), appInfo.packageName);
        } else if(type == 2){
            drawable = AppUtils.getApkIcon(getActivity(), appInfo.backupFilePath);
        }

        // The system's default app icon stands in whenever no icon could be loaded.
        drawable = (drawable != null)? drawable : getResources().getDrawable(android.R.drawable.sym_def_app_icon);

        final com.afollestad.materialdialogs.MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .title(appInfo.appName)
                .icon(drawable)
                .customView(view, false)
                .build();
        View goToMarket = view.findViewById(R.id.marketLayout);
        goToMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so the dialog it receives is still open.
                listener.onMoreAction(dialog, 1, appInfo);
                dialog.dismiss();
            }
        });
        View cloud = view.findViewById(R.id.sendLayout);
        cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the row above, but with code 2.
                listener.onMoreAction(dialog, 2, appInfo);
                dialog.dismiss();
            }
        });

        View configureInfo = view.findViewById(R.id.infoLinear);
        if(showInfo){
            configureInfo.setVisibility(View.VISIBLE);
            view.findViewById(R.id.infoLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreAction(dialog, 0, appInfo);
                    dialog.dismiss();
                }
            });
        } else {
            configureInfo.setVisibility(View.GONE);
        }

        // Tapping outside the dialog also closes it, and then the listener is not called.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
