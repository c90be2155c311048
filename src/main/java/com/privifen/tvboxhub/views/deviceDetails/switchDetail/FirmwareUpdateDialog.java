/*
 * Asks the user to confirm a firmware update with accept and cancel buttons. Each choice, and the
 * back key, is forwarded to a DialogUserInteractListener, and both buttons then dismiss the
 * dialog. The listener comes from the constructor or, failing that, from the host context at
 * attach time. With neither, the buttons only dismiss.
 */
package com.privifen.tvboxhub.views.deviceDetails.switchDetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.privifen.tvboxhub.R;

public class FirmwareUpdateDialog extends DialogFragment {
    DialogUserInteractListener clickListener;

    /**
     * The empty constructor lets the fragment manager recreate the dialog. In that case onAttach
     * supplies the listener.
     */
    public FirmwareUpdateDialog() {
    }

    public FirmwareUpdateDialog(DialogUserInteractListener listener) {
        this.clickListener = listener;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog restored by the fragment manager has no listener; the host activity is it.
        if (clickListener == null && context instanceof DialogUserInteractListener) {
            clickListener = (DialogUserInteractListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.update_firmware_msg);
        builder.setTitle(R.string.update);
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is called before dismiss, while the dialog is still attached.
                if (clickListener != null) {
                    clickListener.onPositiveButtonClicked();
                }
                dismiss();
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses return true on both key-down and key-up, which consumes the key so
                // the dialog's own back handling never runs. The listener is told only on key-up,
                // so it fires once per press. Other keys return false and pass through.
                if(keyCode==KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && FirmwareUpdateDialog.this.clickListener != null) {
                        FirmwareUpdateDialog.this.clickListener.onDialogBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clickListener != null) {
                    clickListener.onNegativeButtonClicked();
                }

                dismiss();
            }
        });

        // The built dialog is not cancelable, so closing it goes through the buttons.
        builder.setCancelable(false);
        return builder.create();
    }

    public interface DialogUserInteractListener {
        void onPositiveButtonClicked();
        void onNegativeButtonClicked();
        void onDialogBackPressed();
    }
}
