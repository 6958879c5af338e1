/*
 * Lets the user pick a sort field and direction and, optionally, a grouping mode, and reports both
 * through the host activity's listener when OK is pressed. The starting sort code and whether the
 * group controls show come from the fragment's arguments. applySortType then checks the matching
 * radio and stores the direction in that radio's tag. Tapping a sort row either selects it or, if
 * it is already selected, flips its direction tag, label and arrow. On OK the codes are rebuilt
 * from the checked radios and tags: the sort code is the field's base 0, 2 or 4 plus the
 * direction, and grouping is 6, 7 or 8.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.RadioButton;

public class SortTypeDialogFragment extends DialogFragment
{
  /**
   * With animate, rotation is animated from its current value to 360 over 200 ms. Otherwise 0 goes
   * to ViewHelper.setRotation without animation.
   */
  private void spinArrow(View arrowView, boolean animate)
  {
    if (animate)
    {
      float rotation = ViewHelper.getRotation(arrowView);
      if (rotation != 0f || rotation != 360f)
      {
        ObjectAnimator
            .ofFloat(arrowView, "rotation", new float[]
            { rotation, 360f })
            .setDuration(200L)
            .start();
      }
    }
    else
    {
      ViewHelper.setRotation(arrowView, 0f);
    }
  }

  /**
   * Codes pair up as 0-1 name, 2-3 size and 4-5 last modified, and the even or odd member is the
   * direction stored in the tag, 0 ascending and 1 descending. For example, 3 checks sizeRadio,
   * tags it 1, shows the descending label and sets the size arrow to 180 degrees without
   * animation.
   */
  private void applySortType(int sortType)
  {

    // Every sort radio gets an Integer tag first, so the click handlers and onPositive can unbox
    // it without a null check; a code outside 0 to 5 leaves all three radios unchecked.
    nameRadio.setTag(0);
    sizeRadio.setTag(0);
    lastModifiedRadio.setTag(0);

    switch (sortType)
    {

    // 按名字升序
      case 0:

        nameRadio.setCheckedImmediately(true);
        nameRadio.setTag(0);
        nameRadio
            .setText(R.string.sort_name_asc);
        break;

      // 按名字降序
      case 1:
        nameRadio.setCheckedImmediately(true);
        nameRadio.setTag(1);
        nameRadio
            .setText(R.string.sort_name_des);
        tiltArrow(nameArrow, false);
        break;

      // 按大小升序
      case 2:
        sizeRadio.setCheckedImmediately(true);
        sizeRadio.setTag(0);
        sizeRadio
            .setText(R.string.sort_size_asc);
        break;

      // 按大小降序
      case 3:

        sizeRadio.setCheckedImmediately(true);
        sizeRadio.setTag(1);
        sizeRadio.setText(R.string.sort_size_des);
        tiltArrow(sizeArrow, false);

        break;

      // 按最后修改时间升序
      case 4:
        lastModifiedRadio.setCheckedImmediately(true);
        lastModifiedRadio.setTag(0);
        lastModifiedRadio
            .setText(R.string.sort_lastmodified_asc);
        break;

      // 按时间修改降序
      case 5:
        lastModifiedRadio.setCheckedImmediately(true);
        lastModifiedRadio.setTag(1);
        lastModifiedRadio
            .setText(R.string.sort_lastmodified_des);
        tiltArrow(lastModifiedArrow, false);
        break;

      default:
        break;
    }

  }

  /**
   * Turns the arrow to the descending position. When animated, it runs only if the rotation is not
   * already 180 and starts from 0 degrees; otherwise the rotation is set straight to 180.
   */
  private void tiltArrow(View arrowView, boolean animate)
  {
    if (animate)
    {
      float rotation = ViewHelper.getRotation(arrowView);

      if (rotation != 180f || rotation == 360f)
      {
        ObjectAnimator
            .ofFloat(arrowView, "rotation", new float[]
            { 0f, 180f })
            .setDuration(200L).start();
      }
    }
    else
    {
      ViewHelper.setRotation(arrowView, 180f);
    }
  }

  /**
   * Arrows beside each sort row; 180 degrees marks descending, and 0 or 360 marks ascending.
   */
  ImageView sizeArrow;
  ImageView lastModifiedArrow;

  ImageView nameArrow;

  /**
   * Radios for grouping above or below; while grouping is off, their tags hold their saved checked
   * state as a Boolean.
   */
  RadioButton sameAboveRadio;
  RadioButton sameBelowRadio;

  CheckBox groupCheckBox;

  /**
   * Sort radios, each tagged with an Integer direction: 0 for ascending and 1 for descending.
   */
  RadioButton nameRadio;
  RadioButton sizeRadio;
  RadioButton lastModifiedRadio;

  /**
   * Text colours for the group controls: the first when grouping is on, the second when it is off.
   */
  int checkedColor = Color.parseColor("#ffffffff");
  int uncheckedColor = Color.parseColor("#50ffffff");

  /**
   * Set from the host activity in onAttach, which throws if the activity does not implement the
   * interface, so it is non-null by the time OK is pressed.
   */
  public SortTypeListItemClickListener listener;

  /**
   * Sort code from 0 to 5, read from the arguments and rewritten on OK before it is reported.
   */
  int sortType = 0;

  boolean showGroup = false;

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // Verify that the host activity implements the callback interface
    try
    {
      listener = (SortTypeListItemClickListener) activity;
    } catch (ClassCastException e)
    {
      throw new ClassCastException(activity.toString()
          + " must implement SortTypeListItemClickListener");
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @SuppressWarnings("deprecation")
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Expects arguments to be set; getArguments() returns null otherwise, and this line would
    // throw.
    sortType = getArguments().getInt("SELECTED_ITEM",
        0);
    showGroup = getArguments().getBoolean("SHOW_GROUP_LAYOUT",
        false);

    View view = View.inflate(getActivity(),
        R.layout.soty_type_dia, null);

    groupCheckBox = (CheckBox) view
        .findViewById(R.id.group_chkbox);
    View groupLinearLayout = view
        .findViewById(R.id.group_chkbox_linear);

    View sameAboveLinearLayout = view
        .findViewById(R.id.same_above_linear);
    sameAboveRadio = (RadioButton) view
        .findViewById(R.id.same_ver_above);

    View sameBelowLinearLayout = view
        .findViewById(R.id.same_below_linear);

    sameBelowRadio = (RadioButton) view
        .findViewById(R.id.same_ver_below);

    // The group controls start from the stored setting, not from the arguments; a value other than
    // 6, 7 or 8 leaves the widgets as the layout inflates them.
    if (showGroup)
    {
      // 8: no grouping, 6: group above, 7: group below
      int groupSetting = AppUtils
          .getGroupSetting(getActivity());
      if (groupSetting == 8)
      {
        // With grouping off, only colours and checks change here; the radios are not disabled, but
        // their row click handlers do nothing while the checkbox is unchecked.
        groupCheckBox.setCheckedImmediately(false);
        groupCheckBox.setTextColor(uncheckedColor);
        sameAboveRadio.setTextColor(uncheckedColor);
        sameAboveRadio.setCheckedImmediately(false);
        sameBelowRadio.setTextColor(uncheckedColor);
        sameBelowRadio
            .setCheckedImmediately(false);
      }
      else if (groupSetting == 6)
      {
        groupCheckBox.setCheckedImmediately(true);
        sameAboveRadio.setCheckedImmediately(true);
        sameBelowRadio.setCheckedImmediately(false);
      }
      else if (groupSetting == 7)
      {
        groupCheckBox.setCheckedImmediately(true);
        sameAboveRadio.setCheckedImmediately(false);
        sameBelowRadio.setCheckedImmediately(true);
      }

      // Tapping the group row toggles the checkbox. Turning it off saves each radio's checked
      // state as a Boolean in its tag and clears it. Turning it on restores those states, counting
      // a missing tag as false, and checks below when neither comes back checked. For example,
      // starting from setting 7, off then on restores below; turning it on from setting 8 finds no
      // tags and checks below.
      groupLinearLayout
          .setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              groupCheckBox.toggle();
              if (groupCheckBox.isChecked())
              {
                groupCheckBox
                    .setTextColor(
                        checkedColor);
                sameAboveRadio
                    .setTextColor(
                        checkedColor);
                sameBelowRadio
                    .setTextColor(
                        checkedColor);
                sameAboveRadio
                    .setEnabled(true);
                sameBelowRadio
                    .setEnabled(true);
                sameAboveRadio
                    .setChecked(sameAboveRadio
                        .getTag() == null
                        ? false : (Boolean) sameAboveRadio.getTag());
                sameBelowRadio
                    .setChecked(sameBelowRadio
                        .getTag() == null
                        ? false : (Boolean) sameBelowRadio.getTag());

                sameBelowLinearLayout
                    .setBackgroundResource(R.drawable.indigo_sel);
                sameAboveLinearLayout
                    .setBackgroundResource(R.drawable.indigo_sel);
                if (!sameAboveRadio
                    .isChecked()
                    && !sameBelowRadio
                        .isChecked())
                {
                  sameBelowRadio
                      .setChecked(true);
                }

              }
              else
              {
                groupCheckBox.setTextColor(
                    uncheckedColor);
                sameAboveRadio.setEnabled(false);
                sameBelowRadio
                    .setEnabled(false);
                sameAboveRadio
                    .setTextColor(
                        uncheckedColor);
                // The tag must be written before setChecked(false), or the restored state would
                // always be false.
                sameAboveRadio.setTag(sameAboveRadio.isChecked());

                sameAboveRadio
                    .setChecked(false);
                sameBelowRadio
                    .setTextColor(
                        uncheckedColor);

                sameBelowRadio.setTag(sameBelowRadio.isChecked());
                sameBelowRadio
                    .setChecked(false);

                sameBelowLinearLayout
                    .setBackgroundColor(Color.BLACK);
                sameAboveLinearLayout
                    .setBackgroundColor(Color.BLACK);
              }
            }
          });
      // These rows act only while grouping is checked, and they keep exactly one of the two radios
      // set.
      sameAboveLinearLayout
          .setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              if (groupCheckBox.isChecked())
              {
                sameAboveRadio.setChecked(true);
                sameBelowRadio.setChecked(false);
              }
            }
          });
      sameBelowLinearLayout
          .setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              if (groupCheckBox.isChecked())
              {
                sameBelowRadio.setChecked(true);
                sameAboveRadio.setChecked(false);
              }
            }
          });
    }
    else
    {
      // Hiding the group rows leaves their click listeners unset and the widgets unread.
      groupLinearLayout
          .setVisibility(View.GONE);
      sameAboveLinearLayout
          .setVisibility(View.GONE);
      sameBelowLinearLayout
          .setVisibility(View.GONE);

    }

    nameArrow = (ImageView) view
        .findViewById(R.id.name_arrow);
    sizeArrow = (ImageView) view
        .findViewById(R.id.size_arrow);
    lastModifiedArrow = (ImageView) view
        .findViewById(R.id.lastmodified_arrow);

    nameRadio = (RadioButton) view
        .findViewById(R.id.rbtn_name);
    sizeRadio = (RadioButton) view
        .findViewById(R.id.rbtn_size);
    lastModifiedRadio = (RadioButton) view
        .findViewById(R.id.rbtn_lastmodified);

    // A tap on the selected row flips its direction: 1 minus the tag turns 0 into 1 and back, and
    // the label and arrow follow. A tap on another row checks it and unchecks the rest, keeping
    // that radio's previous direction tag, so reselecting name after setting it to descending
    // still reports code 1.
    view.findViewById(R.id.sort_by_name_linear)
        .setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if (nameRadio.isChecked())
            {
              int flag = 1 - (Integer) nameRadio.getTag();
              nameRadio.setTag(flag);
              if (flag == 0)
              {
                nameRadio
                    .setText(R.string.sort_name_asc);
                spinArrow(nameArrow, true);
              }
              else
              {
                nameRadio
                    .setText(R.string.sort_name_des);
                tiltArrow(nameArrow, true);
              }
            }
            else
            {
              nameRadio.setChecked(true);
              sizeRadio.setChecked(false);
              lastModifiedRadio
                  .setChecked(false);
            }
          }
        });

    view.findViewById(R.id.sort_by_size_linear)
        .setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if (sizeRadio.isChecked())
            {
              int flag = 1 - (Integer) sizeRadio.getTag();
              sizeRadio.setTag(flag);
              if (flag == 0)
              {
                sizeRadio
                    .setText(R.string.sort_size_asc);
                spinArrow(sizeArrow, true);
              }
              else
              {
                sizeRadio
                    .setText(R.string.sort_size_des);
                tiltArrow(sizeArrow, true);
              }
            }
            else
            {
              nameRadio.setChecked(false);
              sizeRadio.setChecked(true);
              lastModifiedRadio
                  .setChecked(false);
            }
          }
        });

    view.findViewById(R.id.sort_by_lastmodified_linear)
        .setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if (lastModifiedRadio.isChecked())
            {
              int flag = 1 - (Integer) lastModifiedRadio
                  .getTag();
              lastModifiedRadio.setTag(flag);
              if (flag == 0)
              {
                lastModifiedRadio
                    .setText(
                        R.string.sort_lastmodified_asc);
                spinArrow(
                    lastModifiedArrow,
                    true);
              }
              else
              {
                lastModifiedRadio
                    .setText(
                        R.string.sort_lastmodified_des);
                tiltArrow(lastModifiedArrow,
                    true);
              }
            }
            else
            {
              nameRadio.setChecked(false);
              sizeRadio.setChecked(false);
              lastModifiedRadio
                  .setChecked(true);
            }
          }
        });

    // Must run after the three sort radios are found above and before the dialog can take any
    // click, because every handler unboxes their Integer tags.
    applySortType(sortType);

    final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
        .title(R.string.sort_type)
        .customView(view, false)
        .positiveText(R.string.ok)
        .negativeText(R.string.cancel)
        .callback(new MaterialDialog.ButtonCallback()
        {
          @Override
          public void onPositive(MaterialDialog dialog)
          {
            // The saved setting stays when the group controls are hidden; 8 when grouping is
            // checked with neither radio set.
            int groupSetting = AppUtils.getGroupSetting(getActivity());
            if (showGroup)
            {
              if (!groupCheckBox
                  .isChecked())
              {
                // An unchecked box always means no grouping, whatever the radios last held.
                groupSetting = 8;
              }
              else
              {
                if (sameAboveRadio
                    .isChecked())
                {
                  groupSetting = 6;
                }
                else if (sameBelowRadio
                    .isChecked())
                {
                  groupSetting = 7;
                }
                else
                {
                  groupSetting = 8;
                }
              }
            }
            // The sort code is the checked field's base plus its direction tag; for example, size
            // with tag 1 gives 2 + 1 = 3. With no radio checked, the code read from the arguments
            // is reported unchanged.
            if (nameRadio.isChecked())
            {
              sortType = 0
                  + (Integer) nameRadio.getTag();
            }
            else if (sizeRadio.isChecked())
            {
              sortType = 2
                  + (Integer) sizeRadio.getTag();
            }
            else if (lastModifiedRadio.isChecked())
            {
              sortType = 4
                  + (Integer) lastModifiedRadio
                      .getTag();
            }
            // Only the positive button reports; cancel and an outside touch send nothing to the
            // listener.
            listener.onSortTypeSelected(dialog, sortType, groupSetting);
          }
        }).build();
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }
}
