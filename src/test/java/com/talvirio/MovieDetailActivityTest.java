/*
 * Robolectric tests of the movie details screen: open() starts it with the ID and title extras a
 * poster passes and waits until the title is filled from the server's reply, and each test then
 * drives one action from there. The activity field holds the screen built last, and dialog(),
 * play() and openRelated() act on it, so a test can open another movie midway. Dialogs are found
 * through ShadowDialog.getLatestDialog() and toasts through ShadowToast, both of which keep the
 * newest one seen in the test. So a helper waiting on them tells a new one from an old one only if
 * the click has already shown it or the record was reset.
 */
package com.talvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.talvirio.act.FilterActivity;
import com.talvirio.act.MainActivity;
import com.talvirio.act.MegaPlayerActivity;
import com.talvirio.act.MovieDetailActivity;

import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {
    /**
     * Set by open() and by the failed-request test; an earlier screen is not destroyed when this
     * is replaced.
     */
    private MovieDetailActivity activity;

    @Before
    public void setUp() {
        Stage.servers();
    }

    /** Opens the details of a movie as a poster does, and waits for them. */
    private void open(String id, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("title", title);
        activity = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().visible().get();
        // tv_title stays empty until the details reply is bound, so a non-empty title marks the
        // screen as loaded; every field below is checked only after this.
        Stage.runUntil("the details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity.findViewById(R.id.tv_title)).length() > 0;
            }
        });
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Waits for any dialog, then returns the newest; after the first dialog of a test this returns
     * at once, so it finds a new dialog only if the click before it showed one synchronously.
     */
    private static AlertDialog dialog() throws Exception {
        Stage.runUntil("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailsShowTheMovieAndItsGenres() throws Exception {
        open("101", "The Iron Meridian");
        // views[i] is checked against texts[i]; the title carries the year of the release date,
        // 2021-06-11 giving (2021).
        int[] views = {R.id.tv_title, R.id.tv_country, R.id.tv_duration, R.id.tv_released, R.id.tv_votes, R.id.tv_imdb, R.id.tv_description};
        String[] texts = {"The Iron Meridian (2021)", "US", "85 minutes", "2021-06-11", "1200", "5.0",
                "A disgraced pilot races a rival crew across three continents for a lost navigation device."};
        for (int i = 0; i < views.length; i++) {
            assertEquals(texts[i], text(activity.findViewById(views[i])));
        }
        ViewGroup chips = activity.findViewById(R.id.chip_genre);
        assertEquals(2, chips.getChildCount());
        // The extra of the second chip keeps its leading space, " Adventure", so the filter screen
        // receives the genre text untrimmed.
        chips.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(" Adventure", intent.getStringExtra("text"));
        // tv_more opens the filter screen for the first genre, Action.
        activity.findViewById(R.id.tv_more).performClick();
        assertEquals("Action", shadowOf(activity).getNextStartedActivity().getStringExtra("text"));
        // A movie whose release date is not set yet has no year.
        open("138", "No Man's Ridge");
        assertEquals("No Man's Ridge", text(activity.findViewById(R.id.tv_title)));
    }

    @Test
    public void relatedMoviesAreUpTo8OfTheFirstGenreAndOpenTheirDetails() throws Exception {
        // Movie 101 has 8 related movies; the second is 107, whose title gets its year added as on
        // the details screen.
        Intent intent = openRelated("101", "The Iron Meridian", 8);
        assertEquals(MovieDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("107", intent.getStringExtra("ID"));
        assertEquals("Redline Protocol (2023)", intent.getStringExtra("title"));
        // A related movie whose release date is not set yet has no year.
        assertEquals("No Man's Ridge", openRelated("138", "No Man's Ridge", 2).getStringExtra("title"));
    }

    /** Opens a movie, waits for its related movies and opens the second of them. */
    private Intent openRelated(String id, String title, int count) throws Exception {
        open(id, title);
        final RecyclerView related = activity.findViewById(R.id.rv_actionmovie);
        // The related list gets its adapter only when the reply arrives, so its item count is read
        // once the adapter exists rather than after a fixed wait.
        Stage.runUntil("related movies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return related.getAdapter() != null;
            }
        });
        assertEquals(count, related.getAdapter().getItemCount());
        // The click goes to the image inside the item, not to the item view; the started intent is
        // read from the application's shadow, not the activity's.
        related.getChildAt(1).findViewById(R.id.image_view).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareOffersAChooserWithTheMovieAndTheStoreLink() throws Exception {
        open("101", "The Iron Meridian");
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is in the intent the chooser wraps, read through EXTRA_INTENT; it joins
        // the title with its year and the store link for com.talvirio.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch *The Iron Meridian (2021)* at Talvirio http://play.google.com/store/apps/details?id=com.talvirio",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void watchPlaysThePickedQualityWithThePickedSubtitle() throws Exception {
        open("101", "The Iron Meridian");
        activity.findViewById(R.id.fab_srv).performClick();
        // The first dialog() waits for the dialog that fab_srv shows; the second returns that same
        // dialog at once, and its neutral button is pressed before Watch.
        assertTrue(dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        activity.findViewById(R.id.btnWatch).performClick();
        AlertDialog dialog = dialog();
        Spinner quality = dialog.findViewById(R.id.spinner_quality);
        Spinner subtitle = dialog.findViewById(R.id.spinner_subtitle);
        // Quality lists 720p then 1080p, so index 1 in both spinners picks 1080p and the second
        // subtitle.
        assertEquals(Arrays.asList("720p", "1080p"), Arrays.asList(quality.getItemAtPosition(0), quality.getItemAtPosition(1)));
        quality.setSelection(1);
        subtitle.setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the Play button posts; the player intent is started only then.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MegaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The URLs are built from the movie id and the choices: 101 with 1080p gives
        // media/101-1080p.mp4, and subtitle index 1 gives subtitles/101-es.vtt.
        assertEquals("http://server.example/media/101-1080p.mp4", intent.getStringExtra("url_movie"));
        assertEquals("http://server.example/subtitles/101-es.vtt", intent.getStringExtra("url_subtitle"));

        MegaPlayerActivity player = Robolectric.buildActivity(MegaPlayerActivity.class, intent).setup().get();
        // The player puts its VideoView in as the first child of the content view, built in code
        // rather than found by id.
        final VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://server.example/media/101-1080p.mp4", shadowOf(video).getVideoURIString());
        Stage.runUntil("the subtitle track", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // VideoView keeps subtitle sources added before playback in its private
                // mPendingSubtitleTracks, so the list turns non-empty once the player has handed
                // the subtitle over.
                return !((List<?>) ReflectionHelpers.getField(video, "mPendingSubtitleTracks")).isEmpty();
            }
        });

        // Without subtitles, either button plays with none; without streams, with no movie URL.
        open("103", "Hollow Pines");
        // No choice is made in either dialog, so the first quality, 720p, is played, and both
        // buttons hand on the same URLs.
        for (int button : new int[] {R.id.btnWatch, R.id.fab_srv}) {
            assertEquals(Arrays.asList("http://server.example/media/103-720p.mp4", ""), play(button));
        }
        open("105", "Saltwater Ledger");
        assertEquals(Arrays.asList("", "http://server.example/subtitles/105-en.vtt"), play(R.id.btnWatch));
    }

    /** Presses Play in the dialog of the button as it opens: the movie and subtitle URLs handed on. */
    private List<String> play(int button) throws Exception {
        // This press shows a new dialog after earlier ones in the same test, so it must be shown
        // within the click for dialog() to return it rather than an older one.
        activity.findViewById(button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Arrays.asList(intent.getStringExtra("url_movie"), intent.getStringExtra("url_subtitle"));
    }

    @Test
    public void aFailedRequestShowsTheAlertWhoseReloadStartsTheScreenAgain() throws Exception {
        // With content stopped, the details request fails and the screen shows its alert; the
        // finally block starts content again so a failed assertion does not leave later tests
        // without it.
        Stage.servers().stopContent();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
            intent.putExtra("ID", "101");
            intent.putExtra("title", "The Iron Meridian");
            activity = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
            // reloadFromTheAlert waits for the dialog titled Alert, presses its positive button
            // and checks that the screen finishes and is started again with the same intent.
            Stage.reloadFromTheAlert(activity);
        } finally {
            Stage.servers().startContent();
        }
    }

    @Test
    public void reportMailsTheTitleAndMessageToTheThreeRecipients() throws Exception {
        open("101", "The Iron Meridian");
        // The btnFavorites button opens the report dialog, whose title is the movie title.
        activity.findViewById(R.id.btnFavorites).performClick();
        AlertDialog dialog = dialog();
        assertEquals("The Iron Meridian", text(dialog.findViewById(R.id.title_message)));
        ((EditText) dialog.findViewById(R.id.content_message)).setText("The 720p stream stops halfway. ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast();
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        // GreenMail stores one message per recipient, so three messages are a single mail sent to
        // the three addresses of its To header.
        MimeMessage[] mails = Stage.servers().mail().getReceivedMessages();
        assertEquals(3, mails.length);
        assertEquals("sender@mail.example", mails[0].getFrom()[0].toString());
        assertEquals("report1@mail.example, report2@mail.example, report3@mail.example", mails[0].getHeader("To", ", "));
        assertEquals("The Iron Meridian", mails[0].getSubject());
        // The body is compared without the trailing space that was typed.
        assertEquals("The 720p stream stops halfway.", GreenMailUtil.getBody(mails[0]));

        Stage.servers().stopMail();
        try {
            // The toast record is reset first, or waitForToast would return at once on the earlier
            // "Report sent"; dialogReports() then reopens the dialog directly while mail is
            // stopped.
            ShadowToast.reset();
            activity.dialogReports();
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForToast();
            assertEquals("Report could not be sent", ShadowToast.getTextOfLatestToast());
        } finally {
            Stage.servers().startMail();
        }
    }

    /**
     * Waits until any toast has been shown since the last ShadowToast.reset().
     */
    private static void waitForToast() throws Exception {
        Stage.runUntil("the toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void upGoesFromDetailsToMainAndFromTheFilterScreenBack() throws Exception {
        open("101", "The Iron Meridian");
        // Up on the details screen starts MainActivity and finishes the details; on the filter
        // screen it only has to finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("filter", "genre").putExtra("text", "Action")).setup().get();
        shadowOf(filter).clickMenuItem(android.R.id.home);
        assertTrue(filter.isFinishing());
    }
}
