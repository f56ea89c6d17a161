/*
 * Binds animal records to list rows, one record per row showing tag, species, breed, sex and
 * status. The constructor copies the given list into dataArray, and every count, item and row
 * lookup reads that copy. A row is inflated only when the list view has none to recycle, and each
 * bind looks its text views up again and stores them in the public fields.
 */
package com.zensaria.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensaria.Model.Animal_GetList_Model;
import com.zensaria.R;

import java.util.ArrayList;
import java.util.List;

public class Animallist_Adapter extends BaseAdapter {

    public Context context;
    /**
     * These view fields are overwritten on every getView call, so they point at the widgets of
     * whichever row was bound last.
     */
    public TextView txt_animal_species;
    public TextView txt_animal_breed;
    public TextView txt_animal_sex;
    public TextView txt_animal_status;

    public TextView txt_animal_tag;
    Activity activity;
    List<Animal_GetList_Model> datalist = null;
    ArrayList<Animal_GetList_Model> dataArray;

    public Animallist_Adapter(List<Animal_GetList_Model> datalist, Activity act) {
        this.activity = act;
        this.datalist = datalist;
        this.dataArray = new ArrayList<Animal_GetList_Model>();
        // Because of the copy, later changes to the caller's list do not show in this adapter, and
        // a null list throws here from addAll.
        this.dataArray.addAll(datalist);
    }

    public int getCount() {
        return dataArray.size();
    }

    public Object getItem(int position) {
        return dataArray.get(position);
    }

    public long getItemId(int position) {
        // The row id is just the position, so ids move when the list contents change.
        return position;
    }

    public void remove(int position) {
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.animal_list_row, parent, false);
            // A new row carries the activity as its tag, and a recycled row hands that activity
            // back in the else branch.
            convertView.setTag(activity);
        } else {
            activity = (Activity) convertView.getTag();
        }

        final Animal_GetList_Model data = dataArray.get(position);
        txt_animal_tag = (TextView) convertView
                .findViewById(R.id.txt_animal_tag);
        txt_animal_species = (TextView) convertView
                .findViewById(R.id.txt_animal_species);
        txt_animal_breed = (TextView) convertView
                .findViewById(R.id.txt_animal_breed);
        txt_animal_sex = (TextView) convertView
                .findViewById(R.id.txt_animal_sex);
        txt_animal_status = (TextView) convertView
                .findViewById(R.id.txt_animal_status);

        // A null value from a getter shows as empty text, since TextView treats null as an empty
        // string.
        txt_animal_tag.setText(data.getAnimal_Tag());
        txt_animal_species.setText(data.getAnimal_species());
        txt_animal_breed.setText(data.getAnimal_breed());
        txt_animal_sex.setText(data.getAnimal_Sex());
        txt_animal_status.setText(data.getAnimal_status());
        return convertView;
    }


}
