/*
 * Drives the staff farmer browser through its centre and village pickers. It checks the rows the
 * list shows, the toasts for an empty or missing choice, the profile screen a tapped row opens,
 * and the push token sent for user 1. Each test starts from staffHome(). Within a test, each check
 * depends on the picks made before it, so the order of picks matters.
 */
package com.zensaria;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class FarmerBrowseTest extends AppTestSupport {

    @Test
    public void pickingCentreAndVillageListsItsFarmersAndATapShowsTheProfile() {
        Home_Activity home = staffHome();
        pick(home.findViewById(R.id.spinner_Center), 1);
        // The village pick follows the centre pick because the village choices come from the
        // chosen centre; the last check of the next test shows a new centre replacing them.
        pick(home.findViewById(R.id.spinner_Village), 1);

        ListView list = home.findViewById(R.id.listView);
        // List rows join the English and Hindi names with a spaced slash, while the profile title
        // further down has no space before its slash; both forms are compared exactly.
        assertEquals(Arrays.asList("Ramesh Kumar / रमेश कुमार", "Sita Devi / सीता देवी"), rows(list, R.id.txt_farmer_Name));
        assertEquals(Arrays.asList("Mohan Lal / मोहन लाल", "Hari Ram / हरि राम"), rows(list, R.id.txt_father_Name));
        assertEquals(Arrays.asList("F1001", "F1002"), rows(list, R.id.txt_farmer_Tag));
        assertEquals(Arrays.asList("Rampura", "Rampura"), rows(list, R.id.txt_farmer_Village));

        tapRow(list, R.id.txt_farmer_Tag, "F1001");
        // next(home) must yield the Farmer_Activity that the row tap started, so the cast here
        // fails if a tap opens any other screen.
        Farmer_Activity farmer = next(home);
        assertEquals("Ramesh Kumar/ रमेश कुमार", farmer.getSupportActionBar().getTitle().toString());
        TabLayout tabs = farmer.findViewById(R.id.tabs);
        // The Profile tab is the one selected on opening, and Animals sits at index 1.
        assertEquals("Profile", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("Animals", tabs.getTabAt(1).getText().toString());
        assertEquals("Ramesh Kumar/ रमेश कुमार", text(farmer, R.id.txt_framer_name));
        assertEquals("45", text(farmer, R.id.txt_framer_age));
        assertEquals("F1001", text(farmer, R.id.txt_framer_tag));
        assertEquals("Active", text(farmer, R.id.txt_framer_status));
        assertEquals("Mohan Lal/ मोहन लाल", text(farmer, R.id.txt_framer_fathernammr));
        assertEquals("9876500001", text(farmer, R.id.txt_framer_mobileno));
        assertEquals("Ward 3, Rampura", text(farmer, R.id.txt_framer_Address));
        assertEquals("Keeps a flock of Malpura sheep.", text(farmer, R.id.txt_framer_descraption));
    }

    @Test
    public void nothingSelectedAndAVillageWithoutFarmersSayNoAndEmptyTheList() {
        Home_Activity home = staffHome();
        pick(home.findViewById(R.id.spinner_Center), 0);
        // Index 0 of the centre picker counts as no choice and gives this toast, with its leading
        // space included in the comparison.
        assertEquals(" Nothing Selected", ShadowToast.getTextOfLatestToast());

        pick(home.findViewById(R.id.spinner_Center), 1);
        pick(home.findViewById(R.id.spinner_Village), 1);
        ListView list = home.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        // Centre 2 with its village 2 has no farmers, so the toast says so and the list that held
        // two rows a moment ago must be emptied, not left stale.
        pick(home.findViewById(R.id.spinner_Center), 2);
        pick(home.findViewById(R.id.spinner_Village), 2);
        assertEquals("Farmer Not Found !", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), rows(list, R.id.txt_farmer_Name));

        // Centre 3 has no villages, so the toast differs and the village picker drops the previous
        // centre's villages, leaving a single choice.
        pick(home.findViewById(R.id.spinner_Center), 3);
        assertEquals("Data Not Found !", ShadowToast.getTextOfLatestToast());
        assertEquals("no village of the previous centre", 1, choices(home.findViewById(R.id.spinner_Village)));
    }

    @Test
    public void theBrowserRegistersThisDevicesPushTokenForTheSignedInUser() {
        staffHome();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The token reaches the server in the background, so the test polls until a record for
        // user id 1 exists before comparing it with this device's token.
        waitFor(() -> server.deviceId("1") != null);
        assertEquals(token, server.deviceId("1"));
    }
}
