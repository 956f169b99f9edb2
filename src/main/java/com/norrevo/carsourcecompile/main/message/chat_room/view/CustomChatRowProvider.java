/*
 * Turns chat messages carrying share_key 110 or 112 into share cards. It reuses or inflates the
 * card layout, puts the sender's avatar on the side matching the direction, and fills type,
 * description and picture from message attributes. A tap on the card opens the target screen for
 * that key.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatCarDetailActivity;
import com.norrevo_common_component_networking.NetWorking;

/**
 * Shows shared cars (share_key 110: img_path, car_id, desc) and shops (112: mobile, img_path,
 * desc) as cards; a tap opens the car's detail or the shop. Other messages get the default row.
 */
public class CustomChatRowProvider implements EaseCustomChatRowProvider {

    private static final int SHARE_CAR = 110;
    private static final int SHARE_SHOP = 112;
    private final Context mContext;

    public CustomChatRowProvider(Context context) {
        mContext = context;
    }

    @Override
    public View getCustomChatRow(final EMMessage message, View convertView, ViewGroup parent) {
        // A message without share_key reads as 0, so it gets no card.
        final int key = message.getIntAttribute("share_key", 0);
        if (key != SHARE_CAR && key != SHARE_SHOP) {
            return null;
        }
        View row = convertView;
        // Reuses convertView only when its id is share_row; any other recycled row is replaced by
        // a fresh inflate.
        if (row == null || row.getId() != R.id.share_row) {
            row = LayoutInflater.from(mContext).inflate(R.layout.chat_row_share, parent, false);
        }
        boolean mine = message.direct() == EMMessage.Direct.SEND;
        NetworkImageView left = (NetworkImageView) row.findViewById(R.id.share_avatar_left);
        NetworkImageView right = (NetworkImageView) row.findViewById(R.id.share_avatar_right);
        // INVISIBLE rather than GONE keeps the hidden avatar's space in the layout.
        left.setVisibility(mine ? View.INVISIBLE : View.VISIBLE);
        right.setVisibility(mine ? View.VISIBLE : View.INVISIBLE);
        // The avatar always shows message.getFrom(), which for a sent card is this user.
        EaseUserUtils.setUserAvatar(mContext, message.getFrom(), mine ? right : left);
        ((LinearLayout) row.findViewById(R.id.share_box)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);

        ((TextView) row.findViewById(R.id.share_type)).setText(key == SHARE_CAR ? "车源分享" : "店铺分享");
        ((TextView) row.findViewById(R.id.share_desc)).setText(message.getStringAttribute("desc", ""));
        NetworkImageView img = (NetworkImageView) row.findViewById(R.id.share_img);
        img.setImageResource(key == SHARE_CAR ? R.drawable.car_loding : R.drawable.dianpu);
        // Missing attributes read as empty strings; the placeholder is set first so a reused card
        // never shows the previous picture while loading.
        NetWorking.getInstance(mContext).img(message.getStringAttribute("img_path", ""), img);
        // A new listener is set on every bind, holding this message and key, so a reused card
        // never opens the previous message's target.
        row.findViewById(R.id.share_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Key 110 opens ChatCarDetailActivity with the car_id attribute; key 112 opens
                // HeShopActivity with the mobile attribute.
                if (key == SHARE_CAR) {
                    intent = new Intent(mContext, ChatCarDetailActivity.class);
                    intent.putExtra("car_id", message.getStringAttribute("car_id", ""));
                } else {
                    intent = new Intent(mContext, HeShopActivity.class);
                    intent.putExtra("mobile", message.getStringAttribute("mobile", ""));
                }
                mContext.startActivity(intent);
            }
        });
        return row;
    }
}
