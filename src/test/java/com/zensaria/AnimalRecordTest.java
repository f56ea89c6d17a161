/*
 * Robolectric tests of the animal screen that opens from the farmer's Animals tab. They cover its
 * details and its Weight tab (position 1), including adding and removing weights. Each change is
 * checked a second time by opening the record again, so that a new screen reads from the server.
 * open reselects the Animals tab, taps the tag row and builds the started screen with next, which
 * waits for the screen's loads. The last test recreates the screen while holding the server's
 * lock, first for the screen itself and then for the tabs at positions 3 and 5, so that dialogs
 * are open each time it turns.
 */
package com.zensaria;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zensaria.Animal_Fragment.Weight_Fragment;
import com.zensaria.Farmer_Fragment.Animal_Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnimalRecordTest extends AppTestSupport {

    @Test
    public void detailsShowTheAnimalWithJoinDateByModeAndHideAnEmptyDescription() {
        Activity farmer = farmerScreen();
        Activity ewe = open(farmer, "MS-101");
        assertEquals("MS-101", text(ewe, R.id.txt_animal_tag));
        assertEquals("F", text(ewe, R.id.txt_animal_sex));
        assertEquals("Sheep", text(ewe, R.id.txt_animal_species));
        assertEquals("Malpura", text(ewe, R.id.txt_animal_breed));
        // MS-101 joined by birth, so the join date is labelled "Birth Date"; MS-102 below joined
        // by purchase and gets "Purchase Date".
        assertEquals("Birth", text(ewe, R.id.txt_animal_modeofJoining));
        assertEquals("Carrier", text(ewe, R.id.txt_fecb_status));
        assertEquals("Birth Date", text(ewe, R.id.txt_joindate_txt));
        assertEquals("2025-01-10", text(ewe, R.id.txt_joining_date));
        // The description card is shown only when the animal has a description; MS-102 has none,
        // so its card is GONE.
        assertEquals(View.VISIBLE, ewe.findViewById(R.id.card_descraption).getVisibility());
        assertEquals("Healthy ewe", text(ewe, R.id.txt_animal_descraption));

        Activity ram = open(farmer, "MS-102");
        assertEquals("Purchase Date", text(ram, R.id.txt_joindate_txt));
        assertEquals("2025-03-01", text(ram, R.id.txt_joining_date));
        assertEquals(View.GONE, ram.findViewById(R.id.card_descraption).getVisibility());
    }

    @Test
    public void savedWeightClosesTheFormAndListsAsTheServerHoldsIt() {
        Activity farmer = farmerScreen();
        View weight = tab(open(farmer, "MS-101"), 1, Weight_Fragment.class);
        // The 3-month weight shows on the tab and is used to prefill the add form's 3-month field.
        assertEquals("14.5", text(weight, R.id.txt_3_Month_Weight));
        ListView list = weight.findViewById(R.id.list_weight);
        assertEquals(Collections.singletonList("2025-04-10"), rows(list, R.id.txt_weight_date));

        weight.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, weight.findViewById(R.id.Lv_Add_weight).getVisibility());
        assertEquals("14.5", ((EditText) weight.findViewById(R.id.edit_3month)).getText().toString());
        ((EditText) weight.findViewById(R.id.edit_6month)).setText("20.5");
        // pickDate takes a 1-based month and subtracts 1 for DatePickerDialog, so 7 is July and
        // the row reads 2025-07-10.
        pickDate(weight.findViewById(R.id.edit_dateofweight), 2025, 7, 10);
        ((EditText) weight.findViewById(R.id.edit_weight)).setText("21.0");
        // Saving closes the form and reloads the month weights and the list; settle waits for
        // both.
        weight.findViewById(R.id.button).performClick();
        settle();

        assertEquals(View.GONE, weight.findViewById(R.id.Lv_Add_weight).getVisibility());
        assertEquals("20.5", text(weight, R.id.txt_6_Month_Weight));
        // The new weight is listed after the existing one, with the date and weight as entered.
        assertEquals(Arrays.asList("2025-04-10", "2025-07-10"), rows(list, R.id.txt_weight_date));
        assertEquals(Arrays.asList("14.5", "21.0"), rows(list, R.id.txt_weight));

        // A freshly opened screen loads from the server, so this shows that the save reached it
        // rather than only the local list.
        View again = tab(open(farmer, "MS-101"), 1, Weight_Fragment.class);
        assertEquals("20.5", text(again, R.id.txt_6_Month_Weight));
        assertEquals(Arrays.asList("2025-04-10", "2025-07-10"), rows(again.findViewById(R.id.list_weight), R.id.txt_weight_date));
    }

    @Test
    public void removedWeightIsGoneFromTheServerAndTheMonthWeightsStay() {
        Activity farmer = farmerScreen();
        View weight = tab(open(farmer, "MS-101"), 1, Weight_Fragment.class);
        ListView list = weight.findViewById(R.id.list_weight);
        // The row is built by getView for position 0 and its remove icon is clicked directly,
        // without the list being drawn.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_remove).performClick();
        settle();
        // Removing the only dated weight empties the list but leaves the 3-month weight.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("14.5", text(weight, R.id.txt_3_Month_Weight));

        View again = tab(open(farmer, "MS-101"), 1, Weight_Fragment.class);
        assertEquals(0, ((ListView) again.findViewById(R.id.list_weight)).getAdapter().getCount());
        assertEquals("14.5", text(again, R.id.txt_3_Month_Weight));
    }

    @Test
    public void turningTheScreenWhileItsTabsLoadClosesTheirDialogsAndLoadsThemAgain() {
        Activity farmer = farmerScreen();
        tapRow(tab(farmer, 1, Animal_Fragment.class).findViewById(R.id.list_animal), R.id.txt_animal_tag, "MS-101");
        Intent intent = shadowOf(farmer).getNextStartedActivity();
        ActivityController<Animal_Activity> screen;
        // Holding the lock keeps the screen's loads pending, so turn finds its dialog open.
        synchronized (server) {
            screen = Robolectric.buildActivity(Animal_Activity.class, intent).setup();
            turn(screen);
        }
        settle();
        assertEquals("MS-101", text(screen.get(), R.id.txt_animal_tag));
        // Positions 3 and 5 are the GFY and Disposal tabs. Selecting each one under the lock
        // starts that tab's load, which must still be running when the screen turns.
        for (int position : new int[] {3, 5}) {
            synchronized (server) {
                ((TabLayout) screen.get().findViewById(R.id.tabs)).getTabAt(position).select();
                turn(screen);
            }
            settle();
        }
        // After the last turn, the Disposal tab has reloaded and shows "-" because MS-101 has no
        // disposal.
        assertEquals("-", text(screen.get(), R.id.txt_modeofDisposal));
    }

    /** Taps the animal's row in the farmer's Animals tab and returns the animal's screen. */
    private static Activity open(Activity farmer, String tag) {
        // The Animals tab is reselected on each call, so the helper works after earlier opens.
        ListView list = tab(farmer, 1, Animal_Fragment.class).findViewById(R.id.list_animal);
        tapRow(list, R.id.txt_animal_tag, tag);
        return next(farmer);
    }
}
