/*
 * Drives the home screen as a drilldown: picking a center loads its villages, and picking a
 * village loads its farmers. Each fetch runs in its own AsyncTask, whose onPostExecute fills the
 * next spinner or the farmer list. On start it saves the device ID and the Firebase instance token
 * to shared preferences, loads the centers when online, and runs InsertIDTask once the token
 * arrives. The selected center and village IDs sit in fields that the background tasks read, and
 * the fetched lists sit in static fields so each spinner position can be mapped back to its model.
 * Tapping a farmer copies its details into shared preferences before the farmer screen opens; the
 * navigation drawer opens content pages or logs out, and Back needs two presses within two seconds
 * to leave.
 */
package com.zensaria;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaria.Adapters.CenterList_Adapter;
import com.zensaria.Adapters.Farmer_List_Adapter;
import com.zensaria.Model.Center_Model;
import com.zensaria.Model.Farmer_GetList_Model;
import com.zensaria.Model.Insert_Push_ID_MOdel;
import com.zensaria.Model.VillageList_ByID_Model;
import com.zensaria.Utils.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * Activity for the home screen that also handles the navigation drawer's item clicks, being
 * registered with the NavigationView in onCreate.
 */
public class Home_Activity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener

{
    Context context;
    /**
     * Each is set by a spinner listener just before a task starts, then read on the worker thread
     * by VillageDataTask or FarmerDataTask; each stays null until the first real selection.
     */
    String SelectedCenterID,SelectedVillageID;
    /**
     * Stays true for two seconds after a first Back press with both drawers closed; a second press
     * inside that window leaves for the home screen.
     */
    boolean doubleBackToExitPressedOnce=false;
    /**
     * Each task field holds only the latest instance; an AsyncTask can run just once, so every
     * load builds a new one.
     */
    FarmerDataTask farmerDataTask;
    VillageDataTask villageDataTask;
    CenterDataTask centerDataTask;
    InsertIDTask insertIDTask;
    ListView list_farmer;
    GoogleProgressBar google_progress;
    FirebaseAuth mAuth;
    /**
     * These static lists keep the last fetched results, and the spinner and list listeners index
     * into them, so their order must match the adapters built from them.
     */
    public static ArrayList<Farmer_GetList_Model> farmerList;
    public static ArrayList<VillageList_ByID_Model> villageList;
    public static ArrayList<Center_Model> centerList;
    public static ArrayList<Insert_Push_ID_MOdel> resList;
    private SearchableSpinner spinner_Center,spinner_Village;
    Farmer_List_Adapter adapter;

