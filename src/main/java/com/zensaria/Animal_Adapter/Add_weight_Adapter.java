/*
 * Shows one editable row per Animal_Details_Model, with a weight field and a date field filled
 * from the model's weight and weight-date values. Tapping a date field records that row's field
 * and model in shared fields, then opens a DatePickerDialog seeded from the shared calendar. The
 * chosen date goes into the calendar, and updateLabel writes it back to that field and that model.
 * Because one calendar serves every row, each dialog opens at the last date picked anywhere in the
 * list, or at today before any pick.
 */
package com.zensaria.Animal_Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zensaria.Model.Animal_Details_Model;
import com.zensaria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Add_weight_Adapter extends BaseAdapter   {
    ArrayList<Animal_Details_Model> dataArray;
    MyViewHolder mViewHolder;
    /**
     * Shared by all rows; it holds the most recently picked date and seeds each new dialog.
     */
    final Calendar myCalendar = Calendar.getInstance();
    SimpleDateFormat sdf;
    public Context context;
    Activity activity;

    public Add_weight_Adapter(ArrayList<Animal_Details_Model> dataArray, Activity activity) {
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

    @SuppressLint("CutPasteId")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its two fields are cached in a holder stored as the view's
        // tag; a recycled row gets its holder back from the tag, so findViewById runs once per row
        // view.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.add_weight_row, parent, false);
            mViewHolder = new MyViewHolder();
            mViewHolder.edit_dateofweight = (EditText) convertView.findViewById(R.id.edit_dateofweight);
            mViewHolder.edit_weight = (EditText) convertView.findViewById(R.id.edit_weight);

            mViewHolder.edit_dateofweight.setTag(position);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }

        // Text is reset on every bind, since a recycled row still shows the values of the position
        // it last held.
        final Animal_Details_Model model = dataArray.get(position);
        mViewHolder.edit_weight.setText(model.getWeight_weight());
        mViewHolder.edit_dateofweight.setText(model.getWeight_dateofweight());

        mViewHolder.edit_dateofweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picked next belongs to this row.
                tapped_dateofweight = (EditText) v;
                tapped_model = model;
                new DatePickerDialog(activity, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Replaced on each bind, but every version reads the same shared fields, so whichever
        // instance a dialog holds updates the row recorded by the last tap.
        date = new DatePickerDialog.OnDateSetListener() {

            @SuppressLint("NewApi")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }

        };


        mViewHolder.edit_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int pos = v.getId();
                    EditText Caption = (EditText) v;
                    String getCaption = Caption.getText().toString();
                }
            }

        });

        return convertView;
    }

    DatePickerDialog.OnDateSetListener date;
    /**
     * Set by the date field's click listener just before a dialog opens; updateLabel needs both to
     * be non-null.
     */
    EditText tapped_dateofweight;
    Animal_Details_Model tapped_model;

    /**
     * Writes myCalendar as yyyy-MM-dd into the date field of the row that was tapped, and into
     * that row's model.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device locale is.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        tapped_dateofweight.setText(sdf.format(myCalendar.getTime()));
        tapped_model.setWeight_dateofweight(tapped_dateofweight.getText().toString());
    }

    static class MyViewHolder {
        EditText edit_weight, edit_dateofweight;
    }

}
