/*
 * Backs the backup list. fullList holds every row and displayList holds the rows a keyword filter
 * keeps; arrangeRows rebuilds both with their header and section rows whenever
 * notifyDataSetChanged runs. Rows bind through a holder and show status text, lock state and an
 * action layout ("hover") that only one row shows at a time, tracked by lastHoverShowedPos. Clicks
 * on the icon and the action buttons go to the listeners given to the constructor, along with the
 * row's position. Selection lives in AppInfo.selected, and the batch actions change files and lock
 * records through FileUtils and DaoManager before the rows are rebuilt.
 */
package com.braravo.www.myappmgr.material.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.dao.AppInfo;
import com.braravo.www.myappmgr.material.dao.DaoManager;
import com.braravo.www.myappmgr.material.dao.DummySectionAppInfo;
import com.braravo.www.myappmgr.material.dao.SectionType;
import com.braravo.www.myappmgr.material.listener.AppChangeListener;
import com.braravo.www.myappmgr.material.listener.ItemClickListener;
import com.braravo.www.myappmgr.material.listener.ItemLongClickListener;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.ImageLoaderHelper;
import com.braravo.www.myappmgr.material.utils.InstallStatusDisplay;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 备份应用列表. The lists hold the rows as shown: the header (if AppUtils.hasListHeader), then a
 * section row (DummySectionAppInfo) before each group of apps. notifyDataSetChanged puts the rows
 * back in place after the apps were sorted.
 */
public class BackupAppListAdapterV2 extends BaseAdapter {

    /**
     * Every action button id in the row layout; all of them share one click listener that reports
     * the pressed view's id.
     */
    private static final int[] ACTION_IDS = {R.id.more, R.id.delete, R.id.lock, R.id.send,
            R.id.details, R.id.launch, R.id.install, R.id.market};

    private Context context;
    private ArrayList<AppInfo> fullList;
    /**
     * This is the same object as fullList while no keyword is set, so changes made through one are
     * seen in the other.
     */
    private ArrayList<AppInfo> displayList;
    /**
     * Stored lowercased; an empty keyword means no filter.
     */
    private String keyword = "";

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private AppChangeListener appChangeListener;
    private AppListDataSetChangedListener dataSetChangedListener;

    /**
     * Position of the row whose action layout is open, or -1 for none.
     */
    private int lastHoverShowedPos = -1;
    /**
     * True while a hover fade is running; callers read it through hoverAniIsRunning.
     */
    private boolean hoverAniRunning = false;

    public BackupAppListAdapterV2(Context context, ArrayList<AppInfo> apps,
                                  ItemClickListener itemClickListener,
                                  ItemLongClickListener itemLongClickListener,
                                  AppChangeListener appChangeListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.appChangeListener = appChangeListener;
        setDataSource(apps);
    }

    public void setDataSource(ArrayList<AppInfo> apps) {
        fullList = apps;
        // The filter runs before the rows are arranged; when a keyword is set, the filtered copy
        // is a different list and is arranged separately.
        applyFilter();
        arrangeRows(fullList);
        if (displayList != fullList) {
            arrangeRows(displayList);
        }
    }

    public ArrayList<AppInfo> getFullList() {
        return fullList;
    }

    /**
     * The full list itself while no filter is set.
     */
    public ArrayList<AppInfo> getDisplayList() {
        return displayList;
    }

    /**
     * Keeps the apps whose name (or pinyin) contains the keyword; an empty keyword shows all.
     */
    public void filterList(String keyword) {
        // null counts as an empty keyword.
        this.keyword = keyword == null ? "" : keyword.toLowerCase(Locale.getDefault());
        applyFilter();
        // notifyDataSetChanged also adds header and section rows to the newly filtered list.
        notifyDataSetChanged();
    }

    private void applyFilter() {
        if (TextUtils.isEmpty(keyword)) {
            displayList = fullList;
        } else {
            displayList = new ArrayList<AppInfo>();
            for (AppInfo app : fullList) {
                // Header and section rows are never kept; only app rows are matched, against both
                // name and pinyin. E.g. the keyword "cam" keeps an app named "Camera".
                if (AppUtils.isAppItem(app) && (app.appName.toLowerCase(Locale.getDefault()).contains(keyword)
                        || app.appNamePinyin.toLowerCase(Locale.getDefault()).contains(keyword))) {
                    displayList.add(app);
                }
            }
        }
    }

