/*
 * Tests the personal album. It covers a contact's album reached through the contacts tab and the
 * detail screen, its rows of moments, the photo viewer a row opens, the viewer's response to a
 * refresh broadcast, and the album row of the me tab. open checks that the intent targets
 * PersonAlbumActivity, builds the activity and waits until the list has laid out the expected
 * number of rows. text returns a field only while it is shown, so the compared row strings hold
 * just what a user sees.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.MainActivity;
import com.norrevo.carsourcecompile.main.address_list.view.ContactsTab;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.bigpicdetails.PersonAlbumDetailActivity;
import com.norrevo.carsourcecompile.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PersonAlbumActivityTest extends BackendTest {

    private static PersonAlbumActivity open(Intent intent, int moments) {
        assertEquals(PersonAlbumActivity.class.getName(), intent.getComponent().getClassName());
        PersonAlbumActivity album = Robolectric.buildActivity(PersonAlbumActivity.class, intent).setup().get();
        ListView list = (ListView) album.findViewById(R.id.album_lv);
        // getChildCount counts laid-out rows only, so the expected moments must fit on screen.
        waitFor(() -> list.getChildCount() == moments);
        return album;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // isShown is also false when an ancestor is hidden, and such a field reads as empty.
        return view.isShown() ? view.getText().toString() : "";
    }

    @Test
    public void albumOfAContactListsHisMomentsAndARowPagesItsPhotos() {
        // Signed in as 10002, so the tapped contact 10001 is the album's owner.
        signIn("10002");
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class,
                ContactsTab.tap(ContactsTab.open().get(), false, "张三")).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.friend_name)).length() > 0);
        detail.findViewById(R.id.xiang_ce).performClick();
        PersonAlbumActivity album = open(shadowOf(detail).getNextStartedActivity(), 3);
        assertEquals("张三", ((TextView) album.findViewById(R.id.album_name)).getText().toString());

        // Newest first; a text-only row, then one with photos on the same day (no second date), then another day.
        ListView list = (ListView) album.findViewById(R.id.album_lv);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            // Each row becomes time|text|caption|photo count|grid cells, with hidden fields left
            // empty.
            rows.add(text(row, R.id.time_text) + "|" + text(row, R.id.content_text) + "|" + text(row, R.id.content_img_text)
                    + "|" + text(row, R.id.img_num) + "|" + ((ViewGroup) row.findViewById(R.id.img_grid)).getChildCount());
        }
        // The second row shares the first row's day and so has no date. The third row reports nine
        // photos, but its grid holds four views.
        assertEquals(asList("056月|今天成交两台，感谢老客户|||0", "||新到一台SUV，车况精品，欢迎来看|共3张|3",
                "285月||展厅全景|共9张|4"), rows);

        // Position 1 is the second row, the one with three photos.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent photos = shadowOf(album).getNextStartedActivity();
        PersonAlbumDetailActivity viewer = Robolectric.buildActivity(PersonAlbumDetailActivity.class, photos).setup().get();
        // The pager has one page per photo of the tapped moment.
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.img_grid)).getAdapter().getCount());
        assertEquals("6月5日", ((TextView) viewer.findViewById(R.id.left_tv)).getText().toString());
        assertEquals("新到一台SUV，车况精品，欢迎来看", ((TextView) viewer.findViewById(R.id.content)).getText().toString());

        // A moment deleted elsewhere: the viewer passes the word on and closes.
        List<String> heard = new ArrayList<String>();
        // Listens on the viewer's local broadcast manager for the delete action that the viewer is
        // expected to send.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(viewer);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.example.zhihuangtongerqi.LISTVIEW_DELETE_TAG"));
        // The refresh broadcast must make the viewer finish and pass on exactly one delete
        // broadcast.
        broadcasts.sendBroadcast(new Intent("com.example.zhihuangtongerqi.REFRESH_FRIEND_CIRCLE_LT"));
        waitFor(viewer::isFinishing);
        waitFor(() -> heard.size() == 1);
    }

    @Test
    public void myAlbumRowOfTheMeTabOpensMyOwnAlbum() {
        signIn("10002");
        // The guide flag is stored before MainActivity is built, as in ContactsTab.open.
        CarSourceApplication.getApplication().getShare().edit().putInt("isGuide", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.TAB, MainActivity.TAB_PERSON)).setup().get();
        // The album row of the me tab starts an album intent carrying the signed-in user's id.
        main.findViewById(R.id.wodexiangce).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("10002", intent.getStringExtra("user_id"));
        // This user has a single moment, so one row is expected.
        PersonAlbumActivity album = open(intent, 1);
        View row = ((ListView) album.findViewById(R.id.album_lv)).getChildAt(0);
        assertEquals("收购各类准新车，价格好商量", text(row, R.id.content_img_text));
        assertEquals("共1张", text(row, R.id.img_num));
    }
}
