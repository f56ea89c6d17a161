/*
 * Tests the add-animal form, opened from a signed-in farmer's Animals tab, with Robolectric. The
 * AppTestSupport helpers pick, pickDate and type fill the form, settle lets the submit finish, and
 * launch, tab, rows and tapRow reopen the farmer and read the list and the detail screen. The
 * farmer starts with three animals, so a new one shows at list position 3. Each test starts from
 * addForm.
 */
package com.zensaria;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zensaria.Farmer_Fragment.Animal_Fragment;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AddAnimalTest extends AppTestSupport {

    @Test
    public void purchasedRamIsAddedAndListsWithItsPurchaseDate() {
        Activity form = addForm();
        SearchableSpinner species = form.findViewById(R.id.spinner_species);
        // Breeds are loaded for the picked species, so the breed pick has to follow the species
        // pick.
        pick(species, 2);
        assertEquals("Goat", species.getSelectedItem());
        SearchableSpinner breed = form.findViewById(R.id.spinner_breed);
        pick(breed, 2);
        assertEquals("Marwari", breed.getSelectedItem());
        pick(form.findViewById(R.id.spinner_sex), 1);
        // Mode 2 is later labelled "Purchase Date" on the detail screen; the next test uses mode 1
        // for "Birth Date".
        pick(form.findViewById(R.id.spinner_modeofjoing), 2);
        // Month 5 comes back as "05" in the stored date, as the detail assertion checks.
        pickDate(form.findViewById(R.id.edit_date), 2025, 5, 20);
        ((EditText) form.findViewById(R.id.edit_tag)).setText("GT-202");
        ((EditText) form.findViewById(R.id.edit_descraption)).setText("Bought at the fair");
        form.findViewById(R.id.btn_submit).performClick();
        // Lets the background submit finish before its toast is read.
        settle();
        assertEquals("Animal added successfully", ShadowToast.getTextOfLatestToast());

        // Opens the farmer screen again, so the list is fetched afresh and includes the new
        // animal.
        Activity farmer = launch();
        ListView list = tab(farmer, 1, Animal_Fragment.class).findViewById(R.id.list_animal);
        // The three existing tags come first, then the new one.
        assertEquals(Arrays.asList("MS-101", "MS-102", "GT-201", "GT-202"), rows(list, R.id.txt_animal_tag));
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Goat", text(row, R.id.txt_animal_species));
        assertEquals("Marwari", text(row, R.id.txt_animal_breed));
        // Sex choice 1 shows as "M"; the next test checks that choice 2 shows as "F".
        assertEquals("M", text(row, R.id.txt_animal_sex));

        tapRow(list, R.id.txt_animal_tag, "GT-202");
        // next returns the activity the row tap started, which is the animal's detail screen.
        Activity animal = next(farmer);
        assertEquals("Purchase Date", text(animal, R.id.txt_joindate_txt));
        assertEquals("2025-05-20", text(animal, R.id.txt_joining_date));
        assertEquals("Bought at the fair", text(animal, R.id.txt_animal_descraption));
    }

    @Test
    public void bornEweIsStoredFemaleWithItsBirthDate() {
        Activity form = addForm();
        pick(form.findViewById(R.id.spinner_species), 1);
        pick(form.findViewById(R.id.spinner_breed), 1);
        pick(form.findViewById(R.id.spinner_sex), 2);
        pick(form.findViewById(R.id.spinner_modeofjoing), 1);
        pickDate(form.findViewById(R.id.edit_date), 2025, 6, 2);
        ((EditText) form.findViewById(R.id.edit_tag)).setText("MS-103");
        form.findViewById(R.id.btn_submit).performClick();
        settle();

        Activity farmer = launch();
        ListView list = tab(farmer, 1, Animal_Fragment.class).findViewById(R.id.list_animal);
        // Position 3 is the animal just added.
        assertEquals("F", text(list.getAdapter().getView(3, null, list), R.id.txt_animal_sex));
        tapRow(list, R.id.txt_animal_tag, "MS-103");
        Activity animal = next(farmer);
        assertEquals("Malpura", text(animal, R.id.txt_animal_breed));
        assertEquals("Birth Date", text(animal, R.id.txt_joindate_txt));
        assertEquals("2025-06-02", text(animal, R.id.txt_joining_date));
    }

    @Test
    public void aNewSpeciesDropsTheBreedPickedForTheOldOne() {
        Activity form = addForm();
        pick(form.findViewById(R.id.spinner_species), 1);
        pick(form.findViewById(R.id.spinner_breed), 1);
        // Species 3 has no breeds, so changing the species clears the breed list and shows the
        // not-found toast.
        pick(form.findViewById(R.id.spinner_species), 3);
        assertEquals("Data Not Found !", ShadowToast.getTextOfLatestToast());
        // Only one choice is left, so the breed picked for the first species is gone.
        assertEquals(1, choices(form.findViewById(R.id.spinner_breed)));
        pick(form.findViewById(R.id.spinner_sex), 2);
        ((EditText) form.findViewById(R.id.edit_tag)).setText("RB-01");
        form.findViewById(R.id.btn_submit).performClick();
        settle();

        ListView list = tab(launch(), 1, Animal_Fragment.class).findViewById(R.id.list_animal);
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Rabbit", text(row, R.id.txt_animal_species));
        // The species is saved with an empty breed.
        assertEquals("", text(row, R.id.txt_animal_breed));
    }

    @Test
    public void blankTagIsRequiredAndNothingIsSent() {
        Activity form = addForm();
        pick(form.findViewById(R.id.spinner_sex), 1);
        form.findViewById(R.id.btn_submit).performClick();
        settle();

        // The tag is checked before anything is sent. The error sits on the field, and no toast
        // appears at all.
        assertEquals("Animal Tag is required!", ((EditText) form.findViewById(R.id.edit_tag)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noSexPickedAsksForItAndNothingIsSent() {
        Activity form = addForm();
        ((EditText) form.findViewById(R.id.edit_tag)).setText("MS-104");
        form.findViewById(R.id.btn_submit).performClick();
        settle();

        assertEquals("Please Select Sex first !", ShadowToast.getTextOfLatestToast());
        // The list still holds the three original animals, so nothing was added.
        assertEquals(3, tab(launch(), 1, Animal_Fragment.class).<ListView>findViewById(R.id.list_animal).getAdapter().getCount());
    }

    /** Signs in as farmer F1001, taps add on the Animals tab and returns the add form. */
    private static Activity addForm() {
        // farmerScreen performs the farmer sign-in, so the Animals tab belongs to that farmer.
        Activity farmer = farmerScreen();
        tab(farmer, 1, Animal_Fragment.class).findViewById(R.id.fab).performClick();
        return next(farmer);
    }
}
