/*
 * Builds the home screen: a slider of trending titles fetched with Volley, genre and year chips
 * that open FilterActivity, seven horizontal movie rows filled by a chain of AsyncTasks, and a
 * banner ad loaded after a delay. onCreateView wires the views, starts the first task, and then
 * creates the Volley queue before the three loaders that add requests to it. Each task fetches its
 * URL off the main thread, appends parsed MovieItem objects to its own list, calls resultMov to
 * rebind every row, and then starts the next task in a fixed order: last update, action, science
 * fiction, horror, comedy, crime, animation. The chip loaders share one color counter, and
 * onDestroyView stops the shared queue.
 */
package com.talvirio.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.talvirio.R;
import com.talvirio.act.FilterActivity;
import com.talvirio.adapter.Movies_RV_Adapter;
import com.talvirio.adapter.NewMovieAdapter;
import com.talvirio.adapter.SliderAdapter;
import com.talvirio.model.MovieItem;
import com.talvirio.utility.Connection;
import com.talvirio.utility.Constant;
import com.talvirio.utility.NetHandler;
import com.talvirio.utility.Utility;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter click callback, but the only handler here, onItemClick, just writes a log
 * line.
 */
public class Home_Fragment extends Fragment implements Movies_RV_Adapter.OnItemClickListener {

    /**
     * Set from getActivity() in onAttach. getChip builds chips with it, and the horror task uses
     * it for the network check and the toast.
     */
    private Context mContext;
    private SharedPreferences pref;
    /**
     * Loading indicator toggled by every task. Each onPostExecute starts the next task, whose
     * onPreExecute runs at once on the same thread, so during the chain the indicator and the
     * hidden scroll view stay that way with no visible gap until a task starts nothing further.
     */
    AVLoadingIndicatorView avloading;
    /**
     * The seven rows found in onCreateView each get a horizontal layout there and receive their
     * adapter from resultMov.
     */
    private RecyclerView rv_favorites, rv_lastupdate, rv_crimemovies, rv_action, rv_scifimovies, rv_horrormovies, rv_animationmovies, rv_comedymovies;
    /**
     * Backing lists for the rows. Each task appends to exactly one of them, and resultMov wraps
     * each in a fresh adapter. The seven used lists are created empty in onCreateView, before the
     * first task, so every row can be bound from the first resultMov call on.
     */
    private ArrayList<MovieItem> itemfavourite, itemlastupdate, itemcrime, itemaction, itemhorror, itemcomedy, itemscifi, itemanimation;
    /**
     * Replaced wholesale on every resultMov call rather than updated in place.
     */
    private NewMovieAdapter adapterfavourite, adapterlasupdate, adaptercrime, adapteraction, adapterhorror, adaptercomedy, adapterscifi, adapteranimation;
    /**
     * Row labels. Each one opens FilterActivity for its row with a slide transition.
     */
    TextView tv_more_crimemovies, tv_more_actionmovies, tv_more_horrormovies, tv_more_scifimovies, tv_more_favorites, tv_more_lastupdate,tv_more_animationmovies,tv_more_comedymovies;
    RelativeLayout layoutfavorites;
    NestedScrollView scrollView;

    /**
     * Chip background palette of six entries, walked in order by getColor.
     */
    int colors[] = {R.color.red_400, R.color.blue_400, R.color.indigo_400, R.color.orange_400, R.color.light_green_400, R.color.blue_grey_400};
    /**
     * Index of the next palette entry. It starts at 0 and is shared by the genre and year chips,
     * so whichever of those two responses arrives second continues the color cycle where the first
     * one stopped.
     */
    private int lastColorUsed;

    /**
     * Root of the inflated layout, kept so the init_ methods can look up the slider and the chip
     * groups.
     */
    private View view;

    /**
     * The three Volley loaders of a view share this queue, stopped when the view is destroyed.
     */
    private RequestQueue queue;

