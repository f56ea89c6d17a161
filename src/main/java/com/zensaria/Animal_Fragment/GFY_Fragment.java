/*
 * Shows one animal's shearing records (date, shearing number, GFW, season, wool quality) and lets
 * the user add a record. When the view is built, ids are read from the host activity's intent and
 * AnimalDataTask loads the saved records into the static gfyList and the list view. The floating
 * button swaps the list for an entry form and starts two tasks that fill the season and
 * wool-quality spinners from Center_Model.getCenterData. Submit sends the new record together with
 * every loaded record through AddGfyDataTask. On a "Success!" reply, the form closes and
 * UpdateGfyTask reloads the list.
 */
package com.zensaria.Animal_Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.zensaria.Animal_Adapter.GFYList_Adapter;
import com.zensaria.Model.Add_GFY_Model;
import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.Model.Center_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GFY_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GFY_Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance stores two strings under these keys and onCreate copies them into mParam1 and
     * mParam2; the rest of the fragment takes its ids from the activity's intent instead.
     */
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Bound by findviewByID after each inflate, and written by the tasks' onPostExecute, so a task
     * that finishes always updates the current view's widgets.
     */
    ListView list_gfy;
    FloatingActionButton fab;
    LinearLayout Lv_add_gfy;
    Spinner spinner_season,spinner_woolquality;
    Button btn_submit;
    EditText edit_dateofshearing,edit_shearingno,edit_gfw;

    /**
     * Static, so every instance of this fragment shares them, and each is replaced whole by its
     * task's onPostExecute. seasonList and woolqulList keep the same row order as their spinners,
     * which lets a spinner position pick the matching row's id at submit.
     */
    public static ArrayList<Center_Model> seasonList;
    public static ArrayList<Center_Model> woolqulList;
    public static ArrayList<Animal_Details_Model> gfyList;
    public static ArrayList<Add_GFY_Model> add_gfyList;

    /**
     * Kept so onDestroyView can cancel them; starting a new run replaces the reference, so only
     * the latest run of each kind can be cancelled from there.
     */
    AnimalDataTask animalDataTask;
    WoolQualityDataTask woolQualityDataTask;
    SeasonDataTask seasonDataTask;
    AddGfyDataTask addGfyDataTask;
    UpdateGfyTask updateGfyTask;

    /**
     * Each task builds its ProgressBar and Dialog from this in field initialisers, so a task may
     * only be constructed after onAttach has run.
     */
    Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    View view;
    /**
     * The first four are read from the intent in onCreateView and the last five are filled on
     * submit; the background tasks read these fields directly rather than receiving them as
     * parameters.
     */
    String AnimalID,FarmerName,FarmerID,AnimalTag,Season,WoolQuality,ShearingDate,ShearingNo,GFW;

    /**
     * Rebuilt on each submit from the new record plus every loaded record, so each submit sends
     * the whole list once.
     */
    ArrayList<String> arrShearingDate = new ArrayList<>();
    ArrayList<String> arrShearingNo = new ArrayList<>();
    ArrayList<String> arrGFW = new ArrayList<>();
    ArrayList<String> arrSeason = new ArrayList<>();
    ArrayList<String> arrWoolQuality = new ArrayList<>();


    public GFY_Fragment() {
        // Required empty public constructor
    }


    /**
     * The two strings travel in the argument bundle, so they survive the fragment being recreated
     * by the system.
     */
    public static GFY_Fragment newInstance(String param1, String param2) {
        GFY_Fragment fragment = new GFY_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_gfy_, container, false);
        // getStringExtra returns null for a missing key, and that null is passed unchanged to the
        // data requests below.
        Intent i = getActivity().getIntent();
        AnimalID = i.getStringExtra("AnimalID");
        FarmerName = i.getStringExtra("FarmerName");
        FarmerID = i.getStringExtra("Farmer_ID");
        AnimalTag = i.getStringExtra("AnimalTAG");
        findviewByID();
        // Without a connection nothing loads, and the static gfyList keeps whatever an earlier
        // instance left in it; the submit handler checks animalDataTask for that reason.
        if (AppUtils.isConnectingToInternet(getActivity())) {
            animalDataTask = new AnimalDataTask();
            animalDataTask.execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Tasks still running end with the view: their dialogs close and their results are
        // dropped. A new view loads the shearings again.
        if (animalDataTask != null) {
            animalDataTask.cancel(true);
            animalDataTask.progress.dismiss();
        }
        if (seasonDataTask != null) {
            seasonDataTask.cancel(true);
            seasonDataTask.progress.dismiss();
        }
        if (woolQualityDataTask != null) {
            woolQualityDataTask.cancel(true);
            woolQualityDataTask.progress.dismiss();
        }
        if (addGfyDataTask != null) {
            addGfyDataTask.cancel(true);
            addGfyDataTask.progress.dismiss();
        }
        if (updateGfyTask != null) {
            updateGfyTask.cancel(true);
            updateGfyTask.progress.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Must run after the inflate in onCreateView, since every lookup goes through the view field;
     * it also wires all the listeners.
     */
    private void findviewByID() {
        list_gfy = (ListView)view.findViewById(R.id.list_gfy);
        fab = (FloatingActionButton)view.findViewById(R.id.fab);
        Lv_add_gfy = (LinearLayout)view.findViewById(R.id.Lv_add_gfy);
        edit_dateofshearing = (EditText)view.findViewById(R.id.edit_dateofshearing);
        edit_shearingno = (EditText)view.findViewById(R.id.edit_shearingno);
        edit_gfw = (EditText)view.findViewById(R.id.edit_gfw);
        spinner_season = (Spinner)view.findViewById(R.id.spinner_season);
        spinner_woolquality = (Spinner)view.findViewById(R.id.spinner_woolquality);
        btn_submit = (Button)view.findViewById(R.id.btn_submit);

        // Each opening of the form reloads both spinners. With default AsyncTask.execute the two
        // tasks run one after the other, each showing its own dialog.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list_gfy.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                Lv_add_gfy.setVisibility(View.VISIBLE);
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    seasonDataTask = new SeasonDataTask();
                    seasonDataTask.execute();
                    woolQualityDataTask = new WoolQualityDataTask();
                    woolQualityDataTask.execute();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                }
            }
        });

        edit_dateofshearing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at myCalendar's date, which is the current date at first and the last
                // picked date afterwards. date_picker is assigned below, but before any click can
                // happen, so the field is already set when this runs.
                new DatePickerDialog(getActivity(), date_picker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        date_picker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is copied unchanged; month
                // index 2 on day 5 is shown by updateLabel as "-03-05".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShearingDate = edit_dateofshearing.getText().toString();
                ShearingNo = edit_shearingno.getText().toString();
                GFW = edit_gfw.getText().toString();

                int Pos_Season = spinner_season.getSelectedItemPosition();
                int Pos_Wool = spinner_woolquality.getSelectedItemPosition();

                // Both positions index into lists filled by SeasonDataTask and
                // WoolQualityDataTask; a spinner those tasks left without rows reports an invalid
                // position, and nothing is sent.
                if (Pos_Season < 0 || Pos_Wool < 0) {
                    Toast.makeText(getActivity(), "Please Select Season and Wool Quality first !", Toast.LENGTH_LONG).show();
                    return;
                }
                // The records already saved are sent with the new one, so this animal's must have
                // loaded: gfyList is shared by every animal's tab.
                if (animalDataTask == null || animalDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                    Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
                    return;
                }
                // The spinners show names, but the server is sent the id of the row at the same
                // position.
                Season = seasonList.get(Pos_Season).getCenter_ID();
                WoolQuality = woolqulList.get(Pos_Wool).getCenter_ID();

                // Without clearing, a failed or repeated submit would send the previous rows again
                // next to the new ones.
                arrShearingDate.clear();
                arrShearingNo.clear();
                arrGFW.clear();
                arrSeason.clear();
                arrWoolQuality.clear();

                // only a record with a real shearing date is added
                if(!ShearingDate.equalsIgnoreCase("") && !ShearingDate.equalsIgnoreCase("0000-00-00")){
                    // Only the date is checked. An empty shearing number or GFW is sent as "", and
                    // with no date the submit still goes out carrying only the existing records.
                    arrShearingDate.add(ShearingDate);
                    arrShearingNo.add(ShearingNo);
                    arrGFW.add(GFW);
                    arrSeason.add(Season);
                    arrWoolQuality.add(WoolQuality);
                }

                // the existing records are sent along with the new one
                for(int j = 0; j < gfyList.size(); j++) {
                    // The five lists stay index-aligned: the new record first when present, then
                    // gfyList rows in order. Two loaded records plus a dated new one give five
                    // lists of size 3.
                    arrShearingDate.add(gfyList.get(j).getGFY_date_of_shearing());
                    arrShearingNo.add(gfyList.get(j).getGFY_Shearingno());
                    arrGFW.add(gfyList.get(j).getGFY_gfw());
                    arrSeason.add(gfyList.get(j).getGFY_Season_ID());
                    arrWoolQuality.add(gfyList.get(j).getGFY_WoolQuality_ID());
                }

                // The lists are built before this check, so with no connection they stay filled
                // but unsent until the next submit clears them.
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    addGfyDataTask = new AddGfyDataTask();
                    addGfyDataTask.execute();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Starts at the current time and keeps the last picked date, so the picker reopens on it.
     */
    final Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date_picker;

    /**
     * Locale.US keeps the digits ASCII on any device locale, giving the same yyyy-MM-dd shape that
     * submit compares against "0000-00-00".
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edit_dateofshearing.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Loads the saved records for AnimalID; the other four tasks share the same progress-dialog
     * setup and differ only in their request and how they use the result.
     */
    class AnimalDataTask extends AsyncTask<Object[], Integer, Object[]> {
        /**
         * Created when the task is constructed, so context must already be set by onAttach.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // getResources needs the fragment to be attached, which holds while the view exists.
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            // FEATURE_NO_TITLE must be requested before setContentView or the dialog throws.
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // The dialog cannot be dismissed by the user, so it stays until onPostExecute, or the
            // end of the view, dismisses it; if the request never returns it stays on screen.
            progress.setCancelable(false);

            // The transparent window leaves only the spinning ProgressBar visible over the screen.
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            // The returned array is read only at index 1 here, which holds the list of records.
            return Animal_Details_Model.getAnimalDetailsData(
                    context,AnimalID
            );
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();

            // An empty result replaces gfyList but leaves the list view on its previous adapter,
            // with only a toast shown.
            gfyList = (ArrayList<Animal_Details_Model>) result[1];
            if (gfyList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // A fresh adapter is built on each load, so the list always reflects the newly
                // assigned gfyList.
                GFYList_Adapter adapter = new GFYList_Adapter(gfyList,
                        getActivity());
                list_gfy.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_gfy.invalidateViews();
            }

            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout progressDialog) {
        }
    }



    /**
     * Repeats AnimalDataTask's request after a successful add, so the list and gfyList include the
     * new record. Submit's readiness check looks at animalDataTask, not at this task.
     */
    class UpdateGfyTask extends AsyncTask<Object[], Integer, Object[]> {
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
            return Animal_Details_Model.getAnimalDetailsData(
                    context,AnimalID
            );
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();

            gfyList = (ArrayList<Animal_Details_Model>) result[1];
            if (gfyList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
            } else {
                GFYList_Adapter adapter = new GFYList_Adapter(gfyList,
                        getActivity());
                list_gfy.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_gfy.invalidateViews();
            }

            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout progressDialog) {
        }
    }

    /**
     * Fetches the season rows by passing "6" to getCenterData, then fills seasonList and
     * spinner_season.
     */
    class SeasonDataTask extends AsyncTask<Object[], Integer, Object[]> {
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
            return Center_Model.getCenterData(
                    context,"6"
            );
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();

            // Unlike the record loads, this result is read at index 0.
            seasonList = (ArrayList<Center_Model>) result[0];

            if (seasonList.size() == 0) {
                Toast.makeText(getActivity(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // Names are added in seasonList order, so the spinner position picked at submit
                // indexes the same row.
                List<String> seasondataList = new ArrayList<String>();

                for (int i = 0; i < seasonList.size(); i++) {
                    seasondataList.add(seasonList.get(i).getCenter_Name());
                }

                ArrayAdapter<String> seasondataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, seasondataList);
                seasondataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // On an empty result no adapter is set, so a spinner that has none reports
                // position -1 and submit stops at its selection check.
                spinner_season.setAdapter(seasondataAdapter);
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout progressDialog) {
        }
    }

    /**
     * Same as SeasonDataTask, but it passes "7" and fills woolqulList and spinner_woolquality.
     */
    class WoolQualityDataTask extends AsyncTask<Object[], Integer, Object[]> {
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
            return Center_Model.getCenterData(

                    context,"7"
            );
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();

            woolqulList = (ArrayList<Center_Model>) result[0];

            if (woolqulList.size() == 0) {
                Toast.makeText(getActivity(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                List<String> wqdataList = new ArrayList<String>();

                for (int i = 0; i < woolqulList.size(); i++) {
                    wqdataList.add(woolqulList.get(i).getCenter_Name());
                }

                ArrayAdapter<String> wqdataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, wqdataList);
                wqdataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_woolquality.setAdapter(wqdataAdapter);
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout progressDialog) {
        }
    }

    /**
     * Sends the farmer id, animal tag and animal id with the five parallel lists built by the
     * submit handler, and reads those fields from the background thread.
     */
    class AddGfyDataTask extends AsyncTask<Object[], Integer, Object[]> {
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
            return Add_GFY_Model.getAddgfy(
                    context, FarmerID, AnimalTag, AnimalID, arrShearingDate,
                    arrShearingNo, arrGFW, arrSeason, arrWoolQuality
            );
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();

            // Only the first row's message is checked, case-insensitively, against "Success!". Any
            // other message leaves the form and its entries as they were, without a toast.
            add_gfyList = (ArrayList<Add_GFY_Model>) result[0];

            if (add_gfyList.size() == 0) {
                Toast.makeText(getActivity(), "GFY Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                if (add_gfyList.get(0).getAdd_Message().equalsIgnoreCase("Success!")) {
                    // Only the text fields are reset; the spinners keep their selection for the
                    // next time the form is opened.
                    edit_dateofshearing.setText("");
                    edit_shearingno.setText("");
                    edit_gfw.setText("");
                    list_gfy.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    Lv_add_gfy.setVisibility(View.GONE);
                    // The reload replaces gfyList, so the next submit sends the saved records
                    // including this one.
                    updateGfyTask = new UpdateGfyTask();
                    updateGfyTask.execute();
                }
                }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout progressDialog) {
        }
    }

}
