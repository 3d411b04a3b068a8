/*
 * Keeps at most one blocking "Please Wait..." dialog in a static field shared app-wide. showDialog
 * first hides any dialog already shown, so repeated calls never stack dialogs.
 */
package com.dorlalix.telelaw.Common;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
    private static ProgressDialog progressDialog;

    public static void showDialog(Context context) {
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
