/*
 * Binds a list of RepoSay items to rows of the fragment_say_item1 layout, filling four text fields
 * per row from the Japanese title, Japanese body, date and English title. getView inflates a row
 * only when no recycled view is offered and keeps its TextViews in a ViewHolder stored as the
 * row's tag. The adapter keeps the caller's list object itself, so the owner can append to it and
 * call notifyDataSetChanged.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SayAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<RepoSay> mData;
	private Context mContext;

	public SayAdapter(Context context, ArrayList<RepoSay> data){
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null when the ListView has no recycled row; otherwise its tag is the
		// ViewHolder set when it was first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fragment_say_item1, null);

			holder.textView1 = convertView.findViewById(R.id.textView1);
			holder.textView2 = convertView.findViewById(R.id.textView2);
			holder.textViewDate = convertView.findViewById(R.id.textView_date);
			holder.textView3 = convertView.findViewById(R.id.textView3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is set in both branches because a recycled row still shows the previous
		// item's text, so an empty field must be cleared to "" rather than skipped.
		if(!DsObjectUtils.isEmpty(mData.get(position).getTitle_jp())) {
			holder.textView1.setVisibility(View.VISIBLE);
			holder.textView1.setText(mData.get(position).getTitle_jp());
		}else{
			holder.textView1.setText("");
		}

		if(!DsObjectUtils.isEmpty(mData.get(position).getWrite_jp())) {
			holder.textView2.setVisibility(View.VISIBLE);
			// An exception from setText leaves the body blank while the other three fields are
			// still filled.
			try {
				holder.textView2.setText(mData.get(position).getWrite_jp());
			}catch (Exception ex){
				holder.textView2.setText("");
				ex.printStackTrace();
			}
		}else{
			holder.textView2.setText("");
		}

		if(!DsObjectUtils.isEmpty(mData.get(position).getDate())) {
			holder.textViewDate.setVisibility(View.VISIBLE);
			holder.textViewDate.setText(mData.get(position).getDate());
		}else{
			holder.textViewDate.setText("");
		}

		if(!DsObjectUtils.isEmpty(mData.get(position).getTitle_en())) {
			holder.textView3.setVisibility(View.VISIBLE);
			holder.textView3.setText(mData.get(position).getTitle_en());
		}else{
			holder.textView3.setText("");
		}
		return convertView;
	}

	/** html 파라미터는 html 형식의 string 데이터를 필요로 함. */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
		Spanned result;
		// The one-argument Html.fromHtml is used below API 24 (N), where the flags overload is
		// absent; from N on, FROM_HTML_MODE_LEGACY gives the same legacy parsing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			result = Html.fromHtml(html);
		} else {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		return result;
	}

	/**
	 * Holds a row's views so each is looked up only once per inflated row.
	 */
	class ViewHolder {

		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textViewDate;

		ImageView imageView;

	}
}
