/*
 * Robolectric tests that open FilterActivity with "filter" and "text" extras and check the
 * RecyclerView it fills: paging when scrolled to the end, the text and layout of rows, the sort
 * and filter spinners, favourites read from shared preferences, and the alert shown when requests
 * fail. Each test first calls Stage.servers(). Rows arrive asynchronously, so every wait polls the
 * adapter's count through Stage.runUntil. The helpers open the screen, wait for a row count,
 * scroll, and read each row back as a "title|rating|quality" string.
 */
package com.talvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvirio.act.FilterActivity;
import com.talvirio.act.MovieDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    private FilterActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Stage.servers();
    }

    private void open(String filter, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class);
        intent.putExtra("filter", filter);
        intent.putExtra("text", text);
        // setup() runs create, start and resume, and visible() attaches the window, so the list
        // lays out real children for the column checks.
        activity = Robolectric.buildActivity(FilterActivity.class, intent).setup().visible().get();
        // The list is looked up again on every open, because a second open in one test builds a
        // new activity.
        list = activity.findViewById(R.id.rv_filtermovie);
    }

    private void waitForRows(final int rows) throws Exception {
        Stage.runUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Relies on the activity having set an adapter before polling starts, since
                // getAdapter() is dereferenced directly.
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    private void scrollToEnd() {
        // In these tests, scrolling to the last row is what brings the next page. Idling the main
        // looper lets the scroll callbacks run.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows as the adapter binds them: "title|rating|quality or -". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position gets a fresh holder bound straight from the adapter, so rows off
            // screen are read too, without depending on which children are laid out.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            TextView quality = holder.itemView.findViewById(R.id.tv_quality);
            rows.add(text(holder.itemView, R.id.tv_title) + "|" + text(holder.itemView, R.id.tv_rating) + "|"
                    + (quality.getVisibility() == View.VISIBLE ? quality.getText() : "-"));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls to the end until a short page, and then once more, which adds nothing. */
    private void pageToTheEnd(int rows) throws Exception {
        scrollToEnd();
        waitForRows(rows);
        // The second scroll, followed by eight seconds of idle time, must leave the count
        // unchanged, which shows that no request after the short page adds rows.
        scrollToEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void pagesOf20FollowWhenScrolledToTheEndUntilAShortPage() throws Exception {
        // Action has 22 rows in all: a full first page of 20, then a short page of 2.
        open("genre", "Action");
        waitForRows(20);
        pageToTheEnd(22);
        // After a new sort, too, the list pages from its start to its end.
        activity.onUserInteraction();
        // Choosing filter position 0 reloads from the first page, so the count falls back to 20
        // before paging again.
        choose(R.id.spinner_filter, 0, 20);
        pageToTheEnd(22);
    }

    @Test
    public void lastUpdatePagesLikeTheOtherListsWithNoRowTwice() throws Exception {
        open("lastupdate", "Last Update");
        waitForRows(20);
        // 38 rows is a page of 20 and a short page of 18, and the HashSet size below confirms that
        // no row appears on both pages.
        pageToTheEnd(38);
        assertEquals(38, new HashSet<>(rows()).size());
    }

    @Test
    public void rowsShowTitleYearPaddedRatingAndQualityAndOpenDetails() throws Exception {
        // Year 2018 has only 4 movies, fewer than a page, so one load shows them all.
        open("year", "2018");
        waitForRows(4);
        // Sorted by rating as text, descending, as the spinners start: "7.0" before "7".
        assertEquals(Arrays.asList("Falcon Down (2018)|8.0|-", "Blackout Express (2018)|7.0|1080p",
                "Borrowed Time Bakery (2018)|7.0|480p", "The Last Signal (2018)|5.2|480p"), rows());
        // Three to a row, none reaching into the next column.
        for (int i = 1; i < 3; i++) {
            assertTrue(list.getChildAt(i).getLeft() >= list.getChildAt(i - 1).getRight());
        }
        // The third cell must also end inside the list, so three columns fit its width.
        assertTrue(list.getChildAt(2).getRight() <= list.getWidth());
        // Clicks the first row's poster, the 8.0 one, whose id and title the extras below must
        // carry.
        list.getChildAt(0).findViewById(R.id.image_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("131", intent.getStringExtra("ID"));
        assertEquals("Falcon Down (2018)", intent.getStringExtra("title"));
        // A movie whose release date is not set yet has no year.
        open("genre", "War");
        waitForRows(2);
        assertEquals(Arrays.asList("Last Stand at Kessel Bridge (2017)|7.5|480p", "No Man's Ridge|6.1|480p"), rows());
    }

    private void choose(int spinner, int position, int rows) throws Exception {
        ((Spinner) activity.findViewById(spinner)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        waitForRows(rows);
    }

    @Test
    public void eachSpinnerChoiceListsThePageAgainSortedThatWayOnce() throws Exception {
        open("genre", "Crime");
        waitForRows(7);
        activity.onUserInteraction();
        // Sort position 0 puts the 5.4-rated title first.
        choose(R.id.spinner_sort, 0, 7);
        assertEquals("Rogue Current (2021)|5.4|-", rows().get(0));
        // For filter positions 0 to 3 in turn, the titles expected in the first two rows after
        // each reload.
        String[] firstTwo = {"Cold Case Carnival (2015)|Crossfire Alley (2022)", "Double Espresso (2017)|Saltwater Ledger (2022)",
                "Cold Case Carnival (2015)|Glass Harbor (2016)", "Rogue Current (2021)|Saltwater Ledger (2022)"};
        for (int i = 0; i < firstTwo.length; i++) {
            // Every choice still shows all 7 rows, only in a different order.
            choose(R.id.spinner_filter, i, 7);
            assertEquals(firstTwo[i], rows().get(0).split("\\|")[0] + "|" + rows().get(1).split("\\|")[0]);
        }
    }

    @Test
    public void favoritesListsThePreferencesSortedWithoutTheNetwork() throws Exception {
        // None saved: no rows, and nothing left saying to wait.
        open("genre", "Favorites");
        // Checked at once, without waiting, because nothing is fetched for favourites.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loadanim).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_pleasewait).getVisibility());

        // Two favourites are stored as a JSON array under "favorites" in "MyPref", and only the
        // first has "released". commit() writes synchronously, so the next open reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("favorites",
                "[{\"movie_id\":\"5\",\"title\":\"Low\",\"rating\":\"4.5\",\"quality\":\"\",\"poster_path\":\"/l.jpg\",\"released\":\"2019-05-01\"},"
                        + "{\"movie_id\":\"6\",\"title\":\"High\",\"rating\":\"9\",\"quality\":\"720p\",\"poster_path\":\"/h.jpg\"}]").commit();
        open("genre", "Favorites");
        // Listed by rating, highest first, and the stored rating "9" is shown as "9.0".
        assertEquals(Arrays.asList("High|9.0|720p", "Low|4.5|-"), rows());
        // All are listed at once: scrolling to the end adds none again.
        scrollToEnd();
        // Eight seconds of idle time give any paging request room to add rows, and none should
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, list.getAdapter().getItemCount());
        // Sorted on a key that only one of them has, descending: that one comes first.
        activity.onUserInteraction();
        choose(R.id.spinner_filter, 2, 2);
        assertEquals(Arrays.asList("Low|4.5|-", "High|9.0|720p"), rows());
    }

    @Test
    public void aFailedRequestShowsTheAlertWhoseReloadStartsTheScreenAgain() throws Exception {
        // The try/finally restarts what stopContent stopped even when an assertion fails, so later
        // tests are unaffected.
        Stage.servers().stopContent();
        try {
            open("genre", "Action");
            // The checks on the alert and on the reload it starts are made inside
            // Stage.reloadFromTheAlert.
            Stage.reloadFromTheAlert(activity);
        } finally {
            Stage.servers().startContent();
        }
    }
}
