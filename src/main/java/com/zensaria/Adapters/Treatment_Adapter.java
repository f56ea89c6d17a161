/*
 * Binds treatment entries of an animal to list rows showing diagnosis, date, treatment given and
 * extra details. The adapter reads straight from the list it receives, so the caller's changes
 * appear after notifyDataSetChanged. A row is inflated only when none can be recycled, and each
 * bind looks its four text views up again and stores them in the public fields.
 */
package com.zensaria.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.R;

import java.util.ArrayList;

public class Treatment_Adapter extends BaseAdapter {

    public Context context;
    public TextView txt_diagnosis;
    public TextView txt_date;
    public TextView txt_treatment_given;
    public TextView txt_additional_details;

    Activity activity;
    ArrayList<Animal_Details_Model> dataArray;

    public Treatment_Adapter(ArrayList<Animal_Details_Model> datalist, Activity act) {
        // No copy is made; the caller and the adapter share this list.
        this.dataArray = datalist;
        this.activity = act;
    }

    public int getCount() {
        return dataArray.size();
    }

    public Object getItem(int position) {
        return dataArray.get(position);
    }

    public long getItemId(int position) {
        // The row id is the position, so it moves when the list changes.
        return position;
    }

    public void remove(int position) {
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.treatment_list_row, parent, false);
            // A new row stores the activity as its tag, and a recycled row returns it in the else
            // branch.
            convertView.setTag(activity);
        } else {
            activity = (Activity) convertView.getTag();
        }

        final Animal_Details_Model data = dataArray.get(position);
        txt_diagnosis = (TextView) convertView
                .findViewById(R.id.txt_diagnosis);
        txt_date = (TextView) convertView
                .findViewById(R.id.txt_date);
        txt_treatment_given = (TextView) convertView
                .findViewById(R.id.txt_treatment_given);
        txt_additional_details = (TextView) convertView
                .findViewById(R.id.txt_additional_details);

        // The date is shown as stored with no reformatting, and a null value from any getter shows
        // as empty text.
        txt_diagnosis.setText(data.getTreatment_diagnosis());
        txt_date.setText(data.getTreatment_date());
        txt_treatment_given.setText(data.getTreatment_treatment_given());
        txt_additional_details.setText(data.getTreatment_additional_details());

        return convertView;
    }


}
