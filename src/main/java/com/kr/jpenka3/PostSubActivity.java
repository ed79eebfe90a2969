/*
 * Detail screen for one RepoWrite post. It shows the post's title in the toolbar, its second image
 * and HTML content, a horizontal row of posts from a separate request, and a toggle that adds or
 * removes the post's uid in BookMarkDB. The post arrives as the "data" extra and is saved back
 * into the instance state under the same key, so it survives recreation. Each bookmark read or
 * write opens the database, uses one cursor, then closes both. Toggling sets RESULT_OK for the
 * caller.
 */
package com.kr.jpenka3;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostSubActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private TextView mTextViewTop;
    private ApiCallService mApiCallService;
    private DsRetrofit<ApiCallService> mDsRetrofit;
    private RecyclerView mRecyclerView1;
    private ArrayList<RepoWrite> mData1;
    private RecyclerView.LayoutManager mLayoutManager1;
    private MainItem1Adapter mMainItem1Adapter;

    /**
     * The post shown on this screen; it is set first in onCreate because every later step reads
     * it.
     */
    private RepoWrite mSavedata;
    private ImageView mImageView;
    private TextView mTextView;
    private LinearLayout mLinearLayoutBookMark;
    private BookMarkDB mBookMarkDB;
    private Cursor mCursor;
    private ImageView mImageViewBookMark;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity takes the copy saved in onSaveInstanceState; a fresh start takes
        // the one PostFragment put in the intent.
        if (savedInstanceState != null) {
            mSavedata = savedInstanceState.getParcelable("data");
        } else {
            Intent intent = getIntent();
            mSavedata = intent.getParcelableExtra("data");
        }

        mBookMarkDB = new BookMarkDB(getApplicationContext());
        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);
        setContentView(R.layout.activity_post_sub);
        mToolbar = findViewById(R.id.toolbar);
        mTextViewTop = findViewById(R.id.textView_top_name);
        // The title falls back to the app name when the post has none. The action bar's own title
        // is hidden so only the custom TextView shows text, and the home arrow is handled in
        // onOptionsItemSelected.
        if (mToolbar != null) {
            if (!DsObjectUtils.isEmpty(mSavedata.getWd_title())) {
                mTextViewTop.setText(mSavedata.getWd_title());
            } else {
                mTextViewTop.setText(getResources().getString(R.string.app_name));
            }
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Horizontal layout, so the extra posts scroll sideways; fixed size lets the RecyclerView
        // skip re-measuring itself when its items change.
        mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView1 = findViewById(R.id.recycler_view1);
        mRecyclerView1.setHasFixedSize(true);
        mRecyclerView1.setLayoutManager(mLayoutManager1);
        // Loaded asynchronously while the rest of the screen is built. A network failure, an HTTP
        // error or a non-success result hides the row instead of leaving it empty.
        mApiCallService.json_write_hit().enqueue(new Callback<Repo.JsonWrite>() {
            @Override
            public void onResponse(Call<Repo.JsonWrite> call, Response<Repo.JsonWrite> response) {
                if(response.isSuccessful()) {
                    Repo.JsonWrite getJson = response.body();
                    // Only a result of exactly "success" with both list and summary present fills
                    // the row.
                    if (getJson.mRepoWrite != null && getJson.mRepoSummery != null && getJson.mRepoSummery.getResult().matches("success")) {
                        mData1 = getJson.mRepoWrite;
                        mMainItem1Adapter = new MainItem1Adapter(getApplicationContext(), mData1);
                        mRecyclerView1.setAdapter(mMainItem1Adapter);
                    }
                    else {
                        mRecyclerView1.setVisibility(View.GONE);
                    }
                }
                else {
                    mRecyclerView1.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Repo.JsonWrite> call, Throwable t) { mRecyclerView1.setVisibility(View.GONE);
            }
        });

        mImageView = findViewById(R.id.imageView);
        mTextView = findViewById(R.id.textView);
        mImageViewBookMark = findViewById(R.id.imageView_bookmark);
        mLinearLayoutBookMark = findViewById(R.id.linearLayout_bookmark);
        mLinearLayoutBookMark.setOnClickListener(this);
        // Glide first shows a copy at 30% size, then the full image, and caches both the source
        // and the decoded image on disk; with no image URL the view is removed from the layout.
        if(!DsObjectUtils.isEmpty(mSavedata.getWd_image2())){
            Glide.with(getApplicationContext()).load(mSavedata.getWd_image2())
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageView);
        }else {
            mImageView.setVisibility(View.GONE);
        }

        if (!DsObjectUtils.isEmpty(mSavedata.getWd_content())) {
            // The content is HTML, rendered into styled text by fromHtml below.
            mTextView.setText(fromHtml(mSavedata.getWd_content()));
        }

        // Sets the initial icon: a non-empty cursor for this uid means the post is already
        // bookmarked.
        mBookMarkDB.open();
        mCursor = mBookMarkDB.BookMarkConfirm(mSavedata.getWd_uid());
        if (mCursor.getCount() > 0) {
            mImageViewBookMark.setImageResource(R.drawable.icon_book_on);
        } else {
            mImageViewBookMark.setImageResource(R.drawable.icon_book_off);
        }
        mCursor.close();
        // close
        mBookMarkDB.close();

    }


    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String str) {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N
                ? Html.fromHtml(str)
                : Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Same key as the intent extra, so onCreate reads either source the same way.
        outState.putParcelable("data", mSavedata);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen and returns to the one beneath
            // it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.linearLayout_bookmark:
                // A post with no uid cannot be keyed in the database, so only an error toast is
                // shown.
                if (!DsObjectUtils.isEmpty(mSavedata.getWd_uid())) {

                    //setdata
                    mBookMarkDB.open();
                    //uid 중복확인
                    mCursor = mBookMarkDB.BookMarkConfirm(mSavedata.getWd_uid());

                    // No row for this uid yet means the post is not bookmarked, so it is inserted
                    // and the on icon is shown. Otherwise it is deleted and the off icon is shown,
                    // so each tap flips the state.
                    if (mCursor.getCount() == 0) {
                        //insert
                        mBookMarkDB.createNote(mSavedata.getWd_uid());
                        mImageViewBookMark.setImageResource(R.drawable.icon_book_on);
                        Toast.makeText(getApplicationContext(), R.string.bookmark_save, Toast.LENGTH_SHORT).show();
                    } else {
                        //delete
                        mBookMarkDB.deleteNote(mSavedata.getWd_uid());
                        mImageViewBookMark.setImageResource(R.drawable.icon_book_off);
                        Toast.makeText(getApplicationContext(), R.string.bookmark_cancel, Toast.LENGTH_SHORT).show();
                    }
                    //커서 사용이 끝나면 close시켜준다.
                    mCursor.close();
                    // close
                    mBookMarkDB.close();
                    // Tells the caller the bookmark state may have changed; this is set on every
                    // toggle, in either direction.
                    setResult(RESULT_OK);

                } else {
                    Toast.makeText(getApplicationContext(), R.string.subactivity_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