    /**
     * Banner view created in onCreateView. It is added to bannerView only when the listener
     * reports a successful load.
     */
    TMBannerAdView banner;
    /**
     * Layout container that receives the banner after it loads.
     */
    FrameLayout bannerView;
    /**
     * Listener handed to banner.load inside run.
     */
    TMAdListener bannerListener;

    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    /**
     * Posts the delayed banner load. run clears all its pending work once the load has been
     * requested.
     */
    Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity as the context used later for chips, the network check and the
        // toast.
        mContext = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Halts dispatch on the queue that carries the slider, genre and year requests. The queue
        // is created in onCreateView, so this relies on that method having run for this view.
        queue.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the view is returned at the end and the
        // fragment framework attaches it.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        bannerView = view.findViewById(R.id.banner);
        banner = new TMBannerAdView(getActivity());
        // Adds the banner to its container only after a successful load. A failed load calls
        // through to the default handling and leaves the container empty.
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
        // Hidden by each task while it loads and shown again when the task finishes.
        scrollView = view.findViewById(R.id.scroll_view_layout);
        avloading = view.findViewById(R.id.loadanim);
        rv_lastupdate = view.findViewById(R.id.rv_lastupdate);
        rv_action = view.findViewById(R.id.rv_action);
        rv_horrormovies = view.findViewById(R.id.rv_horror);
        rv_animationmovies = view.findViewById(R.id.rv_animation);
        rv_comedymovies = view.findViewById(R.id.rv_comedy);
        rv_crimemovies = view.findViewById(R.id.rv_crime);
        rv_scifimovies = view.findViewById(R.id.rv_scifi);

        // All seven lists must exist before the first task runs, because resultMov binds every row
        // after each task, including rows whose task has not run yet.
        itemlastupdate = new ArrayList<>();
        itemaction = new ArrayList<>();
        itemhorror = new ArrayList<>();
        itemcrime = new ArrayList<>();
        itemscifi = new ArrayList<>();
        itemcomedy = new ArrayList<>();
        itemanimation = new ArrayList<>();

        tv_more_actionmovies = view.findViewById(R.id.action);
        tv_more_lastupdate = view.findViewById(R.id.lastupdate);
        tv_more_scifimovies = view.findViewById(R.id.scifi);
        tv_more_horrormovies = view.findViewById(R.id.horror);
        tv_more_comedymovies = view.findViewById(R.id.comedy);
        tv_more_crimemovies = view.findViewById(R.id.crime);
        tv_more_animationmovies = view.findViewById(R.id.animation);

        // Disabling nested scrolling lets the outer NestedScrollView handle vertical scrolling
        // while the row scrolls sideways. Turning off focus keeps the row from taking focus. The
        // other six rows below repeat this same setup.
        rv_action.setHasFixedSize(false);
        rv_action.setNestedScrollingEnabled(false);
        rv_action.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_action.setFocusable(false);

        rv_lastupdate.setHasFixedSize(false);
        rv_lastupdate.setNestedScrollingEnabled(false);
        rv_lastupdate.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_lastupdate.setFocusable(false);

        rv_horrormovies.setHasFixedSize(false);
        rv_horrormovies.setNestedScrollingEnabled(false);
        rv_horrormovies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_horrormovies.setFocusable(false);

        rv_scifimovies.setHasFixedSize(false);
        rv_scifimovies.setNestedScrollingEnabled(false);
        rv_scifimovies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_scifimovies.setFocusable(false);

        rv_crimemovies.setHasFixedSize(false);
        rv_crimemovies.setNestedScrollingEnabled(false);
        rv_crimemovies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_crimemovies.setFocusable(false);

