/*
 * Shows the user's name and avatar from the extras, binds mAlbums to a PersonalAlbumAdapter, then
 * requests the album with friend_id set to the user_id extra. On success the list is emptied and
 * refilled in place, so the adapter keeps the same list. A row click passes that album's images,
 * time, content and moment id to PersonAlbumDetailActivity.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.adapter.PersonalAlbumAdapter;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.bigpicdetails.PersonAlbumDetailActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model.AlbuModel;
import com.norrevo_common_component_networking.NetWorking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人相册: the user's moments from /moment/v1/album, newest first; a row opens its photos.
 * Extras user_id, user_img, user_name (mobile is not needed here).
 */
public class PersonAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private NetworkImageView mHead;
    private ListView mListView;
    /**
     * The one list shared with the adapter: change only its content and never reassign it, or the
     * adapter and onItemClick would read different lists.
     */
    private List<AlbuModel> mAlbums = new ArrayList<AlbuModel>();
    private PersonalAlbumAdapter<AlbuModel> mAdapter;

    @Override
    public void findView() {
        setTitleViewText("个人相册");
        setContentView(R.layout.person_album_layout);
        mHead = (NetworkImageView) findViewById(R.id.album_head);
        mListView = (ListView) findViewById(R.id.album_lv);
    }

    @Override
    public void setEvent() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        findFontTextView(R.id.album_name).setText(intent.getStringExtra("user_name"));
        mHead.setDefaultImageResId(R.drawable.morentouxiang);
        NetWorking.getInstance(this).img(intent.getStringExtra("user_img"), mHead);
        // The adapter is made before the request, so the list is in place, empty, until the
        // response arrives.
        mAdapter = new PersonalAlbumAdapter<AlbuModel>(this, R.layout.personal_album_img_new_layout, mAlbums);
        mListView.setAdapter(mAdapter);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("friend_id", intent.getStringExtra("user_id"));
        NetWorking.getInstance(this).get(Urls.getUrl("/moment/v1/album", params),
                new CarSourceCompileListener<AlbuModel>(this) {
                    @Override
                    public void success(List<AlbuModel> result) {
                        // Clearing first means a repeated success replaces the rows rather than
                        // duplicating them.
                        mAlbums.clear();
                        mAlbums.addAll(result);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mAlbums directly, which matches the adapter because no header views are
        // added here.
        AlbuModel albu = mAlbums.get(position);
        Intent intent = new Intent(this, PersonAlbumDetailActivity.class);
        // The cast picks the Serializable overload of putExtra, so the images travel as one
        // serialized list, and its elements must be serializable too.
        intent.putExtra("imgs", (Serializable) albu.getImgs());
        intent.putExtra("time", albu.getItem_time());
        intent.putExtra("content", albu.getContent());
        intent.putExtra("moment_id", albu.getMoment_id());
        startActivity(intent);
    }
}
