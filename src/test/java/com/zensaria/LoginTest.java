/*
 * Covers the login screen's two sign-in kinds and what follows each one. Staff sign in with a user
 * name and password, and farmers with a farmer ID and mobile number, as chosen by signIn's last
 * argument. The tests check which screen opens, the stored user id, the toasts and field errors
 * for refused or blank input, and sign-out from the drawer. launch() is called again after a
 * sign-in or sign-out to show which screen a fresh start picks from the stored session.
 */
package com.zensaria;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import com.zensaria.Utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    @Test
    public void staffSignInOpensTheFarmerBrowser() {
        Activity login = launch();
        signIn(login, "staff", "staff123", false);

        Home_Activity home = next(login);
        // The login screen finishes itself, so Back cannot return to it.
        assertTrue(login.isFinishing());
        assertEquals("Zensaria", text(home, R.id.toolbar_title));
        // The signed-in user's id is kept in preferences under AppUtils.shareduserID; staff user 1
        // stores "1".
        assertEquals("1", AppUtils.getPrefs(home).getString(AppUtils.shareduserID, ""));
        // A fresh launch with that session stored skips login and opens the staff home.
        assertTrue(launch() instanceof Home_Activity);
    }

    @Test
    public void farmerSignInOpensThatFarmersOwnScreen() {
        Activity login = launch();
        signIn(login, "F1001", "9876500001", true);

        Farmer_Activity farmer = next(login);
        assertTrue(login.isFinishing());
        assertEquals("Ramesh Kumar/ रमेश कुमार", farmer.getSupportActionBar().getTitle().toString());
        assertEquals("F1001", text(farmer, R.id.txt_framer_tag));
        assertEquals("Mohan Lal/ मोहन लाल", text(farmer, R.id.txt_framer_fathernammr));
        assertEquals("9876500001", text(farmer, R.id.txt_framer_mobileno));
        // A farmer stores its record id, "1", not its farmer tag F1001.
        assertEquals("1", AppUtils.getPrefs(farmer).getString(AppUtils.shareduserID, ""));
    }

    @Test
    public void refusedSignInToastsWhyAndStaysOnLogin() {
        Activity login = launch();
        signIn(login, "staff", "wrong", false);
        // A refused staff sign-in toasts the reason text, while the refused farmer sign-in below
        // toasts a fixed line instead.
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());

        // A refused farmer sign-in answers no rows, so the screen says it plainly.
        signIn(login, "F1001", "9876500002", true);
        assertEquals("Login failed. Try Again !", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts a screen or finishes login, which is why the same activity can
        // take both attempts in turn.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void blankFieldsShowTheirErrorAndSendNothing() {
        Activity login = launch();
        // Dialogs already shown are counted first, so the later check proves that blank fields
        // opened no new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        signIn(login, "", "staff123", false);
        assertEquals("User Name is required!", error(login, R.id.edit_username));

        // A password of only spaces counts as blank.
        signIn(login, "staff", "  ", false);
        assertEquals("Password is required!", error(login, R.id.edit_password));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signOutFromTheDrawerReturnsToLoginForGood() {
        Activity login = launch();
        signIn(login, "staff", "staff123", false);
        Home_Activity home = next(login);

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Fires the drawer's logout item directly, without opening the drawer first.
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);

        assertTrue(next(home) instanceof LoginActivity);
        assertTrue(home.isFinishing());
        // A fresh launch lands on login, which shows that sign-out also cleared the stored
        // session.
        assertTrue(launch() instanceof LoginActivity);
    }

    /**
     * Reads a field's error as text; String.valueOf turns a missing error into "null" instead of
     * throwing.
     */
    private static String error(Activity activity, int id) {
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }
}
