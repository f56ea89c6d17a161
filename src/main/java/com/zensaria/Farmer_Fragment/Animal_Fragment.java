/*
 * Shows the logged-in farmer's animals in a list and lets the user search them, open one, or add a
 * new one. onCreateView reads the farmer ID and name from shared preferences and starts
 * AnimalDataTask if the device is online. The search view either reloads the full list when its
 * text is cleared or starts SearchDataTask with the submitted text. Each task shows a transparent
 * progress dialog, fetches an Object[] on a background thread and takes element 0 as its list. It
 * then binds a new adapter and a row click handler that opens Animal_Activity for the chosen
 * animal.
 */
package com.zensaria.Farmer_Fragment;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.zensaria.Adapters.Animallist_Adapter;
import com.zensaria.Adapters.Search_Adapter;
import com.zensaria.Add_Animal_Activity;
import com.zensaria.Animal_Activity;
import com.zensaria.Model.Animal_GetList_Model;
import com.zensaria.Model.Search_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;

public class Animal_Fragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;
    FloatingSearchView searchView;

    /**
     * Farmer_ID and FarmerName are set in onCreateView, before any task starts, because both tasks
     * and every click handler read them from these fields. SearchText is read by SearchDataTask on
     * its background thread.
     */
    String Farmer_ID, FarmerName, SearchText;

    ListView list_animal;
    Animallist_Adapter adapter;
    private String mParam1;
    private String mParam2;
    Context context;
    /**
     * These hold the most recent load and search, so that onDestroyView can reach them; each new
     * load or search replaces the reference.
     */
    AnimalDataTask animalDataTask;
    SearchDataTask searchDataTask;
    /**
     * Static, so every instance shares it, and each full load overwrites it. The row click handler
     * looks rows up by position in the list its adapter was built from.
     */
    public static ArrayList<Animal_GetList_Model> animalList;

    /**
     * Static like animalList, and overwritten by each search that returns.
     */
    public static ArrayList<Search_Model> searchList;

    public Animal_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The tasks build their ProgressBar and Dialog from this context as they are constructed,
        // so a task can only be created after attach.
        context = getActivity();
    }


    public static Animal_Fragment newInstance(String param1, String param2) {
        Animal_Fragment fragment = new Animal_Fragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_animal_, container, false);

        list_animal = (ListView) view.findViewById(R.id.list_animal);

        // A missing preference gives the empty string, which is then passed as the farmer ID to
        // the add screen and to both fetches.
        Farmer_ID = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_ID, "").toString();
        FarmerName = AppUtils.getPrefs(getActivity()).getString(AppUtils.shared_Farmer_Name, "").toString();

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen receives the farmer's ID and name as extras under these keys.
                startActivity(new Intent(getActivity(), Add_Animal_Activity.class).putExtra("Farmer_ID", Farmer_ID)
                        .putExtra("FarmerName", FarmerName));
            }
        });

        // The first load runs only when the connectivity check passes; otherwise a toast is shown
        // and the list stays empty until a later reload.
        if (AppUtils.isConnectingToInternet(getActivity())) {
            animalDataTask = new AnimalDataTask();
            animalDataTask.execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }


        searchView = (FloatingSearchView) view.findViewById(R.id.floating_search_view);
        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // This fires on every edit, but only an empty query triggers a load; typed text
                // starts no search until it is submitted.
                SearchText = newQuery;

                // Cleared search text reloads the full animal list
                if (SearchText.equalsIgnoreCase("")) {
                    animalDataTask = new AnimalDataTask();
                    animalDataTask.execute();
                }

            }
        });

        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {


            }

            @Override
            public void onSearchAction(String currentQuery) {

                SearchText = currentQuery;

                // A submitted empty query only shows a toast, while "cow" would set SearchText to
                // "cow" and, when online, start SearchDataTask with it.
                if (SearchText.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter search text !", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isConnectingToInternet(getActivity())) {
                        searchDataTask = new SearchDataTask();
                        searchDataTask.execute();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // A load or search still running ends with the view: its dialog closes and its result is
        // dropped. A new view loads the list again.
        if (animalDataTask != null) {
            // The dialog is dismissed here directly because a cancelled task skips onPostExecute,
            // which is where it would otherwise close.
            animalDataTask.cancel(true);
            animalDataTask.progress.dismiss();
        }
        if (searchDataTask != null) {
            searchDataTask.cancel(true);
            searchDataTask.progress.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Executed with no arguments; the farmer ID comes from the fragment's field. The dialog and
     * spinner below are created once per task instance, so every load gets fresh ones.
     */
    class AnimalDataTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override

        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            // The title feature has to be requested before setContentView adds content to the
            // dialog.
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // The dialog cannot be dismissed by the user. It blocks input until onPostExecute, or
            // the end of the view, dismisses it.
            progress.setCancelable(false);
            // With a transparent window and spinner background, only the spinner itself appears
            // over the screen.
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {

            Log.e("doInBackground", "Started");

            // Runs off the main thread; element 0 of the returned array is expected to hold the
            // ArrayList of animals.
            return Animal_GetList_Model.getAnimalData(context, Farmer_ID);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            progress.dismiss();

            // This replaces the shared static list even when the new result is empty.
            animalList = (ArrayList<Animal_GetList_Model>) result[0];

            // On an empty result the adapter is left as it was, so rows from an earlier load or
            // search stay on screen under the toast.
            if (animalList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Not Found !", Toast.LENGTH_LONG).show();
            } else {
                final ArrayList<Animal_GetList_Model> shownList = animalList;
                // A new adapter is built for each load, which also replaces a search adapter that
                // the list may be showing.
                adapter = new Animallist_Adapter(animalList, getActivity());
                list_animal.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_animal.invalidateViews();
                list_animal.setTextFilterEnabled(true);
                list_animal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is an index into the list this adapter was built from; a
                        // later empty load replaces animalList but not the rows shown.
                        Animal_GetList_Model getListModel = shownList.get(position);

                        Intent intent = new Intent(context, Animal_Activity.class);

                        // String.valueOf turns the ID and tag into strings whatever their declared
                        // type, so they travel as string extras.
                        String AnimalID = String.valueOf(getListModel.getAnimal_ID());
                        String AnimalTAG = String.valueOf(getListModel.getAnimal_Tag());

                        intent.putExtra("AnimalID", AnimalID);
                        intent.putExtra("AnimalTAG", AnimalTAG);
                        intent.putExtra("FarmerName", FarmerName);
                        intent.putExtra("Farmer_ID", Farmer_ID);
                        // Animal_Activity receives the animal ID and tag, the farmer details, and
                        // "app" under IntentFrom.
                        intent.putExtra("IntentFrom", "app");

                        startActivity(intent);
                    }
                });
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout linearLayout) {
        }
    }

    /**
     * Works like AnimalDataTask, but sends the search text and binds a Search_Adapter built from
     * the results.
     */
    class SearchDataTask extends AsyncTask<Object[], Integer, Object[]> {
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override

        protected void onPreExecute() {
            super.onPreExecute();

            pbar.setBackgroundColor(getResources().getColor(
                    android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {

            Log.e("doInBackground", "Started");

            // SearchText is read when this runs, so it holds the query as it stands at that
            // moment.
            return Search_Model.getSearchAnimalData(context, Farmer_ID, SearchText);
        }

        @Override
        protected void onPostExecute(Object[] result) {

            progress.dismiss();
            searchList = (ArrayList<Search_Model>) result[0];

            // As with the full load, no matches leaves the current rows and click handler in
            // place.
            if (searchList.size() == 0) {
                Toast.makeText(getActivity(), "Animal Not Found !", Toast.LENGTH_LONG).show();
            } else {
                final ArrayList<Search_Model> shownList = searchList;
                // The old adapter is detached before the search adapter is set.
                list_animal.setAdapter(null);
                Search_Adapter adapter = new Search_Adapter(searchList, getActivity());
                list_animal.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_animal.invalidateViews();
                list_animal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position here indexes the search results this adapter was built
                        // from, because the search adapter has replaced the full-list adapter.
                        Search_Model getListModel = shownList.get(position);

                        Intent intent = new Intent(context, Animal_Activity.class);

                        String AnimalID = String.valueOf(getListModel.getAnimal_ID());
                        String AnimalTAG = String.valueOf(getListModel.getAnimal_Tag());

                        intent.putExtra("AnimalID", AnimalID);
                        intent.putExtra("AnimalTAG", AnimalTAG);
                        intent.putExtra("FarmerName", FarmerName);
                        intent.putExtra("Farmer_ID", Farmer_ID);
                        intent.putExtra("IntentFrom", "app");

                        startActivity(intent);
                    }
                });
            }
            super.onPostExecute(result);
        }

        private void setContentView(LinearLayout linearLayout) {
        }
    }

}
