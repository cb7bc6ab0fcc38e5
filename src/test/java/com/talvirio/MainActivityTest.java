/*
 * Robolectric tests of the main screen: the launcher intent must resolve to MainActivity, each
 * bottom navigation item must put its fragment in frame_container, the more-apps list must fill
 * from the server and open store pages, and failed ad loads must leave the banners empty. setUp
 * calls Stage.servers() before any activity is built, and any exception from StandInServer.get()
 * there fails the test before it starts. Fragment changes are committed through the main looper,
 * so every check of the shown fragment goes through shown(), which idles the looper first.
 */
package com.talvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvirio.act.FilterActivity;
import com.talvirio.act.MainActivity;
import com.talvirio.fragments.AboutUs_Fragment;
import com.talvirio.fragments.Home_Fragment;
import com.talvirio.fragments.MoreApps;
import com.talvirio.fragments.TOS_Fragment;
import com.talvirio.utility.App;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Stage.servers();
    }

    @Test
    public void launchIntentOpensHomeAndNavigationShowsEachScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Taken from the package manager as a launcher would, so the assertion below checks the
        // manifest's launcher entry and not only that MainActivity can be built.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so Home has been added by the time
        // shown() idles the looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(shown(activity) instanceof Home_Fragment);
        // NetHandler.register reached the start listener that MainActivity set.
        assertEquals("ad SDK started", ShadowLog.getLogsForTag("MyCheck").get(0).msg);

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Selecting an item calls the navigation listener as a tap would; the fragment it swaps in
        // shows only once shown() runs the pending transaction.
        navigation.setSelectedItemId(R.id.navigation_about);
        assertTrue(shown(activity) instanceof AboutUs_Fragment);
        // The About fragment's root view is itself the TextView holding about_text.
        assertEquals(context.getString(R.string.about_text), ((TextView) shown(activity).getView()).getText().toString());

        navigation.setSelectedItemId(R.id.navigation_tos);
        assertTrue(shown(activity) instanceof TOS_Fragment);
        WebView webView = activity.findViewById(R.id.myWebView);
        // The WebView renders nothing under Robolectric; its shadow only records the last URL
        // asked for, here a bundled asset.
        assertEquals("file:///android_asset/tos.html", shadowOf(webView).getLastLoadedUrl());

        navigation.setSelectedItemId(R.id.navigation_moreapps);
        assertTrue(shown(activity) instanceof MoreApps);
        navigation.setSelectedItemId(R.id.navigation_home);
        assertTrue(shown(activity) instanceof Home_Fragment);
    }

    @Test
    public void moreAppsListsThePromotedAppsAndOpensTheirStorePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_moreapps);
        // Idling first commits the more-apps fragment, so rv_moreapps exists; before that,
        // findViewById would return null.
        ShadowLooper.idleMainLooper();
        final RecyclerView apps = activity.findViewById(R.id.rv_moreapps);
        // Three bound children mean every served app has arrived; runUntil moves the looper on in
        // 100 ms steps until then.
        Stage.runUntil("the promoted apps", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apps.getChildCount() == 3;
            }
        });
        View second = apps.getChildAt(1);
        assertEquals("Showtimes", ((TextView) second.findViewById(R.id.app_title)).getText().toString());
        assertEquals("Cinema times near you.", ((TextView) second.findViewById(R.id.app_desc)).getText().toString());
        second.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.example.showtimes", intent.getDataString());
    }

    @Test
    public void adsThatNeverLoadLeaveTheBannersEmpty() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home loads its banner after 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner)).getChildCount());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class,
                new Intent().putExtra("filter", "genre").putExtra("text", "Horror")).setup().get();
        final RecyclerView list = filter.findViewById(R.id.rv_filtermovie);
        // The full-screen ads are asked for after the first page.
        Stage.runUntil("the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // Waiting for the first page ensures the full-screen ad was asked for before isAdLoaded is
        // read, so false here is not just from checking too early.
        assertFalse(App.getInterstitial().isAdLoaded());
        assertEquals(0, ((ViewGroup) filter.findViewById(R.id.banner)).getChildCount());
    }

    /**
     * Idles the main looper so pending fragment transactions run, then returns whatever fragment
     * frame_container holds, or null if it holds none.
     */
    private static Fragment shown(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
