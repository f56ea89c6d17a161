/*
 * Shows a paged list of animals with pending weight, loaded from the server one page at a time and
 * opened in Animal_Activity on tap. findViewById starts the first download with PageCount 1 when a
 * connection is present. The task's onPostExecute stores the returned list in the static
 * pendWeightList and sets a new adapter. It also installs a scroll listener that raises PageCount
 * and starts another task while the server reports more records. The page counter, the current
 * task and the list are shared between the activity and every task instance.
 */
package com.zensaria;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zensaria.Adapters.PendingWeight_Adapter;
import com.zensaria.Model.PendingWeight_Model;
import com.zensaria.Utils.AppUtils;
import com.zensaria.Utils.EndlessScrollListener;

import java.util.ArrayList;

public class PendingWeight_Activity extends AppCompatActivity {

    Toolbar toolbar;
    ListView list_pending_weight;
    Context context;
    PendingWeightDataTask pendingWeightDataTask;
    /**
     * Static, so it holds the most recent result outside any one instance; item clicks and the
     * load-more check both index into it.
     */
    public static ArrayList<PendingWeight_Model> pendWeightList;
    /**
     * Page number sent to the server as text; it starts at 1 and only grows in onLoadMore.
     */
    int PageCount;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_weight_);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pending Animal Weight");
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById();
    }

    /**
     * Named like the Activity lookup method but takes no argument, so it is a separate overload.
     * It binds the list and starts page 1 only when the connection check passes; otherwise the
     * screen stays empty and a toast is shown.
     */
    private void findViewById() {
        list_pending_weight = (ListView) findViewById(R.id.list_pending_weight);
        if (AppUtils.isConnectingToInternet(PendingWeight_Activity.this)) {
            PageCount = 1;
            pendingWeightDataTask = new PendingWeightDataTask();
            pendingWeightDataTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A new instance is made for each page because an AsyncTask can execute only once; each
     * instance also builds its own spinner dialog when it is constructed.
     */
    class PendingWeightDataTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // Not cancelable, so the back key cannot close the spinner before onPostExecute
            // dismisses it.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();

        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            // Runs off the UI thread; the model call receives the page number as a string and
            // returns an array whose element 0 is the record list.
            return PendingWeight_Model.getPendingWeigthData(context, String.valueOf(PageCount));
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            // An empty list only shows a toast and leaves any earlier adapter and listeners in
            // place.
            pendWeightList = (ArrayList<PendingWeight_Model>) result[0];

            if (pendWeightList.size() == 0) {
                Toast.makeText(getApplicationContext(), " Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // The scroll position is saved before the new adapter is set and restored
                // afterwards, so the view does not jump back to the top.
                Parcelable state = list_pending_weight.onSaveInstanceState();
                PendingWeight_Adapter adapter = new PendingWeight_Adapter(pendWeightList, PendingWeight_Activity.this);
                list_pending_weight.setAdapter(adapter);

                list_pending_weight.setOnScrollListener(new EndlessScrollListener() {
                    @Override
                    public boolean onLoadMore(int page, int totalItemsCount) {
                        // Fetch the next page while the server reports more records
                        int totalCount = Integer.parseInt(pendWeightList.get(0).getNoti_totalcount());
                        int ListCount = pendWeightList.size();

                        // Loads another page while fewer records are held than the server total.
                        // For example, with a total of 25 and 10 held, 10 <= 24, so PageCount goes
                        // from 1 to 2 and a new task starts.
                        if (ListCount <= totalCount - 1) {
                            PageCount++;
                            pendingWeightDataTask = new PendingWeightDataTask();
                            pendingWeightDataTask.execute();
                        }
                        return true;
                    }
                });
                list_pending_weight.onRestoreInstanceState(state);
                list_pending_weight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position indexes straight into pendWeightList, the same list the adapter
                        // was built from.
                        PendingWeight_Model pendingWeightModel = pendWeightList.get(position);
                        Intent i = new Intent(context, Animal_Activity.class);
                        String AnimalID = String.valueOf(pendingWeightModel.getNoti_AnimalID());
                        String AnimalTAG = String.valueOf(pendingWeightModel.getNoti_AnimalTAG());
                        String FarmerName = String.valueOf(pendingWeightModel.getNoti_FarmerName());
                        String FarmerID = String.valueOf(pendingWeightModel.getNoti_Farmer_ID());

                        i.putExtra("AnimalID", AnimalID);
                        i.putExtra("AnimalTAG", AnimalTAG);
                        i.putExtra("FarmerName", FarmerName);
                        i.putExtra("Farmer_ID", FarmerID);
                        // IntentFrom marks the launch as coming from the notification flow; the
                        // animal and farmer identifiers are passed along as strings.
                        i.putExtra("IntentFrom", "notification");
                        startActivity(i);
                    }
                });
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {}
    }
}