    /**
     * Rebuilds the header and section rows around the apps, in their current order. Group setting
     * 6 puts the backups whose same version is installed in a section above the others, 7 below,
     * 8 keeps one section.
     */
    private void arrangeRows(ArrayList<AppInfo> list) {
        int groupSetting = AppUtils.getGroupSetting(context);
        ArrayList<AppInfo> same = new ArrayList<AppInfo>();
        ArrayList<AppInfo> others = new ArrayList<AppInfo>();
        // Header and section rows are dropped here, so arranging a list twice never duplicates
        // them; app rows keep their order within each group.
        for (AppInfo app : list) {
            if (AppUtils.isAppItem(app)) {
                // With setting 8 nothing goes into same, so every app lands in the single backup
                // section.
                if (groupSetting != 8 && app.category == InstallStatusDisplay.INSTALLED_SAME_VER) {
                    same.add(app);
                } else {
                    others.add(app);
                }
            }
        }
        // The list is cleared in place, so anyone holding it through getFullList or getDisplayList
        // sees the rebuilt rows.
        list.clear();
        if (AppUtils.hasListHeader(context)) {
            list.add(DummySectionAppInfo.createHeader());
        }
        if (groupSetting == 6) {
            addSection(list, InstallStatusDisplay.INSTALLED_SAME_VER.titleResId, same);
        }
        addSection(list, R.string.backup_apps, others);
        if (groupSetting == 7) {
            addSection(list, InstallStatusDisplay.INSTALLED_SAME_VER.titleResId, same);
        }
    }

