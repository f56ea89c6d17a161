/*
 * Binds pending-weight records to list rows, showing the animal tag as title, the farmer name, the
 * message and a reformatted birth date. Each bind parses the stored date with one pattern and
 * prints it with another. The adapter reads the caller's list directly, and recycled rows have
 * their views looked up again into the public fields.
 */
package com.zensaria.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensaria.Model.PendingWeight_Model;
import com.zensaria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PendingWeight_Adapter extends BaseAdapter {

    public Context context;
    public TextView title;
    public TextView description;
    public TextView date_time;
    public TextView name;

    Activity activity;
    ArrayList<PendingWeight_Model> dataArray;

    public PendingWeight_Adapter(ArrayList<PendingWeight_Model> datalist, Activity act) {
        // No copy is made, so the caller's changes show after notifyDataSetChanged.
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
        return position;
    }

    public void remove(int position) {
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.pendingweight_row, parent, false);
            // A new row stores the activity as its tag, and a recycled row returns it in the else
            // branch.
            convertView.setTag(activity);
        } else {
            activity = (Activity) convertView.getTag();
        }

        final PendingWeight_Model data = dataArray.get(position);
        title = (TextView) convertView
                .findViewById(R.id.title);
        description = (TextView) convertView
                .findViewById(R.id.description);
        date_time = (TextView) convertView
                .findViewById(R.id.date_time);
        name = (TextView) convertView
                .findViewById(R.id.name);

        // Both formats use the default locale, so the month abbreviation from MMM follows the
        // device language, and they are built anew for every row.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");

        Date date_of_birth= null;

        String d_o_b = data.getNoti_DOB().toString();
        try {
            // parse reads from the start and may stop early, so text after a yyyy-MM-dd prefix,
            // such as a time, is ignored; lenient parsing rolls a month of 13 into the next year,
            // and text that fails to parse throws, leaving date_of_birth null.
            date_of_birth= sdf.parse(d_o_b);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A birth date that does not parse is shown as it came.
        String d_o_b_val= date_of_birth == null ? d_o_b : sdf2.format(date_of_birth);

        title.setText(data.getNoti_AnimalTAG());
        name.setText(data.getNoti_FarmerName());
        description.setText(data.getNoti_Message());

        // The row shows "DOB: " then the day, abbreviated month and year joined by dashes, or the
        // raw text when parsing failed.
        date_time.setText("DOB: "+ d_o_b_val);

        return convertView;
    }


}
