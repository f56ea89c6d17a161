/*
 * Lists pending-weight reminders. onCreate sets up the toolbar and, if a network is available,
 * starts NotificationDataTask. The task shows a spinner dialog the user cannot dismiss, calls
 * PendingWeight_Model.getPendingWeigthData on a worker thread, turns each returned row into one
 * text line and gives the lines to Notification_Adapter for the list. An empty result or no
 * network shows only a toast.
 */
package com.zensaria;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zensaria.Adapters.Notification_Adapter;
import com.zensaria.Model.PendingWeight_Model;
import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;

/**
 * The due-weight reminders, first page, each handed to Notification_Adapter as the text
 * "[aid,animaltag,farmername,dob,message]".
 */
public class Notification extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    ListView list_notification;
    NotificationDataTask notificationDataTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        context = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Notification");
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        list_notification = (ListView) findViewById(R.id.list_notification);
        // Checked once, when the activity is created; nothing retries the fetch.
        if (AppUtils.isConnectingToInternet(this)) {
            notificationDataTask = new NotificationDataTask();
            notificationDataTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }
    }

    class NotificationDataTask extends AsyncTask<Object[], Integer, Object[]> {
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
            // Only this one request is made; no scroll listener is attached, so later pages are
            // never fetched.
            return PendingWeight_Model.getPendingWeigthData(context, "1");
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            ArrayList<PendingWeight_Model> pendingList = (ArrayList<PendingWeight_Model>) result[0];
            // An empty result leaves the list without an adapter and shows a toast.
            if (pendingList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // Each row becomes one string in the format the adapter reads. Id 7, tag MS-101,
                // farmer A, dob 2020-01-01 and "Weight due" give "[7,MS-101,A,2020-01-01,Weight
                // due]". Commas inside a field are not escaped.
                ArrayList<String> notifications = new ArrayList<>();
                for (PendingWeight_Model m : pendingList) {
                    notifications.add("[" + m.getNoti_AnimalID() + "," + m.getNoti_AnimalTAG() + "," + m.getNoti_FarmerName()
                            + "," + m.getNoti_DOB() + "," + m.getNoti_Message() + "]");
                }
                // The adapter is given the strings and this activity as its context.
                list_notification.setAdapter(new Notification_Adapter(notifications, Notification.this));
            }
            super.onPostExecute(result);
        }
    }
}
