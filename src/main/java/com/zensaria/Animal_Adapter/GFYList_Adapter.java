/*
 * Lists one read-only row per Animal_Details_Model showing its shearing details: season, shearing
 * number, shearing date, gfw and wool quality. A row view is inflated once and reused. Each bind
 * looks up the five text views again and fills them from the model at that position.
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

public class GFYList_Adapter extends BaseAdapter  {

    ArrayList<Animal_Details_Model> dataArray;
    Activity activity;
    TextView txt_season,txt_shearingNo, txt_dateofShearing, txt_gfw, txt_wool_quality;
    public Context context;

    public GFYList_Adapter(ArrayList<Animal_Details_Model> dataArray, Activity activity) {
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
        // The position doubles as the item id, so ids shift when the list changes.
        return i;
    }

    public void remove(int pos) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The row's tag holds the activity rather than a view holder, so a recycled row gives back
        // the activity and the text views are found again below on every bind.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.gfylist_row, parent, false);
            convertView.setTag(activity);
        } else {
            activity = (Activity) convertView.getTag();
        }

        final Animal_Details_Model model = dataArray.get(position);

        // These fields are overwritten on every call and only point at the row being bound at that
        // moment.
        txt_dateofShearing = (TextView) convertView.findViewById(R.id.txt_dateofShearing);
        txt_shearingNo = (TextView) convertView.findViewById(R.id.txt_shearingNo);
        txt_gfw = (TextView) convertView.findViewById(R.id.txt_gfw);
        txt_season = (TextView) convertView.findViewById(R.id.txt_season);
        txt_wool_quality = (TextView) convertView.findViewById(R.id.txt_wool_quality);

        txt_dateofShearing.setText(model.getGFY_date_of_shearing());
        txt_shearingNo.setText(model.getGFY_Shearingno());
        txt_gfw.setText(model.getGFY_gfw());
        txt_season.setText(model.getGFY_Season());
        txt_wool_quality.setText(model.getGFY_WoolQuality());

        return convertView;
    }
}
