/*
 * Binds a list of RepoWrite posts to rows of fragment_post_item1, each showing title, registration
 * date and image. The adapter holds the caller's list itself, so getCount and getView see rows
 * appended to it once notifyDataSetChanged() is called.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Adapter for RepoWrite rows: title, date and image. It keeps the caller's list, so rows the
 * fragment appends show after notifyDataSetChanged().
 */
public class PostAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<RepoWrite> mData;
	private Context mContext;

	public PostAdapter(Context context, ArrayList<RepoWrite> data) {
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so rows have no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three views looked up only once. Recycled rows carry their
		// ViewHolder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_post_item1, null);

			holder.textView = convertView.findViewById(R.id.textView);
			holder.textViewDate = convertView.findViewById(R.id.textView_date);
			holder.imageView = convertView.findViewById(R.id.imageView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RepoWrite item = mData.get(position);
		holder.textView.setText(item.getWd_title());
		holder.textViewDate.setText(item.getWd_regdate());
		// Glide loads into the recycled ImageView for this position and, with
		// DiskCacheStrategy.ALL, keeps both the source and the resized image in its disk cache.
		Glide.with(mContext).load(item.getWd_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
		return convertView;
	}

	class ViewHolder {

		TextView textView;
		TextView textViewDate;
		ImageView imageView;

	}
}
