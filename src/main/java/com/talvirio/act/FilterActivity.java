/*
 * Shows a three-column grid of movies for the filter value passed in the launching Intent, read
 * from the "filter" and "text" extras, and lets the user re-sort it with two spinners. Each sort
 * or filter change goes through filter_movies, which resets the paging state, installs a fresh
 * Adapter and asks getData for page 0. getData either reads the Favorites list from preferences or
 * fetches one page from the server after a 3-second delay. It turns each entry into an
 * "id|title|rating|quality|posterUrl" string in arrayList, which the Adapter splits again when
 * binding rows. Scrolling near the end makes the Adapter call onLoadMore, which requests the next
 * page until a short page ends paging.
 */
package com.talvirio.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.talvirio.R;
import com.talvirio.adapter.Filter_Spinner_Adapter;
import com.talvirio.adapter.Movies_RV_Adapter;
import com.talvirio.utility.App;
import com.talvirio.utility.Constant;
import com.talvirio.utility.NetHandler;
import com.talvirio.utility.Utility;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity {

    SharedPreferences pref;

    /**
     * The banner view is created here but only attached to bannerView once its listener reports
     * didLoad, so the container stays empty while loading or after a failed load.
     */
    TMBannerAdView banner;
    TMAdListener bannerListener;
    FrameLayout bannerView;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * sort holds "ascending" or "descending" and sortby holds the JSON key used by sortJsonArray,
     * such as "rating" or "title".
     */
    String filter,text,sort,sortby;
    RecyclerView recyclerView;
    /**
     * Raw list of pipe-joined row strings; the Adapter reads it directly, and filter_movies clears
     * it before every new sort.
     */
    ArrayList arrayList;
    Adapter rvAdapter;
    Toolbar toolbar;

    /**
     * Set to false once a page returns fewer than itemperpage entries, or for Favorites;
     * onLoadMore then stops asking for pages.
     */
    Boolean loadmore = true;
    /**
     * pagenumber is zero-based and is sent as the page parameter; itemperpage is both the request
     * limit and the size below which paging stops.
     */
    int pagenumber=0,itemperpage=20;

    AVLoadingIndicatorView progressBar;
    TextView textView;

    /**
     * Guards ShowAds so it runs at most once per activity instance, after the first successful
     * server page.
     */
    private boolean isAdsRun;
    /**
     * Captured in onCreateViewHolder from the parent view and used by onBindViewHolder to start
     * the detail screen.
     */
    private Context context;

    private Movies_RV_Adapter adapter_filtermovies;

    Spinner mSpinnerSort,mSpinnerFilter;
    String [] spLabelSort;
    String [] spLabelFilter;
    int [] spIconSort;
    int [] spIconFilter;

    private RecyclerView rv_filtermovies;

    /**
     * Stays false until the first touch or key event, so the spinner callbacks ignore selections
     * made by setSelection during setup.
     */
    private boolean isUserInteracting;

    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        arrayList = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bannerView = findViewById(R.id.banner);

        banner = new TMBannerAdView(this);
        bannerListener = new TMAdListener() {
            @Override
            public void didLoad() {
                super.didLoad();
                bannerView.addView(banner);
            }

            @Override
            public void didFailToLoad(TMAdError error) {
                super.didFailToLoad(error);
            }
        };

        // Starts loading a standard-size banner; the listener decides whether the view is shown.
        banner.load(this, TMBannerAdSizes.STANDARD, bannerListener);

        progressBar = findViewById(R.id.loadanim);
        textView = findViewById(R.id.tv_pleasewait);
        textView.setTextColor(Color.RED);
        Intent intent = getIntent();
        filter = intent.getStringExtra("filter");
        text = intent.getStringExtra("text");
        toolbar.setTitle(text);
        // These defaults match the spinner selections made below: position 1 is "Sort Descending"
        // and position 3 is "Rating".
        sort = "descending";
        sortby = "rating";
        // The page requests of this screen share one queue, stopped when the screen is destroyed.
        queue = Volley.newRequestQueue(getApplicationContext());
        // Runs before the spinners are wired, so the first list always uses the default
        // descending-by-rating order.
        filter_movies(filter,text,sort,sortby);

        mSpinnerSort = findViewById(R.id.spinner_sort);
        mSpinnerFilter = findViewById(R.id.spinner_filter);

        // The sort listener compares against these exact labels, and each filter label is
        // lower-cased to become a JSON key, so "Votes" becomes "votes".
        spLabelSort = new String[]{"Sort Ascending", "Sort Descending"};
        spLabelFilter = new String[]{"Title", "Votes", "Released", "Rating"};

        spIconSort = new int[]{R.drawable.sort_ascending,R.drawable.sort_descending};
        spIconFilter = new int[]{R.drawable.sort_filter,R.drawable.sort_filter,R.drawable.sort_filter,R.drawable.sort_filter};

        Filter_Spinner_Adapter spinnerAdapter = new Filter_Spinner_Adapter(this, spLabelSort, spIconSort);

        mSpinnerSort.setAdapter(spinnerAdapter);
        // Selecting programmatically can still fire onItemSelected; the isUserInteracting check
        // keeps that from reloading the list.
        mSpinnerSort.setSelection(1);

        Filter_Spinner_Adapter spinnerAdapter2 = new Filter_Spinner_Adapter(this, spLabelFilter, spIconFilter);

        mSpinnerFilter.setAdapter(spinnerAdapter2);
        mSpinnerFilter.setSelection(3);

        mSpinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isUserInteracting) {
                    Toast.makeText(getApplicationContext(), spLabelSort[position], Toast.LENGTH_SHORT).show();
                    // Only the exact label "Sort Ascending" chooses ascending order; any other
                    // position falls back to descending.
                    if(spLabelSort[position].equals("Sort Ascending")) {
                        sort = "ascending";
                    } else {
                        sort = "descending";
                    }
                    filter_movies(filter,text,sort,sortby.toLowerCase());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isUserInteracting) {
                    Toast.makeText(getApplicationContext(), spLabelFilter[position], Toast.LENGTH_SHORT).show();
                    // The lower-cased label becomes the sort key, and the list is rebuilt from
                    // page 0 with it.
                    sortby = spLabelFilter[position].toLowerCase();
                    filter_movies(filter,text,sort,sortby.toLowerCase());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        swipeRefreshLayout=findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED,Color.BLUE,Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh sends no new request; after 3 seconds it only hides the spinner and
                // redraws the rows already in arrayList.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        rvAdapter.notifyDataSetChanged();
                    }
                }, 3000);

            }
        });
    }

    /**
     * Shows the App-level interstitial when it is ready; otherwise it starts loading that one and
     * tries the SDK's own ads through secondAds.
     */
    public void ShowAds(){
        if(App.getInstance().getInterstitial().isAdLoaded()){
            App.getInstance().getInterstitial().show();
        }else{
            App.getInstance().getInterstitial().loadAd();
            secondAds();
        }
    }

    /**
     * Prefers a ready video, then a ready interstitial. When no video is ready it also starts
     * loading a video, and an interstitial if none is ready, for a later call.
     */
    private void secondAds() {
        if (Tapdaq.getInstance().isVideoReady(this, "")) {
            Tapdaq.getInstance().showVideo(this, null);
        } else {
            if (Tapdaq.getInstance().isInterstitialReady(this, "")) {
                Tapdaq.getInstance().showInterstitial(this, null);
            } else {
                Tapdaq.getInstance().loadInterstitial(this, null);
            }
            Tapdaq.getInstance().loadVideo(this, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            //This is the back arrow on the toolbar
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Once set, this is never cleared, so every later spinner selection counts as a user
        // choice.
        isUserInteracting = true;
    }

    /**
     * Rebuilds the list for the given sort. The old adapter's scroll listener is removed and a new
     * Adapter, whose constructor adds its own listener, is attached, so only one listener triggers
     * paging.
     */
    private void filter_movies(String filter, String text, String sort, String sortby) {
        this.recyclerView = findViewById(R.id.rv_filtermovie);
        // A new sort lists the movies again from the first page, and only the new adapter loads
        // more.
        arrayList.clear();
        pagenumber = 0;
        loadmore = true;
        this.recyclerView.clearOnScrollListeners();
        // The layout manager must be set before new Adapter() below, because the Adapter
        // constructor reads it from recyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        // With spacing 0 the decoration produces zero offsets, so its span count does not change
        // the layout.
        int spanCount = 2;
        int spacing = 0;
        boolean includeEdge = true;
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Assigned to rvAdapter before getData runs, because getData and its callbacks notify this
        // adapter.
        this.rvAdapter = new Adapter();
        this.recyclerView.setAdapter(this.rvAdapter);

        rvAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.d("MyCheck","OnLoadMore");
                if (loadmore) {
                    // The page number is advanced before the delayed request, so the runnable
                    // reads the new value, for example page 1 after the first page.
                    pagenumber++;
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    // Delays the fetch by 3 seconds while the indicators show; getData adds its
                    // own 3-second delay for server pages.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getData(filter,text,pagenumber);
                        }
                    }, 3000);
                }
            }
        });

        // The first page is always page 0, independent of the pagenumber field.
        getData(filter,text,0);
    }

    /**
     * Paging adapter over arrayList. A null entry would render as a loading row; strings render as
     * movie cards.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;
        private boolean isLoading;
        /**
         * Loading is triggered when the last visible item is within this many positions of the end
         * of the list.
         */
        private int visibleThreshold = 3;
        private int lastVisibleItem, totalItemCount;

        public Adapter() {
            // GridLayoutManager extends LinearLayoutManager, so this cast gives access to
            // findLastVisibleItemPosition.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    Log.d("MyCheck_loadmore", totalItemCount + "~" + lastVisibleItem);

                    Log.d("MyCheck_loadmore", String.valueOf(isLoading));
                    // Example: with 20 items and item 17 last visible, 20 <= 17 + 3 triggers one
                    // load. isLoading then blocks repeats until getData calls setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached or loadmore is false, so after the
                        // last page no further load attempts follow.
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Chooses the view type from the entry itself: null means loading row, anything else a
            // movie card.
            return arrayList.get(position) == null? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The context is captured on each holder creation; onBindViewHolder later casts it to
            // Activity for the transition call.
            context = viewGroup.getContext();
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(FilterActivity.this).inflate(R.layout.listitem_movies, viewGroup, false);
                viewHolder = new UserViewHolder(view);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(FilterActivity.this).inflate(R.layout.listitem_loading, viewGroup, false);
                viewHolder = new LoadingViewHolder(view);
            }
            return  viewHolder;
        }

        public void setFadeAnimation(View view, int position) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            Random rand = new Random();
            // nextInt(3) gives 0 to 2, so i is 2 to 4 and the fade lasts 1500, 2000 or 2500 ms.
            int i = rand.nextInt(3)+2;
            anim.setDuration(i*500+500);
            view.startAnimation(anim);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof UserViewHolder) {
                // The row string is split on a literal pipe: index 0 is the id, 1 the title, 2 the
                // rating, 3 the quality and 4 the poster URL.
                final String[] item_array = ((String) arrayList.get(position)).split("\\|");
                UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
                final Activity activity = (Activity) context;
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
                viewHolder.itemView.setAnimation(animation);
                Glide.with(getApplicationContext()).asBitmap().load(item_array[4]).into(userViewHolder.image);
                userViewHolder.title.setText(item_array[1].replace("\\",""));
                userViewHolder.rating.setText(item_array[2]);
                // One-character ratings get a decimal, so "7" shows as "7.0" while "7.5" is left
                // as it is.
                if (item_array[2].length() < 2){
                    userViewHolder.rating.setText(item_array[2]+".0");
                }
                userViewHolder.quality.setText(item_array[3]);
                // An empty quality field hides the quality badge; VISIBLE is restored explicitly
                // because recycled holders may have been hidden earlier.
                if (item_array[3].equals("")){
                    userViewHolder.quality.setVisibility(View.GONE);
                } else {
                    userViewHolder.quality.setVisibility(View.VISIBLE);
                }
                // Tapping the poster opens the detail screen with the id, the title as stored in
                // the row, and the poster URL.
                userViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MovieDetailActivity.class);
                        intent.putExtra("ID", item_array[0]);
                        intent.putExtra("title", item_array[1]);
                        intent.putExtra("imageurl", item_array[4]);
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.imgnim, R.anim.imgnim);
                    }
                });
            } else if (viewHolder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        /**
         * Returns 0 when the list is null; arrayList is assigned in onCreate before any adapter
         * exists.
         */
        public int getItemCount() {
            if (arrayList == null) {
                return 0;
            }
            return arrayList.size();
        }

        /**
         * Called after each page is added, re-enabling the scroll trigger in the constructor's
         * listener.
         */
        public void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Callback that filter_movies installs so the Adapter can ask the activity for the next page.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holds the poster, title, rating and quality views of one listitem_movies card.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        TextView title,rating,quality;
        ImageView image;

        public UserViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.tv_title);
            rating = itemView.findViewById(R.id.tv_rating);
            quality = itemView.findViewById(R.id.tv_quality);
        }
    }

    /**
     * Holds the indeterminate progress bar shown for a loading row.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.stop();
    }

    /**
     * Appends one page of rows to arrayList and refreshes rvAdapter. The pagenumber parameter, not
     * the field, is what goes into the URL and the scroll target.
     */
    private void getData(String filter,String text,int pagenumber){
        // The Favorites list is read from local preferences, not the server, and all saved entries
        // are added at once, so there is no page to load after them.
        if (text.equals("Favorites")) {
            pref = getSharedPreferences("MyPref", MODE_PRIVATE);
            String temp = pref.getString("favorites","");
            // Both indicators are hidden before parsing, so they also stay hidden when nothing is
            // saved.
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            loadmore = false;

            try {
                JSONArray jsonArray = new JSONArray(temp);
                toolbar.setTitle(text);
                // Favorites are sorted with the same sort and sortby as server pages before being
                // turned into rows.
                JSONArray sorted_array = sortJsonArray(jsonArray,sort,sortby);
                for (int i = 0; i<sorted_array.length(); i++) {
                    JSONObject o = sorted_array.getJSONObject(i);
                    // The poster path is appended to a fixed image base URL to give field 4 of the
                    // row.
                    arrayList.add(o.getString("movie_id") + "|" + o.getString("title") + "|" + o.getString("rating") + "|" + o.getString("quality") + "|https://image.tmdb.org/t/p/w500" + o.getString("poster_path"));
                }
                rvAdapter.notifyDataSetChanged();
                rvAdapter.setLoaded();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Server pages are requested only after a 3-second delay, so the first page appears at
            // least 3 seconds after the screen opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The filter extra names the query parameter and the encoded text is its
                    // value, together with the token, the page size of 20 and the page number.
                    String url = Constant.API_URL+"token="+Utility.getToken()+"&"+filter+"="+Uri.encode(text)+"&show=All&limit="+itemperpage+"&page="+pagenumber;
                    if (filter.equals("lastupdate")){
                        // The lastupdate request carries no filter value, but pages as the others do.
                        url=Constant.API_URL+"token="+Utility.getToken()+"&lastupdate&limit="+itemperpage+"&page="+pagenumber;
                    }
                    StringRequest stringRequest= new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressBar.setVisibility(View.GONE);
                            textView.setVisibility(View.GONE);
                            try {
                                // The response goes through NetHandler.bind before being parsed;
                                // the rows are taken from its "data" array.
                                JSONObject obj = new JSONObject(NetHandler.bind(response));
                                JSONArray jsonArray = obj.getJSONArray("data");
                                toolbar.setTitle(text);
                                // Scrolls toward index pagenumber * 20, where the first row of
                                // this page lands once appended; for page 2 that is 40.
                                recyclerView.smoothScrollToPosition(pagenumber*itemperpage);
                                // Only the entries of this page are sorted; they are appended
                                // after earlier pages, which keep their own order.
                                JSONArray sorted_array = sortJsonArray(jsonArray,sort,sortby);

                                for (int i = 0; i < sorted_array.length(); i++) {
                                    JSONObject o = sorted_array.getJSONObject(i);
                                    String movie_title = (!o.isNull("title")) ? o.getString("title") : "";
                                    // A non-null "name" replaces "title", so an entry with both
                                    // shows the name.
                                    movie_title = (!o.isNull("name")) ? o.getString("name") : movie_title;
                                    // Takes the first four characters of "released" as the year; a
                                    // shorter value gives none.
                                    String movie_year = (!o.isNull("released") && o.getString("released").length() >= 4) ? " (" + o.getString("released").substring(0,4) + ")" : "";

                                    String movie_quality = "";
                                    JSONObject movie_qualityObject = new JSONObject();
                                    // A link_movie value longer than 20 characters is parsed as a
                                    // JSON object, and the quality shown is the last key its
                                    // iterator returns; shorter values leave the quality empty and
                                    // the badge hidden.
                                    if (o.getString("link_movie").length() > 20) {
                                        movie_qualityObject = new JSONObject(o.getString("link_movie"));
                                        Iterator<String> keys = movie_qualityObject.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            movie_quality = key;
                                            movie_qualityObject.getString(key);
                                        }
                                    }

                                    // Example row: id 12, title "Film" released "2019-05-01",
                                    // rating 7.5, quality "HD" gives "12|Film (2019)|7.5|HD|"
                                    // followed by the poster URL.
                                    String data_row = o.getString("movie_id") + "|" + movie_title + movie_year + "|" + o.getString("rating") + "|" + movie_quality + "|https://image.tmdb.org/t/p/w500" + o.getString("poster_path");
                                    arrayList.add(data_row);
                                }
                                rvAdapter.notifyDataSetChanged();
                                rvAdapter.setLoaded();
                                // A page of 13 entries, fewer than 20, marks the last page and
                                // stops further loads.
                                if (sorted_array.length() < itemperpage) {
                                    loadmore = false;
                                }

                                // Ads are shown only after the first page loads successfully, and
                                // only once.
                                if (!isAdsRun) {
                                    ShowAds();
                                    isAdsRun = true;
                                }

                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Any request failure shows this dialog instead of partial content.
                            AlertDialog.Builder builder = new AlertDialog.Builder(FilterActivity.this);
                            builder.setTitle("Alert");
                            builder.setMessage("Sorry, there was a problem with your request. Please try again later.");

                            builder.setPositiveButton("RELOAD", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reload finishes this screen and starts it again with the
                                    // same Intent, so the filter extras and default sort are
                                    // reused.
                                    FilterActivity.this.finish();
                                    startActivity(FilterActivity.this.getIntent());
                                }
                            });

                            builder.setNegativeButton("BACK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Back leaves this screen the same way as the system back
                                    // button.
                                    onBackPressed();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                    queue.add(stringRequest);
                }
            }, 3000);
        }
    }

    /**
     * Sorts by the string value of sortby with String.compareTo, character by character, so "6.5"
     * comes before "7.1" in ascending order. Entries that are not JSON objects are dropped.
     */
    public static JSONArray sortJsonArray(JSONArray array,String sort,String sortby) {
        List<JSONObject> jsons = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            try {
                jsons.add(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Collections.sort(jsons, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                // An entry that lacks the key compares as an empty value.
                String lid = "";
                String rid = "";
                try {
                    lid = lhs.getString(sortby);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    rid = rhs.getString(sortby);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Descending order swaps the operands instead of negating the result.
                if(sort.equals("ascending")) {
                    return lid.compareTo(rid);
                } else {
                    return rid.compareTo(lid);
                }
            }
        });
        // Builds a new array from the sorted objects; the input array is left in its original
        // order.
        return new JSONArray(jsons);
    }

    /**
     * Computes per-item offsets so columns split spacing evenly, with or without outer edges.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Items fill columns left to right, so with spanCount 3 position 4 is in column 1.
            int column = position % spanCount; // item column

            // With edges, spacing 12 and 3 columns give left/right 12/4, 8/8 and 4/12, so every
            // gap and both outer edges are 12.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 12 and 3 columns give left/right 0/8, 4/4 and 8/0, so
                // inner gaps are 12 and outer edges 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
