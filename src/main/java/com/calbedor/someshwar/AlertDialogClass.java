package com.calbedor.someshwar;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a notice with a title, a message and one OK button.
 */
public class AlertDialogClass {

    /**
     * Note the parameter order: the message comes before the title.
     */
    public static void SetAlert(Context context, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener still closes the dialog when OK is tapped.
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.create().show();
    }
}
