/*
 * Shows one movie's detail screen, filled from a GET request to the app's API for the movie id
 * passed in the intent. The response fills the images, text fields and genre chips. It also gives
 * quality and subtitle link maps, whose keys feed the spinners of a play dialog that opens
 * MegaPlayerActivity with the chosen URLs. Once the detail arrives, a second request loads up to
 * eight movies of the first genre into a two-row grid that scrolls sideways. Ads are shown or
 * preloaded on open, a banner is added once it loads, and a report dialog hands the user's text to
 * SendMailTask.
 */
package com.talvirio.act;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talvirio.R;
import com.talvirio.adapter.Movies_RV_Adapter;
import com.talvirio.adapter.ServerAdapter;
import com.talvirio.mail.SendMailTask;
import com.talvirio.model.ServerItem;
import com.talvirio.utility.App;
import com.talvirio.utility.Constant;
import com.talvirio.utility.NetHandler;
import com.talvirio.utility.Utility;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class MovieDetailActivity extends AppCompatActivity {
    /**
     * movie_id comes from the "ID" extra and is both the request parameter and the id passed on to
     * the player; judulfilm comes from the "title" extra and is used only as the report dialog's
     * subject.
     */
    String movie_id, title, backdrop, poster, country, duration, votes, released, rating, genres, description, judulfilm;
    /**
     * link_movie and link_subtitle hold the raw JSON strings from the response; quality is left
     * holding the last key read from the movie links, and movie_quality is set only when Play is
     * pressed.
     */
    String movie_quality, quality, url_movie, url_subtitle, link_movie, link_subtitle, movieid;
    /**
     * Filled in the response handler and read by the spinner adapters each time a play dialog
     * opens, so a dialog opened before the response arrives has no list to show.
     */
    ArrayList<String> a_quality;
    ArrayList<String> a_subtitle;
    ImageView imageview_backdrop, imageview_poster;
    RecyclerView rv_relatedmovies;
    Movies_RV_Adapter adapter_relatedmovies;
    ProgressBar pb_relatedmovies;
    FloatingTextButton fab;
    Toolbar toolbar;
    TMBannerAdView banner;
    TMAdListener bannerListener;
    FrameLayout bannerView;
    String favorites;
    ArrayList<String> a_favorites;
    SharedPreferences pref;


    ServerAdapter servAdapter;
    ArrayList<ServerItem> itemList = new ArrayList<>();
    RequestQueue requestQueue;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moviedetail);
        // Runs right after the layout is set, so an interstitial or video may cover the screen
        // before the detail request has even been sent.
        ShowAds();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        itemList = new ArrayList<ServerItem>();

        // The banner container stays empty until the ad loads; on failure nothing is added, so no
        // placeholder appears.
        bannerView = findViewById(R.id.adView);
        banner = new TMBannerAdView(this);

        bannerListener = new TMAdListener() {
            public void didLoad() {
                super.didLoad();
                bannerView.addView(banner);
            }

            public void didFailToLoad(TMAdError error) {
                super.didFailToLoad(error);
            }
        };

        banner.load(this, TMBannerAdSizes.STANDARD, bannerListener);

        Bundle extras = getIntent().getExtras();
        // movie_id is put straight into the query string without encoding, unlike the genre in the
        // related-movies request.
        movie_id = extras.getString("ID");
        judulfilm = extras.getString("title");



        // Views filled in by the response keep their layout defaults until it arrives. The requests
        // of this screen share one Volley queue, stopped when the screen is destroyed.
        String url = Constant.API_URL + "token=" + Utility.getToken() + "&movie_id=" + movie_id;
        Log.d("response", "movie_id=" + movie_id);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The raw body goes through NetHandler.bind before it is parsed. Only
                            // the first object of the "data" array is used, and an empty array
                            // throws JSONException, which the catch below swallows so every view
                            // keeps its layout default.
                            String jsonString = NetHandler.bind(response);
                            JSONObject jObject = new JSONObject(jsonString);
                            JSONObject jObject2 = jObject.getJSONArray("data").getJSONObject(0);
                            movieid = jObject2.getString("movie_id");
                            // "2019-05-01" in released gives the suffix " (2019)"; a value shorter
                            // than four characters gives none.
                            String year = jObject2.getString("released");
                            title = jObject2.getString("title").replace("\\", "") + (year.length() >= 4 ? " (" + year.substring(0,4) + ")" : "");
                            backdrop = "https://image.tmdb.org/t/p/w500" + jObject2.getString("backdrop_path");
                            poster = "https://image.tmdb.org/t/p/w500" + jObject2.getString("poster_path");
                            country = jObject2.getString("country");
                            // A duration of "120" is shown as "120 minutes"; the value is not
                            // checked to be numeric.
                            duration = jObject2.getString("duration") + " minutes";
                            released = jObject2.getString("released");
                            votes = jObject2.getString("votes");
                            rating = jObject2.getString("rating");
                            genres = jObject2.getString("genre");
                            description = jObject2.getString("overview").replace("\\", "");
                            link_movie = jObject2.getString("link_movie");
                            link_subtitle = jObject2.getString("link_subtitle");

                            JSONObject movieLinks = new JSONObject();
                            a_quality = new ArrayList<>();
                            // A link string of 20 characters or fewer is treated as having no
                            // links, so both the list and the map stay empty and the play dialog
                            // has nothing to choose. Otherwise each key of the parsed object
                            // becomes one quality option.
                            if (link_movie.length() > 20){
                                movieLinks = new JSONObject(link_movie);
                                Iterator<String> iter = movieLinks.keys();
                                while(iter.hasNext()) {
                                    // Keys are added in the order keys() yields them, so the
                                    // spinner lists them in that order; quality is overwritten on
                                    // every pass and ends as the last key.
                                    String key = iter.next();
                                    movieLinks.getString(key);
                                    a_quality.add(key);
                                    quality = key;
                                }
                            }

                            JSONObject subtitleLinks = new JSONObject();
                            a_subtitle = new ArrayList<>();
                            // Same rule as the movie links: strings of 20 characters or fewer give
                            // no subtitle options, and each key of the parsed object is one
                            // subtitle choice.
                            if (link_subtitle.length() > 20){
                                subtitleLinks = new JSONObject(link_subtitle);
                                Iterator<String> iter = subtitleLinks.keys();
                                while(iter.hasNext()) {
                                    String key = iter.next();
                                    subtitleLinks.getString(key);
                                    a_subtitle.add(key);
                                }
                            }

                            imageview_backdrop = findViewById(R.id.imageview_backdrop);
                            // Glide is given the application context, so the loads are not tied to
                            // this activity's lifecycle.
                            Glide.with(getApplicationContext()).load(backdrop).into(imageview_backdrop);

                            imageview_poster = findViewById(R.id.imageview_poster);
                            Glide.with(getApplicationContext()).load(poster).into(imageview_poster);

                            ((TextView) findViewById(R.id.tv_title)).setText(title);
                            ((TextView) findViewById(R.id.tv_country)).setText(country);
                            ((TextView) findViewById(R.id.tv_duration)).setText(duration);
                            ((TextView) findViewById(R.id.tv_released)).setText(released);
                            ((TextView) findViewById(R.id.tv_votes)).setText(votes);
                            ((TextView) findViewById(R.id.tv_imdb)).setText(rating);
                            ((TextView) findViewById(R.id.tv_description)).setText(description);
                            ((TextView) findViewById(R.id.tv_description)).setText(description);

                            ChipGroup group = findViewById(R.id.chip_genre);
                            // split does not trim, so "Action, Drama" gives the chips "Action" and
                            // " Drama". An empty genre string still gives one empty element, so
                            // genre[0] always exists.
                            final String[] genre = genres.split(",");
                            for (String s : genre) {
                                group.addView(getChip(group, s));
                            }
                            ((TextView) findViewById(R.id.tv_more)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), FilterActivity.class);
                                    intent.putExtra("filter", "genre");
                                    intent.putExtra("text", genre[0]);
                                    startActivity(intent);
                                }
                            });

                            // This runs inside the response callback, which Volley delivers after
                            // requestQueue has been assigned further down in onCreate, so the
                            // queue is ready when the related request is added.
                            init_related_movies(genre[0]);
                            setSupportActionBar(toolbar);

                            final ImageView iconFavorites;
                            LinearLayout btnFavorites;
                            LinearLayout btnShare;
                            LinearLayout btnWatch;

                            iconFavorites = findViewById(R.id.icon_favorites);
                            btnFavorites = findViewById(R.id.btnFavorites);
                            btnShare = findViewById(R.id.btnShare);
                            // Shares plain text of the form "Watch *Title (2019)* at AppName"
                            // followed by a store listing link built from this package name,
                            // through the system chooser.
                            btnShare.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("Watch *");
                                    sb.append(title);
                                    sb.append("* at ");
                                    sb.append(MovieDetailActivity.this.getString(R.string.app_name));
                                    sb.append(" http://play.google.com/store/apps/details?id=");
                                    sb.append(MovieDetailActivity.this.getPackageName());
                                    intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                                    intent.setType("text/plain");
                                    startActivity(Intent.createChooser(intent, null));
                                }
                            });
                            btnWatch = findViewById(R.id.btnWatch);
                            // The favorites button opens the report dialog rather than touching
                            // any favorites list.
                            btnFavorites.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                 dialogReports();

                                }
                            });

                            // movieLinks and subtitleLinks are reassigned above, so they are not
                            // effectively final; these final copies let the click listeners below
                            // capture the maps parsed for this response.
                            final JSONObject finalMovieLinks = movieLinks;
                            final JSONObject finalSubtitleLinks = subtitleLinks;
                            // Builds a new dialog on every click with spinners over the current
                            // quality and subtitle lists; the same dialog is built for the
                            // floating button below, so a change to one should be made to both.
                            btnWatch.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MovieDetailActivity.this);

                                    View view = getLayoutInflater().inflate(R.layout.movie_option, null);
                                    final Spinner spQuality = view.findViewById(R.id.spinner_quality);
                                    // The adapter wraps the a_quality list itself, so it shows
                                    // whatever the field holds when the dialog opens.
                                    ArrayAdapter<String> adapter_quality = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_right, a_quality);
                                    adapter_quality.setDropDownViewResource(R.layout.spinner_item_right);
                                    spQuality.setAdapter(adapter_quality);

                                    final Spinner spSubtitle = view.findViewById(R.id.spinner_subtitle);
                                    ArrayAdapter<String> adapter_subtitle = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_left, a_subtitle);
                                    adapter_subtitle.setDropDownViewResource(R.layout.spinner_item_left);
                                    spSubtitle.setAdapter(adapter_subtitle);

                                    // Play looks up each selected key in its map and starts the
                                    // player with the movie id and both URLs; a failed lookup
                                    // leaves that URL empty instead of blocking playback.
                                    builder.setPositiveButton("Play", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // With an empty list a spinner has no selection, and
                                            // "null" is no key of the empty map, so its URL is "".
                                            movie_quality = String.valueOf(spQuality.getSelectedItem());
                                            url_movie = "";
                                            url_subtitle = "";

                                            try {
                                                url_movie = finalMovieLinks.getString(String.valueOf(spQuality.getSelectedItem()));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                url_subtitle = finalSubtitleLinks.getString(String.valueOf(spSubtitle.getSelectedItem()));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            Intent streamIntent = new Intent(getApplicationContext(), MegaPlayerActivity.class);
                                            streamIntent.putExtra("ID", movie_id);
                                            streamIntent.putExtra("url_movie", url_movie);
                                            streamIntent.putExtra("url_subtitle", url_subtitle);
                                            startActivity(streamIntent);

                                        }
                                    });
                                    // Cancel has no action of its own; the dialog closes itself
                                    // after any button press.
                                    builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.setView(view);
                                    builder.create().show();
                                }
                            });

                            // The floating button opens the same quality and subtitle dialog as
                            // the watch button, reading the same lists and maps.
                            fab = findViewById(R.id.fab_srv);
                            fab.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MovieDetailActivity.this);
                                    View view = getLayoutInflater().inflate(R.layout.movie_option, null);
                                    final Spinner spQuality = view.findViewById(R.id.spinner_quality);
                                    ArrayAdapter<String> adapter_quality = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_right, a_quality);
                                    adapter_quality.setDropDownViewResource(R.layout.spinner_item_right);
                                    spQuality.setAdapter(adapter_quality);

                                    final Spinner spSubtitle = view.findViewById(R.id.spinner_subtitle);
                                    ArrayAdapter<String> adapter_subtitle = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_left, a_subtitle);
                                    adapter_subtitle.setDropDownViewResource(R.layout.spinner_item_left);
                                    spSubtitle.setAdapter(adapter_subtitle);

                                    builder.setPositiveButton("Play", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            movie_quality = String.valueOf(spQuality.getSelectedItem());
                                            url_movie = "";
                                            url_subtitle = "";

                                            try {
                                                url_movie = finalMovieLinks.getString(String.valueOf(spQuality.getSelectedItem()));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                url_subtitle = finalSubtitleLinks.getString(String.valueOf(spSubtitle.getSelectedItem()));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            Intent streamIntent = new Intent(getApplicationContext(), MegaPlayerActivity.class);
                                            streamIntent.putExtra("ID", movie_id);
                                            streamIntent.putExtra("url_movie", url_movie);
                                            streamIntent.putExtra("url_subtitle", url_subtitle);
                                            startActivity(streamIntent);

                                        }
                                    });
                                    builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.setView(view);
                                    builder.create().show();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // RELOAD starts the screen again with the same intent; BACK leaves it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MovieDetailActivity.this);
                        builder.setTitle("Alert");
                        builder.setMessage("Sorry, there was a problem with your request. Please try again later.");
                        builder.setPositiveButton("RELOAD", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MovieDetailActivity.this.finish();
                                startActivity(MovieDetailActivity.this.getIntent());
                            }
                        });
                        builder.setNegativeButton("BACK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                        builder.create().show();
                    }
                });
        // The queue is created after the request object but before any response can be delivered,
        // and init_related_movies relies on that order because it adds to this same queue.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);

        final AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Shows the movie title in the toolbar when the app bar is nearly collapsed and blanks it
        // when the bar expands again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once, on the first callback, and reused for every later
                // offset.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed. With a range of 600, an offset of -400 leaves 200, under 250, so the
                // title shows; at -300 it leaves 300 and the title is blanked.
                if (scrollRange + verticalOffset < 250) {
                    MovieDetailActivity.this.toolbar.setTitle(MovieDetailActivity.this.title);
                    isShow = true;
                } else if (isShow) {
                    MovieDetailActivity.this.toolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
        // Setting even an empty listener makes the layout clickable, so taps on it are consumed
        // and do nothing.
        findViewById(R.id.layout_actionmovies).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Makes one genre chip whose tap opens FilterActivity filtered by that chip's own text,
     * leading spaces included.
     */
    private Chip getChip(final ChipGroup entryChipGroup, final String text) {
        final Chip chip = new Chip(this);
        chip.setText(text);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), FilterActivity.class);
                intent.putExtra("filter","genre");
                intent.putExtra("text",text);
                startActivity(intent);
            }
        });
        // The close icon's listener removes only this chip from the group; the genre list and the
        // related movies stay as they are.
        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entryChipGroup.removeView(chip);
            }
        });
        return chip;
    }
    /**
     * Loads up to eight movies of one genre into the related list; it is called once the detail
     * response has given the genre, and it uses the requestQueue created in onCreate.
     */
    private void init_related_movies(String genre) {
        // Two spans with a horizontal orientation give two rows that scroll sideways, filled
        // column by column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2,
                LinearLayoutManager.HORIZONTAL, false);

        rv_relatedmovies = findViewById(R.id.rv_actionmovie);
        rv_relatedmovies.setLayoutManager(gridLayoutManager);
        rv_relatedmovies.setItemAnimator(new DefaultItemAnimator());

        // The genre is encoded, so "Science Fiction" is sent as "Science%20Fiction" and a leading
        // space from the split becomes "%20".
        String url = Constant.API_URL + "token=" + Utility.getToken() + "&genre=" + Uri.encode(genre) + "&show=All&limit=8";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<String> a_movie_id = new ArrayList<>();
                        ArrayList<String> a_title = new ArrayList<>();
                        ArrayList<String> a_rating = new ArrayList<>();
                        ArrayList<String> a_movie_quality = new ArrayList<>();
                        ArrayList<String> a_thumbnail = new ArrayList<>();

                        try {
                            // Parsing json object response
                            // response will be a json object
                            String jsonString = NetHandler.bind(response);
                            JSONObject jObject = new JSONObject(jsonString);
                            JSONArray jArray = jObject.getJSONArray("data");
                            // Each item adds one entry to each of the five lists, keeping them
                            // index-aligned for the adapter; if a required field is missing, the
                            // exception leaves the loop and no adapter is set.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObjectItem = jArray.getJSONObject(i);

                                String movietitle = "";
                                if (!jObjectItem.isNull("title")){
                                    movietitle = jObjectItem.getString("title");
                                }

                                // When both "title" and "name" are present and non-null, "name"
                                // wins because it is read second.
                                if (!jObjectItem.isNull("name")){
                                    movietitle = jObjectItem.getString("name");
                                }
                                String year = "";
                                // A released value of "2019-05-01" adds " (2019)"; a null or
                                // shorter value adds nothing.
                                if (!jObjectItem.isNull("released") && jObjectItem.getString("released").length() >= 4){
                                    year = " (" + jObjectItem.getString("released").substring(0,4) + ")";
                                }

                                a_movie_id.add(jObjectItem.getString("movie_id"));

                                a_rating.add(jObjectItem.getString("rating"));

                                JSONObject movieLinks = new JSONObject();
                                // The item's quality label is the last key of its link map, or ""
                                // when the link string has 20 characters or fewer.
                                if (jObjectItem.getString("link_movie").length() > 20){
                                    movieLinks = new JSONObject(jObjectItem.getString("link_movie"));
                                    Iterator<String> iter = movieLinks.keys();
                                    String movie_quality = "";
                                    while(iter.hasNext()) {
                                        String key = iter.next();
                                        movieLinks.getString(key);
                                        movie_quality = key;
                                    }
                                    a_movie_quality.add(movie_quality);
                                } else {
                                    a_movie_quality.add("");
                                }

                                // Backslashes are stripped from the title before the year suffix
                                // is appended.
                                a_title.add(movietitle.replace("\\", "") + year);
                                a_thumbnail.add("https://image.tmdb.org/t/p/w500" + jObjectItem.getString("poster_path"));
                            }

                            // The adapter receives the five parallel lists, so position i in each
                            // one describes the same movie.
                            adapter_relatedmovies = new Movies_RV_Adapter(
                                    getApplicationContext(),
                                    rv_relatedmovies,
                                    a_movie_id,
                                    a_title,
                                    a_rating,
                                    a_movie_quality,
                                    a_thumbnail);

                            adapter_relatedmovies.notifyDataSetChanged();
                            rv_relatedmovies.setAdapter(adapter_relatedmovies);

                            // The progress bar is hidden only on a parsed response; after a
                            // network or JSON error it stays visible.
                            pb_relatedmovies = findViewById(R.id.pb_relatedmovies);
                            pb_relatedmovies.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.mynim, R.anim.mynim);
    }

    /**
     * Finishes this screen only; the screens below it in the task stay.
     */
    public void finish() {
        super.finish();
    }

    /**
     * Only the toolbar's up button is handled here; every other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings back an existing MainActivity in the task and removes the screens above
        // it, and this screen is finished as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * Queues a video download through the system DownloadManager over Wi-Fi or mobile data and
     * notifies the user when it starts or fails.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startDownload(String url) {
        try {
            // A folder named after the app is created under public Downloads if it is missing,
            // while the request below saves its file directly under Downloads with the generated
            // name.
            File downloadDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.app_name));
            if (!downloadDirectory.exists()) {
                downloadDirectory.mkdirs();
            }
            // The file name is the app name, "-image-", and the locale's date-time text with
            // spaces, colons and dots removed, then ".mp4"; other characters, such as commas,
            // stay.
            String title = getResources().getString(R.string.app_name) + "-image-" + DateFormat.getDateTimeInstance().format(new Date()).replace(" ", "").replace(":", "").replace(".", "") + ".mp4";
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // The completion notification stays visible after the download finishes, and the
            // notification's title is the same generated file name.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS + File.separator, title).setTitle(title).setDescription("Downloading video").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            manager.enqueue(request);
            Toast.makeText(getApplicationContext(), "Starting download video", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "Storage Error", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e2) {
            Toast.makeText(getApplicationContext(), "Unable to save videos", Toast.LENGTH_LONG).show();
            e2.printStackTrace();
        }
    }

    /**
     * Shows the app-wide interstitial if it has already loaded; otherwise it starts loading it for
     * a later call and tries the Tapdaq ads instead.
     */
    public void ShowAds() {
        if (App.getInstance().getInterstitial().isAdLoaded()) {
            App.getInstance().getInterstitial().show();
        } else {
            App.getInstance().getInterstitial().loadAd();
            secondAds();
        }
    }


    /**
     * A ready video is shown first. Otherwise a ready interstitial is shown or a new one is
     * requested, and a video load is started either way for the next call.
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

    /**
     * Opens a report dialog with the movie title from the intent as its heading and a free-text
     * field for the message.
     */
    public void dialogReports() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_reports, null);
        builder.setView(view);
        final TextView titlemovie = view.findViewById(R.id.title_message);
        titlemovie.setText(judulfilm);
        titlemovie.setVisibility(View.VISIBLE);

        final EditText contentmessage = view.findViewById(R.id.content_message);

        builder.setPositiveButton("SEND", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Title and message are trimmed; nothing stops an empty message from being sent.
                String subject = titlemovie.getText().toString().trim();
                String messageBody = contentmessage.getText().toString().trim();
                String email = "report1@mail.example,report2@mail.example,report3@mail.example";
                // The pattern splits on commas with any spaces around them, so "a, b ,c" gives
                // three clean recipient entries.
                String[] recipients = email.split("\\s*,\\s*");

                // The sender account, its sign-in value, the recipient list, the subject and the
                // body are passed in that order to SendMailTask, which runs the send.
                new SendMailTask(MovieDetailActivity.this).execute("sender@mail.example",
                        "YOUR_MAIL_PASSWORD", Arrays.asList(recipients),subject, messageBody);

            }
        });
        // Cancel only dismisses the dialog; the typed text is discarded.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();

    }

}
