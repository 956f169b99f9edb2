/*
 * Checks the first start of the app. With isGuide unset, MainActivity sends the user to
 * GuideActivity. Its four-page pager shows the enter button only on the last page. Clicking enter
 * stores isGuide = 1, starts LoginActivity and finishes the guide, and a later MainActivity goes
 * to login with no guide.
 */
package com.norrevo.carsourcecompile.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.login.LoginActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideActivityTest extends BackendTest {

    @Test
    public void firstStartShowsTheGuideOnceThenSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toGuide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        View enter = guide.findViewById(R.id.enter);
        assertEquals(4, pager.getAdapter().getCount());
        // The sequence goes back to page 2 and then to 3 again, to check that the button hides and
        // shows once more.
        for (int page : new int[] {0, 1, 2, 3, 2, 3}) {
            pager.setCurrentItem(page);
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, enter.getVisibility());
        }
        enter.performClick();
        assertEquals(1, CarSourceApplication.getApplication().getShare().getInt("isGuide", 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // This test signs no one in, so the second start leads to LoginActivity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
