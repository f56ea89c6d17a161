/*
 * Shows one information page chosen by the launching intent. onCreate sets the toolbar title,
 * keeps the page name and, if a network is available, starts NavDataTask. The task shows a spinner
 * dialog the user cannot dismiss, fetches the page with NavData_Model.getnavData on a worker
 * thread, then fills the title, HTML description and image from the first row. Without a network
 * only a toast appears, and the views keep their layout contents.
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
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.zensaria.Model.NavData_Model;
import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;

/**
 * An information page from the drawer; the intent carries its "Title" and the server's
 * "pagename".
 */
public class NavDrawerActivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    TextView txt_title, txt_description;
    ImageView img_page;
    /**
     * getStringExtra returns null when the intent lacks "pagename"; the value is passed on to the
     * request unchanged.
     */
    String PageName;
    NavDataTask navDataTask;
    public static ArrayList<NavData_Model> navList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_drawer);
        context = this;
        // Read before the task is started, because doInBackground reads this field on the worker
        // thread.
        PageName = getIntent().getStringExtra("pagename");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("Title"));
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_description = (TextView) findViewById(R.id.txt_description);
        img_page = (ImageView) findViewById(R.id.img_page);

        // Checked once, when the activity is created; the fetch is not retried later.
        if (AppUtils.isConnectingToInternet(this)) {
            navDataTask = new NavDataTask();
            navDataTask.execute();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }
    }

    class NavDataTask extends AsyncTask<Object[], Integer, Object[]> {
        /**
         * Built on the main thread, where the task is constructed in onCreate.
         */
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
            // Element 0 of the returned array is the list of page rows.
            return NavData_Model.getnavData(context, PageName);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            navList = (ArrayList<NavData_Model>) result[0];
            // An empty list leaves the views untouched and only shows a toast.
            if (navList.size() == 0) {
                Toast.makeText(getApplicationContext(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // Only the first row is shown; any further rows are ignored.
                NavData_Model page = navList.get(0);
                txt_title.setText(page.getTitle());
                // fromHtml turns the server's markup into styled text instead of showing the tags.
                txt_description.setText(Html.fromHtml(page.getDescraption()));
                // The image address is the base URL followed by the file name: base "img/" with
                // "p1.jpg" gives "img/p1.jpg". Picasso shows the placeholder until the image
                // loads.
                Picasso.with(context).load(page.getImgBaseUrl() + page.getImage()).placeholder(R.drawable.img_placeholder).into(img_page);
            }
            super.onPostExecute(result);
        }
    }
}