    private void addSection(ArrayList<AppInfo> list, int titleResId, ArrayList<AppInfo> apps) {
        // An empty group gets no title row.
        if (!apps.isEmpty()) {
            list.add(new DummySectionAppInfo(context.getString(titleResId), SectionType.GRP_SECTION));
            list.addAll(apps);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are rebuilt before the base notify so that the list redraws the arranged rows; e.g.
        // after the last same-version backup is deleted, its section title disappears.
        arrangeRows(fullList);
        if (displayList != fullList) {
            arrangeRows(displayList);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    /**
     * null when position is out of range.
     */
    @Override
    public AppInfo getItem(int position) {
        // Lets callers such as setSelectedItem pass any position and check for null.
        return position >= 0 && position < displayList.size() ? displayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is an app row and type 1 a header or section row, so a recycled view is never
        // handed to the wrong kind of row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return AppUtils.isAppItem(getItem(position)) ? 0 : 1;
    }

    public int getAppItemCount() {
        int count = 0;
        for (AppInfo app : displayList) {
            if (AppUtils.isAppItem(app)) {
                count++;
            }
        }
        return count;
    }

    /**
     * "lastRowIndex-allSelected" of the section whose title row is at headerPos, e.g. "12-true".
     */
    public String findSectionEnd(int headerPos) {
        // Walks forward from the title row over consecutive app rows and stops at the next title
        // or the end. E.g. a title at 5 with selected apps at 6 to 12 gives "12-true"; a title
        // with no apps gives "5-false".
        int end = headerPos;
        boolean allSelected = true;
        for (int i = headerPos + 1; i < displayList.size() && AppUtils.isAppItem(displayList.get(i)); i++) {
            end = i;
            allSelected &= displayList.get(i).selected;
        }
        return end + "-" + (allSelected && end > headerPos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppInfo app = getItem(position);
        // Header and section rows are plain text rows; reusing convertView works because
        // getItemViewType gives them their own type.
        if (!AppUtils.isAppItem(app)) {
            TextView titleView = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            // The cast relies on every non-app row being a DummySectionAppInfo.
            titleView.setText(((DummySectionAppInfo) app).name);
            return titleView;
        }

        BackupAppItemHolder holder;
        // A row that was animated away keeps its collapsed state, so it is not reused.
        if (convertView == null || ((BackupAppItemHolder) convertView.getTag()).needInflate) {
            convertView = LayoutInflater.from(context).inflate(R.layout.backup_app_list_item_v2, parent, false);
            holder = new BackupAppItemHolder();
            holder.rootLayout = (RelativeLayout) convertView;
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.leftLayout);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.rightLayout);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.versionText = (TextView) convertView.findViewById(R.id.version);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.statusText = (TextView) convertView.findViewById(R.id.uninstallTxt);
            convertView.setTag(holder);
        } else {
            holder = (BackupAppItemHolder) convertView.getTag();
        }
        final View row = convertView;

        holder.nameText.setText(app.appName);
        holder.versionText.setText(app.versionName);
        holder.sizeText.setText(app.appSizeStr);
        holder.dateText.setText(app.backupExtra);
        // Selection is shown through the root layout's activated state.
        holder.rootLayout.setActivated(app.selected);

        // The view may come from another row, so any animation left on the status text is cleared
        // first.
        holder.statusText.clearAnimation();
        holder.statusText.setTextColor(context.getResources().getColor(app.category.colorResId));
        // Locked takes priority over the category; a same-version backup shows no status text
        // unless it is locked.
        if (app.locked) {
            holder.statusText.setText(R.string.locked);
            holder.statusText.setVisibility(View.VISIBLE);
        } else if (app.category == InstallStatusDisplay.INSTALLED_SAME_VER) {
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.statusText.setText(app.category.symbol);
            holder.statusText.setVisibility(View.VISIBLE);
        }

        ((ImageView) row.findViewById(R.id.lockImageView)).setImageResource(app.locked ? R.drawable.unlock : R.drawable.lock);
        ((TextView) row.findViewById(R.id.lockTextview)).setText(app.locked ? R.string.unlock : R.string.lock);
        // Locked backups have their delete button hidden, and the lock button's icon and label
        // switch to unlock.
        row.findViewById(R.id.delete).setVisibility(app.locked ? View.GONE : View.VISIBLE);
        // Only the row at lastHoverShowedPos shows its action layout, and alpha is reset in case a
        // fade left this recycled layout transparent.
        holder.rightLayout.setVisibility(position == lastHoverShowedPos ? View.VISIBLE : View.GONE);
        ViewHelper.setAlpha(holder.rightLayout, 1.0f);

        ImageLoaderHelper.getImageLoader().load(app.getBackupIconKey()).into(holder);

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time and is a displayList index, not an index into
                // fullList.
                itemClickListener.onItemClick(v, position);
            }
        });
        holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemLongClickListener.onIconLongClick(position, row);
                return true;
            }
        });
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view id tells the listener which action was pressed.
                appChangeListener.onItemChanged(v.getId(), position, app);
            }
        };
        for (int id : ACTION_IDS) {
            row.findViewById(id).setOnClickListener(actionListener);
        }
        return row;
    }

    //--------------selection (AppInfo.selected)--------------

    public void setSelectedItem(int position, boolean selected, boolean notify) {
        AppInfo app = getItem(position);
        // Header and section rows never become selected.
        if (app != null && AppUtils.isAppItem(app)) {
            app.selected = selected;
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void toggleSelection(int position, boolean notify) {
        // getItem returns null for an out-of-range position, so the position must be valid here.
        setSelectedItem(position, !getItem(position).selected, notify);
    }

    public void selectAll() {
        for (AppInfo app : displayList) {
            // Selects every app row visible under the current filter and clears the flag on title
            // rows.
            app.selected = AppUtils.isAppItem(app);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        // Works on fullList, so apps hidden by the filter are deselected too.
        for (AppInfo app : fullList) {
            app.selected = false;
        }
        notifyDataSetChanged();
    }

    public int getSelectedItemCnt() {
        return getSelectedItemList().size();
    }

    public ArrayList<AppInfo> getSelectedItemList() {
        ArrayList<AppInfo> selected = new ArrayList<AppInfo>();
        // Only visible rows are collected, so apps hidden by the filter are never part of a batch
        // action.
        for (AppInfo app : displayList) {
            if (AppUtils.isAppItem(app) && app.selected) {
                selected.add(app);
            }
        }
        return selected;
    }

    //--------------batch actions--------------

    /**
     * Deletes the backup files of the selected rows; locked ones stay.
     */
    public void deleteSelectedItems() {
        for (AppInfo app : getSelectedItemList()) {
            // A locked backup keeps both its file and its row.
            if (!app.locked) {
                FileUtils.deleteQuietly(new File(app.backupFilePath));
                // Removed by identity from both lists; when they are the same list, the second
                // call finds nothing left to remove.
                removeSame(fullList, app);
                removeSame(displayList, app);
            }
        }
        notifyDataSetChanged();
    }

    public void lockSelectedItems() {
        for (AppInfo app : getSelectedItemList()) {
            // The flag is set only when the lock record was stored.
            if (!app.locked && DaoManager.insertBkAppLockName(context, app.backupFilePath)) {
                app.locked = true;
            }
        }
        notifyDataSetChanged();
    }

    public void unlockSelectedItems() {
        for (AppInfo app : getSelectedItemList()) {
            if (app.locked) {
                // The flag is cleared whatever deleteBkAppLock returns.
                DaoManager.deleteBkAppLock(context, app.backupFilePath);
                app.locked = false;
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(AppInfo app) {
        fullList.remove(app);
        // remove uses equals, so a second call on the same list could take out another equal
        // entry; the second removal therefore runs only for a separate filtered copy.
        if (displayList != fullList) {
            displayList.remove(app);
        }
        notifyDataSetChanged();
    }

    public void removeItemAtPosition(int position) {
        // position indexes displayList. The app is then taken out of fullList by identity, and the
        // hover position is reset because the positions shift.
        AppInfo app = displayList.remove(position);
        removeSame(fullList, app);
        lastHoverShowedPos = -1;
        notifyDataSetChanged();
    }

    private static void removeSame(ArrayList<AppInfo> list, AppInfo app) {
        // Compares with ==, so only this exact object is removed, and only its first occurrence.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == app) {
                list.remove(i);
                return;
            }
        }
    }

    //--------------hover (the row's action layout)--------------

    public boolean hoverAniIsRunning() {
        return hoverAniRunning;
    }

    /**
     * -1 when no hover is shown.
     */
    public int getLastHoverShowedPos() {
        return lastHoverShowedPos;
    }

    public boolean isAnyHoverShowed() {
        return lastHoverShowedPos != -1;
    }

    public void showHover(View row, int position, boolean animate) {
        // Showing does not hide the row at the previous lastHoverShowedPos.
        lastHoverShowedPos = position;
        View hover = row.findViewById(R.id.rightLayout);
        hover.setVisibility(View.VISIBLE);
        if (animate) {
            animateHover(hover, 0.0f, 1.0f);
        }
    }

    public void hideHover(View row, int position, boolean animate) {
        // The position is cleared before the fade, so a rebind during the fade does not show the
        // layout again.
        lastHoverShowedPos = -1;
        View hover = row.findViewById(R.id.rightLayout);
        if (animate) {
            animateHover(hover, 1.0f, 0.0f);
        } else {
            hover.setVisibility(View.GONE);
        }
    }

    private void animateHover(final View hover, float from, final float to) {
        hoverAniRunning = true;
        ViewHelper.setAlpha(hover, from);
        // Fades over 200 ms. At the end of a fade to 0 the layout becomes GONE; a fade to 1 leaves
        // it visible.
        ViewPropertyAnimator.animate(hover).alpha(to).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Any fade that ends clears the flag, even if another fade is still running.
                hoverAniRunning = false;
                if (to == 0.0f) {
                    hover.setVisibility(View.GONE);
                }
            }
        });
    }

    //--------------listener--------------

    public void setBackupAppListDataSetChangedListener(AppListDataSetChangedListener listener) {
        dataSetChangedListener = listener;
    }

    public AppListDataSetChangedListener getBackupAppListDataSetChangedListener() {
        return dataSetChangedListener;
    }
}
