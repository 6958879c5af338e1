/*
 * Shows a grid of share targets in a MaterialDialog and launches the one the user taps. One of the
 * three prepare methods must run first: each sets the mode flags, fills shareItems, and returns
 * false when no target was found. onCreateDialog then picks the title and icon from those flags
 * and binds shareItems to the grid. A tap starts the target's intent; a long press opens the
 * details of the target's package.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.adapters.ShareActionDiaAdapter;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment
{
  /**
   * Filled only by the prepare methods and read by the grid adapter and both click handlers;
   * nothing in this class restores it if the fragment is recreated.
   */
  List<ShareTarget> shareItems = null;
  public static final String TAG = ShareDialogFragment.class
      .getSimpleName();
  /**
   * Stays -1 until prepareFileShare sets it; only the value 2 changes the dialog's icon.
   */
  private int shareType = -1;
  private AppInfo appInfo;
  private boolean fromFile = false;
  private boolean isEmail = false;

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }

  /**
   * Clears isEmail because onCreateDialog tests it before fromFile. Returns false when the target
   * list is null or empty.
   */
  public boolean prepareFileShare(Context context, AppInfo app, int shareType)
  {
    boolean succeed = true;

    this.appInfo = app;
    this.shareType = shareType;
    fromFile = true;
    isEmail = false;
    // shareType 2 shares the APK at apkFilePath; any other type the installed APK, also apkFilePath.
    // onCreateDialog picks the icon by the same test, so keep the two in step.
    if (shareType == 2)
    {
      shareItems = AppUtils.getShareTargets(context,
          Uri.parse("file://" + app.apkFilePath));
    }
    else
    {
      shareItems = AppUtils.getShareTargets(context,
          Uri.parse("file://" + app.apkFilePath));
    }

    // The empty branch leaves succeed true; only a null or empty list turns it false.
    if (shareItems != null && shareItems.size() != 0)
    {

    }
    else
    {
      succeed = false;
    }
    return succeed;
  }

  /**
   * Leaves appInfo and shareType as they were, since with fromFile false onCreateDialog uses the
   * fixed share icon and reads neither.
   */
  public boolean prepareAppsShare(Context mContext,
      ArrayList<AppInfo> selItems, int shareType)
  {
    boolean succeed = true;
    fromFile = false;
    isEmail = false;

    shareItems = AppUtils.getAppsShareTargets(mContext,
        selItems, shareType);

    if (shareItems != null && shareItems.size() != 0)
    {

    }
    else
    {
      succeed = false;
    }

    return succeed;
  }

  @SuppressWarnings("deprecation")
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    View shareDialView = View.inflate(getActivity(),
        R.layout.share_action_grid_layout, null);
    int title;
    Drawable shareIcon;

    // Tests isEmail first, then fromFile, then shareType; for example, after prepareFileShare with
    // type 2 the title is send_by and the icon comes from the APK file rather than from the
    // installed package.
    if (isEmail)
    {
      title = R.string.email;

      shareIcon = getResources().getDrawable(
          R.drawable.send1_80x80);

    }
    else
    {
      title = R.string.send_by;
      if (fromFile)
      {
        if (shareType == 2)
        {
          Drawable defaultIcon = AppUtils.getApkIcon(
              getActivity(), appInfo.apkFilePath);
          shareIcon = AppUtils.getDialogIcon(defaultIcon,
              getActivity());
        }
        else
        {
          Drawable defaultIcon = AppUtils.getAppIcon(
              getActivity(), appInfo.packageName);

          shareIcon = AppUtils.getDialogIcon(defaultIcon,
              getActivity());
        }

      }
      else
      {
        shareIcon = getResources()
            .getDrawable(R.drawable.share_80x80);
      }
    }

    final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
        .title(title)
        .icon(shareIcon)
        .customView(shareDialView, false)
        .build();

    // The grid lives inside the inflated custom view, so it is looked up there rather than on the
    // dialog.
    GridView gridView = (GridView) shareDialView
        .findViewById(R.id.gridview);
    gridView.setAdapter(new ShareActionDiaAdapter(getActivity(),
        shareItems));
    gridView
        .setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

          @Override
          public void onItemClick(AdapterView<?> parent,
              View view, int position, long id)
          {

            // The position indexes shareItems directly, because the adapter is built from the same
            // list.
            getActivity().startActivity(
                shareItems.get(position).intent);

            dialog.dismiss();
          }
        });
    gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
    {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent,
          View view, int position, long id)
      {
        // Opens the details screen of the package the target intent is bound to, and returns true
        // to consume the long press so no item click follows.
        String packageName = shareItems.get(position).intent
            .getPackage();

        AppUtils.showAppDetails(getActivity(), packageName);
        dialog.dismiss();
        return true;
      }
    });

    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  /**
   * Sets isEmail but not fromFile; that is enough because onCreateDialog tests isEmail first.
   */
  public boolean prepareEmailShare(Context maincontext,
      String path)
  {
    boolean succeed = true;
    isEmail = true;
    shareItems = AppUtils.getEmailTargets(maincontext,
        path);
    if (shareItems == null || shareItems.size() == 0)
    {
      succeed = false;
    }
    return succeed;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    super.onDismiss(dialog);
  }

}
