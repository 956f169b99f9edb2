/*
 * Drives the chat screen in Robolectric against the test backend and checks both what the message
 * list shows and what the server stores in its "chat_messages" array. The tests cover sending
 * text, car cards, shop cards and photos, and picking emoji. The stored array is read through
 * ChatTest.db, and each test counts on it holding six messages before the test sends anything, so
 * its first new message is at index 6. The menu helper taps the "+" menu entries, and next builds
 * whichever picker screen the chat starts.
 */
package com.norrevo.carsourcecompile.main.message.chat_room;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.norrevo.carsourcecompile.common.view.photos.camera.CustomCameraActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.emojicon_data.EmojiconExampleGroupData;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.model.MessageCarInfoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends ChatTest {

    /** From a friend's 发消息: the title is the remark cut to 10 + "...", a typed text goes to the server. */
    @Test
    public void singleChatSendsATextTheServerKeeps() {
        // The server's data is also touched by the backend's own thread, so edits are made while
        // holding its lock.
        synchronized (server) {
            // This remark has eleven characters, so the title check below expects the first ten
            // plus "..." in place of the last character.
            server.db().getAsJsonArray("friends").get(0).getAsJsonObject().addProperty("remark", "老李二手车精品车行总店");
        }
        // Signing in both to the app and to the chat client comes first, because the detail screen
        // and the chat read the signed-in user.
        signInChat("10001");
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class,
                new Intent().putExtra("user_id", "10002")).setup().get();
        detail.findViewById(R.id.send_msg).performClick();
        // The chat is built from the intent that the 发消息 button started, so the extras are the
        // ones the app really passes.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView title = (TextView) chat.findViewById(R.id.ease_title);
        // The title is filled in later than setup, so the check polls until it matches.
        waitFor(() -> "老李二手车精品车行总...".equals(title.getText().toString()));

        ((EditText) chat.findViewById(R.id.ease_input_text)).setText("这台车还能便宜吗");
        chat.findViewById(R.id.ease_btn_send).performClick();
        ListView list = (ListView) chat.findViewById(R.id.ease_message_list);
        // The message already appears as the last list item right after the tap, before any server
        // round trip.
        EMMessage last = (EMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("这台车还能便宜吗", ((EMTextMessageBody) last.getBody()).getMessage());
        // Six stored messages plus this one gives seven, and the new one is at index 6 with sender
        // 10001 and receiver 10002.
        waitFor(() -> db("chat_messages").size() == 7);
        JsonObject stored = db("chat_messages").get(6).getAsJsonObject();
        assertEquals("10001", stored.get("from").getAsString());
        assertEquals("10002", stored.get("to").getAsString());
        assertEquals("这台车还能便宜吗", stored.get("text").getAsString());
    }

    /** 我的车, 收藏的车 and 朋友的车 each send a picked car as a card; the card opens its detail; another app's broadcast sends nothing. */
    @Test
    public void pickedCarsAreSentAsCardsThatOpenTheDetail() {
        signInChat("10001");
        ChatActivity chat = chat("10002", 1);
        ListView messages = (ListView) chat.findViewById(R.id.ease_message_list);
        // The count is taken before the broadcast, so the check below shows that it added no row.
        int shown = messages.getAdapter().getCount();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ChatFragment.SELECTED_ACTION).putStringArrayListExtra("cars",
                MessageCarInfoEntity.modelToStringList(Collections.singletonList(new MessageCarInfoEntity("30009", "外来的车", "")))));
        // The broadcast is delivered on the main looper, so the looper is run before the count is
        // compared.
        ShadowLooper.idleMainLooper();
        assertEquals(shown, messages.getAdapter().getCount());
        String[][] picks = {{"我的车", "30001"}, {"收藏的车", "30004"}, {"朋友的车", "30002"}};
        // Each pick opens its own picker, takes the first car once the list has loaded, and sends
        // it, which must close the picker.
        for (String[] pick : picks) {
            menu(chat, pick[0]);
            Activity picker = next(chat);
            ListView cars = (ListView) picker.findViewById(R.id.car_list);
            waitFor(() -> cars.getAdapter().getCount() > 0);
            cars.performItemClick(null, 0, 0);
            picker.findViewById(R.id.send_but).performClick();
            assertTrue(picker.isFinishing());
        }
        // Three cards are added to the six messages, giving nine, stored at indices 6 to 8 in the
        // same order as picks.
        waitFor(() -> db("chat_messages").size() == 9);
        for (int i = 0; i < 3; i++) {
            JsonObject message = db("chat_messages").get(6 + i).getAsJsonObject();
            assertEquals("[分享]", message.get("text").getAsString());
            JsonObject attributes = message.getAsJsonObject("attributes");
            assertEquals(picks[i][1], attributes.get("car_id").getAsString());
            assertEquals(110, attributes.get("share_key").getAsInt());
            assertTrue(attributes.get("img_path").getAsString().endsWith(".png"));
            assertTrue(attributes.get("desc").getAsString().endsWith("万"));
        }
        ListView list = (ListView) chat.findViewById(R.id.ease_message_list);
        // The last row is the 朋友的车 card, so tapping it should open the detail for car 30002.
        View card = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("车源分享", ((TextView) card.findViewById(R.id.share_type)).getText().toString());
        card.findViewById(R.id.share_card).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals("30002", intent.getStringExtra("car_id"));
        ChatCarDetailActivity detail = Robolectric.buildActivity(ChatCarDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.car_detail_des);
        // The detail screen loads its text for the car id it was given, and the check waits for
        // that text.
        waitFor(() -> "丰田卡罗拉 2018款 1.2T".equals(title.getText().toString()));
    }

    /** 我的微店 sends my shop; 朋友的店 sends up to 5 picked shops; a shop card opens the shop. */
    @Test
    public void shopsAreSentAsCardsThatOpenTheShop() {
        synchronized (server) {
            // Adds users 10005 to 10007, each with a profile and a shop name, so that the contact
            // list has more than five shop owners to pick.
            for (int i = 5; i <= 7; i++) {
                server.db().getAsJsonArray("users").add(JsonParser.parseString("{user_id:'1000" + i + "', mobile:'1380000000" + i
                        + "', user_name:'用户" + i + "', head_image:'', shop_name:'车行" + i + "'}"));
                server.db().getAsJsonObject("profiles").add("1000" + i, JsonParser.parseString("{first_letter:'Y', name_py:'', city:'', car_kind:''}"));
            }
        }
        signInChat("10001");
        ChatActivity chat = chat("10002", 1);
        menu(chat, "我的微店");
        waitFor(() -> db("chat_messages").size() == 7);
        JsonObject mine = db("chat_messages").get(6).getAsJsonObject().getAsJsonObject("attributes");
        assertEquals(112, mine.get("share_key").getAsInt());
        assertEquals("13800000001", mine.get("mobile").getAsString());
        // The 我的微店 card carries the signed-in user's own mobile number and shop name.
        assertEquals("张三二手车", mine.get("desc").getAsString());

        menu(chat, "朋友的店");
        Activity shops = next(chat);
        ExpandableListView contacts = contacts(shops);
        // Six names are picked, but the toast shows that the sixth is refused, so only five are
        // sent.
        pick(contacts, "李四", "王五", "用户5", "用户6", "用户7", "赵六");
        assertEquals("一次最多选择5个", ShadowToast.getTextOfLatestToast());
        shops.findViewById(R.id.title_right_text).performClick();
        // Seven messages plus five shop cards gives twelve; index 7 is the first picked shop,
        // 李四's.
        waitFor(() -> db("chat_messages").size() == 12);
        assertEquals("李四车行", db("chat_messages").get(7).getAsJsonObject().getAsJsonObject("attributes").get("desc").getAsString());

        ListView list = (ListView) chat.findViewById(R.id.ease_message_list);
        // Row 2 is the 我的微店 card, so the shop screen opens with 10001's mobile number.
        list.getAdapter().getView(2, null, list).findViewById(R.id.share_card).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(HeShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13800000001", intent.getStringExtra("mobile"));
    }

    /** 拍照 sends the photo; 相册 sends at most 9 pictures, one over 300 KB compressed first, keeping the given size. */
    @Test
    public void photosAreSentAndLargeOnesCompressed() throws Exception {
        signInChat("10001");
        ChatActivity chat = chat("10002", 1);
        menu(chat, "拍照");
        Intent camera = shadowOf(chat).getNextStartedActivity();
        Activity shot = Robolectric.buildActivity(CustomCameraActivity.class, camera).setup().get();
        shot.findViewById(R.id.camera_take_photo).performClick();
        // The camera screen's result code is handed back to the chat by hand, since Robolectric
        // does not route it.
        shadowOf(chat).receiveResult(camera, shadowOf(shot).getResultCode(), null);
        waitFor(() -> db("chat_messages").size() == 7);
        assertEquals("image", db("chat_messages").get(6).getAsJsonObject().get("type").getAsString());

        File big = new File(chat.getCacheDir(), "big.jpg");
        File small = new File(chat.getCacheDir(), "small.jpg");
        // Random pixels from a fixed seed compress poorly yet give the same file every run, so the
        // 800×800 JPEG is sure to be larger than outSize.
        BufferedImage image = new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 800; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "jpg", big);
        ImageIO.write(image.getSubimage(0, 0, 40, 40), "jpg", small);
        assertTrue(big.length() > ChatFragment.outSize);
        // The clip holds the big file first and then nine small ones, ten in all, one more than
        // the nine allowed.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(big));
        for (int i = 0; i < 9; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(small)));
        }
        menu(chat, "相册");
        Activity porter = next(chat);
        // The porter screen starts the system picker for a result, and the clip is fed back as
        // that result.
        Intent pick = shadowOf(porter).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(porter).receiveResult(pick, Activity.RESULT_OK, picked);
        ListView list = (ListView) chat.findViewById(R.id.ease_message_list);
        // The list holds the two rows shown before, the camera photo and nine pictures, so the
        // tenth item is dropped; the server likewise ends with 7 + 9 = 16.
        assertEquals(2 + 1 + 9, list.getAdapter().getCount());
        waitFor(() -> db("chat_messages").size() == 16);
        // Item 3 is the big file, sent first after the camera photo at item 2, and item 4 is the
        // first small one.
        EMImageMessageBody first = (EMImageMessageBody) ((EMMessage) list.getAdapter().getItem(3)).getBody();
        EMImageMessageBody second = (EMImageMessageBody) ((EMMessage) list.getAdapter().getItem(4)).getBody();
        assertTrue(new File(first.getLocalUrl()).length() < ChatFragment.outSize);
        BufferedImage sent = ImageIO.read(new File(first.getLocalUrl()));
        // The compressed picture is smaller in bytes than outSize but no smaller than the width50
        // and height150 dimensions.
        assertTrue(sent.getWidth() >= chat.getResources().getDimensionPixelSize(R.dimen.width50));
        assertTrue(sent.getHeight() >= chat.getResources().getDimensionPixelSize(R.dimen.height150));
        // The small file is at or under the limit, so it is sent unchanged, with the same byte
        // length.
        assertEquals(small.length(), new File(second.getLocalUrl()).length());
    }

    /** The emoji menu shows the app's group; picking one puts its text into the input. */
    @Test
    public void anEmojiGoesIntoTheText() {
        signInChat("10001");
        ChatActivity chat = chat("10002", 1);
        chat.findViewById(R.id.ease_btn_emoji).performClick();
        GridView emojis = (GridView) chat.findViewById(R.id.ease_emojicon_menu);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        assertEquals(EmojiconExampleGroupData.getData().getEmojiconList().size(), emojis.getAdapter().getCount());
        EditText input = (EditText) chat.findViewById(R.id.ease_input_text);
        input.setText("好车");
        // The cursor is put at the end of the two characters, so the emoji is appended.
        input.setSelection(2);
        emojis.performItemClick(null, 4, 4);
        assertEquals("好车👍", input.getText().toString());
    }

    /** Opens the "+" menu and taps the item. */
    private static void menu(ChatActivity chat, String label) {
        GridView grid = (GridView) chat.findViewById(R.id.ease_extend_menu);
        // The "+" button is tapped only when the grid is hidden, so a grid that is already open
        // stays open.
        if (grid.getVisibility() != View.VISIBLE) {
            chat.findViewById(R.id.ease_btn_more).performClick();
        }
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each menu item is an array whose first element is its label, and every item with a
            // matching label is tapped.
            if (((Object[]) grid.getAdapter().getItem(i))[0].equals(label)) {
                grid.performItemClick(null, i, i);
            }
        }
    }
}
