/*
 * Tests that a friend circle push opens FriendCircleActivity, and that each of the four entries in
 * its publish menu starts its own publish screen and closes the menu. The push goes to PushHelper
 * with an empty PushModel. The activity it starts on the application is then built by hand from
 * the recorded intent.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.my_car.FcMyCarActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.my_collect_car.FcMyCollectCarActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.templet_publish.FcTempletPublishActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.word_and_pic.FcWordAndPicPublishActivity;
import com.norrevo.carsourcecompile.recevier.abs.IPushHandle;
import com.norrevo.carsourcecompile.recevier.controle.PushHelper;
import com.norrevo.carsourcecompile.recevier.model.PushModel;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FriendCircleActivityTest extends BackendTest {

    @Test
    public void publishMenuOpensTheFourPublishScreens() {
        signIn("10001");
        // The friend circle push opens the screen.
        Application app = RuntimeEnvironment.getApplication();
        // The intent started for this push is recorded on the application's shadow.
        PushHelper.handPush(IPushHandle.DISC_TYPE, app, new PushModel());
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // entries and screens are paired by index: entry i must start screen i.
        int[] entries = {R.id.send_word_pic_fl, R.id.send_car_templet_fl, R.id.send_my_car_fl, R.id.send_collect_car_fl};
        Class<?>[] screens = {FcWordAndPicPublishActivity.class, FcTempletPublishActivity.class,
                FcMyCarActivity.class, FcMyCollectCarActivity.class};
        for (int i = 0; i < 4; i++) {
            // The menu is reopened each round because choosing an entry closes it, as checked
            // below.
            circle.findViewById(R.id.title_right_text).performClick();
            // The popup most recently shown in the application is the publish menu just opened.
            PopupWindow pop = shadowOf(app).getLatestPopupWindow();
            pop.getContentView().findViewById(entries[i]).performClick();
            Intent next = shadowOf(circle).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertFalse(pop.isShowing());
        }
    }
}
