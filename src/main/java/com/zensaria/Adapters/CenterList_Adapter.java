/*
 * Backs a searchable spinner whose first row is a fixed no-selection row and whose other rows show
 * a name beside a round letter badge. Every position above 0 maps to list index position minus 1,
 * which is why the count adds one and the item and id lookups give null or -1 at position 0. Typed
 * text reaches StringFilter through getFilter; it matches against the full list held in
 * mBackupStrings, and its result replaces mStrings before the rows are redrawn from the narrower
 * list.
 */
package com.zensaria.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zensaria.R;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView;
import gr.escsoft.michaelprimez.searchablespinner.tools.UITools;

import java.util.ArrayList;

public class CenterList_Adapter extends ArrayAdapter<String> implements Filterable, ISpinnerSelectedView {
    private ArrayList<String> mStrings;
    private ArrayList<String> mStrings_id;
    private ArrayList<String> mBackupStrings;
    private Context mContext;
    private StringFilter mStringFilter = new StringFilter();

    public CenterList_Adapter(Context context, ArrayList<String> strings, ArrayList<String> strings_id) {
        super(context, R.layout.view_list_item);
        mContext = context;
        mStrings = strings;
        mStrings_id = strings_id;
        // This keeps the same list object, not a copy; filtering leaves it unchanged because
        // publishResults only points mStrings at the filter's own result.
        mBackupStrings = mStrings;
    }

    @Override
    public int getCount() {
        // Example: three names give a count of 4, row 0 being the no-selection row and rows 1 to 3
        // the names.
        return (mStrings == null) ? 0 : mStrings.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // Position 2 returns the second name, mStrings index 1.
        return (mStrings == null || position <= 0) ? null : mStrings.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the name's hashCode, so two equal names share an id.
        return (mStrings != null && position > 0) ? mStrings.get(position-1).hashCode() : -1;
    }

    public enum ItemViewType {
        ITEM, NO_SELECTION_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        /*  If non-selectable first item selected then show 'ISpinnerSelectedView.getNoSelectionView'  */
        if (position == 0) {
            v = getNoSelectionView();
        }
        else {
            // Every call inflates a new row and does not reuse convertView; the badge and text
            // both read mStrings at position minus 1.
            v = View.inflate(mContext, R.layout.view_list_item, null);
            ImageView mImageView = (ImageView) v.findViewById(R.id.ImgVw_Letters);
            TextView mTextView = (TextView) v.findViewById(R.id.TxtVw_DisplayName);
            mImageView.setImageDrawable(getTextDrawable(mStrings.get(position-1)));
            mTextView.setText(mStrings.get(position-1));
        }
        return v;
    }

    /*  If non-selectable first item selected then show 'ISpinnerSelectedView.getNoSelectionView'  */
    @Override
    public View getSelectedView(int position) {
        // Builds the view the spinner shows for the chosen entry, with the same offset and layout
        // as getView.
        View v;
        if (position == 0) {
            v = getNoSelectionView();
        }
        else {
            v = View.inflate(mContext, R.layout.view_list_item, null);
            ImageView mImageView = (ImageView) v.findViewById(R.id.ImgVw_Letters);
            TextView mTextView = (TextView) v.findViewById(R.id.TxtVw_DisplayName);
            mImageView.setImageDrawable(getTextDrawable(mStrings.get(position-1)));
            mTextView.setText(mStrings.get(position-1));
        }
        return v;
    }

    @Override
    public View getNoSelectionView() {
        return View.inflate(mContext, R.layout.view_list_no_selection_item, null);
    }

    private TextDrawable getTextDrawable(String pName) {
        TextDrawable mDrawable;
        if (!TextUtils.isEmpty(pName)) {
            // ColorGenerator.MATERIAL picks the colour from the name itself, so one name always
            // gets the same badge colour.
            final int mColor = ColorGenerator.MATERIAL.getColor(pName);
            // The badge is a round 32 dp square holding only the first character, upper-cased in
            // white, so "ram" shows "R".
            mDrawable = TextDrawable.builder()
                    .beginConfig()
                    .width(UITools.dpToPx(mContext, 32))
                    .height(UITools.dpToPx(mContext, 32))
                    .textColor(Color.WHITE)
                    .toUpperCase()
                    .endConfig()
                    .round()
                    .build(pName.substring(0,1), mColor);
        } else {
            // A null or empty name, which TextUtils.isEmpty treats alike, gets a grey "?" badge of
            // the same size.
            mDrawable = TextDrawable.builder()
                    .beginConfig()
                    .width(UITools.dpToPx(mContext, 32))
                    .height(UITools.dpToPx(mContext, 32))
                    .endConfig()
                    .round()
                    .build("?",Color.GRAY);
        }
        return mDrawable;
    }

    private class ItemView {
        public ImageView mImageView;
        public TextView mTextView;
    }

    @Override
    public Filter getFilter() {
        return mStringFilter;
    }

    public class StringFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread. An empty constraint restores the full list;
            // otherwise a name is kept when it contains the constraint ignoring case, so "ra"
            // keeps both "Raj" and "Dora".
            Filter.FilterResults results = new Filter.FilterResults();
            if (TextUtils.isEmpty(constraint)) {
                results.count = mBackupStrings.size();
                results.values = mBackupStrings;
            } else {
                ArrayList<String> filtered = new ArrayList<String>();
                for (String item : mBackupStrings)
                    if (item.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filtered.add(item);
                    }
                results.count = filtered.size();
                results.values = filtered;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the main thread; the cast holds because performFiltering always stores an
            // ArrayList, and from here on positions index the narrowed list.
            mStrings = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }

    }

}
