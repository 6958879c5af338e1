/*
 * Drives an ActionSlideExpandableListView of three rows under Robolectric and records every
 * listener callback in calls. Each row is a toggle button above an expandable area that holds an
 * action button. setUp wires the action listener, the adapter and the expand listener, shows the
 * list and idles so the rows are laid out. The tests click through row(position, id) and idle
 * after each toggle so the expand or collapse has finished before visibility is read.
 */
package com.braravo.slideexpandable.library;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braravo.www.myappmgr.material.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideExpandableListAdapterTest {
    private final List<String> calls = new ArrayList<String>();
    private ActionSlideExpandableListView list;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ActionSlideExpandableListView(activity);
        list.setItemActionListener(new ItemActionListener() {
            public void onItemButtonClick(View parentView, View buttonView, int position) {
                // The action button sits inside the expandable area inside the row, so a
                // grandparent equal to parentView checks that the listener receives the whole row.
                calls.add("action " + position + " " + (buttonView.getParent().getParent() == parentView));
            }
        }, android.R.id.button1);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 3;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView != null) {
                    return convertView;
                }
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.VERTICAL);
                row.addView(button(activity, R.id.expandable_toggle_button));
                LinearLayout expandable = new LinearLayout(activity);
                expandable.setId(R.id.expandable);
                // The action button's id matches the one given to setItemActionListener, which is
                // how its clicks reach that listener.
                expandable.addView(button(activity, android.R.id.button1));
                row.addView(expandable, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                return row;
            }
        });
        list.setOnExpendButtonClickListener(new ExpandButtonListener() {
            public void onExpendButtonClick(int position, boolean isCollapsed, View expandableView) {
                calls.add("expand " + position + " " + isCollapsed);
            }
        });
        activity.setContentView(list);
        idle();
    }

    private static Button button(Activity activity, int id) {
        Button button = new Button(activity);
        button.setId(id);
        return button;
    }

    private void idle() {
        // Advances the main looper by 500 ms so posted and delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View row(int position, int id) {
        // The child index equals the adapter position only while the first visible row is row 0,
        // which holds because this list never scrolls.
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void toggleExpandsRowAndSecondRowClosesFirstAndActionReachesListener() {
        assertEquals(View.GONE, row(0, R.id.expandable).getVisibility());
        row(0, R.id.expandable_toggle_button).performClick();
        idle();
        assertEquals(View.VISIBLE, row(0, R.id.expandable).getVisibility());

        // Opening row 1 closes row 0, yet calls gains no entry for row 0, because only the clicked
        // toggle is expected to report.
        row(1, R.id.expandable_toggle_button).performClick();
        idle();
        assertEquals(View.GONE, row(0, R.id.expandable).getVisibility());
        assertEquals(View.VISIBLE, row(1, R.id.expandable).getVisibility());

        row(1, android.R.id.button1).performClick();
        assertEquals(Arrays.asList("expand 0 true", "expand 1 true", "action 1 true"), calls);
    }

    @Test
    public void collapseLastOpenClosesTheOpenRowOnce() {
        // collapse(false) reports whether an open row was closed: false with nothing open, true
        // once row 2 is open, then false again.
        assertFalse(list.collapse(false));
        row(2, R.id.expandable_toggle_button).performClick();
        idle();

        assertTrue(list.collapse(false));
        assertEquals(View.GONE, row(2, R.id.expandable).getVisibility());
        assertFalse(list.collapse(false));
    }
}
