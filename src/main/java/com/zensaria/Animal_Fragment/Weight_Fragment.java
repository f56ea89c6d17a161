/*
 * Shows one animal's 3-, 6-, 9- and 12-month weights and its list of dated weight entries, and
 * lets the user edit them. The animal and farmer IDs come from the host activity's intent.
 * AnimalDataTask loads the record when the view is created. The submit button or a row's remove
 * icon then builds two parallel lists (dates and weights) and runs AddWeightDataTask to send
 * everything back. A successful save refreshes the month labels and starts UpdateWeightTask, which
 * reloads the entry list. The static lists are shared by every instance, and the old* fields carry
 * the last known month weights between the load, the form and each save.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaria.Model.Add_weight_Model;
import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Weight_Fragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings in the argument bundle; onCreate reads
     * them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView txt_3_Month_Weight, txt_6_Month_Weight, txt_9_Month_Weight, txt_12_Month_Weight;
    EditText edit_dateofweight, edit_weight, edit_3month, edit_6month, edit_9month, edit_12month;
    ListView list_weight;
    LinearLayout Lv_MainWeight, Lv_Add_weight;
    /**
     * Each task field holds the most recently started task of that kind, so onDestroyView can
     * cancel it and close its dialog.
     */
    UpdateWeightTask updateWeightTask;
    FloatingActionButton fab;
    AddWeightDataTask addWeightDataTask;
    Context context;
    public ArrayList<Animal_Details_Model> dataArray;
    AnimalDataTask animalDataTask;
    /**
     * Filled in onCreateView from intent extras and on each submit; the tasks read these fields on
     * their background thread when they build the request.
     */
    String AnimalID, FarmerName, FarmerID, AnimalTag, ThreeMonthWeight, SixMonthWeight, NineMonthWeight, TwelveMonthWeight,FinalDate,ListWeight;
    /**
     * Static, so every instance shares these lists; each load or save replaces the reference held
     * here.
     */
    public static ArrayList<Animal_Details_Model> animalList;
    /**
     * The adapter stores this same list object, so removing a row in the adapter removes the entry
     * from this list too.
     */
    public static ArrayList<Animal_Details_Model> weightList;
    public static ArrayList<Add_weight_Model> addweightList;
    DatePickerDialog.OnDateSetListener date_picker;
    /**
     * Holds the date picked for a new entry. It starts at the current time and keeps the last
     * pick, which reopens the picker on that date.
     */
    final Calendar myCalendar = Calendar.getInstance();
    View view;
    CardView card_descraption;
    ViewGroup container;
    /**
     * Month weights as last loaded or returned by a successful save. They prefill the form and are
     * resent when a row is removed.
     */
    String oldThreeMonthWeight, oldSixMonthWeight, oldNineMonthWeight, oldTwelveMonthWeight;
    /**
     * Parallel lists sent with each save: index i of arrWeightDate belongs with index i of
     * arrWeight.
     */
    ArrayList<String> arrWeightDate = new ArrayList<>();
    ArrayList<String> arrWeight = new ArrayList<>();



    /**
     * The tasks create their ProgressBar and Dialog from this context as field initializers, so
     * any task must be constructed after attach, when context is no longer null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    private String mParam1;

    private String mParam2;


    public Weight_Fragment() {
        // Required empty public constructor
    }


    /**
     * Creates the fragment with its two strings packed into the argument bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static Weight_Fragment newInstance(String param1, String param2) {
        Weight_Fragment fragment = new Weight_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the two argument strings into mParam1 and mParam2 when arguments exist; without
     * arguments both stay null.
     */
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
        view = inflater.inflate(R.layout.fragment_weight_, container, false);
        // These extras key the requests; a missing extra leaves its field null, and that null is
        // passed on to the model calls.
        Intent intent = getActivity().getIntent();
        AnimalID = intent.getStringExtra("AnimalID");
        FarmerName = intent.getStringExtra("FarmerName");
        FarmerID = intent.getStringExtra("Farmer_ID");
        AnimalTag = intent.getStringExtra("AnimalTAG");

        // Must run after inflation, because every lookup goes through view.
        findviewByID();

        // Without a connection the weight panel keeps its layout-defined visibility and
        // animalDataTask stays null, so submit is refused until a later view loads the data.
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
        // dropped. A new view loads the weights again.
        if (animalDataTask != null) {
            animalDataTask.cancel(true);
            animalDataTask.progress.dismiss();
        }
        if (addWeightDataTask != null) {
            addWeightDataTask.cancel(true);
            addWeightDataTask.progress.dismiss();
        }
        if (updateWeightTask != null) {
            updateWeightTask.cancel(true);
            updateWeightTask.progress.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Binds the widgets and wires the three listeners. date_picker is assigned after the date
     * field's listener, which is fine because that listener reads it only when clicked.
     */
    public void findviewByID() {
        //Text view ID
        txt_3_Month_Weight = (TextView) view.findViewById(R.id.txt_3_Month_Weight);
        txt_6_Month_Weight = (TextView) view.findViewById(R.id.txt_6_Month_Weight);
        txt_9_Month_Weight = (TextView) view.findViewById(R.id.txt_9_Month_Weight);
        txt_12_Month_Weight = (TextView) view.findViewById(R.id.txt_12_Month_Weight);
        list_weight = (ListView) view.findViewById(R.id.list_weight);
        Lv_MainWeight = (LinearLayout) view.findViewById(R.id.Lv_MainWeight);
        Lv_Add_weight = (LinearLayout) view.findViewById(R.id.Lv_Add_weight);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);

        edit_3month = (EditText) view.findViewById(R.id.edit_3month);
        edit_6month = (EditText) view.findViewById(R.id.edit_6month);
        edit_9month = (EditText) view.findViewById(R.id.edit_9month);
        edit_12month = (EditText) view.findViewById(R.id.edit_12month);
        edit_dateofweight = (EditText) view.findViewById(R.id.edit_dateofweight);
        edit_weight = (EditText) view.findViewById(R.id.edit_weight);

        //Button Click

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the list panel for the entry form and prefills the month boxes. The values
                // come from the old* fields, so they are null, and the boxes blank, until a load
                // or save has filled them.
                Lv_MainWeight.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                Lv_Add_weight.setVisibility(View.VISIBLE);
                edit_3month.setText(oldThreeMonthWeight);
                edit_6month.setText(oldSixMonthWeight);
                edit_9month.setText(oldNineMonthWeight);
                edit_12month.setText(oldTwelveMonthWeight);
            }
        });


        edit_dateofweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date held in myCalendar; the pick is handled by date_picker below.
                new DatePickerDialog(getActivity(), date_picker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Stores the picked day in myCalendar and writes it into the date field. monthOfYear is
        // zero-based, as Calendar.MONTH expects, so picker month 0 is shown as "01".
        date_picker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        Button btn_submit = (Button) view.findViewById(R.id.button);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // The month strings are read from the form and sent as entered, including empty
                // strings.
                ThreeMonthWeight = edit_3month.getText().toString();
                SixMonthWeight = edit_6month.getText().toString();
                NineMonthWeight = edit_9month.getText().toString();
                TwelveMonthWeight = edit_12month.getText().toString();
                FinalDate= edit_dateofweight.getText().toString();
                ListWeight= edit_weight.getText().toString();

                // Send the existing weight entries plus the new one, if a date was picked. The
                // entries come from weightList, which is shared by every animal's tab, so this
                // animal's must have loaded.
                if (animalDataTask == null || animalDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                    Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
                    return;
                }
                // The lists are rebuilt from scratch on every submit, so a failed or repeated
                // attempt never sends stale or doubled entries.
                arrWeightDate.clear();
                arrWeight.clear();
                for (int i = 0; i < weightList.size(); i++) {
                    arrWeightDate.add(weightList.get(i).getWeight_dateofweight());
                    arrWeight.add(weightList.get(i).getWeight_weight());
                }

                // A blank date or the all-zero placeholder means no new entry. The weight is only
                // appended together with a date, so arrWeightDate and arrWeight always grow in step
                // and stay index-aligned.
                if (!FinalDate.equalsIgnoreCase("0000-00-00") && !FinalDate.equalsIgnoreCase("")) {
                    arrWeightDate.add(FinalDate);
                    arrWeight.add(ListWeight);
                }

                // With no connection the collected lists remain filled; they are cleared and
                // rebuilt on the next submit.
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    addWeightDataTask = new AddWeightDataTask();
                    addWeightDataTask.execute();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                }


            }

        });

    }

    /**
     * Binds each weight entry to a row showing its weight and date, with a remove icon that saves
     * the shortened list at once.
     */
    public class WeightList_Adapter extends BaseAdapter {
        public ArrayList<Animal_Details_Model> dataArray;
        Activity activity;
        public Context context;
        TextView txt_weight,txt_weight_date;
        ImageView img_remove;

        /**
         * Keeps the list reference it is given, not a copy, so changes made here are changes to
         * that list.
         */
        public WeightList_Adapter(ArrayList<Animal_Details_Model> array, Activity act) {
            this.dataArray = array;
            this.activity = act;
        }

        @Override
        public int getCount() {
            // A null list passed to the constructor makes this throw.
            return dataArray.size();
        }

        @Override
        public Object getItem(int i) {
            return dataArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id; rows have no stable id of their own.
            return i;
        }

        public void remove(int index) {
        }

        @Override
        public View getView(final int index, View v, ViewGroup parent) {

            // Inflates a row only when no recycled view is offered. A new row is tagged with the
            // adapter's activity, and a recycled row restores it from its tag.
            if (v == null) {

                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.weight_list_row, parent, false);
                v.setTag(activity);

            } else {
                activity = (Activity) v.getTag();
            }

            // Looks up the entry by position on each bind, so a recycled row always shows the
            // current entry at that position.
            Animal_Details_Model dataModel = dataArray.get(index);

            txt_weight= (TextView) v.findViewById(R.id.txt_weight);
            txt_weight_date= (TextView) v.findViewById(R.id.txt_weight_date);
            img_remove = (ImageView) v.findViewById(R.id.img_remove);

            txt_weight.setText(dataModel.getWeight_weight());
            txt_weight_date.setText(dataModel.getWeight_dateofweight());

            // Removing an entry resends the remaining list to the server
            img_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // index is the position captured when the row was last bound.
                    // notifyDataSetChanged rebinds every visible row, so each row's listener then
                    // holds its position in the shortened list.
                    dataArray.remove(index);
                   notifyDataSetChanged();
                    // The month fields are resent as last loaded or saved (the edit boxes stay
                    // empty until the form opens), because every save sends all four values.
                    ThreeMonthWeight = oldThreeMonthWeight;
                    SixMonthWeight = oldSixMonthWeight;
                    NineMonthWeight = oldNineMonthWeight;
                    TwelveMonthWeight = oldTwelveMonthWeight;

                    // Rebuilds the parallel lists from the shortened list. For example, with three
                    // entries and the middle one removed, two date/weight pairs are sent and the
                    // server list is replaced by them.
                    arrWeightDate.clear();
                    arrWeight.clear();
                    for (int i = 0; i < dataArray.size(); i++) {
                        arrWeightDate.add(dataArray.get(i).getWeight_dateofweight());
                        arrWeight.add(dataArray.get(i).getWeight_weight());
                    }
                    // Starts a save without a connection check; the result is handled like a form
                    // save, including the reload on success.
                    addWeightDataTask = new AddWeightDataTask();

                    addWeightDataTask.execute();

                }
            });





            return v;
        }
    }

    private void updateLabel() {

        // The format matches the "0000-00-00" form checked when saving. Locale.US keeps the digits
        // ASCII whatever the device locale is.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edit_dateofweight.setText(sdf.format(myCalendar.getTime()));


    }

    /**
     * Loads the animal record in the background behind a non-cancelable progress dialog, then
     * fills the month labels and the entry list.
     */
    class AnimalDataTask extends AsyncTask<Object[], Integer, Object[]> {

        /**
         * Created with the fragment's context when the task is constructed, which is why context
         * must already be set.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A transparent, untitled, non-cancelable dialog around a spinner blocks input until
            // onPostExecute dismisses it.
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... arg0) {
            Log.e("doInBackground", "Started");

            // Runs off the main thread. Only element 0 (animal rows) and element 3 (weight
            // entries) of the returned array are read afterwards.
            return Animal_Details_Model.getAnimalDetailsData(context,
                    AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] obj) {
            progress.dismiss();
            // Replaces the shared static lists, so other instances that read them see this
            // animal's data from now on.
            animalList = (ArrayList<Animal_Details_Model>) obj[0];
            weightList = (ArrayList<Animal_Details_Model>) obj[3];


            // With no animal rows, nothing is shown: the panels keep their current visibility and
            // the list keeps its old adapter.
            if (animalList.size() == 0) {
                Toast.makeText(getActivity(), "Weight Data Not Found !", Toast.LENGTH_LONG).show();
            } else {



                // Each row overwrites the labels and old* fields, so when several rows come back
                // the last row's values remain.
                for (int i = 0; i < animalList.size(); i++) {
                    txt_3_Month_Weight.setText(animalList.get(i).getAnimal_tree_month_weight().toString());
                    txt_6_Month_Weight.setText(animalList.get(i).getAnimal_six_month_weight().toString());
                    txt_9_Month_Weight.setText(animalList.get(i).getAnimal_nine_month_weight().toString());
                    txt_12_Month_Weight.setText(animalList.get(i).getAnimal_twelve_month_weight().toString());

                    oldThreeMonthWeight = animalList.get(i).getAnimal_tree_month_weight();
                    oldSixMonthWeight = animalList.get(i).getAnimal_six_month_weight();
                    oldNineMonthWeight = animalList.get(i).getAnimal_nine_month_weight();
                    oldTwelveMonthWeight = animalList.get(i).getAnimal_twelve_month_weight();

                }

                // A new adapter wraps the freshly loaded weightList, so later row removals edit
                // that list in place.
                WeightList_Adapter adapter = new WeightList_Adapter(weightList, getActivity());
                list_weight.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_weight.invalidateViews();

                // Resets to list mode: the list panel and add button are shown and the form is
                // hidden.
                Lv_MainWeight.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                Lv_Add_weight.setVisibility(View.GONE);
            }


            super.onPostExecute(obj);
        }

        private void setContentView(LinearLayout layout) {
        }

    }

    /**
     * Sends the month weights and the parallel date/weight lists, then, on success, refreshes the
     * labels, clears the form and reloads the list.
     */
    class AddWeightDataTask extends AsyncTask<Object[], Integer, Object[]> {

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
        protected Object[] doInBackground(Object[]... arg0) {
            Log.e("doInBackground", "Started");

            // The parallel lists are fields read here on the background thread, so they must stay
            // unchanged until onPostExecute runs.
            return Add_weight_Model.getAddweight(context,
                    FarmerID, AnimalTag, AnimalID, ThreeMonthWeight, SixMonthWeight, NineMonthWeight, TwelveMonthWeight,arrWeightDate,arrWeight);
        }

        @Override
        protected void onPostExecute(Object[] obj) {
            progress.dismiss();
            // Element 0 of the result holds the response rows; only the first row's message
            // decides success.
            addweightList = (ArrayList<Add_weight_Model>) obj[0];




            if (addweightList.size() == 0) {
                Toast.makeText(getActivity(), "Weight Data Not Found !", Toast.LENGTH_LONG).show();
            } else {

                // The message is compared case-insensitively with "Success!". Any other message
                // leaves the form open with its input and shows no message.
                if (addweightList.get(0).getAdd_Message().equalsIgnoreCase("Success!")) {
                    // Clears the entry inputs and the sent lists, so the next submit starts from
                    // the reloaded server list.
                    edit_dateofweight.setText("");
                    edit_weight.setText("");
                    arrWeightDate.clear();
                    arrWeight.clear();
                    // Takes the month weights the server returns, not the typed ones, and stores
                    // them as the new baseline for the form and for row removals.
                    for (int i = 0; i < addweightList.size(); i++) {
                        txt_3_Month_Weight.setText(addweightList.get(i).getNew_3monthWeight());
                        txt_6_Month_Weight.setText(addweightList.get(i).getNew_6monthWeight());
                        txt_9_Month_Weight.setText(addweightList.get(i).getNew_9monthWeight());
                        txt_12_Month_Weight.setText(addweightList.get(i).getNew_12monthWeight());

                        oldThreeMonthWeight = addweightList.get(i).getNew_3monthWeight();
                        oldSixMonthWeight = addweightList.get(i).getNew_6monthWeight();
                        oldNineMonthWeight = addweightList.get(i).getNew_9monthWeight();
                        oldTwelveMonthWeight = addweightList.get(i).getNew_12monthWeight();
                    }

                    // Returns to list mode before the reload, so the updated entry list appears in
                    // place once UpdateWeightTask finishes.
                    Lv_MainWeight.setVisibility(View.VISIBLE);
                    fab.setVisibility(View.VISIBLE);
                    Lv_Add_weight.setVisibility(View.GONE);
                    // The entry list changed on the server, so it is fetched again; the month
                    // labels are already current from this response.
                    updateWeightTask = new UpdateWeightTask();
                    updateWeightTask.execute();
                }

            }


            super.onPostExecute(obj);
        }

        private void setContentView(LinearLayout layout) {
        }

    }

    /**
     * Reloads the animal record after a successful save and rebinds the entry list; the month
     * labels are left untouched.
     */
    class UpdateWeightTask extends AsyncTask<Object[], Integer, Object[]> {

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
        protected Object[] doInBackground(Object[]... arg0) {
            Log.e("doInBackground", "Started");

            // Uses the same request as the initial load. Only element 3, the weight entries, is
            // used afterwards.
            return Animal_Details_Model.getAnimalDetailsData(context,
                    AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] obj) {
            progress.dismiss();
            // Replaces only weightList; animalList keeps the rows from the initial load.
            weightList = (ArrayList<Animal_Details_Model>) obj[3];


            if (animalList.size() == 0) {
                Toast.makeText(getActivity(), "Weight Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // A new adapter is needed because weightList now refers to a new list object, and
                // the old adapter still holds the previous one.
                WeightList_Adapter adapter = new WeightList_Adapter(weightList, getActivity());
                list_weight.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_weight.invalidateViews();
            }


            super.onPostExecute(obj);
        }

        private void setContentView(LinearLayout layout) {
        }

    }


}