    /**
     * Log tag shared by the device ID and token messages.
     */
    private static final String TAG = "DeviceID";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);

        final TextView tv =(TextView)toolbar.findViewById(R.id.toolbar_title);
        context=this;
        setSupportActionBar(toolbar);
        // The toolbar's title is copied into the custom TextView and the built-in title is then
        // hidden, so the text shows only once.
        tv.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener
        (new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The farmer form slides in from the bottom; the transition is set right after
                // startActivity so it applies to this launch.
                Intent i=new Intent(Home_Activity.this,Add_Farmer_Activity.class);
                startActivity(i);
                overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // The device's ANDROID_ID is saved under sharedDeviceId with commit, which writes
        // synchronously, so the value is in prefs before the rest of onCreate runs.
        String android_id = Settings.System.getString
                                        (this.getContentResolver(),
                                        Settings.Secure.ANDROID_ID);
        AppUtils.getPrefs(this).edit().putString(AppUtils.sharedDeviceId,android_id).commit();
        Log.d(TAG, "DeviceID: " + android_id);

        // get firebase token
        FirebaseInstanceId.getInstance().getInstanceId()
                                        .addOnCompleteListener(
                                        new OnCompleteListener<InstanceIdResult>()
        {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task)
            {
                // On failure the token is neither stored nor used, and nothing here retries the
                // request.
                if (!task.isSuccessful())
                {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                Log.d(TAG, "Firebase token received");
                // commit writes synchronously, so the stored token is already in prefs when the
                // next line starts the task.
                AppUtils.getPrefs(getApplicationContext()).edit().putString(AppUtils.firebaseToken,token.toString()).commit();
                // Sent once the token is stored; the task exists only when online.
                if (insertIDTask != null) insertIDTask.execute();
            }
        });

        //Farmer List
        list_farmer    = (ListView)findViewById(R.id.listView);
        google_progress=(GoogleProgressBar)findViewById(R.id.google_progress);

        spinner_Center=(SearchableSpinner)findViewById(R.id.spinner_Center);
        spinner_Village=(SearchableSpinner)findViewById(R.id.spinner_Village);
        // Offline, neither the center list task nor InsertIDTask is created, so the spinners stay
        // empty and InsertIDTask never runs from this screen.
        if(AppUtils.isConnectingToInternet(this))
        {
            centerDataTask = new CenterDataTask();
            centerDataTask.execute();
            // Only constructed here; it is executed later from the token callback.
            insertIDTask = new InsertIDTask();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"No Internet Connection !", Toast.LENGTH_LONG).show();
        }

        // Center Spinner
        spinner_Center.setOnItemSelectedListener(mOnItemSelected_center);
        // Both status callbacks are left empty on each spinner, so opening or closing one does
        // nothing beyond the spinner's own behaviour.
        spinner_Center.setStatusListener(new IStatusListener()
        {
            @Override
            public void spinnerIsOpening() {
            }

            @Override
            public void spinnerIsClosing() {
            }
        });

        // Village Spinner
        spinner_Village.setOnItemSelectedListener(mOnItemSelected_village);
        spinner_Village.setStatusListener(new IStatusListener()
        {
            @Override
            public void spinnerIsOpening() {
            }
            @Override
            public void spinnerIsClosing() {
            }
        });
    }

    // Center Selector
    private OnItemSelectedListener mOnItemSelected_center = new OnItemSelectedListener()
    {
        // Position 0 is the spinner's no-selection slot, so real items start at 1 and map to
        // centerList index position-1; picking position 3 reads centerList.get(2).
        @Override
        public void onItemSelected(View view, int position, long id)
        {
            if(position==0)
            {
                Toast.makeText(Home_Activity.this, " Nothing Selected",  Toast.LENGTH_SHORT).show();
            }
            else
            {
                SelectedCenterID=centerList.get(position-1).getCenter_ID();

                //--------------------------- VILLAGE LIST TASK ----------------------------------
                if (AppUtils.isConnectingToInternet(Home_Activity.this))
                {
                    villageDataTask = new VillageDataTask();
                    villageDataTask.execute();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No Internet Connection !", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onNothingSelected()
        {
            // Fires when the spinner reports no selection at all, and only shows a toast;
            // SelectedCenterID keeps its last value.
            Toast.makeText(Home_Activity.this, " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };

    // Village Selector
    private OnItemSelectedListener mOnItemSelected_village = new OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(View view, int position, long id)
        {
            // Same offset as the center spinner: position 2 selects villageList.get(1), whose ID
            // FarmerDataTask then reads.
            if(position==0)
            {
                Toast.makeText(Home_Activity.this, " Nothing Selected",  Toast.LENGTH_SHORT).show();
            }
            else
            {
                SelectedVillageID=villageList.get(position-1).getVillage_ID();

                //--------------------------- FARMER LIST TASK ----------------------------------
                if (AppUtils.isConnectingToInternet(Home_Activity.this))
                {
                    farmerDataTask = new FarmerDataTask();
                    farmerDataTask.execute();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"No Internet Connection !", Toast.LENGTH_LONG).show();
                }

            }
        }

        @Override
        public void onNothingSelected()
        {
            Toast.makeText(Home_Activity.this, " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };

    //Center Data
    private final ArrayList<String> mStrings_center_name     = new ArrayList<>();
    /**
     * The name and ID lists run in parallel: entry i of each comes from centerList.get(i), which
     * keeps the adapter order in line with the spinner positions used above.
     */
    private final ArrayList<String> mStrings_center_id       = new ArrayList<>();
    /**
     * Loads the center list off the main thread behind a blocking progress dialog, then fills the
     * center spinner.
     */
    class CenterDataTask extends AsyncTask<Object[], Integer, Object[]>
    {
        /**
         * The dialog and its ProgressBar are built when the task object is created on the main
         * thread; since each instance runs once, each load gets its own dialog.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // Not cancelable, so Back or an outside tap cannot close it; only onPostExecute
            // dismisses it.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
            //Loading......
        }

        /**
         * Runs on a worker thread; only the returned array reaches the UI, through onPostExecute.
         */
        protected Object[] doInBackground(Object[]... params)
        {
            Log.e("doInBackground","Started" );
            // Passes the centres' master ID from AppUtils to the center lookup.
            String MCenterID=AppUtils.shared_master_centerID.toString();
            return Center_Model.getCenterData(context,MCenterID);
        }
        @Override
        protected void onPostExecute(final Object[] result)
        {
            progress.dismiss();
            // Only the first element of the result array is read, and it is taken as the center
            // list.
            centerList =(ArrayList<Center_Model>) result[0];
            // With no centers the spinner keeps whatever adapter it had, and only a toast is
            // shown.
            if(centerList.size()==0)
            {
                Toast.makeText(getApplicationContext(),"Data Not Found !", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Clearing first keeps a repeated load from appending its entries after the
                // previous ones.
                mStrings_center_name.clear();
                mStrings_center_id.clear();
                for(int i=0;i<centerList.size();i++)
                {
                    mStrings_center_name.add(centerList.get(i).Center_Name);
                    mStrings_center_id.add(centerList.get(i).Center_ID);
                }

                // A new adapter is built on each load over the same shared name and ID lists.
                CenterList_Adapter adapter = new CenterList_Adapter(Home_Activity.this,mStrings_center_name,mStrings_center_id);
                spinner_Center.setAdapter(adapter);
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {}
    }

    //Village Data
    private final ArrayList<String> mStrings_village_name     = new ArrayList<>();
    private final ArrayList<String> mStrings_village_id       = new ArrayList<>();
    /**
     * Fetches the villages of SelectedCenterID, using the same blocking dialog pattern as
     * CenterDataTask.
     */
    class VillageDataTask extends AsyncTask<Object[], Integer, Object[]>
    {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
            //Loading......
        }

        protected Object[] doInBackground(Object[]... params)
        {
            Log.e("doInBackground","Started" );
            // SelectedCenterID was written on the main thread by the center listener before
            // execute was called.
            return VillageList_ByID_Model.getVillageData(context,SelectedCenterID);
        }
        @Override
        protected void onPostExecute(final Object[] result)
        {
            progress.dismiss();
            // An empty village list also empties the spinner, so no village of the previous
            // center can be picked.
            villageList =(ArrayList<VillageList_ByID_Model>) result[0];
            if(villageList.size()==0)
            {
                Toast.makeText(getApplicationContext(),"Data Not Found !", Toast.LENGTH_LONG).show();
                spinner_Village.setAdapter(new CenterList_Adapter(Home_Activity.this, new ArrayList<String>(), new ArrayList<String>()));
            }
            else
            {
                // Same parallel rule as the center lists: index i of names and of IDs both come
                // from villageList.get(i).
                mStrings_village_name.clear();
                mStrings_village_id.clear();
                for(int i=0;i<villageList.size();i++)
                {
                    mStrings_village_name.add(villageList.get(i).Village_Name);
                    mStrings_village_id.add(villageList.get(i).Village_ID);
                }

                CenterList_Adapter adapter = new CenterList_Adapter(Home_Activity.this,mStrings_village_name,mStrings_village_id);
                spinner_Village.setAdapter(adapter);
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {}
    }

    //Insert ID Data
    class InsertIDTask extends AsyncTask<Object[], Integer, Object[]>
    {
        /**
         * No progress dialog is shown, so this request runs without blocking the screen.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        protected Object[] doInBackground(Object[]... params)
        {
            Log.e("doInBackground","Started" );
            // The activity itself is passed as the context for the request.
            return Insert_Push_ID_MOdel.getResLIst(Home_Activity.this);
        }
        @Override
        protected void onPostExecute(final Object[] result)
        {
            // The response list is only kept in the static resList; this screen shows nothing from
            // it.
            resList =(ArrayList<Insert_Push_ID_MOdel>) result[0];
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {}
    }

    // Farmer List
    class FarmerDataTask extends AsyncTask<Object[], Integer, Object[]>
    {
        /**
         * Loads the farmers of SelectedVillageID and rebuilds the farmer list, behind the same
         * blocking dialog as the other loaders.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
            //Loading......
        }

        protected Object[] doInBackground(Object[]... params)
        {
            Log.e("doInBackground","Started" );
            // SelectedVillageID was set by the village listener just before this task was started.
            return Farmer_GetList_Model.getFaremerData(context,SelectedVillageID);
        }
        @Override
        protected void onPostExecute(final Object[] result)
        {
            progress.dismiss();
            farmerList =(ArrayList<Farmer_GetList_Model>) result[0];
            // The empty branch still installs an adapter over the empty list, so the farmers of a
            // previously chosen village disappear from the screen.
            if(farmerList.size()==0)
            {
                Toast.makeText(getApplicationContext(),"Farmer Not Found !", Toast.LENGTH_LONG).show();
                adapter  = new Farmer_List_Adapter(farmerList,Home_Activity.this);
                list_farmer.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_farmer.invalidateViews();
            }
            else
            {
                adapter  = new Farmer_List_Adapter(farmerList,Home_Activity.this);
                list_farmer.setAdapter(adapter);
                // notifyDataSetChanged and invalidateViews make the ListView redraw its rows from
                // the new adapter at once.
                adapter.notifyDataSetChanged();
                list_farmer.invalidateViews();
                // The listener reads the static farmerList when a row is tapped, not a copy, so
                // the position indexes whatever list was loaded last.
                list_farmer.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view1, int position, long id)
                    {
                        // position is the tapped row's index, which matches farmerList because the
                        // adapter was built on that same list.
                        Farmer_GetList_Model m=farmerList.get(position);
                        Intent i1=new Intent(context,Farmer_Activity.class);

                        String Farmer_Name      =m.getFarmer_Name();
                        String Farmer_Name_Hindi=m.getFarmer_Name_Hindi();
                        // Shown name joins both spellings with "/ ", e.g. "Ram" and its Hindi form
                        // give "Ram/ <Hindi>". A null part becomes the text "null".
                        String Farmer_Name_En   =Farmer_Name+"/ "+Farmer_Name_Hindi;
                        String Farmer_Age       =String.valueOf(m.getFarmer_Age());
                        String Farmer_Tag       =String.valueOf(m.getFarmer_Tag());
                        String Farmer_Status    =String.valueOf(m.getFarmer_Status());
                        String Farmer_Father_N  =m.getFarmer_Father_Name();
                        String Farmer_Father_N_H=m.getFarmer_Father_Name_Hindi();
                        // The father's name is joined the same way as the farmer's name.
                        String Farmer_Father_N_En  =Farmer_Father_N+"/ "+Farmer_Father_N_H;
                        String Farmer_Mobile_No =String.valueOf(m.getFarmer_Mobile_No());
                        String Farmer_Address   =String.valueOf(m.getFarmer_Address());
                        String Farmer_Descraption  =String.valueOf(m.getFarmer_Descraption());
                        String Farmer_Photo     =String.valueOf(m.getFarmer_Photo());
                        String ImageBase_Url     =String.valueOf(m.getImageBase_Url());
                        String Farmer_ID        =String.valueOf(m.getFarmer_ID());


                        // The intent carries no extras; the farmer's details travel through these
                        // prefs, each written synchronously by commit before startActivity runs.
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_Name,Farmer_Name_En).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_ID,Farmer_ID).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_Age,Farmer_Age).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_Tag,Farmer_Tag).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_Status,Farmer_Status).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_FathersName,Farmer_Father_N_En).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_MobileNo,Farmer_Mobile_No).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_Address,Farmer_Address).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_Descraption,Farmer_Descraption).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_Image,Farmer_Photo).commit();
                        AppUtils.getPrefs(Home_Activity.this).edit().putString(AppUtils.shared_Farmer_ImageBaseURL,ImageBase_Url).commit();

                        startActivity(i1);
                    }
                });
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {}
    }


    // NAVIGATION DRAWER
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Content pages all open NavDrawerActivity with a Title extra and a pagename extra; the
        // other items open their own activities.
        if (id == R.id.zensaria)
        {
            Intent i=new Intent(context,NavDrawerActivity.class);
            i.putExtra("Title","CSWRI, Avikanagar");
            i.putExtra("pagename","cswri-avikanagar");
            startActivity(i);
        }
        else if (id == R.id.malpuraproject)
        {
            Intent i=new Intent(context,NavDrawerActivity.class);
            i.putExtra("Title","Malpura Project");
            i.putExtra("pagename","sheep-project");
            startActivity(i);
        }
        else if (id == R.id.malpurasheep)
        {
            Intent i=new Intent(context,NavDrawerActivity.class);
            i.putExtra("Title","About Malpura Sheep");
            i.putExtra("pagename","about-malpura-sheep");
            startActivity(i);
        }
        else if (id == R.id.pending_Weight)
        {
            // Pending weights and notifications open their own screens without extras.
            Intent i=new Intent(context,PendingWeight_Activity.class);
            startActivity(i);
        }
        else if (id == R.id.notification)
        {
            Intent i=new Intent(context,Notification.class);
            startActivity(i);
        }
        else if (id == R.id.news)
        {
            Intent i=new Intent(context,NavDrawerActivity.class);
            i.putExtra("Title","News");
            i.putExtra("pagename","news");
            startActivity(i);
        }
        else if (id == R.id.download)
        {
            Intent i=new Intent(context,NavDrawerActivity.class);
            i.putExtra("Title","Downloads");
            i.putExtra("pagename","downloads");
            startActivity(i);
        }
        else if (id == R.id.contactinfo)
        {
            Intent i=new Intent(context,NavDrawerActivity.class);
            i.putExtra("Title","Contact Us");
            i.putExtra("pagename","contact-us");
            startActivity(i);
        }
        else if (id==R.id.logout)
        {
            // Logout removes only the login flag; the device ID, token and farmer details stay in
            // prefs.
            AppUtils.getPrefs(Home_Activity.this).edit().remove(AppUtils.shareduserLogin).commit();
            Intent i1=new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i1);
            // finishAffinity closes this activity and those below it in the task, so Back from the
            // login screen cannot return here.
            finishAffinity();
        }

        // Every branch, logout included, ends by closing the drawer and returning true, which
        // marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout mDrawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer on either side; the exit logic applies only when both
        // are closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
        {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else if (mDrawerLayout.isDrawerOpen(GravityCompat.END))
        {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        }
        else
        {
            // On a second press inside the window the home screen is launched instead of
            // finishing, so this activity stays in its task.
            if (doubleBackToExitPressedOnce)
            {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Click again to exit", Toast.LENGTH_SHORT).show();

            // The flag is reset after 2000 ms: a press at 0 ms and another at 1500 ms leaves,
            // while a second press at 2500 ms only shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce=false;
                }
            }, 2000);
        }
    }
}
