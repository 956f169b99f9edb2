/*
 * Drives the contacts tab of MainActivity for Robolectric tests. open marks the guide as seen,
 * builds the activity straight onto the contacts tab and waits until the "my" page has loaded.
 * Every other helper looks up the fragment tagged "my" or "allfragment", chosen by the all flag,
 * so it needs an activity from open whose fragment already has a view. loaded, rows and tap all
 * read the same expandable adapter, and tap walks its groups and children until a contact's name
 * matches.
 */
package com.norrevo.carsourcecompile.main.address_list.view;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.library.view.pullrefresh.PullToRefreshExpandableListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.norrevo.carsourcecompile.testing.BackendTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The 人脉 tab as the signed-in user opens it, and taps on its contact rows. */
public class ContactsTab {

    public static ActivityController<MainActivity> open() {
        // commit() writes synchronously, so the flag is stored before MainActivity is built below
        // and reads it on its first start.
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_CONTACT)).setup();
        // setup() runs the lifecycle up to resume, but the list fills later from the backend, so
        // this polls until the "my" page counts as loaded.
        waitFor(() -> loaded(main.get(), false));
        return main;
    }

    /** The list of the "my" (false) or "all" (true) contacts tab. */
    public static ExpandableListView list(MainActivity main, boolean all) {
        View page = main.getSupportFragmentManager().findFragmentByTag(all ? "allfragment" : "my").getView();
        return ((PullToRefreshExpandableListView) page.findViewById(all ? R.id.mContact_ptr_lvs : R.id.mContact_ptr_lv)).getRefreshableView();
    }

    public static boolean loaded(MainActivity main, boolean all) {
        // The null check comes first because list and noData dereference the fragment. An empty
        // answer still counts as loaded through the visible no-data view.
        return main.getSupportFragmentManager().findFragmentByTag(all ? "allfragment" : "my") != null
                && (list(main, all).getExpandableListAdapter().getGroupCount() > 0
                || noData(main, all).getVisibility() == View.VISIBLE);
    }

    public static View noData(MainActivity main, boolean all) {
        return main.getSupportFragmentManager().findFragmentByTag(all ? "allfragment" : "my").getView().findViewById(R.id.no_date_vs);
    }

    /** The names shown, with each group letter before its contacts. */
    public static List<String> rows(MainActivity main, boolean all) {
        ExpandableListAdapter adapter = list(main, all).getExpandableListAdapter();
        List<String> rows = new ArrayList<String>();
        // Flattens each group label followed by its children's names. For example, groups L and W
        // with one contact each give four entries.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            rows.add((String) adapter.getGroup(g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.add(((ContactEntity) adapter.getChild(g, c)).getName());
            }
        }
        return rows;
    }

    /** Switches to the tab, taps the contact's row and returns the Intent it starts. */
    public static Intent tap(MainActivity main, boolean all, String name) {
        // Clicking the tab button shows the chosen page and starts its load, which the wait below
        // covers.
        main.findViewById(all ? R.id.friend_all : R.id.person_my).performClick();
        waitFor(() -> loaded(main, all));
        ExpandableListView list = list(main, all);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (name.equals(((ContactEntity) adapter.getChild(g, c)).getName())) {
                    // Converts the group and child pair into a flat position that counts group
                    // headers. With expanded groups of one child each, child 0 of group 1 is at
                    // flat position 3: header 0, child 1, header 2, child 3.
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    // getChildAt indexes only the rows on screen, so the first visible position is
                    // subtracted. A row scrolled off screen yields a null view here.
                    list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, c);
                    // Robolectric records started activities instead of launching them. This
                    // returns the intent the row click started, or null if it started none.
                    return shadowOf(main).getNextStartedActivity();
                }
            }
        }
        // Reached only when no child in any group matched. The message lists the rows that were
        // seen.
        throw new AssertionError(name + " not in " + rows(main, all));
    }
}
