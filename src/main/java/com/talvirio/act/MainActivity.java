/*
 * Sets the toolbar as the action bar, sets the ad-SDK start listener, calls NetHandler.register,
 * and wires the bottom navigation so each item's fragment replaces whatever sits in
 * frame_container. Each switch also copies the chosen item's title into the action bar. All screen
 * changes go through loadFragment, so frame_container holds one tab's fragment at a time.
 */
package com.talvirio.act;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvirio.R;
import com.talvirio.fragments.AboutUs_Fragment;
import com.talvirio.fragments.Home_Fragment;
import com.talvirio.fragments.MoreApps;
import com.talvirio.fragments.TOS_Fragment;
import com.talvirio.utility.App;
import com.talvirio.utility.NetHandler;
import com.tapdaq.sdk.listeners.TMInitListener;

/**
 * Launcher: shows Home, and the bottom navigation swaps in More Apps, About Us and Terms.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The navigation listener's getSupportActionBar().setTitle call depends on this; without
        // an action bar set here it would have nothing to title.
        setSupportActionBar(toolbar);

        // The native register starts the ad SDK, which reports to this listener.
        App.setListener(new TMInitListener() {
            @Override
            public void didInitialise() {
                Log.d("MyCheck", "ad SDK started");
            }
        });
        // Runs after setListener, so the listener is already in place when register starts the
        // SDK.
        NetHandler.register(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment;
                switch (item.getItemId()) {
                    case R.id.navigation_moreapps:
                        fragment = new MoreApps();
                        break;
                    case R.id.navigation_about:
                        fragment = new AboutUs_Fragment();
                        break;
                    case R.id.navigation_tos:
                        fragment = new TOS_Fragment();
                        break;
                    // Any other id, including Home's own item, falls back to Home_Fragment.
                    default:
                        fragment = new Home_Fragment();
                }
                getSupportActionBar().setTitle(item.getTitle());
                loadFragment(fragment);
                // Returning true lets the bar show the tapped item as selected.
                return true;
            }
        });
        // Home is added only on a fresh start; after re-creation the fragment manager restores the
        // fragment that was showing, and adding Home again would replace it.
        if (savedInstanceState == null) {
            loadFragment(new Home_Fragment());
        }
    }

    private void loadFragment(Fragment fragment) {
        // replace removes every fragment already in the container before adding this one. With no
        // addToBackStack, Back leaves the activity instead of returning to the previous tab.
        // commit() carries out the swap later on the main thread, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
