/*
 * Checks the drawer's content pages. Each menu item opens a page whose toolbar repeats the item's
 * title and whose title and description text come from the server. A page name the server does not
 * know ends in a toast instead.
 */
package com.zensaria;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NavPagesTest extends AppTestSupport {

    @Test
    public void eachDrawerItemShowsItsPageFromTheServer() {
        Activity home = staffHome();
        android.view.Menu menu = ((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.zensaria, R.id.malpuraproject, R.id.malpurasheep, R.id.news, R.id.download, R.id.contactinfo};
        String[] titles = {"CSWRI Avikanagar", "Sheep Project", "About Malpura Sheep", "News", "Downloads", "Contact Us"};
        for (int i = 0; i < items.length; i++) {
            // openFromDrawer is shared from PendingWeightTest; it fires the menu item and returns
            // the screen that item started.
            Activity page = PendingWeightTest.openFromDrawer(home, items[i]);
            assertEquals(menu.findItem(items[i]).getTitle(), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
            assertEquals(titles[i], text(page, R.id.txt_title));
            // Only a length above 10 is required, so the wording of a description can change
            // without breaking this check.
            assertTrue(text(page, R.id.txt_description).length() > 10);
        }
        assertEquals("No news at the moment.", text(PendingWeightTest.openFromDrawer(home, R.id.news), R.id.txt_description).trim());
    }

    @Test
    public void aPageTheServerDoesNotKnowSaysDataNotFound() {
        // Builds the page straight from an intent whose pagename matches no page, skipping the
        // drawer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavDrawerActivity.class)
                .putExtra("Title", "Old page").putExtra("pagename", "no-such-page");
        Robolectric.buildActivity(NavDrawerActivity.class, intent).setup();
        // The toast is read only after settle(), because the page's reply is handled after setup
        // returns.
        settle();
        assertEquals("Data Not Found !", ShadowToast.getTextOfLatestToast());
    }
}
