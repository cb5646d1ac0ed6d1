/*
 * Shows a notice dialog: the title comes from imp_notice, the body from the
 * layout_buy_notification layout, and a single OK button closes it. onCreateDialog takes its
 * inflater and builder context from getActivity(); the context field stored by setContext is not
 * read in the shown code.
 */
package com.calbedor.someshwar.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.calbedor.someshwar.R;

public class NotiFragment extends DialogFragment {

    Context context;

    public void setContext(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder  builder = new AlertDialog.Builder(getActivity());

        // The parent is null because AlertDialog supplies the container for the view set below.
        View view=getActivity().getLayoutInflater().inflate(R.layout.layout_buy_notification,null);


        builder.setView(view);

        builder.setTitle(getString(R.string.imp_notice));

        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calls the DialogFragment's own dismiss, which removes the fragment as well as
                // closing the dialog.
                dismiss();
            }
        });


        Dialog dialog = builder.create();

        return dialog;
    }
}
