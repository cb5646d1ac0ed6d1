/*
 * Asks whether to log out. No just closes the dialog; Yes removes the "login" and "uname" keys
 * from the "MyData" preferences that LogInActivity writes, finishes the current main screen, shows
 * a toast and starts a new MainActivity, which then shows the signed-out state.
 */
package com.calbedor.someshwar.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.calbedor.someshwar.Activities.MainActivity;
import com.calbedor.someshwar.MyApplication;
import com.calbedor.someshwar.R;

/**
 * Confirmation dialog for logging out from the main screen.
 */
public class LogoutAlertFragment extends DialogFragment {
    Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog the system recreates, e.g. on rotation, gets no setContext call.
        context = getActivity();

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
                // context here is the host activity assigned in onCreateDialog, so the preferences
                // are read and the new screen is started from it.
                SharedPreferences.Editor editor = context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
                editor.remove("login").commit();
                editor.remove("uname").commit();
                // The old main screen is finished before the new one starts, so only one copy
                // remains in the back stack.
                MainActivity.mainActivity.finish();
                // The toast uses the application context so it can outlive the activity finished
                // just above.
                Toast.makeText(MyApplication.getAppContext(), getString(R.string.logout), Toast.LENGTH_LONG).show();
                context.startActivity(new Intent(context, MainActivity.class));
            }
        });
        return builder.create();
    }
}
