/*
 * Loads one animal's details in the background and fills the fragment's labels with them. The
 * animal id and farmer name come from the host activity's intent, and the view is inflated and its
 * fields looked up. Only when online, AnimalDataTask shows a non-cancelable spinner dialog,
 * fetches through Animal_Details_Model.getAnimalDetailsData, and writes the result into the labels
 * on the main thread. Without a connection a toast is shown and no load starts. Destroying the
 * view cancels a running load and closes its dialog.
 */
package com.zensaria.Animal_Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;

public class Details_Fragment extends Fragment  {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TextView txt_animal_tag,txt_animal_sex,txt_animal_species,txt_animal_breed,
            txt_animal_modeofJoining,txt_fecb_status,txt_joindate_txt,txt_joining_date;
    AnimalDataTask animalDataTask;
    /**
     * Static, so it outlives the fragment and holds the list from the latest finished load of any
     * instance.
     */
    public static ArrayList<Animal_Details_Model> animalList;
    String FarmerName, AnimalID;
    CardView card_descraption;
    Context context;
    TextView txt_animal_descraption;
    View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // AnimalDataTask builds its dialog from this context, so it must be set before
        // onCreateView starts a load; onAttach runs first.
        context = getActivity();
    }

    public Details_Fragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments bundle and come back in onCreate as mParam1 and
     * mParam2.
     */
    public static Details_Fragment newInstance(String param1, String param2) {
        Details_Fragment fragment = new Details_Fragment();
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
        view = inflater.inflate(R.layout.fragment_details_, container, false);

        // The id and name are read from the activity's intent, not from the fragment arguments.
        Intent intent = getActivity().getIntent();
        AnimalID = intent.getStringExtra("AnimalID");
        FarmerName = intent.getStringExtra("FarmerName");

        // Must run before a load starts, because onPostExecute writes into the views found here.
        findviewByID();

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
        // A load still running ends with the view: its dialog closes and its result is dropped.
        // A new view loads the details again.
        if (animalDataTask != null) {
            animalDataTask.cancel(true);
            animalDataTask.progress.dismiss();
        }
        super.onDestroyView();
    }

    public void findviewByID() {
        txt_animal_tag = (TextView) view.findViewById(R.id.txt_animal_tag);
        txt_animal_sex = (TextView) view.findViewById(R.id.txt_animal_sex);
        txt_animal_species = (TextView) view.findViewById(R.id.txt_animal_species);
        txt_animal_breed = (TextView) view.findViewById(R.id.txt_animal_breed);
        txt_animal_modeofJoining = (TextView) view.findViewById(R.id.txt_animal_modeofJoining);
        txt_fecb_status = (TextView) view.findViewById(R.id.txt_fecb_status);
        txt_joindate_txt = (TextView) view.findViewById(R.id.txt_joindate_txt);
        txt_joining_date = (TextView) view.findViewById(R.id.txt_joining_date);
        card_descraption = (CardView) view.findViewById(R.id.card_descraption);
        txt_animal_descraption = (TextView) view.findViewById(R.id.txt_animal_descraption);
    }

    class AnimalDataTask extends AsyncTask<Object[], Integer, Object[]> {
        /**
         * Both are created when the task object is, using the fragment's context.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // Not cancelable, so the dialog stays up until onPostExecute or onDestroyView
            // dismisses it.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... object) {
            Log.e("doInBackground", "Started");
            // Runs off the main thread; it reads AnimalID, so that must be set before execute.
            return Animal_Details_Model.getAnimalDetailsData(context, AnimalID);
        }


        @Override
        protected void onPostExecute(Object[] objects) {
            progress.dismiss();
            // The first array slot must hold the ArrayList of results; a cancelled task never
            // reaches here, since AsyncTask calls onCancelled instead.
            animalList = (ArrayList<Animal_Details_Model>) objects[0];
            // An empty result shows a toast and leaves the labels untouched.
            if (animalList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Details Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // Each entry overwrites the same labels, so with several entries the last one is
                // shown.
                for (int i = 0; i < animalList.size(); i++) {
                    txt_animal_tag.setText(animalList.get(i).getAnimal_Tag());
                    txt_animal_sex.setText(animalList.get(i).getAnimal_Sex());
                    txt_animal_species.setText(animalList.get(i).getAnimal_species());
                    txt_animal_breed.setText(animalList.get(i).getAnimal_breed());
                    txt_animal_modeofJoining.setText(animalList.get(i).getAnimal_mode_of_joining());
                    txt_fecb_status.setText(animalList.get(i).getAnimal_fecb_status());

                    // "Purchase" or "Birth" in any case picks the label and its date; any other
                    // mode leaves both text views unchanged.
                    if (animalList.get(i).getAnimal_mode_of_joining().equalsIgnoreCase("Purchase")) {
                        txt_joindate_txt.setText("Purchase Date");
                        txt_joining_date.setText(animalList.get(i).getAnimal_purchase_date());
                    } else if (animalList.get(i).getAnimal_mode_of_joining().equalsIgnoreCase("Birth")) {
                        txt_joindate_txt.setText("Birth Date");
                        txt_joining_date.setText(animalList.get(i).getAnimal_DOB());
                    }
                    // An empty description hides the whole card; a non-empty one shows it again,
                    // since an earlier entry may have hidden it.
                    if (animalList.get(i).getAnimal_description().equalsIgnoreCase("")) {
                        card_descraption.setVisibility(View.GONE);
                    } else {
                        card_descraption.setVisibility(View.VISIBLE);
                        txt_animal_descraption.setText(animalList.get(i).getAnimal_description());
                    }
                }
            }
            super.onPostExecute(objects);
        }

        private void setContentView(LinearLayout layout) {
        }
    }
}
