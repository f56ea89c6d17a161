/*
 * Shows a form for adding an animal: tag, sex, mode of joining, a date, species, breed and a
 * description. It sends these with the farmer ID from the host activity's intent through
 * Add_Animal_Details_Model. When the view is created and the device is online, species are
 * fetched. Picking a species stores its ID and starts a breed fetch for that species, and picking
 * a breed stores its ID. The sex and mode-of-joining spinners are refilled with fixed two-item
 * lists each time they open. Three AsyncTask inner classes each show an uncancelable progress
 * dialog, call a model method off the main thread, and then read result[0] as a list.
 */
package com.zensaria.Add_Animal_Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.zensaria.Adapters.CenterList_Adapter;
import com.zensaria.Model.Add_Animal_Details_Model;
import com.zensaria.Model.Breed_BySpecies_Model;
import com.zensaria.Model.Species_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import gr.escsoft.michaelprimez.searchablespinner.SearchableSpinner;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Add_Animal_DetailsFragment extends Fragment {
   /**
    * Root of the inflated layout, set in onCreateView; findviewByID looks up every widget from it,
    * so it must run after inflation.
    */
   View view;
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    EditText edit_tag,edit_date,edit_descraption;
    Button btn_submit;
    SearchableSpinner spinner_sex,spinner_modeofjoing,spinner_breed,spinner_species;

    private String mParam1;
    private String mParam2;
    AddAnimalDetailsDataTask addAnimalDetailsDataTask;
    BreedDataTask breedDataTask;
    SpeciesDataTask speciesDataTask;

    /**
     * Each name list and its ID list are parallel: index k in one matches index k in the other,
     * and both go to the same adapter.
     */
    private final ArrayList<String> mStrings_sex_name= new ArrayList<String>();
    private final ArrayList<String> mStrings_sex_id = new ArrayList<String>();

    private final ArrayList<String> mStrings_modeofjoining_name= new ArrayList<String>();
    private final ArrayList<String> mStrings_modeofjoining_id = new ArrayList<String>();

    private final ArrayList<String> mStrings_species_name= new ArrayList<String>();
    private final ArrayList<String> mStrings_species_id = new ArrayList<String>();

    private final ArrayList<String> mStrings_breed_name= new ArrayList<String>();
    private final ArrayList<String> mStrings_breed_id = new ArrayList<String>();
    Context context;
    /**
     * Static, so these hold the latest task result across all instances of this fragment. The
     * species and breed listeners index into speciesList and breedList, so those lists must be
     * filled before a selection arrives.
     */
    public static ArrayList<Add_Animal_Details_Model> addanimaldetailsList;
    public static ArrayList<Breed_BySpecies_Model> breedList;
    public static ArrayList<Species_Model> speciesList;
    /**
     * Form state, null until written. FinalDate is set by updateLabel, ModeOfJoining and AnimalSex
     * by spinner listeners, SpeciesID, AnimalSpecies and AnimalBreed by the species and breed
     * listeners, and the tag, description and both dates by the submit handler.
     */
    String FramerID,FinalDate,ModeOfJoining,AnimalDescraption,AnimalDob, AnimalBreed,  AnimalSpecies,  AnimalSex,  AnimalTag,SpeciesID,PurchaseDate;
    /**
     * Created in findviewByID and passed to each DatePickerDialog opened from the date field.
     */
    DatePickerDialog.OnDateSetListener date_picker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The task constructors build their ProgressBar and Dialog from context. onAttach runs
        // before onCreateView starts the species task, so context is set by then.
        context = getActivity();
    }

    public Add_Animal_DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments bundle, so they are kept when the system recreates the
     * fragment through the empty constructor.
     */
    public static Add_Animal_DetailsFragment newInstance(String param1, String param2) {
        Add_Animal_DetailsFragment fragment = new Add_Animal_DetailsFragment();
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

    /**
     * Holds the picked date. It starts at the moment the fragment is created, and each date dialog
     * opens on the last value chosen.
     */
    final Calendar myCalendar = Calendar.getInstance();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_add__animal__details, container, false);
        // Read from the host activity's intent. If the extra is absent this is null, and it is
        // passed to the service as it is.
        FramerID=getActivity().getIntent().getStringExtra("Farmer_ID");
        // findviewByID must come before spinnerAdd, because spinnerAdd uses the spinner fields it
        // assigns.
        findviewByID();
        spinnerAdd();
        // Species are fetched once per view creation. Without a connection the species spinner
        // stays empty, so no breed fetch can start either.
        if (AppUtils.isConnectingToInternet(getActivity())) {
            speciesDataTask = new SpeciesDataTask();
            speciesDataTask.execute();
        }
        else
        {
            Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    private void findviewByID() {
        edit_tag=(EditText)view.findViewById(R.id.edit_tag);
        edit_date=(EditText)view.findViewById(R.id.edit_date);
        edit_descraption=(EditText)view.findViewById(R.id.edit_descraption);
        btn_submit=(Button)view.findViewById(R.id.btn_submit);
        spinner_sex=(SearchableSpinner)view.findViewById(R.id.spinner_sex);
        spinner_modeofjoing=(SearchableSpinner)view.findViewById(R.id.spinner_modeofjoing);
        spinner_breed=(SearchableSpinner)view.findViewById(R.id.spinner_breed);
        spinner_species=(SearchableSpinner)view.findViewById(R.id.spinner_species);

        date_picker=new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is copied without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();

            }

        };

        edit_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date_picker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimalTag=edit_tag.getText().toString();

                // The single picked date goes to exactly one of the two date fields. With
                // ModeOfJoining "Birth", AnimalDob = FinalDate and PurchaseDate = "". With
                // "Purchase" it is the reverse. If ModeOfJoining is still null, both
                // equalsIgnoreCase calls return false and both dates become "". If no date was
                // picked, FinalDate is null and that null is what gets routed.
                if ("Birth".equalsIgnoreCase(ModeOfJoining))
                {
                    PurchaseDate="";
                    AnimalDob=FinalDate;
                }

                else if ("Purchase".equalsIgnoreCase(ModeOfJoining))
                {
                    PurchaseDate=FinalDate;
                    AnimalDob="";
                }

                else {
                    PurchaseDate="";
                    AnimalDob="";
                }
                AnimalDescraption=edit_descraption.getText().toString();

                // Only the tag and sex are checked before sending. Breed, species and date can
                // still be unset here.
                if (AnimalTag.equals(""))
                {
                    edit_tag.setError("Animal Tag is required!");
                }
                else if (AnimalSex == null)
                {
                    Toast.makeText(getActivity(), "Please Select Sex first !", Toast.LENGTH_LONG).show();
                }
                else {
                    // A new task is created on every submit, because an AsyncTask instance can be
                    // executed only once.
                    addAnimalDetailsDataTask = new AddAnimalDetailsDataTask();
                    addAnimalDetailsDataTask.execute();
                }
            }
        });

    }
    /**
     * Formats the picked date as yyyy-MM-dd. Locale.US keeps the digits ASCII on any device
     * locale. FinalDate is read back from the field, so what is sent matches what is shown.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edit_date.setText(sdf.format(myCalendar.getTime()));
        FinalDate= edit_date.getText().toString();
    }
    private void spinnerAdd() {

        // The sex and mode-of-joining spinners get their adapters lazily in spinnerIsOpening, not
        // here.
        spinner_sex.setOnItemSelectedListener(mOnItemSelected_spinner_sex);

        spinner_sex.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {
                // Clearing first keeps each list at exactly two entries; otherwise every opening
                // would append another "Male"/"Female" pair.
                mStrings_sex_id.clear();
                mStrings_sex_name.clear();
                mStrings_sex_name.add("Male");
                mStrings_sex_name.add("Female");
                mStrings_sex_id.add("1");
                mStrings_sex_id.add("2");

                CenterList_Adapter sex_Adapter = new CenterList_Adapter(getActivity(),
                        mStrings_sex_name, mStrings_sex_id);
                spinner_sex.setAdapter(sex_Adapter);

            }

            @Override
            public void spinnerIsClosing() {

            }
        });

        spinner_modeofjoing.setOnItemSelectedListener(mOnItemSelected_spinner_modeofjoing);

        spinner_modeofjoing.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {
                mStrings_modeofjoining_name.clear();
                mStrings_modeofjoining_id.clear();
                // These display strings are the values the submit handler compares ModeOfJoining
                // against, and they are sent to the service unchanged.
                mStrings_modeofjoining_name.add("Birth");
                mStrings_modeofjoining_name.add("Purchase");
                mStrings_modeofjoining_id.add("1");
                mStrings_modeofjoining_id.add("2");

                CenterList_Adapter modeofjoining_Adapter = new CenterList_Adapter(getActivity(),
                       mStrings_modeofjoining_name, mStrings_modeofjoining_id);
                spinner_modeofjoing.setAdapter(modeofjoining_Adapter);

            }

            @Override
            public void spinnerIsClosing() {

            }
        });

        spinner_species.setOnItemSelectedListener(mOnItemSelected_spinner_species);

        // Nothing happens on opening. The species and breed adapters are set only by
        // SpeciesDataTask and BreedDataTask when their results arrive.
        spinner_species.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {

            }

            @Override
            public void spinnerIsClosing() {


            }
        });

        spinner_breed.setOnItemSelectedListener(mOnItemSelected_spinner_breed);

        spinner_breed.setStatusListener(new IStatusListener() {
            @Override
            public void spinnerIsOpening() {

            }

            @Override
            public void spinnerIsClosing() {


            }
        });

    }

    /**
     * Position 0 is treated as no choice, with a toast. Choosing position 0 after a real item
     * leaves the earlier AnimalSex value in place. Otherwise the selected item's toString() is
     * stored, and that text is later turned into a one-letter code.
     */
    private OnItemSelectedListener mOnItemSelected_spinner_sex = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, int i, long l) {
            if(i == 0) {
                Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
            }else {
                AnimalSex= spinner_sex.getSelectedItem().toString();
            }
        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };

    private OnItemSelectedListener mOnItemSelected_spinner_modeofjoing = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, int i, long l) {
            if(i == 0) {
                Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
            }else {
                // Stores the display text, which the submit handler matches case-insensitively
                // against "Birth" and "Purchase".
                ModeOfJoining= spinner_modeofjoing.getSelectedItem().toString();
            }
        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };


    private OnItemSelectedListener mOnItemSelected_spinner_species = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, int i, long l) {
            if(i == 0) {
                Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
            }else {
                // The pre-decrement turns a spinner position into a list index: position 1 maps to
                // speciesList index 0. This depends on the adapter rows being built from
                // speciesList in the same order.
                SpeciesID= speciesList.get(--i).getSpecies_ID();
                // AnimalSpecies is sent as the species ID, not its display name. A breed picked
                // for the previous species no longer applies.
                AnimalSpecies=SpeciesID;
                AnimalBreed=null;
                // Each new species selection starts a fresh breed fetch, which uses the SpeciesID
                // just stored.
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    breedDataTask = new BreedDataTask();
                    breedDataTask.execute();    }

                else{
                    Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                }            }
        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };


    private OnItemSelectedListener mOnItemSelected_spinner_breed = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(View view, int i, long l) {
            if(i == 0) {
                Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
            }else {
                // Uses the same position-to-index offset as species, so breedList must be the list
                // that built the current breed adapter.
                AnimalBreed= breedList.get(--i).getBreed_ID();
            }
        }

        @Override
        public void onNothingSelected() {
            Toast.makeText(getActivity(), " Nothing Selected", Toast.LENGTH_SHORT).show();
        }
    };



    /**
     * Sends the form fields on a worker thread while an uncancelable progress dialog blocks input.
     * The result message is shown as a toast.
     */
    class AddAnimalDetailsDataTask extends AsyncTask<Object[], Integer, Object[]> {
        Dialog progress;
        ProgressBar pbar;

        public AddAnimalDetailsDataTask(){

            // Built in the constructor on the calling thread, using the context stored in
            // onAttach.
            pbar = new ProgressBar(context);
            progress = new Dialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getResources needs the fragment to be attached when the task starts.
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // The dialog cannot be dismissed by the user; onPostExecute dismisses it when the
            // request ends.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

            progress.show();

        }
        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");

            // The service expects a one-letter sex code
            String sexCode;
            // Any value other than "Male" maps to "F". Submit starts this task only once a sex
            // was picked.
            if (AnimalSex.equalsIgnoreCase("Male"))
            {
                sexCode="M";
            }
            else {
                sexCode="F";
            }
            // Passes every form field, plus the code computed above in place of the sex text. The
            // returned array's first element is read as the response list in onPostExecute.
            return Add_Animal_Details_Model.getAddAnimalDetaisl(context,FramerID, AnimalTag, sexCode, ModeOfJoining, PurchaseDate, AnimalDob, AnimalSpecies, AnimalBreed, AnimalDescraption);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            progress.dismiss();
            // Unchecked cast of result[0]. An empty list is reported as a failure; otherwise the
            // first entry's message is shown.
            addanimaldetailsList= (ArrayList<Add_Animal_Details_Model>) result[0];
            if (addanimaldetailsList.size()==0)
            {
                Toast.makeText(getActivity(), "Something went wrong.Try Again !", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getActivity(), addanimaldetailsList.get(0).getAdd_AnimaslDetails_Message(), Toast.LENGTH_SHORT).show();

            }
            super.onPostExecute(result);

        }

        private void setContentView(LinearLayout layout) {
        }
    }


    /**
     * Fetches the breeds for SpeciesID and rebuilds the breed spinner from the result.
     */
    class BreedDataTask extends AsyncTask<Object[], Integer, Object[]> {
        Dialog progress;
        ProgressBar pbar;

        public BreedDataTask(){

            pbar = new ProgressBar(context);
            progress = new Dialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

            progress.show();

        }
        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            // SpeciesID is read on the worker thread, so it is the value stored by the most recent
            // species selection.
            return Breed_BySpecies_Model.getBreedData(context,SpeciesID);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            progress.dismiss();
            // Replaces the static breedList, which the breed listener indexes into from now on.
            breedList= (ArrayList<Breed_BySpecies_Model>) result[0];
            if (breedList.size()==0)
            {
                // On an empty result the previous species' breed rows leave the spinner.
                Toast.makeText(getActivity(), "Data Not Found !", Toast.LENGTH_LONG).show();
                spinner_breed.setAdapter(new CenterList_Adapter(getActivity(), new ArrayList<String>(), new ArrayList<String>()));
            }
            else
            {
                // Rebuilt in breedList order, so spinner position k+1 maps back to breedList index
                // k in the breed listener.
                mStrings_breed_name.clear();
                mStrings_breed_id.clear();
                for (int i=0;i<breedList.size();i++) {
                    mStrings_breed_name.add(breedList.get(i).Breed_Name);
                    mStrings_breed_id.add(breedList.get(i).Breed_ID);
                }
                CenterList_Adapter breed_Adapter = new CenterList_Adapter(getActivity(),
                        mStrings_breed_name, mStrings_breed_id);
                spinner_breed.setAdapter(breed_Adapter);

            }
            super.onPostExecute(result);

        }

        private void setContentView(LinearLayout layout) {
        }
    }


    /**
     * Fetches species once when the view is created and fills the species spinner. Picking a
     * species from it starts BreedDataTask.
     */
    class SpeciesDataTask extends AsyncTask<Object[], Integer, Object[]> {
        Dialog progress;
        ProgressBar pbar;

        public SpeciesDataTask(){

            pbar = new ProgressBar(context);
            progress = new Dialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

            progress.show();

        }
        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            return Species_Model.getSpeciesData(context);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            progress.dismiss();
            // Replaces the static speciesList. When it is empty, the spinner keeps whatever
            // adapter it had before.
            speciesList= (ArrayList<Species_Model>) result[0];
            if (speciesList.size()==0)
            {
                Toast.makeText(getActivity(), "Data Not Found !", Toast.LENGTH_LONG).show();
            }
            else
            {
                mStrings_species_name.clear();
                mStrings_species_id.clear();
                // Names and IDs are copied in list order, which keeps the species listener's
                // position minus one pointing at the matching speciesList entry.
                for (int i=0;i<speciesList.size();i++) {
                    mStrings_species_name.add(speciesList.get(i).Species_Name);
                    mStrings_species_id.add(speciesList.get(i).Species_ID);
                }
                CenterList_Adapter species_Adapter = new CenterList_Adapter(getActivity(),
                        mStrings_species_name, mStrings_species_id);
                spinner_species.setAdapter(species_Adapter);

            }
            super.onPostExecute(result);

        }

        private void setContentView(LinearLayout layout) {
        }
    }
}
