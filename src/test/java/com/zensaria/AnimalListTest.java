/*
 * Robolectric tests of the farmer screen's Animals tab. Each test signs in as F1001 through
 * farmerScreen and selects tab 1, then reads and taps rows through the list's adapter with rows
 * and tapRow. A tap is checked either by building the started screen with next or by reading only
 * the "AnimalTAG" extra of the started intent. Search runs through the floating search bar's
 * EditText: type only changes its text, while search also sends Enter and waits with settle. The
 * rotation test holds the server's lock so the loads are still pending when the screen is
 * recreated.
 */
package com.zensaria;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zensaria.Farmer_Fragment.Animal_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnimalListTest extends AppTestSupport {

    @Test
    public void animalsTabListsTheFarmersAnimalsAndATapOpensThatAnimal() {
        Activity farmer = farmerScreen();
        View animals = tab(farmer, 1, Animal_Fragment.class);
        ListView list = animals.findViewById(R.id.list_animal);

        // rows builds each row afresh from the adapter, so it checks what the adapter holds in
        // this order, not what happens to be drawn.
        assertEquals(Arrays.asList("MS-101", "MS-102", "GT-201"), rows(list, R.id.txt_animal_tag));
        // Position 1 is MS-102, so the fields below are that animal's.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Sheep", text(row, R.id.txt_animal_species));
        assertEquals("Avikalin", text(row, R.id.txt_animal_breed));
        assertEquals("M", text(row, R.id.txt_animal_sex));
        assertEquals("Alive", text(row, R.id.txt_animal_status));

        // tapRow idles the main looper after the click; next then builds the started screen and
        // waits for its loads.
        tapRow(list, R.id.txt_animal_tag, "MS-102");
        Activity animal = next(farmer);
        // The animal screen's toolbar title is the tapped tag.
        assertEquals("MS-102", title(animal));
        assertEquals("MS-102", text(animal, R.id.txt_animal_tag));
        assertEquals("Purchase", text(animal, R.id.txt_animal_modeofJoining));
    }

    @Test
    public void searchListsOnlyMatchingTagsOpensThemAndClearingListsAllAgain() {
        Activity farmer = farmerScreen();
        View animals = tab(farmer, 1, Animal_Fragment.class);
        ListView list = animals.findViewById(R.id.list_animal);

        // "2" matches MS-102 and GT-201 but not MS-101, so a match can fall anywhere in the tag,
        // and the list order is kept.
        search(animals, "2");
        assertEquals(Arrays.asList("MS-102", "GT-201"), rows(list, R.id.txt_animal_tag));
        // The tap is resolved against the filtered rows, so position 1 here must open GT-201.
        tapRow(list, R.id.txt_animal_tag, "GT-201");
        Activity animal = next(farmer);
        assertEquals("GT-201", title(animal));
        assertEquals("Sirohi", text(animal, R.id.txt_animal_breed));

        // Clearing the text without pressing search must reload every animal; settle waits for
        // that reload.
        type(animals, "");
        settle();
        assertEquals(Arrays.asList("MS-101", "MS-102", "GT-201"), rows(list, R.id.txt_animal_tag));
    }

    @Test
    public void emptySearchAsksForTextAndNoMatchSaysNotFoundKeepingTheShownRowsOpenable() {
        Activity farmer = farmerScreen();
        View animals = tab(farmer, 1, Animal_Fragment.class);
        ListView list = animals.findViewById(R.id.list_animal);

        // An empty search only shows the toast and leaves all three rows.
        search(animals, "");
        assertEquals("Please enter search text !", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());

        search(animals, "XY-9");
        assertEquals("Animal Not Found !", ShadowToast.getTextOfLatestToast());

        // Narrowing to two rows and then finding no match must leave rows that still open the
        // animal each one shows.
        search(animals, "2");
        search(animals, "XY-9");
        tapRow(list, R.id.txt_animal_tag, "GT-201");
        // Reading the started intent is enough to check which tag the tap passes on.
        assertEquals("GT-201", shadowOf(farmer).getNextStartedActivity().getStringExtra("AnimalTAG"));
    }

    @Test
    public void aReloadThatFailsKeepsTheShownRowsOpenable() {
        Activity farmer = farmerScreen();
        View animals = tab(farmer, 1, Animal_Fragment.class);
        ListView list = animals.findViewById(R.id.list_animal);

        // With the server stopped, the reload caused by typing and then clearing fails, which is
        // reported with the same toast as no match.
        server.stop();
        type(animals, "M");
        type(animals, "");
        settle();
        assertEquals("Animal Not Found !", ShadowToast.getTextOfLatestToast());
        tapRow(list, R.id.txt_animal_tag, "MS-102");
        assertEquals("MS-102", shadowOf(farmer).getNextStartedActivity().getStringExtra("AnimalTAG"));
    }

    @Test
    public void turningTheScreenWhileTheAnimalsLoadClosesTheOldDialogAndLoadsThemAgain() {
        Activity login = launch();
        signIn(login, "F1001", "9876500001", true);
        Intent intent = shadowOf(login).getNextStartedActivity();
        ActivityController<Farmer_Activity> screen;
        // Holding the lock keeps the server's answers back, so the new screen's progress dialog is
        // still open when turn recreates it. turn fails if nothing is loading or if an old dialog
        // stays open.
        synchronized (server) {
            screen = Robolectric.buildActivity(Farmer_Activity.class, intent).setup();
            turn(screen);
        }
        // Once the lock is released, settle waits for the recreated screen's own loads.
        settle();
        ListView list = tab(screen.get(), 1, Animal_Fragment.class).findViewById(R.id.list_animal);
        assertEquals(Arrays.asList("MS-101", "MS-102", "GT-201"), rows(list, R.id.txt_animal_tag));
    }

    /** Taps into the search bar and types the text. */
    private static EditText type(View animals, String text) {
        // The id comes from the floating search view library's resources, not from the app's R.
        EditText input = animals.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        input.requestFocus();
        input.setText(text);
        return input;
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(View animals, String text) {
        EditText input = type(animals, text);
        // Only the key-up of Enter is sent; these tests rely on that alone to start the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }
}
