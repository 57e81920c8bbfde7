/*
 * Builds the app's AlertDialogs and reports the user's choice through Callback. The confirmation
 * dialog answers true for Yes and false for Cancel. The two favourite dialogs share the
 * ask_fav_titles layout: they check the text fields, write the entered titles into the model the
 * caller passed, hand that same object to the callback and then close.
 */
package tech.landario.streetview.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import tech.landario.streetview.R;
import tech.landario.streetview.interfaces.Callback;
import tech.landario.streetview.models.FavouriteRoute;
import tech.landario.streetview.models.FavouriteStreetView;

public class DialogUtils {

    /*
     * Asking for confirmation for any operation
     * */
    public static void confirmationDialog(Context context, String message, final Callback<Boolean> callback) {
        // A null title gives a dialog that shows only the message.
        confirmationDialog(context, null, message, callback);
    }


    /*
     * Asking for confirmation for any operation with message
     * */
    public static void confirmationDialog(Context context, String title, String message, final Callback<Boolean> callback) {
        // Closing the dialog with back or an outside tap calls neither button, so the callback may
        // never run.
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.call(true);
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        callback.call(false);
                    }
                }).show();
    }

    /*
     * Asking for Favourite route titles
     * */
    public static void askFavouriteRouteTitles(final Context context, final FavouriteRoute favouriteRoute, final Callback<FavouriteRoute> callback) {
        // Created without builder buttons; the inflated layout's doneBtn does the work, and it
        // dismisses the dialog only when both fields pass the checks.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.ask_fav_titles, null);
        final EditText etStartLocation = view.findViewById(R.id.etStartLocation);
        final EditText etEndLocation = view.findViewById(R.id.etEndLocation);
        final Button button = view.findViewById(R.id.doneBtn);
        dialog.setView(view);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and returns, which keeps the dialog open. The end
                // field is checked only after the start field passes.
                if (Utils.isEmpty(etStartLocation.getText())) {
                    Toast.makeText(context, "Start Location is empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Utils.isEmpty(etEndLocation.getText())) {
                    Toast.makeText(context, "End Location is empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The caller's object is changed in place, and that same instance goes to the
                // callback.
                favouriteRoute.setTitleFrom(etStartLocation.getText().toString());
                favouriteRoute.setTitleTo(etEndLocation.getText().toString());
                callback.call(favouriteRoute);
                // Dismissal happens after the callback returns, so the dialog is still showing
                // while the callback runs.
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /*
     * Asking for Favourite street title
     * */
    public static void askFavouriteStreetTitle(final Context context, final FavouriteStreetView favouriteStreetView, final Callback<FavouriteStreetView> callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        final View view = LayoutInflater.from(context).inflate(R.layout.ask_fav_titles, null);
        final EditText etStartLocation = view.findViewById(R.id.etStartLocation);
        // Reuses the route layout: the start field becomes the title field, and the end field is
        // hidden with GONE so it takes no space and is not checked.
        etStartLocation.setHint("Enter Street Title");
        final EditText etEndLocation = view.findViewById(R.id.etEndLocation);
        etEndLocation.setVisibility(View.GONE);
        final Button button = view.findViewById(R.id.doneBtn);
        dialog.setView(view);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(etStartLocation.getText())) {
                    Toast.makeText(context, "Start Location is empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the title is set; all other fields of the passed object keep the values the
                // caller gave them.
                favouriteStreetView.setTitle(etStartLocation.getText().toString());
                callback.call(favouriteStreetView);
                dialog.dismiss();
            }
        });


        dialog.show();
    }


}
