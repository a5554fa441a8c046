/*
 * Builds an OK/Cancel alert from string resources and forwards only the OK press to a callback the
 * host sets after newInstance; Cancel only closes the dialog.
 */
package com.garmedor.translate.feature.userguide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import translate.smartranit.language.text.R;

/**
 * Asks the user to turn on the accessibility service; accepting is handed to the callback, which
 * opens the system settings.
 */
public class AccessibilityDialogFragment extends DialogFragment {
    /**
     * A plain field, not kept in arguments or saved state, so after the system recreates the
     * fragment it stays null until the host sets it again.
     */
    private AcceptCallback acceptCallback;

    public static AccessibilityDialogFragment newInstance() {
        return new AccessibilityDialogFragment();
    }

    public void setAcceptCallback(AcceptCallback acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.configuration_access_permission_title)
                .setMessage(R.string.userguide_access_permission_notice)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Without a callback, OK just closes the dialog.
                    if (acceptCallback != null) {
                        acceptCallback.clickAccept();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface AcceptCallback {
        void clickAccept();
    }
}
