/*
 * Shows a post list fetched with Retrofit, revealed in pages of 100 rows. It adds a page when the
 * user scrolls to the end, reloads everything on pull-to-refresh and opens a detail screen when a
 * row is tapped. The full response is kept in mMainData, while mData holds only the rows revealed
 * so far and backs PostAdapter; mPage, startPage and endPage track the slice. setListOnLoad relies
 * on the mMainData, mData and mPostAdapter that a successful setList creates. mIsTheLoding gates
 * scroll-triggered loads and is cleared when a fetch ends.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private ApiCallService mApiCallService;
    private DsRetrofit<ApiCallService> mDsRetrofit;
    private Context mContext;

    private static final int LIST = 0;
    private static final int ONLOAD = 1;
    private static final int REFRESH = 2;
    private View mView;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeLayout;
    private ProgressBar mProgressBar;
    private LinearLayout mLinearLayoutAll;
    private LinearLayout mLinearLayoutPlay;
    private LinearLayout mLinearLayoutBookmark;
    /**
     * Page size: each page reveals up to 100 rows of mMainData.
     */
    private int mNumber = 100;
    /**
     * 1-based index of the last page copied into mData; each successful fetch resets it to 1.
     */
    private int mPage = 1;
    /**
     * startPage and endPage are the half-open row range [startPage, endPage) of mMainData copied
     * for the current page, not page numbers.
     */
    private int startPage = 0;
    private int endPage = 0;
    /**
     * Last scroll state reported by the list. Paging fires only while it is not idle, so a layout
     * pass that happens to show the last row does not load on its own.
     */
    private int mCurrentScrollState;
    private int isSelect;
    /**
     * True while a fetch or page append is running. It is also left true when paging runs past the
     * end, which stops further appends until setList clears it.
     */
    private Boolean mIsTheLoding = false;
    private String mParam = "";
    /**
     * Whole list from the latest successful response; mData is the part of it shown so far.
     */
    private ArrayList<RepoWrite> mMainData;
    private ArrayList<RepoWrite> mData;
    private PostAdapter mPostAdapter;
    private BookMarkDB mBookMarkDB;
    private Cursor mCursor;
    private final int On = 1;
    private final int Off = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, database and intents; onAttach runs before onCreateView, so it is
        // set by the time those are built.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mDsRetrofit = new DsRetrofit<>();
        mApiCallService = mDsRetrofit.getClient(ApiCallService.class);
        mBookMarkDB = new BookMarkDB(mContext);

        mView = inflater.inflate(R.layout.fragment_post_list, null);
        mListView = mView.findViewById(R.id.listView);
        // position indexes mData, the rows actually shown, so it maps straight to the tapped post.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                SubNextData(position);
            }
        });
        mProgressBar = mView.findViewById(R.id.progressBar);


        mSwipeLayout = mView.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.colorPrimary);

        return mView;
    }

    public void SubNextData(int position) {
        // Sends the tapped RepoWrite as the Parcelable extra "data", which PostSubActivity reads
        // back under the same key.
        Intent mainIntent = new Intent(mContext, PostSubActivity.class);
        mainIntent.putExtra("data",mData.get(position));
        startActivity(mainIntent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mParam = "";
        // Views exist by now because onActivityCreated runs after onCreateView; the bar stays up
        // until setList's callback hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        setList();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                mCurrentScrollState = scrollState;
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top of the first visible child; a value below 0 means the first row is partly
                // scrolled off.
                int topRowVerticalPosition = (mListView == null || mListView.getChildCount() == 0) ?
                        0 : mListView.getChildAt(0).getTop();
                if (mData != null) {
                    // Pull-to-refresh is allowed only when the list sits at its very top, so the
                    // gesture does not clash with normal upward scrolling; before any data arrives
                    // it stays off.
                    mSwipeLayout.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
                } else {
                    mSwipeLayout.setEnabled(false);
                }

// 마지막 항목까지 스크롤되었는지 체크
                boolean loadMore =
                        firstVisibleItem + visibleItemCount >= totalItemCount;
                // The flag is set before onLoadMore runs, so the many onScroll events fired during
                // one fling trigger only a single append.
                if (!mIsTheLoding && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
                    mIsTheLoding = true;
                    onLoadMore();
                }

            }
        });
    }

    public void setList(){
        Log.i("TEST","0");
        // Fetches the whole list asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, so they can touch views directly.
        mApiCallService.json_write().enqueue(new Callback<Repo.JsonWrite>() {
            @Override
            public void onResponse(Call<Repo.JsonWrite> call, Response<Repo.JsonWrite> response) {
                // Both outcomes stop the refresh spinner and progress bar and clear the loading
                // flag, so a new refresh or append can start.
                mSwipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mIsTheLoding = false;
                Log.i("TEST","1");
                if(response.isSuccessful()) {
                    Log.i("TEST","2");
                    Log.i("TEST","" + DsObjectUtils.getJson(response));
                    Repo.JsonWrite getJson = response.body();
                    // matches is a full regex match, so result must be exactly "success"; a
                    // missing list or summary falls through to clearing the list.
                    if (getJson.mRepoWrite != null && getJson.mRepoSummery != null && getJson.mRepoSummery.getResult().matches("success")) {
                        // A new fetch always starts again from page 1, dropping rows that were
                        // appended earlier.
                        mPage = 1;
                        mMainData = getJson.mRepoWrite;
                        // With an empty list this is false, and the list is cleared.
                        if (mMainData.size() - (mPage - 1) * mNumber > 0) {
                            // Example: 250 rows gives the range 0 to 100; 60 rows gives 0 to 60,
                            // because the page is cut at the list size.
                            if (mMainData.size() >= mPage * mNumber) {
                                startPage = ((mPage - 1) * mNumber);
                                endPage = mPage * mNumber;
                            } else {
                                startPage = ((mPage - 1) * mNumber);
                                endPage = mMainData.size();
                            }

                            mData = new ArrayList<>();
                            for (int i = startPage; i < endPage; i++) {
                                mData.add(mMainData.get(i));
                            }

                            // A new adapter over the fresh mData; setListOnLoad later appends to
                            // this same list and notifies this adapter.
                            mPostAdapter = new PostAdapter(mContext, mData);
                            mListView.setAdapter(mPostAdapter);
                        } else {
                            mListView.setAdapter(null);
                        }
                    } else {
                        mListView.setAdapter(null);
                    }
                }
                else {
                    // On an HTTP error the current list and adapter are left as they were.
                    Log.i("TEST","3");
                }
            }

            @Override
            public void onFailure(Call<Repo.JsonWrite> call, Throwable t) {
                mSwipeLayout.setRefreshing(false);
                mProgressBar.setVisibility(View.GONE);
                mIsTheLoding = false;
                // A network failure empties the list view, while mMainData and mData keep their
                // old contents.
                mListView.setAdapter(null);
            }
        });
    }

    public void setListRefresh(){
        setList();
    }

    public void setListOnLoad(){
        // Advances to the next page, then checks how many rows remain past the previous page's
        // end.
        mPage++;
        // Trace with 250 rows: page 2 copies 100..200 and page 3 copies 200..250. Page 4 gives 250
        // - 300 = -50, so nothing is copied and the flag stays true, blocking later appends. With
        // exactly 200 rows, page 3 gives 0, which passes this check, copies nothing and clears the
        // flag.
        if (mMainData.size() - (mPage - 1) * mNumber < 0) {
            mIsTheLoding = true;
        } else {
            if(mMainData.size() >= mPage * mNumber) {
                startPage = ((mPage - 1) * mNumber);
                endPage = mPage * mNumber;
            }
            else {
                startPage = ((mPage - 1) * mNumber);
                endPage = mMainData.size();
            }
            // Appends in place to mData, the list the adapter already holds, so
            // notifyDataSetChanged is enough to show the new rows.
            for (int i = startPage; i < endPage; i++) {
                mData.add(mMainData.get(i));
            }
            mPostAdapter.notifyDataSetChanged();
            mIsTheLoding = false;
        }
        // Hides the bar that onLoadMore showed, whichever branch ran.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void Tab(int position) {}
    @Override
    public void onLoad() {}
    @Override
    public void onRefresh() {  setListRefresh(); }
    /**
     * Called from the scroll listener with mIsTheLoding already set; it shows the bar that
     * setListOnLoad hides.
     */
    public void onLoadMore() {
        mProgressBar.setVisibility(View.VISIBLE);
        setListOnLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
