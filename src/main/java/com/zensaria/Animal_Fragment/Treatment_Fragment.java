/*
 * Shows one animal's treatment history in a list and lets the user add a treatment through a form
 * on the same screen. The animal and farmer identifiers come from the hosting activity's intent.
 * When the view is created, an AsyncTask loads the animal details, lists the treatments and copies
 * them into four parallel lists. The floating button swaps the list for the form and loads the
 * diagnosis choices into a spinner. A submit appends the new entry to the parallel lists and posts
 * all of them; on a success reply the form closes and the treatments load again, and otherwise the
 * entry is removed.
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

import com.zensaria.Adapters.Treatment_Adapter;
import com.zensaria.Model.Add_Treatment_Model;
import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.Model.Center_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Treatment_Fragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it is shared by every instance of this fragment. Each animal-details load
     * replaces it with element 5 of the returned array.
     */
    public static ArrayList<Animal_Details_Model> treatmentList;
    /**
     * Holds element 0 of the last add reply; only its first element's message is read.
     */
    public static ArrayList<Add_Treatment_Model> add_trearmentList;
    Context context;
    private String mParam1;
    private String mParam2;
    View view;
    Spinner spinner_diagnosis;
    EditText edit_dateofweight,edit_treatment_given,edit_additional_details;
    LinearLayout Lv_add_treatment,Lv_main;
    Button btn_submit;
    /**
     * These four lists run in parallel: index i of each holds one treatment's date, diagnosis ID,
     * treatment given and details. Each submit sends them whole, so they must hold the saved
     * treatments plus at most the one entry being added.
     */
    ArrayList<String> arrTreatmentDate = new ArrayList<>();
    ArrayList<String> arrTreatmentDiease = new ArrayList<>();
    ArrayList<String> arrTreatmentGiven = new ArrayList<>();
    ArrayList<String> arrTreatmentAddDetails = new ArrayList<>();
    AnimalDataTask animalDataTask;
    AddTreatmentTask addTreatmentTask;
    UpdateTreatmentTask updateTreatmentTask;
    /**
     * AnimalID, FarmerName, AnimalTag and FarmerID are read from the intent in onCreateView.
     * AnimalID feeds both detail loads, and FarmerID, AnimalTag and AnimalID go to the add call.
     * The Add_ fields keep the values of the last submit.
     */
    String AnimalID,FarmerName,AnimalTag,FarmerID,Add_Diagnosis,Add_TreatmentGiven,Add_AdditinalDetails,Add_Date;
    ListView list_treatment;
    DatePickerDialog.OnDateSetListener date_picker;
    /**
     * The date picker opens on this calendar and onDateSet writes into it, so the picker reopens
     * on the last chosen day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    FloatingActionButton fab;
    DieaseDataTask dieaseDataTask;

    /**
     * Replaced by each diagnosis load; its order matches the spinner rows built from it.
     */
    public static ArrayList<Center_Model> dieaseList;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every task builds its dialog and progress bar from this context when it is constructed,
        // so no task can be created before attach.
        context = getActivity();
    }

    public Treatment_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_treatment_, container, false);

        // The extras come from the activity's intent, not from fragment arguments. A missing extra
        // yields a null string, which is passed on unchanged.
        Intent intent = getActivity().getIntent();
        AnimalID = intent.getStringExtra("AnimalID");
        FarmerName = intent.getStringExtra("FarmerName");
        FarmerID = intent.getStringExtra("Farmer_ID");
        AnimalTag = intent.getStringExtra("AnimalTAG");

        findviewByID();
        // Offline, the load is skipped and animalDataTask stays null, so submit later refuses to
        // send.
        if(AppUtils.isConnectingToInternet(getActivity()))
        {
            animalDataTask = new AnimalDataTask();
            animalDataTask.execute();
        }
        else{
            Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Tasks still running end with the view: their dialogs close and their results are
        // dropped. A new view loads the treatments again.
        if (animalDataTask != null) {
            animalDataTask.cancel(true);
            animalDataTask.progress.dismiss();
        }
        if (dieaseDataTask != null) {
            dieaseDataTask.cancel(true);
            dieaseDataTask.progress.dismiss();
        }
        if (addTreatmentTask != null) {
            addTreatmentTask.cancel(true);
            addTreatmentTask.progress.dismiss();
        }
        if (updateTreatmentTask != null) {
            updateTreatmentTask.cancel(true);
            updateTreatmentTask.progress.dismiss();
        }
        super.onDestroyView();
    }
    /**
     * Must run after the layout is inflated, because every lookup goes through view. It also
     * attaches the listeners for the floating button, the date field and submit.
     */
    private void findviewByID() {

        list_treatment = (ListView)view.findViewById(R.id.list_treatment);
        Lv_add_treatment = (LinearLayout)view.findViewById(R.id.Lv_add_treatment);
        Lv_main = (LinearLayout)view.findViewById(R.id.Lv_main);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the list and the button and shows the form; only a successful add switches
                // back.
                Lv_main.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                Lv_add_treatment.setVisibility(View.VISIBLE);
                // The diagnosis choices are fetched each time the form opens, and each fetch
                // replaces the spinner's adapter.
                if(AppUtils.isConnectingToInternet(getActivity()))
                {
                    dieaseDataTask = new DieaseDataTask();
                    dieaseDataTask.execute();
                }
                else{
                    Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                }

            }
        });
        spinner_diagnosis = (Spinner)view.findViewById(R.id.spinner_diagnosis);
        btn_submit = (Button)view.findViewById(R.id.btn_submit);
        edit_additional_details = (EditText)view.findViewById(R.id.edit_additional_details);
        edit_treatment_given = (EditText)view.findViewById(R.id.edit_treatment_given);
        edit_dateofweight = (EditText)view.findViewById(R.id.edit_dateofweight);
        edit_dateofweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // date_picker is only assigned further down, but this click runs after
                // findviewByID has returned, so the listener is set by then.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), date_picker, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        date_picker = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, as in Calendar, so March arrives as 2 and is written
                // back as 03 by the MM pattern.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner position indexes dieaseList directly. This relies on the adapter
                // having been built from that same list in the same order; a spinner with no rows
                // gives an invalid position, and nothing is sent.
                int pos = spinner_diagnosis.getSelectedItemPosition();
                if (pos < 0) {
                    Toast.makeText(getActivity(), "Please Select Diagnosis first !", Toast.LENGTH_LONG).show();
                    return;
                }
                // The lists are seeded by the load when this tab opened; without it the full-set
                // post would drop the saved treatments.
                if (animalDataTask == null || animalDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                    Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
                    return;
                }
                // The entry stores the diagnosis ID, not the name shown in the spinner.
                Add_Diagnosis = dieaseList.get(pos).getCenter_ID();
                Add_TreatmentGiven = edit_treatment_given.getText().toString();
                Add_AdditinalDetails = edit_additional_details.getText().toString();
                // The date is sent as the field's text, whatever it holds.
                Add_Date = edit_dateofweight.getText().toString();
                // All four lists are appended together so their indexes stay aligned.
                arrTreatmentDate.add(Add_Date);
                arrTreatmentDiease.add(Add_Diagnosis);
                arrTreatmentGiven.add(Add_TreatmentGiven);
                arrTreatmentAddDetails.add(Add_AdditinalDetails);
                // With no connection, the entry is taken off the lists again; the form still holds
                // it for the next submit.
                if(AppUtils.isConnectingToInternet(getActivity()))
                {
                    // Each submit builds a new task, because an AsyncTask can be executed only
                    // once.
                    addTreatmentTask = new AddTreatmentTask();
                    addTreatmentTask.execute();
                }
                else{
                    Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                    removeUnsavedTreatment();
                }
            }
        });

    }

    /**
     * Takes the entry a submit appended back off the four lists when it was not saved, so the
     * next submit sends it once.
     */
    private void removeUnsavedTreatment() {
        // Called only right after a submit appended, so each list holds at least one item.
        // Example: three seeded treatments plus one new entry give size 4, and index 3 is removed
        // from each list. An int index selects remove-by-position, not remove-by-value.
        int last = arrTreatmentDate.size() - 1;
        arrTreatmentDate.remove(last);
        arrTreatmentDiease.remove(last);
        arrTreatmentGiven.remove(last);
        arrTreatmentAddDetails.remove(last);
    }

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits and separators in the same form whatever the device locale
        // is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edit_dateofweight.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Runs the same load as AnimalDataTask after a successful add, but only refreshes the list.
     * The four parallel lists already hold the new entry, because it was kept on success, so they
     * are not seeded again.
     */
    class UpdateTreatmentTask extends AsyncTask<Object[], Integer, Object[]> {
        /**
         * Created with the task, which is why context must already be set.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(
                    getResources().getColor(android.R.color.transparent));
            // The title feature has to be requested before setContentView, or the dialog throws.
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // Back cannot close the dialog; only onPostExecute or onDestroyView dismisses it.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progress.show();

        }

        @Override
        protected Object[] doInBackground(Object[]... param) {
            Log.e("doInBackground", "Started");
            // Runs on a worker thread; onPostExecute receives its array on the UI thread.
            return Animal_Details_Model.getAnimalDetailsData(context,AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            // Here you get the array you returned
            progress.dismiss();
            // The treatments sit at index 5 of the returned array, and the cast is unchecked.
            treatmentList = (ArrayList<Animal_Details_Model>) result[5];

            // With no treatments, the list keeps whatever adapter it already had.
            if (treatmentList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
            } else {
                Treatment_Adapter adapter = new Treatment_Adapter(treatmentList,getActivity());
                list_treatment.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_treatment.invalidateViews();
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {
        }

    }

    /**
     * Posts the complete parallel lists, which include the saved treatments and the new entry at
     * the end.
     */
    class AddTreatmentTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(
                    getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progress.show();

        }

        @Override
        protected Object[] doInBackground(Object[]... param) {
            Log.e("doInBackground", "Started");
            // The lists are read on the worker thread while the UI thread leaves them alone; the
            // progress dialog cannot be dismissed, so the user cannot start another submit
            // meanwhile.
            return Add_Treatment_Model.getAddTreatment(context,FarmerID,AnimalTag,AnimalID,arrTreatmentDate,arrTreatmentDiease,arrTreatmentGiven,arrTreatmentAddDetails);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            // Here you get the array you returned
            progress.dismiss();
            // The reply sits at index 0 of the returned array.
            add_trearmentList = (ArrayList<Add_Treatment_Model>) result[0];

            // An empty reply counts as a failure, so the appended entry is taken back off.
            if (add_trearmentList.size() == 0) {
                Toast.makeText(getActivity(), "GFY Data Not Found !", Toast.LENGTH_LONG).show();
                removeUnsavedTreatment();
            } else {
                // Success is recognised only by this exact message, ignoring case. Any other
                // message is shown and leaves the form open.
                if(add_trearmentList.get(0).getAdd_Message().equalsIgnoreCase("Success!"))
                {
                    // Returns from the form to the list view before the reload starts.
                    list_treatment.setVisibility(View.VISIBLE);
                    Lv_main.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    Lv_add_treatment.setVisibility(View.GONE);
                    // A separate task keeps animalDataTask finished, so the submit check still
                    // passes after a reload.
                    updateTreatmentTask = new UpdateTreatmentTask();
                    updateTreatmentTask.execute();
                }
                else {
                    Toast.makeText(getActivity(), add_trearmentList.get(0).getAdd_Message(), Toast.LENGTH_LONG).show();
                    removeUnsavedTreatment();
                }
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {
        }

    }
    /**
     * Loads the diagnosis choices for the spinner when the form opens.
     */
    class DieaseDataTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(
                    getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progress.show();

        }

        @Override
        protected Object[] doInBackground(Object[]... param) {
            Log.e("doInBackground", "Started");
            return Center_Model.getCenterData(context,"5");
        }

        @Override
        protected void onPostExecute(Object[] result) {

            // Here you get the array you returned
            progress.dismiss();
            // dieaseList is replaced before the spinner is rebuilt; submit reads IDs from it by
            // spinner position.
            dieaseList = (ArrayList<Center_Model>) result[0];

            if (dieaseList.size() == 0) {
                Toast.makeText(getActivity(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // Names are added in list order, so spinner row i shows dieaseList item i, which
                // is what submit's lookup by position relies on.
                List<String> categories = new ArrayList<>();
                for (int i=0;i<dieaseList.size();i++)
                {
                    categories.add(dieaseList.get(i).getCenter_Name());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_diagnosis.setAdapter(dataAdapter);
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {
        }

    }
    /**
     * Runs the first load when the view is created. Its FINISHED status is what allows a submit,
     * and a non-empty result seeds the parallel lists.
     */
    class AnimalDataTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(
                    getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progress.show();

        }

        @Override
        protected Object[] doInBackground(Object[]... param) {
            Log.e("doInBackground", "Started");
            return Animal_Details_Model.getAnimalDetailsData(context,AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            // Here you get the array you returned
            progress.dismiss();
            // As in the update task, the treatments are element 5 of the returned array.
            treatmentList = (ArrayList<Animal_Details_Model>) result[5];

            if (treatmentList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
            } else {
                Treatment_Adapter adapter = new Treatment_Adapter(treatmentList,getActivity());
                    list_treatment.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    list_treatment.invalidateViews();
                // Seeding happens only when treatments exist. With none, the lists start empty and
                // the first submit sends just the new entry. A second load seeds them afresh.
                arrTreatmentDate.clear();
                arrTreatmentDiease.clear();
                arrTreatmentGiven.clear();
                arrTreatmentAddDetails.clear();
                // Example: two saved treatments give two items in each list, at indexes 0 and 1. A
                // new entry goes in at index 2 and is sent together with them.
                for (int i =0;i<treatmentList.size();i++){
                    arrTreatmentDate.add(treatmentList.get(i).getTreatment_date());
                    arrTreatmentDiease.add(treatmentList.get(i).getTreatment_diagnosis_ID());
                    arrTreatmentGiven.add(treatmentList.get(i).getTreatment_treatment_given());
                    arrTreatmentAddDetails.add(treatmentList.get(i).getTreatment_additional_details());

                }
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {
        }

    }

}
