/*
 * Builds a list dialog, titled with an app's name and icon, that offers select and deselect
 * actions above or below one row, and forwards the chosen action to a listener. configure stores
 * the row, its index, which half of the actions to show, the listener and the icon. onCreateDialog
 * turns those fields into matching labels and icons and a MaterialDialog whose list clicks are
 * translated into one numbering of four action codes. Every click reports that code and the
 * unchanged row index, then closes the dialog.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.adapters.ArrayAdapterWithIcon;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.utils.AppUtils;

/**
 * Offers select/deselect-all-above/below actions for one app row. configure must run before the
 * dialog is created, because onCreateDialog reads appInfo, appIcon, the flags and listener, and
 * these live only in fields; a dialog rebuilt by the system without them closes.
 */
public class SelectionDialogFragment extends DialogFragment
{

  /**
   * Labels and iconIds are parallel arrays built in onCreateDialog; the click handler reads
   * labels.length to tell which layout is on screen.
   */
  String[] labels;

  private int[] iconIds;
  boolean showSelectAllBelow;
  boolean showSelectAllAbove;
  /**
   * Row index given to configure; it is passed back with each click and not otherwise used here.
   */
  int selectedIndex;
  private AppInfo appInfo;

  private Drawable appIcon;

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }

  /**
   * Only stores its arguments; a null listener would make the first item click throw a
   * NullPointerException.
   */
  public void configure(AppInfo appInfo, int selectedIndex,
      boolean showSelectAllBelow, boolean showSelectAllAbove,
      SelectionDialogClickListener listener, Drawable appIcon)
  {
    this.appInfo = appInfo;
    this.selectedIndex = selectedIndex;
    this.showSelectAllBelow = showSelectAllBelow;
    this.showSelectAllAbove = showSelectAllAbove;
    this.listener = listener;
    this.appIcon = appIcon;
  }

  public SelectionDialogClickListener listener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    if (appInfo == null)
    {
      // Rebuilt by the system (after a rotation, say) without configure: there is no row and no
      // listener to act for, so the dialog closes.
      dismiss();
      return super.onCreateDialog(savedInstanceState);
    }

    // The below flag wins when both flags are true; with neither set, all four actions appear, the
    // above ones first.
    if (showSelectAllBelow)
    {
      labels = new String[2];
      labels[0] = getActivity()
          .getString(R.string.select_all_below);
      labels[1] = getActivity().getString(
          R.string.deselect_all_below);

      iconIds = new int[2];
      iconIds[0] = R.drawable.select_all_below;
      iconIds[1] = R.drawable.deselect_all_below;
    }
    else if (showSelectAllAbove)
    {
      labels = new String[2];

      labels[0] = getActivity()
          .getString(R.string.select_all_above);
      labels[1] = getActivity().getString(
          R.string.deselect_all_above);

      iconIds = new int[2];
      iconIds[0] = R.drawable.select_all_above;
      iconIds[1] = R.drawable.deselect_all_above;
    }
    else
    {
      // Positions 0 to 3 here are also the codes the listener receives.
      labels = new String[4];

      labels[0] = getActivity()
          .getString(R.string.select_all_above);
      labels[1] = getActivity().getString(
          R.string.deselect_all_above);
      labels[2] = getActivity()
          .getString(R.string.select_all_below);
      labels[3] = getActivity().getString(
          R.string.deselect_all_below);

      iconIds = new int[4];
      iconIds[0] = R.drawable.select_all_above;
      iconIds[1] = R.drawable.deselect_all_above;
      iconIds[2] = R.drawable.select_all_below;
      iconIds[3] = R.drawable.deselect_all_below;
    }

    ArrayAdapterWithIcon icon = new ArrayAdapterWithIcon(getActivity(), labels, iconIds);

    // Falls back to the platform's default app icon when the dialog icon comes back null.
    Drawable fullIcon = AppUtils.getFullIcon(appIcon);
    Drawable appRealIcon = AppUtils.getDialogIcon(fullIcon, getActivity());
    if (appRealIcon == null)
    {
      appRealIcon = getResources().getDrawable(
          android.R.drawable.sym_def_app_icon);
    }

    // The adapter is given no callback; item clicks are wired straight onto the dialog's list view
    // below.
    final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
        .title(appInfo.appName)
        .icon(appRealIcon)
        .adapter(icon, null).build();
    ListView listview = dialog.getListView();
    // Without a list view no item reacts, but the dialog is still returned and can be closed by an
    // outside touch.
    if (listview != null)
    {
      listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
        {
          if (labels.length == 4)
          {
            listener
                .onSelectionItemClick(dialog, position, selectedIndex);
          }
          else if (labels.length == 2)
          {
            // two-item lists map onto the same codes as the four-item list
            if (showSelectAllBelow)
            {
              // For example, a row showing only the below actions that taps deselect at position 1
              // reports code 3, the same as position 3 of the four-item list.
              if (position == 0)
              {
                listener
                    .onSelectionItemClick(dialog, 2,
                        selectedIndex);
              }
              else if (position == 1)
              {
                listener
                    .onSelectionItemClick(dialog, 3,
                        selectedIndex);
              }
            }
            else if (showSelectAllAbove)
            {
              if (position == 0)
              {
                listener
                    .onSelectionItemClick(dialog, 0,
                        selectedIndex);
              }
              else if (position == 1)
              {
                listener
                    .onSelectionItemClick(dialog, 1,
                        selectedIndex);
              }
            }
          }
          // Runs after the listener returns, so the listener receives the dialog while it is still
          // open.
          dialog.dismiss();
        }

      });
    }
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    super.onDismiss(dialog);
  }

}
