/*
 * Shows and records how one animal left the farm, by death or by sale, using animal, farmer and
 * tag ids taken from the host activity's intent. On view creation, if online, AnimalDataTask loads
 * the animal's details and fills the summary views from their disposal fields. The floating button
 * swaps the summary for an entry form with a mode spinner, a date picker and, for sales, a price
 * box. Submit copies these into fields that AddDisposalDataTask sends, and a success reply
 * restores the summary and runs UpdateDisposalTask to reload it. The background tasks read shared
 * instance fields, so context, the ids and the form values must be set before each task starts.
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
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaria.Adapters.CenterList_Adapter;
import com.zensaria.Model.Add_Disposal_Model;
import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Disposal_Fragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CardView card_date_price;
    TextView txt_modeofDisposal, txt_sold_price, txt_Date, txt_ageDisposal;
    LinearLayout Lv_sold, Lv_add_disposal, Lv_main,Lv_price;
       /**
        * The task fields hold the most recently started task of each kind so onDestroyView can
        * cancel it and close its dialog; each stays null until its task is first created.
        */
       AnimalDataTask animalDataTask;
    AddDisposalDataTask addDisposalDataTask;
    Context context;
    View view;
    /**
     * Static, so every instance of this fragment shares this list and each add reply overwrites
     * it.
     */
    public static ArrayList<Add_Disposal_Model> add_disposalList;
    FloatingActionButton fab;
    /**
     * The ids come from the intent in onCreateView, ModeofDisposal from the spinner, and the date
     * and price fields from the submit handler; AddDisposalDataTask reads them on its background
     * thread.
     */
    String AnimalID,FarmerID,AnimalTag,ModeofDisposal,DeathDate,SoldDate,Price,FinalDate;
    Button btn_submit;
    EditText edit_date, edit_price;
    String FarmerName;
    UpdateDisposalTask updateDisposalTask;

    /**
     * Static and shared like add_disposalList; both loading tasks replace it with each reply.
     */
    public static ArrayList<Animal_Details_Model> disposalList;



    private String mParam1;
    private String mParam2;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every task builds its Dialog and ProgressBar from context when it is constructed, so no
        // task may be created before this assignment runs.
        context = getActivity();
    }

    public Disposal_Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Disposal_Fragment.
     */
    public static Disposal_Fragment newInstance(String param1, String param2) {
        Disposal_Fragment fragment = new Disposal_Fragment();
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
        view = inflater.inflate(R.layout.fragment_disposal_, container, false);

        // Each extra is read by name; a missing extra leaves its field null, and that null is then
        // passed on to the model calls.
        Intent intent = getActivity().getIntent();

        AnimalID = intent.getStringExtra("AnimalID");
        FarmerName = intent.getStringExtra("FarmerName");
        FarmerID = intent.getStringExtra("Farmer_ID");
        AnimalTag = intent.getStringExtra("AnimalTAG");

        // Must run before spinnerAdd, which uses spinner_modeofdisposal and would get null if
        // findviewByID had not yet assigned it.
        findviewByID();
        spinnerAdd();

        // When offline, no load runs and the summary views keep whatever the layout gives them.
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
        // dropped. A new view loads the disposal again.
        if (animalDataTask != null) {
            animalDataTask.cancel(true);
            animalDataTask.progress.dismiss();
        }
        if (addDisposalDataTask != null) {
            addDisposalDataTask.cancel(true);
            addDisposalDataTask.progress.dismiss();
        }
        if (updateDisposalTask != null) {
            updateDisposalTask.cancel(true);
            updateDisposalTask.progress.dismiss();
        }
        super.onDestroyView();
    }

    public void findviewByID() {
        txt_modeofDisposal = (TextView) view.findViewById(R.id.txt_modeofDisposal);
        txt_Date = (TextView) view.findViewById(R.id.txt_Date);
        txt_sold_price = (TextView) view.findViewById(R.id.txt_sold_price);
        card_date_price = (CardView) view.findViewById(R.id.card_date_price);
        txt_ageDisposal = (TextView) view.findViewById(R.id.txt_ageDisposal);
        Lv_sold = (LinearLayout) view.findViewById(R.id.Lv_sold);
        spinner_modeofdisposal = (SearchableSpinner) view.findViewById(R.id.spinner_modeofjoing);


        edit_date = (EditText) view.findViewById(R.id.edit_date);
        edit_price = (EditText) view.findViewById(R.id.edit_price);
        Lv_add_disposal = (LinearLayout) view.findViewById(R.id.Lv_add_disposal);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        Lv_main = (LinearLayout) view.findViewById(R.id.Lv_main);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        Lv_price = (LinearLayout) view.findViewById(R.id.Lv_price);


        // Only a success reply in AddDisposalDataTask brings the summary and the button back once
        // the form is showing.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Lv_main.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                Lv_add_disposal.setVisibility(View.VISIBLE);

            }
        });

        edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar, which holds the last date chosen or the creation
                // time.
                new DatePickerDialog(getActivity(), date_picker,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The listener is assigned here, before any click on edit_date can happen, so the click
        // handler above always finds it non-null.
        date_picker = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker reports a zero-based month, matching Calendar.MONTH, so the value is
                // stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };



        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Requires a mode picked in the spinner before submitting; ModeofDisposal stays
                // null until onItemSelected sees a position other than 0.
                if (ModeofDisposal == null || ModeofDisposal.equalsIgnoreCase("")) {

                    Toast.makeText(getActivity(), "Please Select Mode of Disposal first !", Toast.LENGTH_SHORT).show();
                } else {
                    // The date sent is the raw text of edit_date, which updateLabel fills in
                    // yyyy-MM-dd form after each pick.
                    FinalDate = edit_date.getText().toString();

                // Any mode other than Death takes the sale branch and records the date as SoldDate
                // along with the current price text.
                if (ModeofDisposal.equalsIgnoreCase("Death")) {

                    DeathDate = FinalDate;
                } else {

                    SoldDate = FinalDate;
                    Price = edit_price.getText().toString();

                }

                    // A fresh task is made on every submit because an AsyncTask instance can be
                    // executed only once.
                    addDisposalDataTask = new AddDisposalDataTask();
                    addDisposalDataTask.execute();
                }
            }


        });


    }


    private SearchableSpinner spinner_modeofdisposal;

    /**
     * Parallel lists: the entries at the same index give a mode's name and its id, so Death pairs
     * with "1" and Sold with "2".
     */
    private final ArrayList<String> mStrings_ModeofDisposal_name = new ArrayList<>();
    private final ArrayList<String> mStrings_ModeofDisposal_id = new ArrayList<>();


    private void spinnerAdd() {

        spinner_modeofdisposal.setOnItemSelectedListener(mOnItemSelected_spinner_modeofdisposal);
        spinner_modeofdisposal.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {
                // Spinner is opening
                // We clean the strings
                mStrings_ModeofDisposal_id.clear();
                mStrings_ModeofDisposal_name.clear();

                mStrings_ModeofDisposal_name.add("Death");
                mStrings_ModeofDisposal_name.add("Sold");

                mStrings_ModeofDisposal_id.add("1");
                mStrings_ModeofDisposal_id.add("2");

                // Init the adapter
                CenterList_Adapter adapterMain_ModeofDisposal = new CenterList_Adapter(getActivity(), mStrings_ModeofDisposal_name, mStrings_ModeofDisposal_id);
                spinner_modeofdisposal.setAdapter(adapterMain_ModeofDisposal);
            }

            @Override
            public void spinnerIsClosing() {
                // Spinner is closing
            }
        });
    }

    private OnItemSelectedListener mOnItemSelected_spinner_modeofdisposal = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, int position, long id) {
            // Position 0 is treated as no selection, so only positions from 1 up set
            // ModeofDisposal.
            if (position == 0) {
                // Nothing is selected
                Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
            } else {

                // Something is selected
                ModeofDisposal = spinner_modeofdisposal.getSelectedItem().toString();

                if (ModeofDisposal.equalsIgnoreCase("Death")) {

                    // Death needs no price, so the price row is hidden; any other mode shows it.
                    Lv_price.setVisibility(View.GONE);
                } else {
                    Lv_price.setVisibility(View.VISIBLE);
                    // This only captures the box as it is at selection time; submit reads the box
                    // again for a sale, so the value sent is the one present at submit.
                    Price = edit_price.getText().toString();

                }
            }
        }

        @Override
        public void onNothingSelected() {
            // Nothing is selected
            Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Reloads the animal details after a successful add so the summary shows the new disposal and
     * the age at disposal the server worked out.
     */
    class UpdateDisposalTask extends AsyncTask<Object[], Integer, Object[]> {

        /**
         * Built when the task object is constructed, on the main thread, from the fragment's
         * context.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With a transparent bar, no title and a transparent window, only the spinning
            // indicator shows; because the dialog is not cancelable, the user cannot close it
            // before the reply arrives.
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            // Runs off the main thread; the model call receives the context and the AnimalID read
            // from the intent.
            return Animal_Details_Model.getAnimalDetailsData(context, AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            // The dialog is closed before the result is examined, so it closes even when no
            // records come back.
            progress.dismiss();

            // The details call returns an array whose element at index 4 is the list of detail
            // records; the cast is unchecked.
            disposalList = (ArrayList<Animal_Details_Model>) result[4];

            if (disposalList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();

            } else {

                // Each record writes to the same views, so with several records the values of the
                // last one processed stay on screen.
                for (int i = 0; i < disposalList.size(); i++) {

                    // An empty mode means no disposal is recorded: a dash is shown and the date,
                    // price and sold rows are hidden, while txt_ageDisposal keeps its earlier text
                    // on this path.
                    if (disposalList.get(i).getDisposal_mode_of_disposal().equalsIgnoreCase("")) {
                        txt_modeofDisposal.setText("-");
                        card_date_price.setVisibility(View.GONE);
                        Lv_sold.setVisibility(View.GONE);

                    } else {
                        // Death shows the death date in txt_Date and hides the sold-price row.
                        if (disposalList.get(i).getDisposal_mode_of_disposal().equalsIgnoreCase("Death")) {
                            txt_modeofDisposal.setText(disposalList.get(i).getDisposal_mode_of_disposal());
                            card_date_price.setVisibility(View.VISIBLE);
                            txt_Date.setText(disposalList.get(i).getDisposal_DeathDate());
                            txt_ageDisposal.setText(disposalList.get(i).getDisposal_age_at());
                            Lv_sold.setVisibility(View.GONE);
                        } else {

                            // A mode that is neither empty, Death nor Sold leaves the views
                            // unchanged for that record.
                            if (disposalList.get(i).getDisposal_mode_of_disposal().equalsIgnoreCase("Sold")) {
                                txt_modeofDisposal.setText(disposalList.get(i).getDisposal_mode_of_disposal());
                                Lv_sold.setVisibility(View.VISIBLE);
                                card_date_price.setVisibility(View.VISIBLE);
                                txt_Date.setText(disposalList.get(i).getDisposal_sold_date());
                                txt_sold_price.setText(disposalList.get(i).getDisposal_sold_price());
                                txt_ageDisposal.setText(disposalList.get(i).getDisposal_age_at());
                            }
                        }

                    }


                }

            }


            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {
        }
    }

    /**
     * Sends the form values to the server and, on a success reply, returns to the summary and
     * starts a reload.
     */
    class AddDisposalDataTask extends AsyncTask<Object[], Integer, Object[]> {

        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            // All values are read from fields here on the background thread; the submit handler
            // sets them just before calling execute.
            return Add_Disposal_Model.getAddDisposal(context, FarmerID, AnimalTag, AnimalID, ModeofDisposal, DeathDate, SoldDate, Price);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            progress.dismiss();

            // The reply array's element at index 0 is the list of add results, and only its first
            // entry's message is checked.
            add_disposalList = (ArrayList<Add_Disposal_Model>) result[0];

            if (add_disposalList.size() == 0) {
                Toast.makeText(getActivity(), "GFY Data Not Found !", Toast.LENGTH_LONG).show();

            } else {
                // Only the message "Success!", compared ignoring case, counts as success; any
                // other message leaves the form open and shows no toast.
                if (add_disposalList.get(0).getAdd_Message().equalsIgnoreCase("Success!")) {
                    Lv_main.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    Lv_add_disposal.setVisibility(View.GONE);
                    // Reloads the details so the summary picks up the new disposal and the age at
                    // disposal returned with it.
                    updateDisposalTask = new UpdateDisposalTask();
                    updateDisposalTask.execute();

                }
            }


            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {
        }

    }

    /**
     * Created together with the fragment, so until the user picks a date the picker opens on the
     * fragment's creation time; the reference is final but its date is changed by each pick.
     */
    final Calendar myCalendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener date_picker;

    private void updateLabel() {

        // For example, day 5 in zero-based month 2 prints with MM as 03 and dd as 05; Locale.US
        // keeps the digits ASCII.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edit_date.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Runs the first load of the animal's details when the view is created, filling the same
     * summary views that UpdateDisposalTask refreshes.
     */
    class AnimalDataTask extends AsyncTask<Object[], Integer, Object[]> {

        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            return Animal_Details_Model.getAnimalDetailsData(context, AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            progress.dismiss();

            // The same index 4 of the details array that UpdateDisposalTask reads.
            disposalList = (ArrayList<Animal_Details_Model>) result[4];

            if (disposalList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();

            } else {

                for (int i = 0; i < disposalList.size(); i++) {

                    // Unlike the reload path, the no-disposal case here also resets the age text
                    // to a dash.
                    if (disposalList.get(i).getDisposal_mode_of_disposal().equalsIgnoreCase("")) {
                        txt_modeofDisposal.setText("-");
                        card_date_price.setVisibility(View.GONE);
                        Lv_sold.setVisibility(View.GONE);
                        txt_ageDisposal.setText("-");

                    } else {
                        if (disposalList.get(i).getDisposal_mode_of_disposal().equalsIgnoreCase("Death")) {
                            txt_modeofDisposal.setText(disposalList.get(i).getDisposal_mode_of_disposal());
                            // Age is made visible explicitly for both Death and Sold, and then
                            // given the age at disposal from the record.
                            txt_ageDisposal.setVisibility(View.VISIBLE);
                            txt_ageDisposal.setText(disposalList.get(i).getDisposal_age_at());
                            card_date_price.setVisibility(View.VISIBLE);
                            txt_Date.setText(disposalList.get(i).getDisposal_DeathDate());
                            Lv_sold.setVisibility(View.GONE);
                        } else {

                            if (disposalList.get(i).getDisposal_mode_of_disposal().equalsIgnoreCase("Sold")) {

                                txt_modeofDisposal.setText(disposalList.get(i).getDisposal_mode_of_disposal());
                                txt_ageDisposal.setVisibility(View.VISIBLE);
                                txt_ageDisposal.setText(disposalList.get(i).getDisposal_age_at());
                                Lv_sold.setVisibility(View.VISIBLE);
                                card_date_price.setVisibility(View.VISIBLE);
                                txt_Date.setText(disposalList.get(i).getDisposal_sold_date());
                                txt_sold_price.setText(disposalList.get(i).getDisposal_sold_price());
                            }
                        }

                    }


                }

            }


            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout layout) {
        }

    }

}
