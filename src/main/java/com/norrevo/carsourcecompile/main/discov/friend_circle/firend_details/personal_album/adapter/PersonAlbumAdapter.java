/*
 * Turns a list of AlbuModel entries into rows of a personal album timeline. Each row is inflated
 * once and reused through a view holder kept in the row's tag. getView binds an entry: rows with
 * images show either one large network image or a grid of up to four, while rows without images
 * show only the text. The date label gets two text styles, and it is hidden, or the dividers are
 * swapped, by comparing item_time with the neighbouring entries through getItem. Bounds for those
 * lookups come from the list given to the constructor.
 */
package com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.personal_album.model.AlbuModel;
import com.norrevo_common_component_networking.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.netroid.image.NetworkImageView;

import java.util.List;

public class PersonAlbumAdapter<AbsModel> extends ArrayAdapter<AlbuModel> {
	/**
	 * Used to inflate rows, build the text appearance spans and get the NetWorking instance.
	 */
	private Context mContext;
	/**
	 * Only read for its size in setTimeIsGone, to tell whether a next entry exists.
	 */
	private List<AlbuModel> list;

	public PersonAlbumAdapter(Context context, int resource,
			List<AlbuModel> objects) {
		super(context, resource, objects);
		this.mContext = context;
		this.list = objects;
	}

	/**
	 * Caches a row's child views so a recycled row is rebound without findViewById; filled in
	 * getMyView and stored as the row's tag.
	 */
	private class ImgsViewHolder {
		FontTextView timeView;
		FontTextView content_text;
		FontTextView content_img_text;
		NetworkImageView img_grid;
		FrameLayout imgs_grid;
		NetworkImageView img_grid1;
		NetworkImageView img_grid2;
		NetworkImageView img_grid3;
		NetworkImageView img_grid4;
		RelativeLayout relation_desc;
		FontTextView img_num;
		View view1;
		View view2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonAlbumAdapter<AbsModel>.ImgsViewHolder imgsHolder;
		// A null convertView means there is no row to recycle, so a new holder and layout are
		// built; otherwise the holder that getMyView stored is read back from the tag.
		if (convertView == null) {
			imgsHolder = new ImgsViewHolder();
			convertView = getMyView(imgsHolder);
		} else {
			imgsHolder = (ImgsViewHolder) convertView.getTag();

		}
		AlbuModel albuModel = getItem(position);
		// Every bind sets the placeholder on all five image views, whether the row is new or
		// recycled.
		imgsHolder.img_grid.setDefaultImageResId(R.drawable.morentu);
		imgsHolder.img_grid1.setDefaultImageResId(R.drawable.morentu);
		imgsHolder.img_grid2.setDefaultImageResId(R.drawable.morentu);
		imgsHolder.img_grid3.setDefaultImageResId(R.drawable.morentu);
		imgsHolder.img_grid4.setDefaultImageResId(R.drawable.morentu);
		// Any positive image count shows the image block and hides the plain text; zero or less
		// shows only the text and leaves the image views as they were.
		if (albuModel.getImg_num() > 0) {
			imgsHolder.relation_desc.setVisibility(View.VISIBLE);
			imgsHolder.content_text.setVisibility(View.GONE);
			setImgIsGone(imgsHolder, albuModel.getImg_num(),
					albuModel.getImgs());
		} else {
			imgsHolder.relation_desc.setVisibility(View.GONE);
			imgsHolder.content_text.setVisibility(View.VISIBLE);
		}
		// item_time must have at least two characters, as setTextStyle requires.
		setTextStyle(imgsHolder.timeView, albuModel.getItem_time());
		// 设置时间点分隔线和时间控件
		setTimeIsGone(position, imgsHolder, albuModel);
		// Both text views get the same content; which one is seen depends on the visibility set
		// above.
		imgsHolder.content_text.setText(albuModel.getContent());
		imgsHolder.content_img_text.setText(albuModel.getContent());
		// For three images this reads 共3张.
		imgsHolder.img_num.setText("共" + albuModel.getImg_num() + "张");
		return convertView;
	}

