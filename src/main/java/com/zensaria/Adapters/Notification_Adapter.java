/*
 * Fills list rows from plain strings, each a bracketed list of comma-separated fields, and reuses
 * the pending weight row layout. getView cuts one string into fields and places three of them as
 * title, name and description. The adapter reads the caller's list directly, and the public view
 * fields are replaced on every bind.
 */
package com.zensaria.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensaria.R;

import java.util.ArrayList;

public class Notification_Adapter extends BaseAdapter {

    public Context context;
    public TextView title;
    public TextView description;
    public TextView date_time;
    public TextView name;

    Activity activity;
    ArrayList<String> dataArray;

    public Notification_Adapter(ArrayList<String> datalist, Activity act) {
        this.dataArray = datalist;
        this.activity = act;
    }

    public int getCount() {
        // The count follows the shared list passed to the constructor.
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

        String data = dataArray.get(position);
        title = (TextView) convertView
                .findViewById(R.id.title);
        description = (TextView) convertView
                .findViewById(R.id.description);
        date_time = (TextView) convertView
                .findViewById(R.id.date_time);
        name = (TextView) convertView
                .findViewById(R.id.name);

        // Entry looks like "[a,b,c,...]": strip the brackets and split on commas
        String[] splitValue = data.substring(1, data.length() - 1).split(",");

        // Fields are taken by position and not trimmed: "[7,T1,F1,x,Due]" gives title "T1", name
        // "F1" and description "Due", while a space after a comma stays at the start of the text.
        // An entry needs at least five fields and two characters, or the indexing and substring
        // throw.
        title.setText(splitValue[1]);
        name.setText(splitValue[2]);
        description.setText(splitValue[4]);


        return convertView;
    }


}
