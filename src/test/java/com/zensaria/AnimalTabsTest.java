/*
 * Robolectric tests of MS-101's record tabs: Lambing (2), GFY (3), Treatment (4) and Disposal (5).
 * Each test adds an entry through the tab's floating-button form and checks the list or fields
 * after settle. Being online or offline is controlled through Robolectric's
 * ShadowConnectivityManager. openRecord stores the active NetworkInfo in the online field before
 * it may clear it, so it must run before sendOfflineThenOnline or any step that restores online.
 * The offline tests check that forms opened without a connection ask for their choices, that a
 * record opened offline sends nothing, and that a send refused offline is saved exactly once when
 * retried online.
 */
package com.zensaria;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zensaria.Animal_Fragment.Disposal_Fragment;
import com.zensaria.Animal_Fragment.GFY_Fragment;
import com.zensaria.Animal_Fragment.Lambing_Fragment;
import com.zensaria.Animal_Fragment.Treatment_Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AnimalTabsTest extends AppTestSupport {

    @Test
    public void lambingAddShowsTheNewLambingBesideTheOldOne() {
        // openTab opens the record while online and returns the Lambing tab's view.
        View tab = openTab(2, Lambing_Fragment.class);
        ListView list = tab.findViewById(R.id.list_lambing);
        assertEquals(Arrays.asList("White"), rows(list, R.id.txt_wool_color));
        assertEquals(Arrays.asList("First"), rows(list, R.id.txt_parity));

        // The floating button shows the add form; its spinners are set by index, and the tab shows
        // the text each index stands for.
        tab.findViewById(R.id.fab).performClick();
        type(tab, R.id.edit_dam_tag, "MS-101");
        type(tab, R.id.edit_sire_tag, "MS-095");
        type(tab, R.id.edit_birth_weight, "3.5");
        type(tab, R.id.edit_dam_weight, "40");
        ((Spinner) tab.findViewById(R.id.spinner_woolcolor)).setSelection(1);
        ((Spinner) tab.findViewById(R.id.spinner_parity)).setSelection(1);
        ((Spinner) tab.findViewById(R.id.spinner_twining)).setSelection(1);
        ((Spinner) tab.findViewById(R.id.spinner_dystocia)).setSelection(2);
        tab.findViewById(R.id.btn_submit).performClick();
        settle();

        // After saving, the form is hidden and the list is shown again.
        assertEquals(View.GONE, tab.findViewById(R.id.Lv_add_lambing).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The new lambing is added after the old one. Twining index 1 is shown as "Yes", while
        // dystocia index 2 is shown as "No".
        assertEquals(Arrays.asList("MS-090", "MS-095"), rows(list, R.id.txt_sire_tag));
        assertEquals(Arrays.asList("White", "Brown"), rows(list, R.id.txt_wool_color));
        assertEquals(Arrays.asList("First", "Second"), rows(list, R.id.txt_parity));
        assertEquals(Arrays.asList("No", "Yes"), rows(list, R.id.txt_twining));
        assertEquals(Arrays.asList("No", "No"), rows(list, R.id.txt_dystocia));
    }

    @Test
    public void gfyAddShowsTheShearingWithSeasonAndWoolQualityByName() {
        View tab = openTab(3, GFY_Fragment.class);
        ListView list = tab.findViewById(R.id.list_gfy);

        // Adds a shearing dated 2026-03-20 with season and wool quality at index 1.
        addShearing(tab, 2026, 3, 20, "2", "1.1");

        assertEquals(View.GONE, tab.findViewById(R.id.Lv_add_gfy).getVisibility());
        // Unlike lambing and treatment, the GFY list puts the newest shearing first.
        assertEquals(Arrays.asList("2026-03-20", "2025-09-15"), rows(list, R.id.txt_dateofShearing));
        assertEquals(Arrays.asList("1.1", "0.8"), rows(list, R.id.txt_gfw));
        // Season and wool quality are listed by name; index 1 gives Autumn and Apparel.
        assertEquals(Arrays.asList("Autumn", "Spring"), rows(list, R.id.txt_season));
        assertEquals(Arrays.asList("Apparel", "Carpet"), rows(list, R.id.txt_wool_quality));
    }

    @Test
    public void secondGfyAddInOneVisitShowsThreeRowsNotFour() {
        View tab = openTab(3, GFY_Fragment.class);
        ListView list = tab.findViewById(R.id.list_gfy);

        addShearing(tab, 2026, 3, 20, "2", "1.1");
        // Two saves in one visit must give exactly three rows, so the second save must not repeat
        // the first new row.
        addShearing(tab, 2026, 9, 18, "3", "0.9");

        assertEquals(Arrays.asList("2026-09-18", "2026-03-20", "2025-09-15"), rows(list, R.id.txt_dateofShearing));
    }

    @Test
    public void treatmentAddShowsTheTreatmentBesideTheOldOne() {
        View tab = openTab(4, Treatment_Fragment.class);
        ListView list = tab.findViewById(R.id.list_treatment);
        assertEquals(Arrays.asList("Fever"), rows(list, R.id.txt_diagnosis));

        // The form may start a load when it opens; settle waits for it before the diagnosis
        // spinner is used.
        tab.findViewById(R.id.fab).performClick();
        settle();
        // The treatment form's date field reuses the id edit_dateofweight.
        pickDate(tab.findViewById(R.id.edit_dateofweight), 2025, 8, 14);
        ((Spinner) tab.findViewById(R.id.spinner_diagnosis)).setSelection(1);
        type(tab, R.id.edit_treatment_given, "Hoof trimming");
        type(tab, R.id.edit_additional_details, "Footbath weekly");
        tab.findViewById(R.id.btn_submit).performClick();
        settle();

        assertEquals(View.GONE, tab.findViewById(R.id.Lv_add_treatment).getVisibility());
        // The new treatment follows the old one in every column.
        assertEquals(Arrays.asList("Fever", "Foot rot"), rows(list, R.id.txt_diagnosis));
        assertEquals(Arrays.asList("2025-05-02", "2025-08-14"), rows(list, R.id.txt_date));
        assertEquals(Arrays.asList("Paracetamol bolus", "Hoof trimming"), rows(list, R.id.txt_treatment_given));
        assertEquals(Arrays.asList("Recovered in two days", "Footbath weekly"), rows(list, R.id.txt_additional_details));
    }

    @Test
    public void soldDisposalShowsModeDatePriceAndAgeAndMarksTheAnimalSold() {
        View tab = openTab(5, Disposal_Fragment.class);
        // "-" stands for an animal that has no disposal yet.
        assertEquals("-", text(tab, R.id.txt_modeofDisposal));

        tab.findViewById(R.id.fab).performClick();
        // pick opens the searchable spinner's dialog, where 0 is "nothing selected"; position 2 is
        // Sold, which reveals the price row.
        pick(tab.findViewById(R.id.spinner_modeofjoing), 2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Lv_price).getVisibility());
        pickDate(tab.findViewById(R.id.edit_date), 2025, 12, 20);
        type(tab, R.id.edit_price, "7500");
        tab.findViewById(R.id.btn_submit).performClick();
        settle();

        assertEquals(View.GONE, tab.findViewById(R.id.Lv_add_disposal).getVisibility());
        assertEquals("Sold", text(tab, R.id.txt_modeofDisposal));
        assertEquals("2025-12-20", text(tab, R.id.txt_Date));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Lv_sold).getVisibility());
        assertEquals("7500", text(tab, R.id.txt_sold_price));
        // The age runs from MS-101's birth date, 2025-01-10, to 2025-12-20: eleven whole months
        // reach 2025-12-10, and ten more days reach the 20th.
        assertEquals("0 years 11 months 10 days", text(tab, R.id.txt_ageDisposal));

        // Launching again lands on a screen that already holds the Animals list without signing
        // in. Its fresh load from the server shows MS-101 as Sold and the others as Alive.
        ListView animals = launch().findViewById(R.id.list_animal);
        assertEquals(Arrays.asList("MS-101", "MS-102", "GT-201"), rows(animals, R.id.txt_animal_tag));
        assertEquals(Arrays.asList("Sold", "Alive", "Alive"), rows(animals, R.id.txt_animal_status));
    }

    @Test
    public void disposalWithoutAModeAsksForTheModeAndKeepsTheForm() {
        View tab = openTab(5, Disposal_Fragment.class);

        tab.findViewById(R.id.fab).performClick();
        pickDate(tab.findViewById(R.id.edit_date), 2025, 12, 20);
        tab.findViewById(R.id.btn_submit).performClick();
        settle();

        // Without a mode the form stays open and the shown mode is unchanged.
        assertEquals("Please Select Mode of Disposal first !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Lv_add_disposal).getVisibility());
        assertEquals("-", text(tab, R.id.txt_modeofDisposal));
    }

    @Test
    public void addFormsOpenedOfflineAskForTheirChoicesInsteadOfFailing() {
        // The record opens online and the connection is dropped only before the forms open, so the
        // choices the forms load cannot arrive.
        Activity animal = openRecord(false);
        View gfy = tab(animal, 3, GFY_Fragment.class);
        connectivity().setActiveNetworkInfo(null);
        gfy.findViewById(R.id.fab).performClick();
        // With no season or wool quality chosen, submitting gives a validation toast rather than
        // failing.
        gfy.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Season and Wool Quality first !", ShadowToast.getTextOfLatestToast());

        // The Treatment tab is opened while still offline.
        View treatment = tab(animal, 4, Treatment_Fragment.class);
        treatment.findViewById(R.id.fab).performClick();
        treatment.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Diagnosis first !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordOpenedOfflineNeitherFillsNorSendsWithoutItsSavedRows() {
        // lambingList is static, so it outlives a single test; clearing it means that no earlier
        // rows are present when the record opens offline.
        Lambing_Fragment.lambingList = null;
        // Going offline before the tap makes the record's own loads fail.
        Activity animal = openRecord(true);
        View lambing = tab(animal, 2, Lambing_Fragment.class);
        lambing.findViewById(R.id.fab).performClick();
        // With nothing loaded, the dam tag field opens empty.
        assertEquals("", ((EditText) lambing.findViewById(R.id.edit_dam_tag)).getText().toString());
        type(lambing, R.id.edit_dam_tag, "MS-101");
        lambing.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Wool Colour and Parity first !", ShadowToast.getTextOfLatestToast());

        View gfy = tab(animal, 3, GFY_Fragment.class);
        // Coming back online lets the GFY form load its choices, but the record's details never
        // loaded, so saving is refused.
        connectivity().setActiveNetworkInfo(online);
        addShearing(gfy, 2026, 3, 20, "2", "1.1");
        assertEquals("Animal Details Not Found !", ShadowToast.getTextOfLatestToast());

        View treatment = tab(animal, 4, Treatment_Fragment.class);
        treatment.findViewById(R.id.fab).performClick();
        settle();
        ((Spinner) treatment.findViewById(R.id.spinner_diagnosis)).setSelection(1);
        treatment.findViewById(R.id.btn_submit).performClick();
        assertEquals("Animal Details Not Found !", ShadowToast.getTextOfLatestToast());

        // A new launch opens MS-101 from the server. The treatment list still holds only Fever,
        // which shows that the refused saves sent nothing.
        Activity farmer = launch();
        tapRow((ListView) farmer.findViewById(R.id.list_animal), R.id.txt_animal_tag, "MS-101");
        ListView saved = tab(next(farmer), 4, Treatment_Fragment.class).findViewById(R.id.list_treatment);
        assertEquals(Arrays.asList("Fever"), rows(saved, R.id.txt_diagnosis));
    }

    @Test
    public void anAddTriedOfflineIsSavedOnceWhenSentAgainOnline() {
        Activity animal = openRecord(false);
        View lambing = tab(animal, 2, Lambing_Fragment.class);
        lambing.findViewById(R.id.fab).performClick();
        // Only the sire tag is typed; the rest of the form is left as it opened.
        type(lambing, R.id.edit_sire_tag, "MS-095");
        sendOfflineThenOnline(lambing);
        // Exactly one new row appears, so the attempt refused offline neither saved nor queued a
        // second copy.
        assertEquals(Arrays.asList("MS-090", "MS-095"), rows(lambing.findViewById(R.id.list_lambing), R.id.txt_sire_tag));

        View treatment = tab(animal, 4, Treatment_Fragment.class);
        treatment.findViewById(R.id.fab).performClick();
        settle();
        ((Spinner) treatment.findViewById(R.id.spinner_diagnosis)).setSelection(1);
        type(treatment, R.id.edit_treatment_given, "Hoof trimming");
        sendOfflineThenOnline(treatment);
        // The same exactly-once rule is checked for treatments.
        assertEquals(Arrays.asList("Fever", "Foot rot"), rows(treatment.findViewById(R.id.list_treatment), R.id.txt_diagnosis));
    }

    /**
     * The network info that was active when openRecord ran; it stays null until openRecord is
     * called and is used to restore the connection.
     */
    private NetworkInfo online;

    private static ShadowConnectivityManager connectivity() {
        // Setting the shadow's active network to null makes the app see no connection.
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Signs F1001 in and taps MS-101 in the Animals tab, the connection lost first if offline. */
    private Activity openRecord(boolean offline) {
        Farmer_Activity farmer = farmerScreen();
        // Captured before going offline, so the connection can be restored later.
        online = ((ConnectivityManager) farmer.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (offline) {
            connectivity().setActiveNetworkInfo(null);
        }
        // The farmer screen opens with the Animals list present, so the row is tapped without
        // selecting a tab.
        tapRow((ListView) farmer.findViewById(R.id.list_animal), R.id.txt_animal_tag, "MS-101");
        return next(farmer);
    }

    /** Taps the form's submit with no connection, then again once it is back. */
    private void sendOfflineThenOnline(View tab) {
        connectivity().setActiveNetworkInfo(null);
        tab.findViewById(R.id.btn_submit).performClick();
        // The first tap must be refused with this toast and leave the form in place for the retry.
        assertEquals("No Internet Connection !", ShadowToast.getTextOfLatestToast());
        connectivity().setActiveNetworkInfo(online);
        // The same form is sent again unchanged once the connection is back; settle waits for the
        // save.
        tab.findViewById(R.id.btn_submit).performClick();
        settle();
    }

    /** Opens MS-101's record, selects its tab and returns the tab's view. */
    private View openTab(int position, Class<? extends Fragment> type) {
        return tab(openRecord(false), position, type);
    }

    /** Opens the GFY form, fills it (season and wool quality at index 1) and saves. */
    private static void addShearing(View tab, int year, int month, int day, String number, String weight) {
        // The form is opened and settled before the date picker and spinners are used, so any
        // choices it loads are present.
        tab.findViewById(R.id.fab).performClick();
        settle();
        pickDate(tab.findViewById(R.id.edit_dateofshearing), year, month, day);
        type(tab, R.id.edit_shearingno, number);
        type(tab, R.id.edit_gfw, weight);
        ((Spinner) tab.findViewById(R.id.spinner_season)).setSelection(1);
        ((Spinner) tab.findViewById(R.id.spinner_woolquality)).setSelection(1);
        tab.findViewById(R.id.btn_submit).performClick();
        settle();
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    private static void type(View tab, int id, String value) {
        ((EditText) tab.findViewById(id)).setText(value);
    }
}
