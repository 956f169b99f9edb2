/*
 * Routes the launch on two values of the application's shared preferences. Without isGuide equal
 * to 1 it starts GuideActivity, and without a user_id it starts LoginActivity; either way it
 * finishes without a layout. Otherwise it shows main_layout, makes each child of the tab bar
 * clickable, and selectTab swaps fragments in main_container, tagged TAB plus index. mTabs stays
 * null on the redirect paths, which is what initData checks.
 */
package com.norrevo.carsourcecompile.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.address_list.view.NewContactFragment;
import com.norrevo.carsourcecompile.main.home.first_page.FirstPageFragment;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.carsourcecompile.main.message.MessageFragment;
import com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragment;
import com.norrevo.carsourcecompile.start.GuideActivity;

/**
 * The launcher: the guide until seen, the sign-in while nobody is signed in, else four tabs shown
 * and hidden (their onHiddenChanged runs). The int extra TAB selects one, also on a new intent.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each value equals the position of its tab's view in the bar. A value matching no child
     * selects no tab and hides every page.
     */
    public static final String TAB = "tab";
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_CONTACT = 2;
    public static final int TAB_PERSON = 3;

    /** The bar of the tabs 首页 消息 人脉 我的. */
    private ViewGroup mTabs;

    @Override
    public View headView() {
        return null;
    }

    @Override
    public void findView() {
        SharedPreferences share = CarSourceApplication.getApplication().getShare();
        if (share.getInt("isGuide", 0) != 1) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else if (TextUtils.isEmpty(share.getString("user_id", ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            setContentView(R.layout.main_layout);
            mTabs = (ViewGroup) findViewById(R.id.main_tabs);
            for (int i = 0; i < mTabs.getChildCount(); i++) {
                mTabs.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    @Override
    public void setEvent() {
    }

    @Override
    public void initData() {
        if (mTabs != null) {
            selectTab(getIntent().getIntExtra(TAB, TAB_HOME));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initData read the TAB of the new intent rather than that of the intent
        // that first started the activity.
        setIntent(intent);
        initData();
    }

    @Override
    public void onClick(View v) {
        // The tab index is the clicked view's position among the bar's children, so their layout
        // order must match the TAB_ constants.
        selectTab(mTabs.indexOfChild(v));
    }

    /** Shows the tab's page (made on its first showing) and hides the others. */
    private void selectTab(int tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == tab);
            // Pages are looked up by tag, e.g. "tab2" for the contact tab, so a page the
            // FragmentManager restores after re-creation is reused, not added again.
            Fragment page = fm.findFragmentByTag(TAB + i);
            if (i == tab && page == null) {
                ft.add(R.id.main_container, newPage(i), TAB + i);
            } else if (i == tab) {
                ft.show(page);
            } else if (page != null) {
                ft.hide(page);
            }
        }
        // commitAllowingStateLoss lets a switch requested after state is saved, e.g. from
        // onNewIntent, go through; executePendingTransactions applies it at once so a quick second
        // switch finds the page by its tag.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private Fragment newPage(int tab) {
        switch (tab) {
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_CONTACT:
                return new NewContactFragment();
            case TAB_PERSON:
                return new PersonCenterFragment();
            default:
                return new FirstPageFragment();
        }
    }
}
