/*
 * Tests the add-farmer form with Robolectric. The form is opened from the staff browser's add
 * button; a centre and then a village are picked, and the text fields are filled through fill and
 * type. The tests cover a successful add that then appears in the browser, the required-field
 * errors in order, a centre with no villages, a duplicate id refused by the server, and taking a
 * photo with the camera intent.
 */
package com.zensaria;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddFarmerTest extends AppTestSupport {

    @Test
    public void aFarmerAddedToAVillageThenListsUnderItInTheBrowser() {
        Home_Activity home = staffHome();
        home.findViewById(R.id.fab).performClick();
        Add_Farmer_Activity add = next(home);
        pick(add.findViewById(R.id.spinner_Center1), 1);
        // The main form stays hidden until a village is picked.
        assertEquals(View.GONE, add.findViewById(R.id.Lv_mainform).getVisibility());
        pick(add.findViewById(R.id.spinner_Village), 2);
        assertEquals(View.VISIBLE, add.findViewById(R.id.Lv_mainform).getVisibility());
        fill(add, "F2001", "Mukesh Jat", "9876500011", "Near the well, Lava");
        type(add, R.id.edit_farmer_name_hindi, "मुकेश जाट");
        type(add, R.id.edit_age, "33");
        add.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Farmer added successfully", ShadowToast.getTextOfLatestToast());

        // Back returns to the same browser activity, whose spinners are then used to find the new
        // farmer.
        add.onBackPressed();
        pick(home.findViewById(R.id.spinner_Center), 1);
        pick(home.findViewById(R.id.spinner_Village), 2);
        ListView list = home.findViewById(R.id.listView);
        tapRow(list, R.id.txt_farmer_Tag, "F2001");
        Farmer_Activity farmer = next(home);
        // The name shows as the English and Hindi names joined by "/ ".
        assertEquals("Mukesh Jat/ मुकेश जाट", text(farmer, R.id.txt_framer_name));
        assertEquals("33", text(farmer, R.id.txt_framer_age));
        assertEquals("9876500011", text(farmer, R.id.txt_framer_mobileno));
        assertEquals("Near the well, Lava", text(farmer, R.id.txt_framer_Address));
    }

    @Test
    public void eachBlankRequiredFieldShowsItsErrorAndSendsNothing() {
        Add_Farmer_Activity add = openFormFor(staffHome(), 1, 1);
        // Each step fills one more field, so the error moves to the next required field in order;
        // step i expects its error on fields[i].
        String[][] steps = {
                {"", "", "", "", "Farmer ID is required!"},
                {"F2001", "", "", "", "Farmer Name is required!"},
                {"F2001", "Mukesh Jat", "", "", "Farmer Mobile No is required!"},
                {"F2001", "Mukesh Jat", "9876500011", "", "Farmer Address is required!"},
        };
        int[] fields = {R.id.edit_farmer_id, R.id.edit_farmer_name, R.id.edit_mobileno, R.id.edit_address};
        for (int i = 0; i < steps.length; i++) {
            fill(add, steps[i][0], steps[i][1], steps[i][2], steps[i][3]);
            add.findViewById(R.id.btn_submit).performClick();
            settle();
            // String.valueOf turns a missing error into "null", so the assertion fails instead of
            // throwing.
            assertEquals(steps[i][4], String.valueOf(((EditText) add.findViewById(fields[i])).getError()));
        }
        // No toast in any step means no request was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewCentreAsksForItsOwnVillage() {
        Add_Farmer_Activity add = openFormFor(staffHome(), 1, 1);
        // Centre 3 has no villages, so the village spinner keeps only one choice.
        pick(add.findViewById(R.id.spinner_Center1), 3);
        assertEquals("Data Not Found !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, choices(add.findViewById(R.id.spinner_Village)));

        fill(add, "F2002", "Kailash Meena", "9876500013", "Near the school, Bikaner");
        add.findViewById(R.id.btn_submit).performClick();
        settle();
        // Submitting without a village gives a toast, not a field error.
        assertEquals("Select Village !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTakenFarmerIdShowsTheServersRefusal() {
        Add_Farmer_Activity add = openFormFor(staffHome(), 1, 1);
        fill(add, "F1001", "Another Ramesh", "9876500012", "Ward 1, Rampura");
        add.findViewById(R.id.btn_submit).performClick();
        settle();
        // The server's refusal text is shown to the user as it is.
        assertEquals("Farmer ID already exists", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingThePhotoTakesAPictureThatShowsInTheForm() throws Exception {
        Add_Farmer_Activity add = openFormFor(staffHome(), 1, 1);
        add.findViewById(R.id.img_farmer).performClick();

        // Robolectric records the camera intent without running it, so the test reads the file
        // path the form supplied.
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 64x48 PNG to the path the form gave as EXTRA_OUTPUT, which is what the camera
        // app would do.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // OK is returned with no data, so the form has to load the picture from its own output
        // file.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);

        ImageView photo = add.findViewById(R.id.img_farmer);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    /** Opens the form from the browser's add button and picks the centre and village rows. */
    private Add_Farmer_Activity openFormFor(Home_Activity home, int centre, int village) {
        home.findViewById(R.id.fab).performClick();
        Add_Farmer_Activity add = next(home);
        pick(add.findViewById(R.id.spinner_Center1), centre);
        pick(add.findViewById(R.id.spinner_Village), village);
        return add;
    }

    /**
     * Sets all four required fields; an empty string leaves that field blank.
     */
    private static void fill(Activity form, String id, String name, String mobile, String address) {
        type(form, R.id.edit_farmer_id, id);
        type(form, R.id.edit_farmer_name, name);
        type(form, R.id.edit_mobileno, mobile);
        type(form, R.id.edit_address, address);
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }
}
