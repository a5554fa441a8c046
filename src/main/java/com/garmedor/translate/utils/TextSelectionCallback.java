/*
 * Replaces an EditText's text-selection action menu with selection_action_menu and performs copy,
 * cut, paste and select-all itself. onCreateActionMode stores the menu so the item handlers can
 * close it later. onPrepareActionMode inflates the custom items. Copy and cut go through
 * copyOrCutSelection, which writes the selected range to the clipboard and returns the text the
 * field should hold afterwards.
 */
package com.garmedor.translate.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.garmedor.translate.R;

public class TextSelectionCallback implements ActionMode.Callback {

    private Context context;
    private EditText editText;
    private Menu menu;

    public TextSelectionCallback(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        // Cleared first so the system's default items do not appear beside the custom ones.
        menu.clear();
        inflater.inflate(R.menu.selection_action_menu, menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.it_copy:
                String inputText = copyOrCutSelection(ClipAction.COPY);
                // Copy returns the whole text unchanged, and that text is written back into the
                // field.
                editText.setText(inputText);
                Toast.makeText(context, context.getString(R.string.toast_copy_content_to_clipboard), Toast.LENGTH_SHORT).show();
                menu.close();
                break;

            case R.id.it_cut:
                inputText = copyOrCutSelection(ClipAction.CUT);
                editText.setText(inputText);
                Toast.makeText(context, context.getString(R.string.toast_cut_content_to_clipboard), Toast.LENGTH_SHORT).show();
                menu.close();
                break;

            case R.id.it_paste:
                ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipBoard.hasPrimaryClip()) {
                    ClipData clipData = clipBoard.getPrimaryClip();
                    // Paste replaces the whole field with the first clip item's text rather than
                    // inserting at the cursor.
                    editText.setText(clipData.getItemAt(0).getText());
                }
                menu.close();
                break;

            case R.id.it_all:
                // Select-all does not close the menu, so the user can go on to copy or cut.
                editText.selectAll();
                Toast.makeText(context, context.getString(R.string.toast_select_all), Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    private String copyOrCutSelection(ClipAction action) {
        ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Get the selected text range
        int selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        String allText = editText.getText().toString();
        // Get the selected text
        String selectedText = allText.substring(selectionStart, selectionEnd);
        ClipData clipData = ClipData.newPlainText(null, selectedText);
        clipBoard.setPrimaryClip(clipData);
        if (action == ClipAction.COPY) {
            return allText;
        } else {
            // Remove only the selected range
            String inputText = allText.substring(0, selectionStart) + allText.substring(selectionEnd);
            return inputText;
        }
    }

    public enum ClipAction {
        COPY, CUT;
    }
}
