/*
 * Shows one animal's lambing records in a list and lets the user add a lambing through a form that
 * takes the list's place. When the view is built, three background tasks start together: one loads
 * the animal's details and fills the list, and two fetch lookup rows that fill the wool colour and
 * parity spinners. The floating button swaps the list for the form and pre-fills it from the
 * loaded lambings. Submit copies the form into one-element arrays and sends them with
 * AddLambingDataTask, which on success shows the list again and reloads it through
 * UpdateLambingTask. Loaded rows are kept in static lists that the submit handler indexes by
 * spinner position, and every task blocks the screen with a progress dialog the user cannot
 * cancel.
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
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.zensaria.Animal_Adapter.LambingList_Adapter;
import com.zensaria.Model.Add_Lambing_Model;
import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.Model.Center_Model;
import com.zensaria.R;
import com.zensaria.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Lambing_Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Lambing_Fragment extends Fragment {
    /**
     * Holds the inflated layout. findviewById looks up every widget through it, so it must be set
     * before that call.
     */
    View view;
    /**
     * Set in onAttach. Each task builds its progress bar and dialog from it in field initialisers,
     * so a task must be constructed only after attach; the model calls also receive it.
     */
    Context context;

    EditText edit_dam_tag,edit_sire_tag,edit_birth_weight,edit_dam_weight;
    Spinner spinner_woolcolor, spinner_parity, spinner_twining, spinner_dystocia;
    Button btn_submit;
    FloatingActionButton fab;

    /**
     * Each field keeps only the latest instance so onDestroyView can cancel it. A second submit
     * replaces addLambingDataTask, and only the newer task is then cancelled.
     */
    AnimalDataTask animalDataTask;
    AddLambingDataTask addLambingDataTask;
    UpdateLambingTask updateLambingTask;
    WoolColorDataTask woolColorDataTask;
    ParityDataTask parityDataTask;

    ListView list_lambing;
    LinearLayout Lv_add_lambing;

    /**
     * These lists are static, so they outlive this fragment instance and hold whatever the last
     * finished task stored. They are assigned only in onPostExecute, on the main thread.
     */
    public static ArrayList<Add_Lambing_Model> add_lambingList;
    public static ArrayList<Animal_Details_Model> lambingList;
    public static ArrayList<Center_Model> colorList;
    public static ArrayList<Center_Model> parityList;

    /**
     * Parallel lists: entry i of all eight describes one lambing. Submit clears them and adds at
     * most one entry to each.
     */
    ArrayList<String> arrDamTag=new ArrayList<>();
    ArrayList<String> arrSireTag=new ArrayList<>();
    ArrayList<String> arrBirthWeight=new ArrayList<>();
    ArrayList<String> arrDamWeight=new ArrayList<>();
    ArrayList<String> arrWoolcolor=new ArrayList<>();
    ArrayList<String> arrParity=new ArrayList<>();
    ArrayList<String> arrTwining=new ArrayList<>();
    ArrayList<String> arrDystocia=new ArrayList<>();

    /**
     * The first four come from the activity's intent; the rest are form values captured on each
     * submit.
     */
    String AnimalID,FarmerName,FarmerID,AnimalTag,DamTag,SireTag,BirthWeight,DamWeight,Twining,Dystocia,Woolcolor,Parity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context=getActivity();
    }

    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public Lambing_Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Lambing_Fragment.
     */
    public static Lambing_Fragment newInstance(String param1, String param2) {
        // The arguments bundle is restored by the framework when the fragment is recreated, so
        // mParam1 and mParam2 survive that.
        Lambing_Fragment fragment = new Lambing_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_lambing, container, false);

        // Values are read from the host activity's intent, so that activity must be started with
        // these exact extra keys. A missing key yields null, and null AnimalID or FarmerID is then
        // passed to the requests.
        Intent intent = getActivity().getIntent();
        AnimalID = intent.getStringExtra("AnimalID");
        FarmerName = intent.getStringExtra("FarmerName");
        FarmerID = intent.getStringExtra("Farmer_ID");
        AnimalTag = intent.getStringExtra("AnimalTAG");
        // Must come after inflate, since every lookup goes through view.
        findviewById();
        // The three loads run at once and may finish in any order, each stacking its own dialog.
        // Without a connection none of them runs; the spinners then have no adapters, and submit
        // stops at its position check.
        if (AppUtils.isConnectingToInternet(getActivity())) {
            animalDataTask = new AnimalDataTask();
            animalDataTask.execute();

            parityDataTask = new ParityDataTask();
            parityDataTask.execute();

            woolColorDataTask = new WoolColorDataTask();
            woolColorDataTask.execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Tasks still running end with the view: their dialogs close and their results are
        // dropped. A new view loads the lambings again.
        if (animalDataTask != null) {
            // cancel(true) interrupts the background work, and a cancelled task's onPostExecute is
            // not called, so no result touches the widgets of a destroyed view.
            animalDataTask.cancel(true);
            animalDataTask.progress.dismiss();
        }
        if (parityDataTask != null) {
            parityDataTask.cancel(true);
            parityDataTask.progress.dismiss();
        }
        if (woolColorDataTask != null) {
            woolColorDataTask.cancel(true);
            woolColorDataTask.progress.dismiss();
        }
        if (addLambingDataTask != null) {
            addLambingDataTask.cancel(true);
            addLambingDataTask.progress.dismiss();
        }
        if (updateLambingTask != null) {
            updateLambingTask.cancel(true);
            updateLambingTask.progress.dismiss();
        }
        super.onDestroyView();
    }

    public void findviewById() {

        // All these ids must exist in fragment_lambing; a missing one gives null and fails at
        // first use.
        list_lambing = (ListView) view.findViewById(R.id.list_lambing);
        Lv_add_lambing = (LinearLayout) view.findViewById(R.id.Lv_add_lambing);

        edit_dam_tag = (EditText) view.findViewById(R.id.edit_dam_tag);
        edit_sire_tag = (EditText) view.findViewById(R.id.edit_sire_tag);
        edit_birth_weight = (EditText) view.findViewById(R.id.edit_birth_weight);
        edit_dam_weight = (EditText) view.findViewById(R.id.edit_dam_weight);

        spinner_woolcolor = (Spinner) view.findViewById(R.id.spinner_woolcolor);
        spinner_parity = (Spinner) view.findViewById(R.id.spinner_parity);
        spinner_dystocia = (Spinner) view.findViewById(R.id.spinner_dystocia);
        spinner_twining = (Spinner) view.findViewById(R.id.spinner_twining);

        btn_submit = (Button) view.findViewById(R.id.btn_submit);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // The form opens only through this button. The list and button stay hidden until an add
        // succeeds and AddLambingDataTask restores them.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                list_lambing.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                Lv_add_lambing.setVisibility(View.VISIBLE);

                // lambingList is shared by every animal's tab, so the form is filled only once
                // this tab's AnimalDataTask has finished loading this animal's lambings.
                if (animalDataTask != null && animalDataTask.getStatus() == AsyncTask.Status.FINISHED && lambingList.size() > 0) {
                    // Every row overwrites the same fields, so after the loop the form shows the
                    // last lambing. With three rows, the values of row index 2 remain.
                    for (int i = 0; i < lambingList.size(); i++) {
                        edit_dam_tag.setText(lambingList.get(i).getLambing_dam_i_tag());
                        edit_sire_tag.setText(lambingList.get(i).getLambing_sire_i_tag());
                        edit_birth_weight.setText(lambingList.get(i).getLambing_birth_weight());
                        edit_dam_weight.setText(lambingList.get(i).getLambing_dam_weight_at_birth());

                        // Mapping used for both spinners: "Yes" gives position 1, "No" gives 2,
                        // any other text gives 0. The spinner entries must therefore sit in that
                        // order.
                        int index_twining = 0;
                        if (lambingList.get(i).getLambing_twining().equalsIgnoreCase("Yes")) {
                            index_twining = 1;
                        } else if (lambingList.get(i).getLambing_twining().equalsIgnoreCase("No")) {
                            index_twining = 2;
                        }

                        int index_dystocia = 0;
                        if (lambingList.get(i).getLambing_dystocia().equalsIgnoreCase("Yes")) {
                            index_dystocia = 1;
                        } else if (lambingList.get(i).getLambing_dystocia().equalsIgnoreCase("No")) {
                            index_dystocia = 2;
                        }

                        spinner_twining.setSelection(index_twining);
                        spinner_dystocia.setSelection(index_dystocia);
                    }
                }

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getText().toString() gives "" for an empty field, which is what the dam tag
                // check below tests.
                DamTag = edit_dam_tag.getText().toString();
                SireTag = edit_sire_tag.getText().toString();
                BirthWeight = edit_birth_weight.getText().toString();
                DamWeight = edit_dam_weight.getText().toString();

                int Index_Wool_Color = spinner_woolcolor.getSelectedItemPosition();
                int Index_parity = spinner_parity.getSelectedItemPosition();

                // Spinner positions are used directly as indexes into colorList and parityList, so
                // the spinner adapters must be built from those lists in the same order. If the
                // wool color or parity fetch returned no rows, the spinner has no adapter,
                // getSelectedItemPosition gives -1, and nothing is sent.
                if (Index_Wool_Color < 0 || Index_parity < 0) {
                    Toast.makeText(getActivity(), "Please Select Wool Colour and Parity first !", Toast.LENGTH_LONG).show();
                    return;
                }
                // The server ID of the chosen row is sent, not the name the spinner shows.
                Woolcolor = (colorList.get(Index_Wool_Color).getCenter_ID());
                Parity = (parityList.get(Index_parity).getCenter_ID());
                // Twining and dystocia are sent as the displayed text. With no selected item,
                // String.valueOf turns null into the text "null".
                Twining = String.valueOf(spinner_twining.getSelectedItem());
                Dystocia = String.valueOf(spinner_dystocia.getSelectedItem());

                // The queue holds only the form's row, so a row that was not saved is sent once
                // when submitted again. It is queued only when the dam tag is non-empty; the
                // request below is still sent when it is empty.
                arrDamTag.clear();
                arrSireTag.clear();
                arrBirthWeight.clear();
                arrDamWeight.clear();
                arrWoolcolor.clear();
                arrParity.clear();
                arrTwining.clear();
                arrDystocia.clear();
                if (!DamTag.equalsIgnoreCase("")) {

                    arrDamTag.add(DamTag);
                    arrSireTag.add(SireTag);
                    arrBirthWeight.add(BirthWeight);
                    arrDamWeight.add(DamWeight);
                    arrWoolcolor.add(Woolcolor);
                    arrParity.add(Parity);
                    arrTwining.add(Twining);
                    arrDystocia.add(Dystocia);
                }

                // The connection is checked again at submit time. Without it no request is made,
                // and the queued row is rebuilt on the next submit.
                if (AppUtils.isConnectingToInternet(getActivity())) {
                    addLambingDataTask = new AddLambingDataTask();
                    addLambingDataTask.execute();
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection !", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    //------------WoolColor AsyncTask Called-------------

    class WoolColorDataTask extends AsyncTask<Object[], Integer, Object[]> {

        /**
         * Each task creates its own progress bar and dialog when it is constructed, using the
         * fragment's context.
         */
        ProgressBar pbar = new ProgressBar(context);
        Dialog progress = new Dialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getResources needs the fragment to be attached, which holds while the view exists.
            pbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progress.setContentView(pbar);
            // The dialog cannot be cancelled by the user. It closes in onPostExecute, or when the
            // view ends, so if the request never returns, the screen stays blocked.
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }

        @Override
        protected Object[] doInBackground(Object[]... params) {
            Log.e("doInBackground", "Started");
            // The code argument chooses which lookup rows come back; the parity task passes a
            // different one.
            return Center_Model.getCenterData(context, "11");
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            // The first element of the result is the row list. Its order becomes the spinner
            // order, which the submit handler relies on when it indexes colorList.
            colorList = (ArrayList<Center_Model>) result[0];
            // With no rows, the spinner keeps whatever adapter it had. On the first load it has
            // none, so its position stays -1.
            if (colorList.size() == 0) {
                Toast.makeText(getActivity(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < colorList.size(); i++) {
                    list.add(colorList.get(i).getCenter_Name());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_woolcolor.setAdapter(dataAdapter);
            }
            super.onPostExecute(result);
        }
    }

    //------------Parity AsyncTask Called-------------

    class ParityDataTask extends AsyncTask<Object[], Integer, Object[]> {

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
            // Same lookup call as the wool colour task, with the parity code.
            return Center_Model.getCenterData(context, "12");
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            // The order of parityList must match the spinner entries built below, for the same
            // reason as colorList.
            parityList = (ArrayList<Center_Model>) result[0];
            if (parityList.size() == 0) {
                Toast.makeText(getActivity(), "Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < parityList.size(); i++) {
                    list.add(parityList.get(i).getCenter_Name());
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_parity.setAdapter(dataAdapter);
            }
            super.onPostExecute(result);
        }
    }

    //------------AddLambing AsyncTask Called-------------

    class AddLambingDataTask extends AsyncTask<Object[], Integer, Object[]> {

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
            // Every task logs under the same tag, so log lines do not show which task started.
            Log.e("doInBackground", "Started");
            // All queued rows are sent in one call. Each submit queues the form's row afresh, so
            // a row from a failed submit is sent again once on the next one.
            return Add_Lambing_Model.getAddlambing(context, FarmerID, AnimalTag, AnimalID, arrDamTag, arrSireTag, arrBirthWeight,
                                                                arrDamWeight, arrWoolcolor, arrParity, arrTwining, arrDystocia);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            // Only the first element's message decides the outcome; any other elements are
            // ignored.
            add_lambingList = (ArrayList<Add_Lambing_Model>) result[0];
            if (add_lambingList.size() == 0) {
                Toast.makeText(getActivity(), "Lambing Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // The message must equal "Success!", ignoring case, including the exclamation
                // mark. Any other message leaves the form open with its values and shows nothing.
                if (add_lambingList.get(0).getAdd_Message().equalsIgnoreCase("Success!")) {
                        list_lambing.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.VISIBLE);
                        Lv_add_lambing.setVisibility(View.GONE);
                        // After a successful add, the animal details are fetched again so the list
                        // shows the new row.
                        updateLambingTask = new UpdateLambingTask();
                        updateLambingTask.execute();
                }
            }
            super.onPostExecute(result);
        }
    }

    //------------UpdateLambing AsyncTask Called-------------

    class UpdateLambingTask extends AsyncTask<Object[], Integer, Object[]> {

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
            // This makes the same request as AnimalDataTask, to show the list again after an add;
            // the submit queue is cleared by the next submit.
            return Animal_Details_Model.getAnimalDetailsData(context, AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            // The lambings are the third element of the returned array; the other elements are not
            // used here.
            lambingList = (ArrayList<Animal_Details_Model>) result[2];
            if (lambingList.size() == 0) {
                Toast.makeText(getActivity(), "Lambing Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                // A new adapter is built over the static list each time, replacing the one set by
                // AnimalDataTask.
                LambingList_Adapter adapter = new LambingList_Adapter(lambingList, getActivity());
                list_lambing.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Redraws the rows already on screen so they show the reloaded data.
                list_lambing.invalidateViews();
            }
            super.onPostExecute(result);
        }
    }

    //------------AnimalDetails AsynTask Called-------------

    class AnimalDataTask extends AsyncTask<Object[], Integer, Object[]> {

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
            // This is the same request UpdateLambingTask makes, so both store the same shape of
            // result.
            return Animal_Details_Model.getAnimalDetailsData(context, AnimalID);
        }

        @Override
        protected void onPostExecute(Object[] result) {
            progress.dismiss();
            // An empty result still replaces lambingList, so the fab handler's size check then
            // skips pre-filling the form.
            lambingList = (ArrayList<Animal_Details_Model>) result[2];
            if (lambingList.size() == 0) {
                Toast.makeText(getActivity(), "Lambing Data Not Found !", Toast.LENGTH_LONG).show();
            } else {
                LambingList_Adapter adapter = new LambingList_Adapter(lambingList, getActivity());
                list_lambing.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                list_lambing.invalidateViews();
            }
            super.onPostExecute(result);
        }
    }

}
