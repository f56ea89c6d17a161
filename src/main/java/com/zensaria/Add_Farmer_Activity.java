/*
 * Collects a new farmer's record and sends it to the server through background tasks that run one
 * after another as the user works down the form. On creation it fetches a center list for the
 * stored master center ID and feeds it to the first spinner. Choosing a center saves its ID,
 * clears the village choice and fetches that center's villages into the second spinner, and
 * choosing a village reveals the entry form. Submit copies the fields into activity fields, checks
 * the required ones, and runs an upload task that reads those same fields from its worker thread.
 * A camera capture writes to a timestamped picture file and previews it downsampled.
 */
package com.zensaria;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zensaria.Adapters.CenterList_Adapter;
import com.zensaria.Model.Add_Farmer_Model;
import com.zensaria.Model.Center_Model;
import com.zensaria.Model.VillageList_ByID_Model;
import com.zensaria.Utils.AppUtils;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Add_Farmer_Activity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    Button btn_submit;


    /**
     * Parallel lists for the center spinner: entry i of names and entry i of ids describe the same
     * center, and both are cleared and refilled together on each load.
     */
    private final ArrayList<String> mStrings_center_name = new ArrayList<String>();
    private final ArrayList<String> mStrings_center_id = new ArrayList<String>();

    /**
     * The same pairing for villages, rebuilt after every village fetch that returns results, so an
     * earlier center's villages do not stay in these lists.
     */
    private final ArrayList<String> mStrings_village_name = new ArrayList<String>();
    private final ArrayList<String> mStrings_village_id = new ArrayList<String>();


    CenterDataTask centerDataTask;
    VillageDataTask villageDataTask;
    AddFarmerDataTask addFarmerDataTask;
    /**
     * Static, so the latest fetched lists outlive this instance and are shared by all instances.
     * The spinner handlers index into them, which works because a spinner gets a filled adapter
     * only after its list is assigned.
     */
    public static ArrayList<Center_Model> centerList;
    public static ArrayList<VillageList_ByID_Model> villageList;
    public static ArrayList<Add_Farmer_Model> addfarmerList;


    private SearchableSpinner spinner_Center1;
    private SearchableSpinner spinner_Village;
    LinearLayout Lv_mainform;

    EditText edit_farmer_id;
    EditText edit_farmer_name;
    EditText edit_farmer_name_hindi;
    EditText edit_father_name;
    EditText edit_father_name_hindi;
    EditText edit_age;
    EditText edit_mobileno;
    EditText edit_address;
    EditText edit_descraption;

    ImageView img_farmer;

    /**
     * Null until a spinner entry past position 0 is chosen; the village fetch and the upload send
     * these two IDs.
     */
    String SelectedCenterID;
    String SelectedVillageID;

    /**
     * Snapshot of the form text taken on submit. AddFarmerDataTask reads these from its background
     * thread, so they must be set before it is executed.
     */
    String FarmerId;
    String FramerName;
    String FarmerNameHindi;
    String FatherName;
    String FatherNameHindi;
    String FarmerAge;
    String FarmerMobileNo;
    String FarmerAddress;
    String FarmerDescraption;



    private static final String TAG = Add_Farmer_Activity.class.getSimpleName();

    // capture image
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    /**
     * The only type that getOutputMediaFile turns into a file; any other value makes it return
     * null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Set before the camera starts and read when it returns; onSaveInstanceState keeps it when the
     * activity is recreated.
     */
    private Uri fileUri; // file url to store image/video


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__farmer_);
        context=this;

        //Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Add Farmer");
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Views must be bound first, because the listeners set below are attached to spinner
        // fields that findViewById fills.
        findViewById();

        //Created DataTask
        centerDataTask=new CenterDataTask();

        //To Execute Task
        centerDataTask.execute();

        // The center fetch starts whatever the connection state; this check only shows a warning,
        // and the task still runs.
        if(!AppUtils.isConnectingToInternet(Add_Farmer_Activity.this))
        {
            Toast.makeText(getApplicationContext(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }


        spinner_Center1.setOnItemSelectedListener(mOnItemSelected_center1);
        // The open and close callbacks are left empty, so only selection changes drive the form.
        spinner_Center1.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {

            }

            @Override
            public void spinnerIsClosing() {

            }
        });

        spinner_Village.setOnItemSelectedListener(mOnItemSelected_village);
        spinner_Village.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {

            }

            @Override
            public void spinnerIsClosing() {

            }
        });
    }


    private void findViewById() {
        spinner_Center1 = (SearchableSpinner) findViewById(R.id.spinner_Center1);
        spinner_Village = (SearchableSpinner) findViewById(R.id.spinner_Village);

        Lv_mainform= findViewById(R.id.Lv_mainform);


        edit_farmer_id = (EditText)findViewById(R.id.edit_farmer_id);
        edit_farmer_name = (EditText)findViewById(R.id.edit_farmer_name);
        edit_farmer_name_hindi = (EditText)findViewById(R.id.edit_farmer_name_hindi);
        edit_father_name = (EditText)findViewById(R.id.edit_father_name);
        edit_father_name_hindi = (EditText)findViewById(R.id.edit_father_name_hindi);
        edit_age = (EditText)findViewById(R.id.edit_age);
        edit_mobileno = (EditText)findViewById(R.id.edit_mobileno);
        edit_address = (EditText)findViewById(R.id.edit_address);
        edit_descraption = (EditText)findViewById(R.id.edit_descraption);

        img_farmer = (ImageView)findViewById(R.id.img_farmer);
        // Tapping the photo starts a camera capture, and the result arrives in onActivityResult.
        img_farmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage();
            }
        });

        btn_submit= (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is read raw, without trimming, so a field holding only spaces counts as
                // filled.
                FarmerId=edit_farmer_id.getText().toString();
                FramerName=edit_farmer_name.getText().toString();
                FarmerNameHindi=edit_farmer_name_hindi.getText().toString();
                FatherName=edit_father_name.getText().toString();
                FatherNameHindi=edit_father_name_hindi.getText().toString();
                FarmerAge=edit_age.getText().toString();
                FarmerMobileNo=edit_mobileno.getText().toString();
                FarmerAddress=edit_address.getText().toString();
                FarmerDescraption=edit_descraption.getText().toString();

               // SelectedCenterID and SelectedVillageID stay null until a real item is picked, so
               // equals here throws if submit is pressed before both spinners are set. A new center
               // empties SelectedVillageID.
               if(SelectedCenterID.equals("")){
                    // Required checks stop at the first failure, in the order center, village, ID,
                    // name, mobile, address. The Hindi names, father's names, age and description
                    // are not checked, so they may be sent empty.
                    Toast.makeText(getApplicationContext(), "Select Center !", Toast.LENGTH_SHORT).show();
               }
               else if(SelectedVillageID.equals("")){
                   Toast.makeText(getApplicationContext(), "Select Village !", Toast.LENGTH_SHORT).show();
               }
               else if(FarmerId.equals("")){
                   edit_farmer_id.setError("Farmer ID is required!");
               }
                else if(FramerName.equalsIgnoreCase("")){
                   edit_farmer_name.setError("Farmer Name is required!");
                }
                else if(FarmerMobileNo.equalsIgnoreCase("")){
                   edit_mobileno.setError("Farmer Mobile No is required!");
                }
                else if(FarmerAddress.equalsIgnoreCase("")){
                   edit_address.setError("Farmer Address is required!");
                }
                else {
                   //Created DataTask
                   addFarmerDataTask= new AddFarmerDataTask();

                   //Sending Data
                   addFarmerDataTask.execute();
               }

            }
        });
    }

    /**
     * Position 0 is treated as no choice, so position n maps to centerList entry n-1; for example,
     * picking position 3 reads centerList.get(2).
     */
    private OnItemSelectedListener mOnItemSelected_center1 = new OnItemSelectedListener() {
        @Override public void onItemSelected(View view, int position, long id) {
            if(position==0){
                Toast.makeText(Add_Farmer_Activity.this, " Nothing Selected", Toast.LENGTH_SHORT).show();
            }
            else {

                // Any new center choice starts a fresh village fetch for that center, and the
                // village picked for the previous center must be picked again.
                SelectedCenterID = centerList.get(position - 1).getCenter_ID();
                SelectedVillageID = "";

                // Without a connection the village fetch is skipped and the old village entries
                // stay in the spinner, although SelectedVillageID has already been cleared.
                if(AppUtils.isConnectingToInternet(Add_Farmer_Activity.this))
                {
                    //Created DataTask
                    villageDataTask=new VillageDataTask();

                    //Sending Data
                    villageDataTask.execute();

                }
                else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection !", Toast.LENGTH_LONG).show();

                }
            }

        }

        // The library's no-selection callback shows the same toast as position 0.
        @Override public void onNothingSelected() {
            Toast.makeText(Add_Farmer_Activity.this, " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same position-minus-one mapping, here into villageList.
     */
    private OnItemSelectedListener mOnItemSelected_village = new OnItemSelectedListener() {
        @Override public void onItemSelected(View view, int position, long id) {

            if(position==0){
                Toast.makeText(Add_Farmer_Activity.this, " Nothing Selected", Toast.LENGTH_SHORT).show();
            }
            else {

                SelectedVillageID = villageList.get(position - 1).getVillage_ID();

                // The entry form is made visible only here, once a real village is chosen and a
                // connection is present. With no connection the ID is still stored but the form is
                // not shown.
                if (AppUtils.isConnectingToInternet(Add_Farmer_Activity.this)) {

                    Lv_mainform.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection !", Toast.LENGTH_LONG).show();

                }
            }

        }

        @Override public void onNothingSelected() {
            Toast.makeText(Add_Farmer_Activity.this, " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {
        // Asks a camera app to write the full-size photo to fileUri instead of returning a
        // thumbnail, then waits for the result under the capture request code.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {
        // Wraps the file from getOutputMediaFile in a file: URI, which the camera app receives
        // through the intent.
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Android File Upload");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If mkdirs fails, no file path is offered and the caller gets null.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(TAG, "Oops! Failed create Android File Upload directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            // The name is IMG_ plus the device's local time to the second in yyyyMMdd_HHmmss form,
            // inside an Android File Upload folder under the public Pictures directory. Only a
            // path is built here; nothing is written.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }  else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save file url in bundle
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // fileUri is restored so that a result arriving after the activity was rebuilt can still
        // find the photo path.
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }

    /**
     * Receiving activity result method will be called after closing the camera
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            // OK means the photo was written to fileUri. CANCELED and any other code only show a
            // toast and leave the previous image in place.
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 8 keeps every eighth pixel in each direction, so a 4000x3000 photo
                // becomes a 500x375 preview, one sixty-fourth of the pixels.
                options.inSampleSize = 8;
                final Bitmap bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
                img_farmer.setImageBitmap(bitmap);

            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();

            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Sends the snapshot of form fields and selected IDs to Add_Farmer_Model.getAddfarmer off the
     * main thread. Meanwhile a non-cancelable, title-less, transparent dialog holding only a
     * spinner covers the screen.
     */
    class AddFarmerDataTask extends AsyncTask<Object[], Integer, Object[]> {
        /**
         * The dialog and spinner are built when the task object is created, so context must
         * already be set. An AsyncTask can run only once, so each submit creates a new task.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress=new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // Not cancelable, so the back button cannot dismiss it while the request runs; only
            // onPostExecute closes it.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");

            // Every value comes from activity fields filled on submit and by the spinner handlers;
            // params is empty because execute is called without arguments.
            return Add_Farmer_Model.getAddfarmer(context,SelectedCenterID,SelectedVillageID,FarmerId,FramerName,FarmerNameHindi,FatherName,FatherNameHindi,FarmerAge,FarmerMobileNo,FarmerAddress,FarmerDescraption);
        }

        @Override
        protected void onPostExecute(Object[] objects) {
            // The dialog closes before the result is examined, whatever the outcome.
            progress.dismiss();

            // Element 0 of the returned array is taken as the result list, and an empty list is
            // reported as a failed request.
            addfarmerList = (ArrayList<Add_Farmer_Model>) objects[0];

            if (addfarmerList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Something went wrong.Try Again !", Toast.LENGTH_LONG).show();
            } else {
                // The first result's message is shown as the server's reply.
                Toast.makeText(getApplicationContext(), addfarmerList.get(0).getAdd_Message(), Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(objects);
        }

        private void setContentView(LinearLayout layout) {
        }
    }

    /**
     * Loads the villages of SelectedCenterID, which the center handler sets just before starting
     * this task, and rebuilds the village spinner.
     */
    class VillageDataTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress=new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");

            return VillageList_ByID_Model.getVillageData(context,SelectedCenterID);
        }

        @Override
        protected void onPostExecute(Object[] objects) {
            progress.dismiss();

            // The static villageList is replaced before the size check, so the village handler
            // always indexes the list behind the adapter now shown.
            villageList = (ArrayList<VillageList_ByID_Model>) objects[0];

            // When there are no villages, the previous center's villages leave the spinner.
            if (villageList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Data Not Found !", Toast.LENGTH_LONG).show();
                spinner_Village.setAdapter(new CenterList_Adapter(Add_Farmer_Activity.this, new ArrayList<String>(), new ArrayList<String>()));
            } else {

                // Clearing first keeps names and IDs aligned by index and stops one center's
                // villages from being added to another's.
                mStrings_village_name.clear();
                mStrings_village_id.clear();
                for(int i=0;i<villageList.size();i++) {
                    mStrings_village_name.add(villageList.get(i).Village_Name);
                    mStrings_village_id.add(villageList.get(i).Village_ID);
                }

                // The center adapter class is reused here; it takes only parallel name and ID
                // lists, so it works for villages too.
                final CenterList_Adapter villageList_adapter = new CenterList_Adapter(Add_Farmer_Activity.this, mStrings_village_name, mStrings_village_id);
                spinner_Village.setAdapter(villageList_adapter);
            }
            super.onPostExecute(objects);
        }

        private void setContentView(LinearLayout layout) {
        }
    }

    /**
     * Fetches the centers under the master center ID held in AppUtils and fills the first spinner.
     * It is the screen's first request, started from onCreate.
     */
    class CenterDataTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");

            //Getting the centres' master ID
            String MCenterID = AppUtils.shared_master_centerID.toString();

            // toString is called on the stored master ID, so that ID must be non-null before this
            // screen opens.
            return Center_Model.getCenterData(context, MCenterID);
        }

        @Override
        protected void onPostExecute(Object[] objects) {
            progress.dismiss();

            centerList = (ArrayList<Center_Model>) objects[0];

            // With no centers, this task gives the spinner no adapter, and only a toast reports
            // the empty result.
            if (centerList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {

                // Cleared before refilling so names and IDs stay index-aligned with centerList,
                // which the center handler relies on.
                mStrings_center_name.clear();
                mStrings_center_id.clear();
                for (int i = 0; i < centerList.size(); i++) {
                    mStrings_center_name.add(centerList.get(i).Center_Name);
                    mStrings_center_id.add(centerList.get(i).Center_ID);
                }

                final CenterList_Adapter centerList_adapter = new CenterList_Adapter(Add_Farmer_Activity.this, mStrings_center_name, mStrings_center_id);
                spinner_Center1.setAdapter(centerList_adapter);
            }
            super.onPostExecute(objects);
        }

        private void setContentView(LinearLayout layout) {
        }
    }
}
