/*
 * Single-choice list dialog built from strings. create sets the title, adapter, title style and
 * listener, then checks the row matching the selected string. A row click reports the choice and
 * closes the dialog after a delay rather than at once. The delayed close is skipped if the owning
 * activity is finishing or destroyed.
 */
package com.bellanix.trans.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellanix.trans.R;

import java.util.List;

public class SingleChoiceDialog extends ListDialog implements AdapterView.OnItemClickListener {

    public SingleChoiceDialog(Context context) {
        super(context);
    }

    @Override
    public void initListView() {
        super.initListView();
        // Single mode makes setItemChecked in selectItem uncheck any previously checked row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void dismissDelayed() {
        // Dismiss runs 360 ms later on the list view's handler. It is skipped when the context is
        // null, its activity is finishing or destroyed, or the dialog is no longer showing.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SingleChoiceDialog.this.context == null
                        || isActivityFinished()) {
                    return;
                }
                if (SingleChoiceDialog.this.isShowing()) {
                    dismiss();
                }
            }
        }, 360);
    }

    private boolean isActivityFinished() {
		// Only an Activity context can be finishing; any other context counts as still alive.
		if (this.context instanceof Activity) {
			Activity activity = (Activity) this.context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return true;
			}
		}
		
		return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelect(position, parent.getAdapter().getItem(position));
        }
        dismissDelayed();
    }

    public static SingleChoiceDialog create(Context context, List<String> items,
                                            CharSequence title, String selected, SelectListener listener) {
        SingleChoiceDialog singleChoiceDialog = new SingleChoiceDialog(context);
        ArrayAdapter adapter = new ChoiceAdapter(context, R.layout.talpaossdk_dialog_singlechoice_item, android.R.id.text1, items);

        singleChoiceDialog.setTitleText(title);
        singleChoiceDialog.listView.setAdapter(adapter);
        singleChoiceDialog.styleTitle();
        singleChoiceDialog.setSelectListener(listener);

        // -1 means no row is checked. It stays -1 for an empty selection, an empty or null list,
        // or a string not in the list. For example, items [a, b, c] with selected b gives 1.
        int index = -1;
        if (!TextUtils.isEmpty(selected) && items != null && items.size() > 0) {
            index = items.indexOf(selected);
        }
        singleChoiceDialog.selectItem(index);

        return singleChoiceDialog;
    }

    public void selectItem(int index) {
        if (index > -1) {
            // Checks the row, and setSelection brings that row into view.
            listView.setItemChecked(index, true);
            listView.setSelection(index);
        }
    }

    private static class ChoiceAdapter extends ArrayAdapter<String> {

        public ChoiceAdapter(Context context, int resource, int textViewResouce, List<String> objects) {
            super(context, resource, textViewResouce, objects);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    public static SingleChoiceDialog createAndShow(Context context, List<String> items, CharSequence title, String selected, SelectListener listener) {
        // Same as create, then shows the dialog immediately.
        SingleChoiceDialog window = create(context, items, title, selected, listener);
        window.show();
        return window;
    }
}