        rv_animationmovies.setHasFixedSize(false);
        rv_animationmovies.setNestedScrollingEnabled(false);
        rv_animationmovies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false));
        rv_animationmovies.setFocusable(false);

        rv_comedymovies.setHasFixedSize(false);
        rv_comedymovies.setNestedScrollingEnabled(false);
        rv_comedymovies.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false));
        rv_comedymovies.setFocusable(false);

        // Each label starts FilterActivity with two extras, a filter kind and a display text, and
        // then plays the slide-in transition. The genre labels pass the filter "genre" with the
        // genre's name as text.
        tv_more_actionmovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", "genre");
                intent.putExtra("text", "Action");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });


        // The last-update label passes the filter kind "lastupdate" instead of "genre".
        tv_more_lastupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", "lastupdate");
                intent.putExtra("text", "Last Update");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });


        // The text "Science Fiction" is the same genre the sci-fi task requests, where the space
        // is sent URL-encoded as a plus sign.
        tv_more_scifimovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", "genre");
                intent.putExtra("text", "Science Fiction");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });


        tv_more_horrormovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", "genre");
                intent.putExtra("text", "Horror");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });


        tv_more_comedymovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", "genre");
                intent.putExtra("text", "Comedy");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);

            }
        });


        tv_more_crimemovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", "genre");
                intent.putExtra("text", "Crime");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });


        tv_more_animationmovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", "genre");
                intent.putExtra("text", "Animation");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_left);
            }
        });

        // load the banner after a delay
        handler.postDelayed(run,5*1000);


        // Starts the chain of seven tasks. Each task starts the next one from its onPostExecute.
        // The chain fetches through Connection and does not use the Volley queue, so it can start
        // before the queue is created.
        new lastUpdate().execute(Constant.API_URL + "token=" + Utility.getToken() + "&lastupdate&limit=20");

        // Must be created before the three init calls below, because each of them adds its request
        // to this queue.
        queue = Volley.newRequestQueue(getActivity());
        // The three Volley loads run independently of the task chain and of each other. Volley
        // delivers their callbacks on the main thread in whatever order the responses arrive,
        // which also decides which chip group gets the palette first.
        init_RV_mostwanted();
        init_Genre();
        init_Year();
        return view;
    }

    /**
     * Builds one chip from an entry of the form filter~text. Callers pass "genre~" or "year~"
     * followed by a server value, so "year~2021" gives the filter "year" and the label "2021". A
     * click opens FilterActivity with those two extras but without the transition the row labels
     * use. The close icon removes the chip from the group it was built for.
     */
    private Chip getChip(final ChipGroup entryChipGroup, String name) {
        final Chip chip = new Chip(mContext);

        // entry format: "filter~text"
        String[] stringArray = name.split("~");
        final String filter = stringArray[0];
        // Only the second piece of the split is kept, so a text that itself contains a tilde is
        // cut at that tilde.
        final String text = stringArray[1];

        chip.setText(text);

        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("filter", filter);
                intent.putExtra("text", text);
                startActivity(intent);
            }
        });

        chip.setOnCloseIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entryChipGroup.removeView(chip);
            }
        });

        return chip;
    }

    /**
     * Fetches the weekly trending list and builds five parallel lists, where index i in each list
     * describes result i, then hands them to SliderAdapter. Movie and TV entries name their fields
     * differently, so both spellings are read. A parse error stops the loop and leaves the slider
     * without an adapter, and a network error is only logged.
     */
    private void init_RV_mostwanted() {

        final SliderView imageSlider = view.findViewById(R.id.imageSlider);

        String URL = "https://api.themoviedb.org/3/trending/all/week?api_key=YOUR_TMDB_API_KEY";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        ArrayList<String> images = new ArrayList<String>();
                        ArrayList<String> titles = new ArrayList<String>();
                        ArrayList<String> ratings = new ArrayList<String>();
                        ArrayList<String> descriptions = new ArrayList<String>();
                        ArrayList<String> ids = new ArrayList<String>();

                        try {
                            JSONArray jsonArray = response.getJSONArray("results");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Empty defaults keep the entry usable when neither title nor
                                // name, or neither date, is present.
                                String name_movies = "";
                                String year_movies = "";

                                if (!jsonObject.isNull("title")) {
                                    name_movies = jsonObject.getString("title");
                                }

                                // When both title and name are present, name is read second and
                                // wins.
                                if (!jsonObject.isNull("name")) {
                                    name_movies = jsonObject.getString("name");
                                }

                                if (!jsonObject.isNull("release_date") && jsonObject.getString("release_date").length() >= 4) {
                                    // Takes the first four characters as the year, e.g.
                                    // "2021-05-12" gives " (2021)". The title then reads "Title
                                    // (2021)". A shorter date gives no year.
                                    year_movies = " (" + jsonObject.getString("release_date").substring(0, 4) + ")";
                                }

                                // TV entries carry first_air_date. It is read after release_date
                                // and overrides it when both exist: a release of "2019-01-01" and
                                // a first air date of "2020-03-04" give " (2020)".
                                if (!jsonObject.isNull("first_air_date") && jsonObject.getString("first_air_date").length() >= 4) {
                                    year_movies = " (" + jsonObject.getString("first_air_date").substring(0, 4) + ")";
                                }

                                ids.add(jsonObject.getString("id"));
                                ratings.add(jsonObject.getString("vote_average"));
                                // No description is parsed. The empty string keeps this list the
                                // same length as the other four so the indexes stay aligned.
                                descriptions.add("");
                                titles.add(name_movies + year_movies);
                                // The backdrop path is appended to a fixed image base URL, the
                                // same one the task chain uses for posters and backdrops.
                                images.add("https://image.tmdb.org/t/p/w500" + jsonObject.getString("backdrop_path"));

                            }

                            // Reached only if every result parsed; a JSONException jumps past
                            // this, so the slider is never given a partial list.
                            SliderAdapter adapter = new SliderAdapter(getActivity(), ids, titles, ratings, descriptions, images);

                            imageSlider.setSliderAdapter(adapter);
                            imageSlider.startAutoCycle();
                            imageSlider.setIndicatorAnimation(IndicatorAnimations.THIN_WORM);
                            imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                            imageSlider.setIndicatorMargin(60);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("MyCheck Error Volley", error.toString());
            }
        });

        queue.add(jsonObjectRequest);

    }

    /**
     * Requests the genre list from the app's API and adds one colored chip per name, in server
     * order. An empty array adds no chips. A parse error keeps the chips already added. A network
     * error is ignored and leaves the group empty.
     */
    private void init_Genre() {

        final ChipGroup entryChipGroup = view.findViewById(R.id.chip_genre);

        String url_API = Constant.API_URL + "token=" + Utility.getToken() + "&list=genre";

        // get connection to server using Volley
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body goes through NetHandler.bind before it is parsed, the same step the
                    // task chain applies to its responses.
                    JSONObject jsonObject = new JSONObject(NetHandler.bind(response));
                    JSONArray jsonArray = jsonObject.getJSONArray("genre");

                    // The bound i <= length - 1 is the same as i < length, so every element is
                    // visited once.
                    for (int i = 0; i <= jsonArray.length() - 1; i++) {
                        Chip chip = getChip(entryChipGroup, "genre~" + jsonArray.getString(i));
                        chip.setChipBackgroundColorResource(getColor());
                        entryChipGroup.addView(chip);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Works like init_Genre for the year list, but adds the chips from the last entry to the
     * first: ["2019","2020","2021"] gives chips 2021, 2020, 2019.
     */
    private void init_Year() {

        final ChipGroup entryChipGroup = view.findViewById(R.id.chip_yaer);

        String url_API = Constant.API_URL + "token=" + Utility.getToken() + "&list=year";

        // get connection to server using Volley
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(NetHandler.bind(response));
                    JSONArray jsonArray = jsonObject.getJSONArray("year");

                    // Starts at the last index and stops after index 0. An empty array starts at
                    // -1, so the loop does not run.
                    for (int i = jsonArray.length() - 1; i > -1; i--) {
                        Chip chip = getChip(entryChipGroup, "year~" + jsonArray.getString(i));
                        chip.setChipBackgroundColorResource(getColor());
                        entryChipGroup.addView(chip);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Returns the next chip color, cycling through the list.
     */
    private int getColor() {
        // The reset happens before the read, so the index used is at most 5. Calls 1 to 6 return
        // entries 0 to 5, and call 7 returns entry 0 again.
        if (this.lastColorUsed >= this.colors.length) {
            this.lastColorUsed = 0;
        }
        return this.colors[lastColorUsed++];
    }

    /**
     * Rebinds all seven rows by wrapping each list in a new adapter. It runs after every task
     * whose body is non-empty, so after the third task the first two rows are rebuilt again, and
     * rows not yet loaded get adapters over empty lists. Calling notifyDataSetChanged before
     * setAdapter reaches no attached view; setAdapter is what makes each row show its data.
     */
    private void resultMov() {

        adapterlasupdate = new NewMovieAdapter(getActivity(), itemlastupdate);
        adapterlasupdate.notifyDataSetChanged();
        rv_lastupdate.setAdapter(adapterlasupdate);

        adapteraction = new NewMovieAdapter(getActivity(), itemaction);
        adapteraction.notifyDataSetChanged();
        rv_action.setAdapter(adapteraction);

        adapteranimation = new NewMovieAdapter(getActivity(), itemanimation);
        adapteranimation.notifyDataSetChanged();
        rv_animationmovies.setAdapter(adapteranimation);

        adaptercomedy = new NewMovieAdapter(getActivity(),itemcomedy);
        adaptercomedy.notifyDataSetChanged();
        rv_comedymovies.setAdapter(adaptercomedy);

        adaptercrime = new NewMovieAdapter(getActivity(), itemcrime);
        adaptercrime.notifyDataSetChanged();
        rv_crimemovies.setAdapter(adaptercrime);

        adapterscifi = new NewMovieAdapter(getActivity(), itemscifi);
        adapterscifi.notifyDataSetChanged();
        rv_scifimovies.setAdapter(adapterscifi);

        adapterhorror = new NewMovieAdapter(getActivity(), itemhorror);
        adapterhorror.notifyDataSetChanged();
        rv_horrormovies.setAdapter(adapterhorror);

    }

    @Override
    public void onItemClick() {
        // Only logs; nothing is opened from here.
        Log.d("response", "item click");

    }

    /**
     * Seventh and last task, started by crimeMov: loads the animation row. Unlike the other tasks,
     * it leaves the scroll view visible when the body is empty.
     */
    private class animationMov extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avloading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Blocking fetch off the main thread. Whatever Connection returns, including null, is
            // passed unchanged to onPostExecute.
            return Connection.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            avloading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // A null or empty body skips resultMov. No task follows this one, so the rows loaded
            // so far stay shown.
            if(s == null || s.length() == 0){
                scrollView.setVisibility(View.VISIBLE);
            }else {
                scrollView.setVisibility(View.VISIBLE);
                try {
                    // Each field is read with getInt or getString, which throw on a missing key.
                    // The catch then ends the loop, keeps the items added so far, and resultMov
                    // still runs below.
                    JSONObject object = new JSONObject(NetHandler.bind(s));
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        MovieItem item = new MovieItem();

                        item.setMovie_id(object1.getInt("movie_id"));
                        item.setImdb_id(object1.getString("imdb_id"));
                        item.setTitle(object1.getString("title"));
                        item.setOverview(object1.getString("overview"));
                        item.setCountry(object1.getString("country"));
                        item.setDuration(object1.getString("duration"));
                        item.setReleased(object1.getString("released"));
                        item.setRating(object1.getString("rating"));
                        item.setVotes(object1.getString("votes"));
                        item.setPopularity(object1.getString("popularity"));
                        item.setGenre(object1.getString("genre"));
                        // Image paths are stored as full URLs by prefixing the same base the
                        // slider uses.
                        item.setBackdrop_path("https://image.tmdb.org/t/p/w500" + object1.getString("backdrop_path"));
                        item.setPoster_path("https://image.tmdb.org/t/p/w500" + object1.getString("poster_path"));
                        item.setLink_movie(object1.getString("link_movie"));
                        item.setLink_subtitle(object1.getString("link_subtitle"));

                        itemanimation.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultMov();
            }
        }
    }

    /**
     * Fifth task, started by horrorMov only when a network is available: loads the comedy row,
     * then starts crimeMov whatever its own result was.
     */
    private class comedyMov extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avloading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return Connection.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            avloading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // An empty body hides the page and skips parsing. crimeMov, started below, hides the
            // page again in its onPreExecute and shows it when it finishes.
            if(s == null || s.length() == 0){
                scrollView.setVisibility(View.GONE);
            }else {
                scrollView.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(NetHandler.bind(s));
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        MovieItem item = new MovieItem();

                        item.setMovie_id(object1.getInt("movie_id"));
                        item.setImdb_id(object1.getString("imdb_id"));
                        item.setTitle(object1.getString("title"));
                        item.setOverview(object1.getString("overview"));
                        item.setCountry(object1.getString("country"));
                        item.setDuration(object1.getString("duration"));
                        item.setReleased(object1.getString("released"));
                        item.setRating(object1.getString("rating"));
                        item.setVotes(object1.getString("votes"));
                        item.setPopularity(object1.getString("popularity"));
                        item.setGenre(object1.getString("genre"));
                        item.setBackdrop_path("https://image.tmdb.org/t/p/w500" + object1.getString("backdrop_path"));
                        item.setPoster_path("https://image.tmdb.org/t/p/w500" + object1.getString("poster_path"));
                        item.setLink_movie(object1.getString("link_movie"));
                        item.setLink_subtitle(object1.getString("link_subtitle"));

                        itemcomedy.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultMov();
            }
            // Runs on both branches, so one empty genre response does not stop the rows after it
            // from loading.
            new crimeMov().execute(Constant.API_URL + "token=" + Utility.getToken() + "&genre=Crime&show=All&limit=20");
        }
    }

    /**
     * Sixth task, started by comedyMov: loads the crime row, then starts animationMov.
     */
    private class crimeMov extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avloading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return Connection.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            avloading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if(s == null || s.length() == 0){
                scrollView.setVisibility(View.GONE);
            }else {
                scrollView.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(NetHandler.bind(s));
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        MovieItem item = new MovieItem();

                        item.setMovie_id(object1.getInt("movie_id"));
                        item.setImdb_id(object1.getString("imdb_id"));
                        item.setTitle(object1.getString("title"));
                        item.setOverview(object1.getString("overview"));
                        item.setCountry(object1.getString("country"));
                        item.setDuration(object1.getString("duration"));
                        item.setReleased(object1.getString("released"));
                        item.setRating(object1.getString("rating"));
                        item.setVotes(object1.getString("votes"));
                        item.setPopularity(object1.getString("popularity"));
                        item.setGenre(object1.getString("genre"));
                        item.setBackdrop_path("https://image.tmdb.org/t/p/w500" + object1.getString("backdrop_path"));
                        item.setPoster_path("https://image.tmdb.org/t/p/w500" + object1.getString("poster_path"));
                        item.setLink_movie(object1.getString("link_movie"));
                        item.setLink_subtitle(object1.getString("link_subtitle"));

                        itemcrime.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultMov();
            }
            // Started on both branches, like the comedy task's handoff.
            new animationMov().execute(Constant.API_URL + "token=" + Utility.getToken() + "&genre=Animation&show=All&limit=20");
        }
    }
    /**
     * Fourth task, started by sciFiMov: loads the horror row, then gates the rest of the chain on
     * the network check below.
     */
    private class horrorMov extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avloading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return Connection.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            avloading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if(s == null || s.length() == 0){
                scrollView.setVisibility(View.GONE);
            }else {
                scrollView.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(NetHandler.bind(s));
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        MovieItem item = new MovieItem();

                        item.setMovie_id(object1.getInt("movie_id"));
                        item.setImdb_id(object1.getString("imdb_id"));
                        item.setTitle(object1.getString("title"));
                        item.setOverview(object1.getString("overview"));
                        item.setCountry(object1.getString("country"));
                        item.setDuration(object1.getString("duration"));
                        item.setReleased(object1.getString("released"));
                        item.setRating(object1.getString("rating"));
                        item.setVotes(object1.getString("votes"));
                        item.setPopularity(object1.getString("popularity"));
                        item.setGenre(object1.getString("genre"));
                        item.setBackdrop_path("https://image.tmdb.org/t/p/w500" + object1.getString("backdrop_path"));
                        item.setPoster_path("https://image.tmdb.org/t/p/w500" + object1.getString("poster_path"));
                        item.setLink_movie(object1.getString("link_movie"));
                        item.setLink_subtitle(object1.getString("link_subtitle"));

                        itemhorror.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rebinds every row, not just the horror row.
                resultMov();
            }
            // This is the only network check in the chain. When offline, the chain stops here with
            // a toast and the rows loaded so far shown, so the comedy, crime and animation rows
            // never load.
            if (Connection.isNetworkAvailable(mContext)) {
                new comedyMov().execute(Constant.API_URL + "token=" + Utility.getToken() + "&genre=Comedy&show=All&limit=20");
            } else {
                scrollView.setVisibility(View.VISIBLE);
                Toast.makeText(mContext, "Item Not Found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Third task, started by actionMov: loads the science fiction row, then starts horrorMov.
     */
    private class sciFiMov extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avloading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return Connection.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            avloading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if(s == null || s.length() == 0){
                scrollView.setVisibility(View.GONE);
            }else {
                scrollView.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(NetHandler.bind(s));
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        MovieItem item = new MovieItem();

                        item.setMovie_id(object1.getInt("movie_id"));
                        item.setImdb_id(object1.getString("imdb_id"));
                        item.setTitle(object1.getString("title"));
                        item.setOverview(object1.getString("overview"));
                        item.setCountry(object1.getString("country"));
                        item.setDuration(object1.getString("duration"));
                        item.setReleased(object1.getString("released"));
                        item.setRating(object1.getString("rating"));
                        item.setVotes(object1.getString("votes"));
                        item.setPopularity(object1.getString("popularity"));
                        item.setGenre(object1.getString("genre"));
                        item.setBackdrop_path("https://image.tmdb.org/t/p/w500" + object1.getString("backdrop_path"));
                        item.setPoster_path("https://image.tmdb.org/t/p/w500" + object1.getString("poster_path"));
                        item.setLink_movie(object1.getString("link_movie"));
                        item.setLink_subtitle(object1.getString("link_subtitle"));

                        itemscifi.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultMov();
            }
            // Started whether or not this task's body was empty.
            new horrorMov().execute(Constant.API_URL + "token=" + Utility.getToken() + "&genre=Horror&show=All&limit=20");
        }
    }

    /**
     * Second task, started by lastUpdate: loads the action row, then starts sciFiMov.
     */
    private class actionMov extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avloading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return Connection.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            avloading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            if(s == null || s.length() == 0){
                scrollView.setVisibility(View.GONE);
            }else {
                scrollView.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(NetHandler.bind(s));
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        MovieItem item = new MovieItem();

                        item.setMovie_id(object1.getInt("movie_id"));
                        item.setImdb_id(object1.getString("imdb_id"));
                        item.setTitle(object1.getString("title"));
                        item.setOverview(object1.getString("overview"));
                        item.setCountry(object1.getString("country"));
                        item.setDuration(object1.getString("duration"));
                        item.setReleased(object1.getString("released"));
                        item.setRating(object1.getString("rating"));
                        item.setVotes(object1.getString("votes"));
                        item.setPopularity(object1.getString("popularity"));
                        item.setGenre(object1.getString("genre"));
                        item.setBackdrop_path("https://image.tmdb.org/t/p/w500" + object1.getString("backdrop_path"));
                        item.setPoster_path("https://image.tmdb.org/t/p/w500" + object1.getString("poster_path"));
                        item.setLink_movie(object1.getString("link_movie"));
                        item.setLink_subtitle(object1.getString("link_subtitle"));

                        itemaction.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultMov();
            }
            // The genre name is sent with a plus for the space, matching the label text "Science
            // Fiction".
            new sciFiMov().execute(Constant.API_URL + "token=" + Utility.getToken() + "&genre=Science+Fiction&show=All&limit=20");
        }
    }
    /**
     * First task, started from onCreateView with limit=20: loads the last-update row, then starts
     * actionMov. The six genre tasks copy these lifecycle methods and differ only in the list they
     * fill, the next task they start and, for the horror and animation tasks, how they end the
     * chain.
     */
    private class lastUpdate extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avloading.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return Connection.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            avloading.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // On a null or empty body the page is hidden and this row stays empty. actionMov still
            // starts below and makes the page visible again when it finishes.
            if (s == null || s.length() == 0) {
                scrollView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                try {
                    JSONObject object = new JSONObject(NetHandler.bind(s));
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        MovieItem item = new MovieItem();

                        item.setMovie_id(object1.getInt("movie_id"));
                        item.setImdb_id(object1.getString("imdb_id"));
                        item.setTitle(object1.getString("title"));
                        item.setOverview(object1.getString("overview"));
                        item.setCountry(object1.getString("country"));
                        item.setDuration(object1.getString("duration"));
                        item.setReleased(object1.getString("released"));
                        item.setRating(object1.getString("rating"));
                        item.setVotes(object1.getString("votes"));
                        item.setPopularity(object1.getString("popularity"));
                        item.setGenre(object1.getString("genre"));
                        item.setBackdrop_path("https://image.tmdb.org/t/p/w500" + object1.getString("backdrop_path"));
                        item.setPoster_path("https://image.tmdb.org/t/p/w500" + object1.getString("poster_path"));
                        item.setLink_movie(object1.getString("link_movie"));
                        item.setLink_subtitle(object1.getString("link_subtitle"));

                        itemlastupdate.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultMov();
            }
            // Each genre request asks for show=All and limit=20, the same limit as the last-update
            // request.
            new actionMov().execute(Constant.API_URL + "token=" + Utility.getToken() + "&genre=Action&show=All&limit=20");
        }
    }

    /**
     * Posted once from onCreateView with a five-second delay. It loads a standard-size banner, and
     * bannerListener adds the banner to the layout if the load succeeds.
     */
    private Runnable run = new Runnable() {
        @Override
        public void run() {
            banner.load(getActivity(), TMBannerAdSizes.STANDARD, bannerListener);
            Log.i("MEDIATION-BANNER", "kok gue dipanggil lagi");
            // Removes every pending callback and message on handler; this Runnable is the only
            // thing the class posts to it.
            handler.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Shows a dialog with Reload and Cancel. Cancel finishes the host activity. Reload has an
     * empty listener, so pressing it only dismisses the dialog.
     */
    private void notNetworkAvailable(){
        AlertDialog.Builder alertDialog =  new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Message");
        alertDialog.setMessage("Error Fetch Data, Please Try Again");
        alertDialog.setPositiveButton("Reload", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().finish();
            }
        });
        alertDialog.create().show();
    }
}
