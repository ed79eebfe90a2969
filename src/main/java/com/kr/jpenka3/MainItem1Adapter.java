/*
 * Binds a list of RepoWrite items to rows that show a title and a Glide-loaded image, and opens
 * PostSubActivity with the tapped item. Each ViewHolder routes its row click to a listener that
 * onBindViewHolder sets again on every bind, passing the holder's layout position.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class MainItem1Adapter  extends RecyclerView.Adapter<MainItem1Adapter.ViewHolder>{
	private LayoutInflater mInflater;
    private ArrayList<RepoWrite> mData;
    private Context mContext;
 
    public MainItem1Adapter(Context context, ArrayList<RepoWrite> data) {
        this.mContext = context;
        this.mData = data;
    }
 
    @Override
    public MainItem1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_main_item1, parent, false);
        return new ViewHolder(view);
    }
 
    @Override
    public void onBindViewHolder(MainItem1Adapter.ViewHolder holder, int position) {
    	
    	holder.texView.setText(mData.get(position).getWd_title());
    	// Glide first shows a thumbnail at 30% of full size and caches both the source image and
    	// the resized image on disk.
    	Glide.with(mContext).load(mData.get(position).getWd_image()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail( 0.3f ).into(holder.imageView);
        holder.setClickListener(new ItemClickListener() {
        	 
            @Override
            public void onClick(View view, int position) {

		    	 // position here is the holder's layout position at click time, not the bind-time
		    	 // one, so the item opened matches the row tapped.
		    	 Intent intent = new Intent(mContext, PostSubActivity.class);
				 intent.putExtra("data", mData.get(position));
				 // NEW_TASK lets startActivity work when mContext is not an Activity; CLEAR_TOP
				 // closes activities above an existing PostSubActivity in the task.
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 mContext.startActivity(intent);
				 
            }
         });
        
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
 
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView texView;
        public ImageView imageView;
        private ItemClickListener clickListener;
        public ViewHolder(View itemView) {
            super(itemView);
            texView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener ic) {
            this.clickListener = ic;
        }

        @Override
        public void onClick(View view) {
            // Clicks that arrive before a bind has set a listener are ignored.
            if (clickListener!= null) {
                clickListener.onClick(view, getLayoutPosition());
            }
        }
        
    }
    
    public interface ItemClickListener {
        void onClick(View view, int position);
    }
    
}
