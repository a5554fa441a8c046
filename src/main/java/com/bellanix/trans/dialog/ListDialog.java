/*
 * Bottom list dialog. It finds its ListView after the base constructor has built the window. On a
 * row click it passes the position and the adapter item to the optional listener, then dismisses
 * at once.
 */
package com.bellanix.trans.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellanix.trans.R;

public class ListDialog extends BaseTitleDialog implements AdapterView.OnItemClickListener {

    public ListView listView;
    protected SelectListener listener;

    public ListDialog(Context context) {
        super(context, R.layout.talpaossdk_list_bottom_dialog);
        // Runs after the base constructor has set the content, so findViewById can reach the list.
        // Subclass overrides of initListView run here too.
        initListView();
    }

    public void initListView() {
        listView = (ListView) findViewById(R.id.talpaossdk_dialog_listview);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelect(position, parent.getAdapter().getItem(position));
        }
        dismiss();
    }

    @Override
    public void applyLayoutPadding(View parentPanel, int pBottom, int pTop) {
        //not add padding
    }

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

}
