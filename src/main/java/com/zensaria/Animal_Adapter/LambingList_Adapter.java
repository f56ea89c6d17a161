/*
 * Lists one read-only row per Animal_Details_Model with its lambing record: dam and sire tags,
 * birth weight, the dam's weight at birth, the lamb's wool colour, parity, twining and dystocia.
 * Rows are inflated once and reused by the list. On each bind the eight text views are looked up
 * again and set from the model at that position.
 */
package com.zensaria.Animal_Adapter;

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

public class LambingList_Adapter extends BaseAdapter  {
    ArrayList<Animal_Details_Model> dataArray;
    Activity activity;
    TextView txt_dam_tag, txt_sire_tag, txt_birth_weight, txt_dam_weight, txt_wool_color, txt_parity, txt_twining, txt_dystocia;
    public Context context;

    /**
     * The list is kept by reference, so changes the caller makes show up once the adapter is told
     * its data changed.
     */
    public LambingList_Adapter(ArrayList<Animal_Details_Model> dataArray, Activity activity) {
        this.dataArray = dataArray;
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
            convertView = inflater.inflate(R.layout.lambing_list_row, parent, false);
            // The tag carries the activity, not cached views; on reuse it is read back and the
            // lookups below run again.
            convertView.setTag(activity);
        } else {
            activity = (Activity) convertView.getTag();
        }

        final Animal_Details_Model model = dataArray.get(position);

        // These shared fields hold the views of whichever row was bound last.
        txt_dam_tag = (TextView) convertView.findViewById(R.id.txt_dam_tag);
        txt_sire_tag = (TextView) convertView.findViewById(R.id.txt_sire_tag);
        txt_birth_weight = (TextView) convertView.findViewById(R.id.txt_birth_weight);
        txt_dam_weight = (TextView) convertView.findViewById(R.id.txt_dam_weight);
        txt_wool_color = (TextView) convertView.findViewById(R.id.txt_wool_color);
        txt_parity = (TextView) convertView.findViewById(R.id.txt_parity);
        txt_twining = (TextView) convertView.findViewById(R.id.txt_twining);
        txt_dystocia = (TextView) convertView.findViewById(R.id.txt_dystocia);


        // Values are set on every bind, so a recycled row never keeps text from its previous
        // position.
        txt_dam_tag.setText(model.getLambing_dam_i_tag());
        txt_sire_tag.setText(model.getLambing_sire_i_tag());
        txt_birth_weight.setText(model.getLambing_birth_weight());
        txt_dam_weight.setText(model.getLambing_dam_weight_at_birth());
        txt_wool_color.setText(model.getLambing_wool_colour_of_lamb());
        txt_parity.setText(model.getLambing_parity());
        txt_twining.setText(model.getLambing_twining());
        txt_dystocia.setText(model.getLambing_dystocia());

        return convertView;
    }
}
