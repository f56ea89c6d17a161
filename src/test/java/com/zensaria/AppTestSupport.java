package com.zensaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zensaria.Utils.AppUtils;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh API stand-in on a free port, and drives the app as a user would:
 * from its launcher, through taps on its views, following the activities it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port. The app's static base path points at it before any screen
        // starts.
        server = ApiServer.start(0);
        AppUtils.sharedApiBasePath = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's tasks answer on real threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds, so a load that never answers fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Each round runs what the worker threads have posted to the main looper, since
            // results reach the screens only through it.
            shadowOf(getMainLooper()).idle();
            try {
                // The short sleep lets the worker threads get on instead of spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs anything posted just as the condition came true.
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the app's progress dialogs have all closed. */
    protected static void settle() {
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                // Alert and date picker dialogs are forms and choices that stay open on purpose;
                // any other open dialog counts as a load still running.
                if (d.isShowing() && !(d instanceof AlertDialog) && !(d instanceof DatePickerDialog)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Builds the activity the given one started, as Android would, and lets it load. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The class is looked up by its name in the intent, so T must match it or the caller
            // fails with a cast error.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // Waits out the new screen's first loads before returning it.
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Turns the device, as a rotation does, and checks that no dialog of the old screen stays
     * open. A caller holding the stand-in's lock ({@code synchronized (server)}) keeps every
     * answer back, so the screen's loads are still running when it turns.
     */
    protected static void turn(ActivityController<? extends Activity> screen) {
        java.util.List<android.app.Dialog> loading = new java.util.ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                loading.add(d);
            }
        }
        // Turning a screen that is not loading would prove nothing about its dialogs.
        assertFalse("the screen is not loading", loading.isEmpty());
        // recreate destroys and rebuilds the activity, as a rotation does.
        screen.recreate();
        for (android.app.Dialog d : loading) {
            assertFalse("a dialog of the turned screen is still open", d.isShowing());
        }
    }

    /** Starts the app at its launcher and returns the screen it opens after the splash delay. */
    protected static Activity launch() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        waitFor(() -> {
            // Each round moves the clock 100 ms on, so the splash's delay runs out.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return next(splash);
    }

    /** Starts the app and signs in as the seed staff user: the farmer browser. */
    protected static Home_Activity staffHome() {
        Activity login = launch();
        signIn(login, "staff", "staff123", false);
        return next(login);
    }

    /** Starts the app and signs in as seed farmer F1001: that farmer's screen. */
    protected static Farmer_Activity farmerScreen() {
        Activity login = launch();
        signIn(login, "F1001", "9876500001", true);
        return next(login);
    }

    /** Selects the tab at that position and returns the view of its fragment of that type. */
    protected static View tab(Activity activity, int position, Class<? extends Fragment> type) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // Selecting a tab can start its loads; they finish before the view is looked up.
        settle();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Types into the login screen and taps login. */
    protected static void signIn(Activity login, String user, String password, boolean farmer) {
        ((TextView) login.findViewById(R.id.edit_username)).setText(user);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        // The radio button chooses whether the login is for a farmer or for staff.
        login.findViewById(farmer ? R.id.radio_farmer : R.id.radio_staff).performClick();
        login.findViewById(R.id.btn_login).performClick();
        settle();
    }

    /** Opens the spinner and taps the row at that position of its list (0 is "nothing selected"). */
    protected static void pick(View spinner, int position) {
        ((SearchableSpinner) spinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(position);
        settle();
    }

    /** Opens the spinner and counts the rows its list offers, "nothing selected" included. */
    protected static int choices(View spinner) {
        ((SearchableSpinner) spinner).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int count = dialog.getListView().getAdapter().getCount();
        dialog.dismiss();
        return count;
    }

    /** Opens the date picker behind a date field and sets that date. */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months are 0-based, while callers pass 1 to 12: 12 becomes 11.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback, so the field shows the date before returning.
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of one view in each row of the list. */
    protected static java.util.List<String> rows(ListView list, int id) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // A list with no adapter yet gives an empty result.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Passing null builds every row fresh, including rows off screen.
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /** Taps the list row whose view with that id shows the text. */
    protected static void tapRow(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(text(list.getAdapter().getView(i, null, list), id))) {
                // Only the first matching row is tapped; the idle runs whatever the tap posts,
                // such as starting a screen.
                shadowOf(list).performItemClick(i);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
