/*
 * Robolectric tests for the launcher's Home screen, which fills seven movie rows, a slider, and
 * genre and year chips from server data. Each test starts MainActivity and then polls with
 * Stage.runUntil until a chosen row's adapter holds items, because the rows load in the background
 * one after another. The tests cover row counts and first titles, the offline case and the case
 * where requests fail, slider cycling and clicks, chip order, and the links that open
 * FilterActivity with "filter" and "text" extras.
 */
package com.talvirio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;
import com.talvirio.act.FilterActivity;
import com.talvirio.act.MainActivity;
import com.talvirio.act.MovieDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Stage.servers();
    }

    /**
     * Waiting on a later row of the chain, such as rv_animation, also means that every earlier row
     * has been filled.
     */
    private void startHome(final int loadedRow) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Stage.runUntil("Home's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(loadedRow) > 0;
            }
        });
    }

    private int count(int row) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(row)).getAdapter();
        // A row without an adapter counts as 0, so polling can start before the row has been set
        // up.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Removes the next started intent from the queue, so each call returns the one after.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> activity, String filter, String text) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        assertEquals(filter, intent.getStringExtra("filter"));
        assertEquals(text, intent.getStringExtra("text"));
    }

    @Test
    public void sevenRowsAreFilledFromTheServerOneAfterAnother() throws Exception {
        // Waits on the last row of the chain, so all seven rows have loaded before the loop checks
        // them.
        startHome(R.id.rv_animation);
        int[] rows = {R.id.rv_lastupdate, R.id.rv_action, R.id.rv_scifi, R.id.rv_horror, R.id.rv_comedy, R.id.rv_crime, R.id.rv_animation};
        // The counts follow the order of rows[]: the first two are full pages of 20, and the rest
        // are shorter lists.
        int[] counts = {20, 20, 6, 4, 6, 7, 4};
        String[] first = {"The Iron Meridian", "The Iron Meridian", "Quiet Orbit", "Hollow Pines", "Borrowed Time Bakery", "Saltwater Ledger", "Paper Lanterns"};
        for (int i = 0; i < rows.length; i++) {
            RecyclerView row = activity.findViewById(rows[i]);
            assertEquals(counts[i], count(rows[i]));
            // getChildAt(0) is the first laid-out cell, which is the first item while the row
            // still sits at its start.
            assertEquals(first[i], text(row.getChildAt(0), R.id.tv_title));
        }
        // A poster opens that movie's details.
        RecyclerView action = activity.findViewById(R.id.rv_action);
        // The second poster in Action, whose id, title and full poster URL must arrive as extras.
        action.getChildAt(1).findViewById(R.id.image_view).performClick();
        Intent intent = next();
        assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("107", intent.getStringExtra("ID"));
        assertEquals("Redline Protocol", intent.getStringExtra("title"));
        assertEquals("https://image.tmdb.org/t/p/w500/poster107.jpg", intent.getStringExtra("imageurl"));
    }

    @Test
    public void offlineTheChainStopsAfterHorror() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Connection.isNetworkAvailable report offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        // Offline, Horror is the last row that fills, so it is the one the test waits for.
        startHome(R.id.rv_horror);
        // Two more seconds let the chain reach its end and show its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Item Not Found", ShadowToast.getTextOfLatestToast());
        // The rows after Horror stay at 0, whether their adapter is unset or empty.
        assertEquals(0, count(R.id.rv_comedy) + count(R.id.rv_crime) + count(R.id.rv_animation));
    }

    @Test
    public void whenTheRowsFailTheChainEndsWithTheContentShown() throws Exception {
        Stage.servers().stopContent();
        try {
            // Online the chain runs to its last row; offline it stops after Horror.
            for (boolean online : new boolean[] {true, false}) {
                // The second pass keeps the failing requests and also takes the network away.
                if (!online) {
                    ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                    shadowOf(manager).setActiveNetworkInfo(null);
                }
                // Each pass builds a fresh activity, so the second pass does not inherit the first
                // one's views.
                activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
                final View loading = activity.findViewById(R.id.loadanim);
                Stage.runUntil("the chain's end", new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        // The loading animation going GONE marks the end of the chain in both
                        // passes.
                        return loading.getVisibility() == View.GONE;
                    }
                });
                // Even when the rows fail, the scroll content must end up shown rather than left
                // hidden behind the loader.
                assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view_layout).getVisibility());
            }
        } finally {
            Stage.servers().startContent();
        }
    }

    @Test
    public void sliderShowsTheTrendingListCyclesAndOpensDetails() throws Exception {
        // Waiting for the first row is enough here, because the slider has its own wait.
        startHome(R.id.rv_lastupdate);
        final SliderView slider = activity.findViewById(R.id.imageSlider);
        Stage.runUntil("the slider", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slider.getChildCount() > 0;
            }
        });
        assertEquals("Desert Hawk (2016)", text(slider, R.id.slide_title));
        assertEquals("5.6", text(slider, R.id.slide_rating));
        // Four seconds of idle time move the slider on by one slide, as the next title check
        // shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The second is a show: its name and first air date.
        assertEquals("Harbor Lights (2020)", text(slider, R.id.slide_title));
        // The third has no release date yet, so no year.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("No Man's Ridge", text(slider, R.id.slide_title));
        // The child clicked is the slide on screen, No Man's Ridge, whose id is 138.
        slider.getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("138", intent.getStringExtra("ID"));
    }

    @Test
    public void chipsListGenresInServerOrderAndYearsNewestFirst() throws Exception {
        startHome(R.id.rv_lastupdate);
        final ViewGroup genres = activity.findViewById(R.id.chip_genre);
        final ViewGroup years = activity.findViewById(R.id.chip_yaer);
        Stage.runUntil("the chips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return genres.getChildCount() > 0 && years.getChildCount() > 0;
            }
        });
        assertEquals(Arrays.asList("Action", "Adventure", "Science Fiction", "Drama", "Horror", "Comedy", "Crime", "Animation", "Thriller", "War"), texts(genres));
        // Years run newest first, so index 5 is 2018, which is the chip the click below opens.
        assertEquals(Arrays.asList("2023", "2022", "2021", "2020", "2019", "2018", "2017", "2016", "2015"), texts(years));
        // Index 2 of the genres is Science Fiction.
        genres.getChildAt(2).performClick();
        assertOpens(next(), FilterActivity.class, "genre", "Science Fiction");
        years.getChildAt(5).performClick();
        assertOpens(next(), FilterActivity.class, "year", "2018");
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void moreLinksOpenTheFilterScreenOfTheirRow() throws Exception {
        startHome(R.id.rv_lastupdate);
        // The links come in the same order as the rows. The first opens the "lastupdate" filter,
        // and the rest open "genre".
        int[] links = {R.id.lastupdate, R.id.action, R.id.scifi, R.id.horror, R.id.comedy, R.id.crime, R.id.animation};
        String[] texts = {"Last Update", "Action", "Science Fiction", "Horror", "Comedy", "Crime", "Animation"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // next() is read after every click, so each link's own intent is checked before the
            // next click.
            assertOpens(next(), FilterActivity.class, i == 0 ? "lastupdate" : "genre", texts[i]);
        }
    }
}
