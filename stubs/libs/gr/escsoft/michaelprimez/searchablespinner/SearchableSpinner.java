// Stand-in for the SearchableSpinner library (not served here): a tap tells the status listener
// it is opening, then lists the adapter's rows in a dialog (row 0 is the no-selection view); a
// pick shows the adapter's selected view and reports it; closing the dialog tells the listener.
package gr.escsoft.michaelprimez.searchablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import gr.escsoft.michaelprimez.searchablespinner.interfaces.IStatusListener;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.ISpinnerSelectedView;
import gr.escsoft.michaelprimez.searchablespinner.interfaces.OnItemSelectedListener;

public class SearchableSpinner extends FrameLayout {
    private ListAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private IStatusListener mStatusListener;
    private int mSelectedPosition;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mSelectedPosition = 0;
        show(adapter instanceof ISpinnerSelectedView ? ((ISpinnerSelectedView) adapter).getNoSelectionView() : null);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setStatusListener(IStatusListener listener) {
        mStatusListener = listener;
    }

    public Object getSelectedItem() {
        return mAdapter == null ? null : mAdapter.getItem(mSelectedPosition);
    }

    private void open() {
        if (mStatusListener != null) {
            mStatusListener.spinnerIsOpening();
        }
        if (mAdapter == null) {
            return;
        }
        // Rows show in a plain AlertDialog with no search field, unlike the library, whose popup
        // filters its rows by typed text.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        select(position);
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mStatusListener != null) {
                    mStatusListener.spinnerIsClosing();
                }
            }
        });
        dialog.show();
    }

    private void select(int position) {
        mSelectedPosition = position;
        View view = mAdapter instanceof ISpinnerSelectedView
                ? ((ISpinnerSelectedView) mAdapter).getSelectedView(position)
                : mAdapter.getView(position, null, this);
        show(view);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(view, position, mAdapter.getItemId(position));
        }
    }

    private void show(View view) {
        removeAllViews();
        if (view != null) {
            addView(view);
        }
    }
}
