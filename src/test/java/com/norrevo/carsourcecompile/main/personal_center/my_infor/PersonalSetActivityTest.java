/*
 * Edits the profile reached through the 我的 tab's percentages row, which edit opens. The first test
 * picks a new avatar through CCA_SystemImgPorter, uploads it and saves a new nickname. It then
 * checks the preferences, the server record, the served image bytes and the refreshed name on the
 * tab. The second test checks that a save without changes, or with a blank name, is refused and
 * reaches neither the server nor the screen's closing.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_infor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.NetWorkProgressDialog;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;
import com.norrevo_common_component_activity.CCA_SystemImgPorter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.click;
import static com.norrevo.carsourcecompile.main.personal_center.PersonCenterFragmentTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalSetActivityTest extends BackendTest {

    private static PersonalSetActivity edit(MainActivity main) {
        return Robolectric.buildActivity(PersonalSetActivity.class, click(main, R.id.percentages)).setup().get();
    }

    @Test
    public void savesANewNameAndAvatar() throws Exception {
        JsonObject user = signIn("10001");
        MainActivity main = open();
        PersonalSetActivity set = edit(main);
        EditText nick = (EditText) set.findViewById(R.id.nick_name);
        assertEquals("张三", nick.getText().toString());

        set.findViewById(R.id.head_image).performClick();
        // Item 1 of the avatar dialog starts CCA_SystemImgPorter.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity porter = Robolectric.buildActivity(CCA_SystemImgPorter.class, shadowOf(set).getNextStartedActivity()).setup().get();
        File picked = new File(CarSourceApplication.APPLICATION_PATH, "picked.png");
        // Files.copy throws if picked.png already exists; the copy is the file the picker result
        // points to.
        Files.copy(Paths.get("stubs/backend/files/head_2.png"), picked.toPath());
        // The porter's own forwarded request is answered with RESULT_OK and the file's Uri.
        shadowOf(porter).receiveResult(shadowOf(porter).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The upload shows a NetWorkProgressDialog, which must be closed once the success toast
        // has appeared.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetWorkProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        nick.setText("张小三");
        set.findViewById(R.id.save_message).performClick();
        waitFor(set::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String url = CarSourceApplication.getApplication().getShare().getString("head_image", "");
        // The saved head_image URL must serve exactly the bytes of the picked file.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), served.readAllBytes());
        }
        assertEquals("张小三", CarSourceApplication.getApplication().getShare().getString("user_name", ""));
        synchronized (server) {
            assertEquals("张小三", user.get("user_name").getAsString());
            // The server keeps the URL with a {base} placeholder; replacing it with server.url()
            // must give the saved URL.
            assertEquals(url, user.get("head_image").getAsString().replace("{base}", server.url()));
        }
        // The tab behind the editor shows the new name after the save.
        waitFor(() -> "张小三".equals(((TextView) main.findViewById(R.id.personName)).getText().toString()));
    }

    @Test
    public void needsBothANameAndAnAvatar() {
        JsonObject user = signIn("10004");
        PersonalSetActivity set = edit(open());
        // User 10004's unchanged form is refused on save.
        set.findViewById(R.id.save_message).performClick();
        assertEquals("请填写修改信息", ShadowToast.getTextOfLatestToast());

        signIn("10001");
        set = edit(open());
        ((EditText) set.findViewById(R.id.nick_name)).setText(" ");
        set.findViewById(R.id.save_message).performClick();
        assertEquals("请填写修改信息", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        synchronized (server) {
            // user still refers to 10004's record, whose name stays 赵六.
            assertEquals("赵六", user.get("user_name").getAsString());
        }
    }
}
