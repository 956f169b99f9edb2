/*
 * Lists the cars of one server path with check marks and sends the picked ones to the chat as a
 * local broadcast. The constructor binds itself to the list, handles its taps and requests the
 * cars. Taps toggle entries in mChecked, which update reads to draw marks and send turns into
 * MessageCarInfoEntity JSON strings. The owning screen calls send once the user has picked.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatFragment;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.model.ChatCarEntity;
import com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.model.MessageCarInfoEntity;
import com.norrevo_common_component_networking.NetWorking;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the car pickers: the cars of a server path, a tap checks or unchecks a car, send()
 * hands the checked cars to the chat (ChatFragment's broadcast, type SELECTED_CAR, "cars").
 */
public class SelectCarAdapter extends SingleTypeAdapter<ChatCarEntity> implements AdapterView.OnItemClickListener {

    private final Activity mActivity;
    /**
     * Picked cars in tap order; ChatCarEntity does not override equals, so contains and remove
     * match by object identity.
     */
    private final List<ChatCarEntity> mChecked = new ArrayList<>();

    public SelectCarAdapter(Activity activity, ListView listView, String path) {
        super(activity, R.layout.chat_select_car_item);
        mActivity = activity;
        listView.setAdapter(this);
        listView.setOnItemClickListener(this);
        // Starts immediately; setItems on success fills the list.
        NetWorking.getInstance(activity).get(Urls.getUrl(path),
                new CarSourceCompileListener<ChatCarEntity>(activity) {
                    @Override
                    public void success(List<ChatCarEntity> result) {
                        setItems(result);
                    }
                });
    }

    @Override
    protected int[] getChildViewIds() {
        return new int[] {R.id.checked_icon, R.id.car_img, R.id.car_title, R.id.car_price};
    }

    @Override
    protected void update(int position, ChatCarEntity item) {
        // The check mark mirrors mChecked, so the notifyDataSetChanged after a tap redraws it.
        imageView(0).setImageResource(mChecked.contains(item) ? R.drawable.yixuan : R.drawable.weixuan);
        // Placeholder first so a reused row never keeps the previous car's picture while the new
        // one loads.
        imageView(1).setImageResource(R.drawable.car_loding);
        NetWorking.getInstance(mActivity).img(item.getImg_path(), (NetworkImageView) view(1));
        textView(2).setText(item.getTitle());
        // The price is the server string plus 万, with no number parsing.
        textView(3).setText(item.getNet_price() + "万");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatCarEntity car = getItem(position);
        // remove returns false when the car was not picked, so one tap adds it and the next
        // removes it.
        if (!mChecked.remove(car)) {
            mChecked.add(car);
        }
        notifyDataSetChanged();
    }

    public void send() {
        List<MessageCarInfoEntity> cars = new ArrayList<>();
        for (ChatCarEntity car : mChecked) {
            // Each description is title, a space, price and 万: title A with price 12.5 gives A
            // 12.5万.
            cars.add(new MessageCarInfoEntity(car.getCar_id(), car.getTitle() + " " + car.getNet_price() + "万",
                    car.getImg_path()));
        }
        // With nothing picked the broadcast still goes out, with an empty cars list.
        Intent intent = new Intent(ChatFragment.SELECTED_ACTION);
        intent.putExtra("type", ChatFragment.SELECTED_CAR);
        intent.putStringArrayListExtra("cars", MessageCarInfoEntity.modelToStringList(cars));
        // Only receivers registered with LocalBroadcastManager in this process get it.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }
}
