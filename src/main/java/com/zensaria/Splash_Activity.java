/*
 * Splash screen that downloads master data and copies nine master IDs into static fields of
 * AppUtils. After a two-second pause it routes the user by saved login and role. onCreate starts
 * MasterDataTask when online and otherwise shows a retry snackbar. A successful result calls
 * GoToNextScreen, which checks the connection again and picks Home_Activity, Farmer_Activity or
 * LoginActivity from shared preferences. A failed status shows the server's message with a Retry
 * action, and each retry builds a new MasterDataTask because a task instance runs only once.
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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaria.Model.Master_Model;
import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;

public class Splash_Activity extends AppCompatActivity {

    Context context;
    CoordinatorLayout coordinatorLayout;
    /**
     * Static holder of the last master data result; the order of its entries decides which ID goes
     * into which AppUtils field.
     */
    public static ArrayList<Master_Model> masterList;
    MasterDataTask masterDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen requests come before setContentView, because window features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_);
        context = this;
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        if (AppUtils.isConnectingToInternet(this)) {
            masterDataTask = new MasterDataTask();
            masterDataTask.execute();
        } else {
            snackerbar();
        }
    }

    private void GoToNextScreen() {
        // Waits 2000 ms before routing; the Runnable runs on the thread that created the Handler,
        // here the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isConnectingToInternet(Splash_Activity.this)) {
                    // A non-blank saved login counts as signed in; a blank or missing value sends
                    // the user to LoginActivity.
                    if (AppUtils.getPrefs(Splash_Activity.this).getString(AppUtils.shareduserLogin, "").toString().trim().length() > 0) {
                        // Role text "1", compared ignoring case, opens Home_Activity; any other
                        // role, including an empty one, opens Farmer_Activity.
                        if (AppUtils.getPrefs(Splash_Activity.this).getString(AppUtils.shareduserRole, "").toString().equalsIgnoreCase("1")) {
                            startActivity(new Intent(Splash_Activity.this, Home_Activity.class));
                            overridePendingTransition(R.anim.abc_slide_in_bottom,
                                    R.anim.abc_slide_out_top);
                        } else {
                            startActivity(new Intent(Splash_Activity.this, Farmer_Activity.class));
                            overridePendingTransition(R.anim.abc_slide_in_bottom,
                                    R.anim.abc_slide_out_top);
                        }
                    } else {
                        startActivity(new Intent(Splash_Activity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.abc_slide_in_bottom,
                                R.anim.abc_slide_out_top);
                    }
                } else {
                    // When offline after the delay, the snackbar's Retry loads the master data and
                    // runs this same path again.
                    snackerbar();
                }
            }
        }, 2000);
    }

    /**
     * Shown when there is no connection; Retry starts again from the master data download.
     */
    private void snackerbar() {
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection !", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        // The cast relies on the snackbar being placed in the CoordinatorLayout passed to make;
        // the gravity then pins it to the bottom.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        sbView.setLayoutParams(params);
        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.BLACK);
        // 8000 ms replaces the LENGTH_LONG duration given to make.
        snackbar.setDuration(8000);
        snackbar.setAction("Retry !", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked again on Retry; if still offline, a new snackbar is
                // shown instead of starting a task.
                if (AppUtils.isConnectingToInternet(Splash_Activity.this)) {
                    masterDataTask = new MasterDataTask();
                    masterDataTask.execute();
                } else {
                    snackerbar();
                }
            }
        });
        snackbar.show();
    }

    /**
     * Shows a non-cancelable transparent spinner dialog before the download and dismisses it first
     * thing in onPostExecute.
     */
    class MasterDataTask extends AsyncTask<Object[], Integer, Object[]> {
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
            // Runs off the UI thread; the returned array carries the master list at index 0.
            return Master_Model.getMasterData(context);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            masterList = (ArrayList<Master_Model>) result[0];
            if (masterList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // Status "1" on the first entry means success. The code then needs at least nine
                // entries and reads indexes 0 to 8 directly into the nine AppUtils master ID
                // fields, in that fixed order.
                if (masterList.get(0).getStatus().equalsIgnoreCase("1")) {
                    AppUtils.shared_master_centerID = masterList.get(0).getMaster_ID();
                    AppUtils.shared_master_villageID = masterList.get(1).getMaster_ID();
                    AppUtils.shared_master_animalsID = masterList.get(2).getMaster_ID();
                    AppUtils.shared_master_breedID = masterList.get(3).getMaster_ID();
                    AppUtils.shared_master_DiagnosisID = masterList.get(4).getMaster_ID();
                    AppUtils.shared_master_WoolQualityID = masterList.get(5).getMaster_ID();
                    AppUtils.shared_master_VaccinationID = masterList.get(6).getMaster_ID();
                    AppUtils.shared_master_DewormingID = masterList.get(7).getMaster_ID();
                    AppUtils.shared_master_FootbathID = masterList.get(8).getMaster_ID();

                    // Routing happens only after all nine IDs are stored, so the next screen can
                    // read them.
                    GoToNextScreen();
                } else {
                    // Any other status shows the first entry's message; string concatenation turns
                    // a null message into the text null instead of throwing.
                    final Snackbar snackbar = Snackbar.make(coordinatorLayout, "" + masterList.get(0).getMessage(), Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sbView.getLayoutParams();
                    params.gravity = Gravity.BOTTOM;
                    sbView.setLayoutParams(params);
                    TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                    // White text here, unlike the black text of the offline snackbar, on the same
                    // accent background.
                    textView.setTextColor(Color.WHITE);
                    snackbar.setDuration(8000);
                    snackbar.setAction("Retry !", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry hides the message and requests the master data again.
                            snackbar.dismiss();
                            // A fresh task is needed because the finished one cannot be executed
                            // again.
                            masterDataTask = new MasterDataTask();
                            masterDataTask.execute();
                        }
                    });
                    snackbar.show();
                }
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {}
    }
}
