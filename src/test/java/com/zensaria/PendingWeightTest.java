/*
 * Tests the pending-weight reminder list and the notification list built from the same reminders.
 * The tests cover the first page of ten, the next page loading on a scroll to the end, no
 * duplicates after reopening, and a tapped reminder opening the animal's weight tab. Saving the
 * due weight there takes that reminder off the list.
 */
package com.zensaria;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PendingWeightTest extends AppTestSupport {

    /**
     * Fires the menu item without opening the drawer; next(home) then hands back the activity that
     * item started, which NavPagesTest also relies on.
     */
    static Activity openFromDrawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(home);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAllAreHeld() {
        Activity pending = openFromDrawer(staffHome(), R.id.pending_Weight);
        ListView list = pending.findViewById(R.id.list_pending_weight);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("SD-301", rows(list, R.id.title).get(0));
        assertEquals("DOB: 08-Jan-2024", rows(list, R.id.date_time).get(0));

        ListAdapter firstPage = list.getAdapter();
        // Selecting the last of the ten rows counts as reaching the end of the list.
        list.setSelection(9);
        // The main looper is idled in 20 ms steps inside the poll because the next page is fetched
        // off the main thread and posted back; the full list holds 13 reminders.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getAdapter().getCount() == 13;
        });
        // The first adapter still counts 10, so the three new rows arrive through a new adapter
        // set on the list rather than by growing the old one.
        assertEquals("the next page is read on another thread", 10, firstPage.getCount());
        List<String> tags = rows(list, R.id.title);
        // All 13 tags are distinct, so no first-page row is repeated when the second page is
        // joined on.
        assertEquals(13, new HashSet<>(tags).size());
        assertEquals("MS-101", tags.get(12));
    }

    @Test
    public void openingTheScreenAgainListsEachReminderOnce() {
        Activity home = staffHome();
        openFromDrawer(home, R.id.pending_Weight);
        // A second open from the same home must list the ten reminders afresh, not append them to
        // the rows from the first visit.
        Activity again = openFromDrawer(home, R.id.pending_Weight);
        List<String> tags = rows((ListView) again.findViewById(R.id.list_pending_weight), R.id.title);
        assertEquals(10, tags.size());
        assertEquals(10, new HashSet<>(tags).size());
    }

    @Test
    public void aTapOpensTheWeightTabAndRecordingTheDueWeightTakesTheReminderOff() {
        Activity home = staffHome();
        Activity pending = openFromDrawer(home, R.id.pending_Weight);
        ListView list = pending.findViewById(R.id.list_pending_weight);
        // The ninth row's reminder names 12 months, matching the edit_12month field filled in
        // below.
        assertTrue(rows(list, R.id.description).get(8).contains("12"));
        tapRow(list, R.id.title, "SD-307");
        Activity animal = next(pending);
        // The reminder opens the animal screen on tab 1, not on the first tab.
        assertEquals(1, ((TabLayout) animal.findViewById(R.id.tabs)).getSelectedTabPosition());

        // Clicking fab and then button enters and saves the 12-month weight; settle() lets the
        // save finish before the shown value is checked.
        animal.findViewById(R.id.fab).performClick();
        ((android.widget.EditText) animal.findViewById(R.id.edit_12month)).setText("31.5");
        animal.findViewById(R.id.button).performClick();
        settle();
        assertEquals("31.5", text(animal, R.id.txt_12_Month_Weight));

        // Reopening fetches the list again, so SD-307 drops out only if the saved weight reached
        // the server.
        List<String> tags = rows((ListView) openFromDrawer(home, R.id.pending_Weight).findViewById(R.id.list_pending_weight), R.id.title);
        assertFalse(tags.contains("SD-307"));
    }

    @Test
    public void notificationListsTheSameReminders() {
        Activity notification = openFromDrawer(staffHome(), R.id.notification);
        ListView list = notification.findViewById(R.id.list_notification);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("SD-301", rows(list, R.id.title).get(0));
        // Notification rows also carry the farmer's name, which the pending list is not checked
        // for.
        assertEquals("Sita Devi", rows(list, R.id.name).get(0));
        assertEquals("3 month weight is due", rows(list, R.id.description).get(0));
    }
}
