/*
 * Action provider that shows no action view and instead rebuilds a submenu from its MenuAction
 * list each time the submenu is prepared. setMenuActions must be called before the submenu opens,
 * or no items appear. Each action becomes one item with its title and icon, and a click forwards
 * the action to that action's listener.
 */
package com.braravo.www.myappmgr.material.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.braravo.www.myappmgr.material.R;

import java.util.ArrayList;

/**
 * 该类的作用是：
 * 把MenuAction列表显示为带图标的子菜单项，删除项的标题显示为红色
 */
public class OverFlowMenuActionProvider extends android.support.v4.view.ActionProvider {
    private ArrayList<MenuAction> menuActions = null;

    public OverFlowMenuActionProvider(Context aContext) {
        super(aContext);
    }

    public void setMenuActions(ArrayList<MenuAction> menuActions) {
        this.menuActions = menuActions;
    }

    @Override
    public View onCreateActionView() {
        // Returning null gives the menu item no custom view, so the submenu is what shows.
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // This runs every time the submenu is prepared, so clearing first keeps items from being
        // added again.
        subMenu.clear();
        if (menuActions == null || menuActions.isEmpty()) {
            return;
        }
        CharSequence title;
        for (final MenuAction menuAction : menuActions) {
            title = getContext().getString(menuAction.titleResId);
            // Only an entry whose title resource is R.string.delete gets red_light across its
            // whole title.
            if (menuAction.titleResId == R.string.delete) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.red_light)), 0, title.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                title = s;
            }
            MenuItem menuItem = subMenu.add(title);
            menuItem.setIcon(menuAction.iconResId);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (menuAction.listener != null) {
                        menuAction.listener.onMenuActionClick(menuAction);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }
}
