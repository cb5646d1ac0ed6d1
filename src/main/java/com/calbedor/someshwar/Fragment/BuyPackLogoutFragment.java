/*
 * Builds a yes/no logout dialog. "No" only dismisses it. "Yes" closes the main and pack-purchase
 * screens through their static activity references, deletes the stored login state, shows a toast
 * and starts a fresh MainActivity from the dialog's own activity.
 */
package com.calbedor.someshwar.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.calbedor.someshwar.Activities.BuyPack;
import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.MyApplication;
import com.calbedor.someshwar.R;

/**
 * Confirmation dialog for logging out while the pack purchase screen is open.
 */
public class BuyPackLogoutFragment extends DialogFragment {
    /**
     * Whatever setContext stores is replaced by the host activity in onCreateDialog, so the click
     * handler uses that activity.
     */
    Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog the system recreates, e.g. on rotation, gets no setContext call.
        context = getActivity();

        // Uses the framework AlertDialog builder, not the support one, with the hosting activity
        // as its context.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_logout);
        builder.setTitle(getString(R.string.logout_alert));
        builder.setMessage(getString(R.string.logout_msg));
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.mainActivity.finish();
                // Both keys live in the private "MyData" preferences. Removing them clears the
                // saved login flag and user name, and each commit writes synchronously before the
                // next step runs.
                SharedPreferences sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.remove("login").commit();
                editor.remove("uname").commit();
                Intent intent = new Intent(context, MainActivity.class);
                BuyPack.buyPackActivity.finish();

                // The application context keeps the toast independent of the two activities that
                // are being finished.
                Toast.makeText(MyApplication.getAppContext(), getString(R.string.logout),Toast.LENGTH_LONG).show();
                // Uses the dialog's activity, so it must still be able to start an activity after
                // the two screens above are finished.
                context.startActivity(intent);
            }
        });
        Dialog alertDialog = builder.create();

        return alertDialog;
    }

}
