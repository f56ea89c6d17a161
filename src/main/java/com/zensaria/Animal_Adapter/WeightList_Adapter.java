/*
 * Lists the recorded weights, one row per Animal_Details_Model with its weight and weight date
 * plus a remove icon. Tapping the icon deletes that entry from the list and refreshes the rows.
 */
package com.zensaria.Animal_Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.R;

import java.util.ArrayList;

public class WeightList_Adapter extends BaseAdapter  {
    /**
     * Static, so all instances share one list and each constructor call replaces it; the caller's
     * list object is the one held, so a removal here also changes it.
     */
    public static ArrayList<Animal_Details_Model> dataArray;
    Activity activity;
    TextView txt_weight,txt_weight_date;
    public Context context;
    ImageView img_remove;

    public WeightList_Adapter(ArrayList<Animal_Details_Model> dataArray, Activity activity) {
        WeightList_Adapter.dataArray = dataArray;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        return dataArray.size();
    }

    @Override
    public Object getItem(int i) {
        return dataArray.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    public void remove(int pos) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.weight_list_row, parent, false);
            convertView.setTag(activity);
        } else {
            activity = (Activity) convertView.getTag();
        }

        final Animal_Details_Model model = dataArray.get(position);

        txt_weight = (TextView) convertView.findViewById(R.id.txt_weight);
        txt_weight_date = (TextView) convertView.findViewById(R.id.txt_weight_date);
        img_remove = (ImageView) convertView.findViewById(R.id.img_remove);

        txt_weight.setText(model.getWeight_weight());
        txt_weight_date.setText(model.getWeight_dateofweight());

        // The listener captures the bind-time position, and notifyDataSetChanged rebinds every
        // row, so positions stay current. With three rows, tapping the middle one removes index 1,
        // and the two rows left are rebound as positions 0 and 1.
        img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataArray.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
