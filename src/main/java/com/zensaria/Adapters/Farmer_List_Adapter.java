/*
 * Binds farmer records to list rows that show two name lines, the tag and the village, and loads
 * each farmer's photo through Picasso. The adapter reads straight from the list it is given, so
 * changes to that list appear once notifyDataSetChanged is called. A row is inflated only when
 * none can be recycled, and each bind looks its views up again and keeps them in the public
 * fields, which therefore point at the last row bound.
 */
package com.zensaria.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaria.Model.Farmer_GetList_Model;
import com.zensaria.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Farmer_List_Adapter extends BaseAdapter {

    public Context context;
    public TextView txt_farmer_Name;
    public TextView txt_father_Name;
    public TextView txt_farmer_Tag;
    public TextView txt_farmer_Village;

    public ImageView img_farmer_image;

    Activity activity;
    ArrayList<Farmer_GetList_Model> dataArray;

    public Farmer_List_Adapter(ArrayList<Farmer_GetList_Model> datalist, Activity act) {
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
            convertView = inflater.inflate(R.layout.farmer_list_row, parent, false);
            // A new row stores the activity as its tag, and a recycled row gives it back in the
            // else branch for the Picasso call below.
            convertView.setTag(activity);
        } else {
            activity = (Activity) convertView.getTag();
        }

        final Farmer_GetList_Model data = dataArray.get(position);
        txt_farmer_Name = (TextView) convertView
                .findViewById(R.id.txt_farmer_Name);
        txt_father_Name = (TextView) convertView
                .findViewById(R.id.txt_father_Name);
        txt_farmer_Tag = (TextView) convertView
                .findViewById(R.id.txt_farmer_Tag);
        txt_farmer_Village = (TextView) convertView
                .findViewById(R.id.txt_farmer_Village);

        img_farmer_image = (ImageView) convertView
                .findViewById(R.id.img_farmer_image);

        // Each name line joins a value and its Hindi counterpart with " / ", so "A" and "B" show
        // as "A / B"; a null part prints as "null" through string concatenation.
        txt_farmer_Name.setText(data.getFarmer_Name() + " / " + data.getFarmer_Name_Hindi());
        txt_father_Name.setText(data.getFarmer_Father_Name() + " / " + data.getFarmer_Father_Name_Hindi());
        txt_farmer_Tag.setText(data.getFarmer_Tag());
        txt_farmer_Village.setText(data.getFarmer_village_name());

        // The URL is the base URL and the photo name joined as they are, so any separator must
        // come with the data. The placeholder shows until loading ends, and Picasso cancels an
        // earlier request for a recycled ImageView before starting this one.
        Picasso.with(activity).load(data.getImageBase_Url() + data.getFarmer_Photo())
                .placeholder(R.drawable.img_placeholder)
                .into(img_farmer_image);

        return convertView;
    }


}