	/**
	 * Inflates the row layout without a parent and fills every holder field, then stores the
	 * holder with setTag so getView can recover it when the row comes back as convertView.
	 */
	@NonNull
	private View getMyView(PersonAlbumAdapter<AbsModel>.ImgsViewHolder imgsHolder) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.personal_album_img_layout, null);
		imgsHolder.timeView = (FontTextView) convertView
				.findViewById(R.id.time_text);
		imgsHolder.content_text = (FontTextView) convertView
				.findViewById(R.id.content_text);
		imgsHolder.img_grid = (NetworkImageView) convertView
				.findViewById(R.id.img_grid);
		imgsHolder.imgs_grid = (FrameLayout) convertView
				.findViewById(R.id.imgs_grid);
		imgsHolder.img_grid1 = (NetworkImageView) convertView
				.findViewById(R.id.img_grid1);
		imgsHolder.img_grid2 = (NetworkImageView) convertView
				.findViewById(R.id.img_grid2);
		imgsHolder.img_grid3 = (NetworkImageView) convertView
				.findViewById(R.id.img_grid3);
		imgsHolder.img_grid4 = (NetworkImageView) convertView
				.findViewById(R.id.img_grid4);
		imgsHolder.content_img_text = (FontTextView) convertView
				.findViewById(R.id.content_img_text);
		imgsHolder.img_num = (FontTextView) convertView
				.findViewById(R.id.img_num);
		imgsHolder.relation_desc = (RelativeLayout) convertView
				.findViewById(R.id.relation_desc);
		imgsHolder.view1 = convertView.findViewById(R.id.view1);
		imgsHolder.view2 = convertView.findViewById(R.id.view2);
		convertView.setTag(imgsHolder);
		return convertView;
	}

	/** 设置时间和下划线是否隐藏 */
	private void setTimeIsGone(int position,
			PersonAlbumAdapter<AbsModel>.ImgsViewHolder imgsHolder, AlbuModel albuModel) {
		// view1 shows when the next entry has a different item_time or this is the last row, and
		// view2 shows when the next entry shares it. For times A, A, B, row 0 gets view2, row 1
		// gets view1, and row 2, being last, gets view1.
		if ((position + 1) < list.size() && list.size() > 0) {
			AlbuModel albuModel1 = getItem(position + 1);
			if (albuModel.getItem_time().equals(albuModel1.getItem_time())) {
				imgsHolder.view1.setVisibility(View.GONE);
				imgsHolder.view2.setVisibility(View.VISIBLE);
			} else {
				imgsHolder.view2.setVisibility(View.GONE);
				imgsHolder.view1.setVisibility(View.VISIBLE);
			}
		} else {
			imgsHolder.view1.setVisibility(View.VISIBLE);
			imgsHolder.view2.setVisibility(View.GONE);
		}
		// The date shows only on the first row of a run with equal item_time. Later rows use
		// INVISIBLE, which keeps its space so the content stays aligned. For A, A, B, rows 0 and 2
		// show the date and row 1 does not.
		if (position > 0) {
			AlbuModel albuModels = getItem(position - 1);
			if (albuModel.getItem_time().equals(albuModels.getItem_time())) {
				imgsHolder.timeView.setVisibility(View.INVISIBLE);
			} else {
				imgsHolder.timeView.setVisibility(View.VISIBLE);
			}
		} else {
			imgsHolder.timeView.setVisibility(View.VISIBLE);
		}
	}

	/** 设置图片是否隐藏和显示数据源 */
	private void setImgIsGone(PersonAlbumAdapter<AbsModel>.ImgsViewHolder imgsHolder,
			int img_num, List<String> imgs) {
		// Exactly one image uses the single large view and hides the grid as INVISIBLE; any other
		// count uses the grid.
		if (img_num == 1) {
			imgsHolder.img_grid.setVisibility(View.VISIBLE);
			imgsHolder.imgs_grid.setVisibility(View.INVISIBLE);
			NetWorking.getInstance(mContext).img(imgs.get(0),
					imgsHolder.img_grid);
		} else {
			imgsHolder.img_grid.setVisibility(View.INVISIBLE);
			imgsHolder.imgs_grid.setVisibility(View.VISIBLE);
			if (img_num == 2) {
				NetWorking.getInstance(mContext).img(imgs.get(0),
						imgsHolder.img_grid1);
				NetWorking.getInstance(mContext).img(imgs.get(1),
						imgsHolder.img_grid2);
				imgsHolder.img_grid3.setVisibility(View.GONE);
				imgsHolder.img_grid4.setVisibility(View.GONE);
			} else if (img_num == 3) {
				imgsHolder.img_grid3.setVisibility(View.VISIBLE);
				imgsHolder.img_grid4.setVisibility(View.GONE);
				NetWorking.getInstance(mContext).img(imgs.get(0),
						imgsHolder.img_grid1);
				NetWorking.getInstance(mContext).img(imgs.get(1),
						imgsHolder.img_grid2);
				NetWorking.getInstance(mContext).img(imgs.get(2),
						imgsHolder.img_grid3);
			} else {
				imgsHolder.img_grid3.setVisibility(View.VISIBLE);
				imgsHolder.img_grid4.setVisibility(View.VISIBLE);
				NetWorking.getInstance(mContext).img(imgs.get(0),
						imgsHolder.img_grid1);
				NetWorking.getInstance(mContext).img(imgs.get(1),
						imgsHolder.img_grid2);
				NetWorking.getInstance(mContext).img(imgs.get(2),
						imgsHolder.img_grid3);
				NetWorking.getInstance(mContext).img(imgs.get(3),
						imgsHolder.img_grid4);
			}
		}
	}

	/** 设置时间日子和月份的字体样式不同 */
	private void setTextStyle(FontTextView timeView, String item_time) {
		// Characters 0 to 2 get the day style and the rest the month style, so item_time shorter
		// than two characters makes setSpan throw. For a 5-character string, span 0–2 is day style
		// and 2–5 is month style.
		SpannableString styletext = new SpannableString(item_time);
		styletext.setSpan(new TextAppearanceSpan(mContext,
				R.style.time_Day_Style), 0, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styletext.setSpan(new TextAppearanceSpan(mContext,
				R.style.time_Month_Style), 2, item_time.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		timeView.setText(styletext);
	}
}
