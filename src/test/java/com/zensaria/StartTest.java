/*
 * Tests the start-up path. It checks the master ids that AppUtils holds in static fields after a
 * launch and the screen a launch picks from the stored role. It also checks the offline path,
 * where a snackbar offers Retry until the network returns. The second test clears
 * shared_master_centerID first, because those static fields would otherwise still hold the first
 * test's values.
 */
package com.zensaria;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.zensaria.Utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestSupport {

    @Test
    public void storesTheMasterIdsAndOpensTheScreenOfTheStoredSession() {
        Activity first = launch();
        assertTrue(first instanceof LoginActivity);
        assertEquals("1", AppUtils.shared_master_centerID);
        assertEquals("3", AppUtils.shared_master_animalsID);
        assertEquals("5", AppUtils.shared_master_DiagnosisID);
        assertEquals("7", AppUtils.shared_master_WoolQualityID);
        assertEquals("10", AppUtils.shared_master_FootbathID);

        signIn(first, "F1001", "9876500001", true);
        // After a farmer sign-in, a launch goes straight to the farmer's own screen.
        assertTrue(launch() instanceof Farmer_Activity);
        // Overwriting only the stored role with "1" makes the next launch open the staff home, so
        // the role picks between the two screens.
        AppUtils.getPrefs(first).edit().putString(AppUtils.shareduserRole, "1").commit();
        assertTrue(launch() instanceof Home_Activity);
    }

    @Test
    public void offlineShowsNoInternetWithRetryThatLoadsTheMastersOnceOnline() {
        AppUtils.shared_master_centerID = null;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Keeps the real network info so it can be restored later; a null active network reads as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        View bar = splash.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No Internet Connection !", ((TextView) bar).getText().toString());
        TextView action = splash.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Retry !", action.getText().toString());
        // Retry while still offline starts nothing, even after three seconds of idle time.
        action.performClick();
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        ((TextView) splash.findViewById(android.support.design.R.id.snackbar_action)).performClick();
        // Polls in 100 ms steps until a screen is started, since the masters load in the
        // background before login opens.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        assertTrue(next(splash) instanceof LoginActivity);
        // Reaching login after the retry also refilled the centre id cleared at the start.
        assertEquals("1", AppUtils.shared_master_centerID);
    }
}
