/*
 * Checks that opening a push notification with push_type 16 starts ServiceActivity, and that the
 * page shows the message tab's own bar and its notice list rather than a title bar of its own.
 */
package com.norrevo.carsourcecompile.main.message.service;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.recevier.PushReceiver;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceActivityTest extends BackendTest {

    @Test
    public void pushSixteenOpensTheMessagePageUnderItsOwnTitle() {
        Application app = RuntimeEnvironment.getApplication();
        // activityContainer is emptied so that activities left by earlier tests are gone when the
        // push is handled.
        CarSourceApplication.activityContainer.clear();
        signIn("10001");
        // The extra is JSON whose data field is itself a JSON string, here an empty object.
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"push_type\":16,\"data\":\"{}\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), opened.getComponent().getClassName());

        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class, opened).setup().get();
        // The page's bar (消息, 发起群聊) and no title bar of the activity above it.
        assertNull(activity.findViewById(R.id.title_text));
        assertTrue(activity.findViewById(R.id.launch_group).isShown());
        ListView notices = (ListView) activity.findViewById(R.id.notice_list);
        // The notices load in the background; user 10001 has 12.
        waitFor(() -> notices.getAdapter().getCount() == 12);
    }
}
