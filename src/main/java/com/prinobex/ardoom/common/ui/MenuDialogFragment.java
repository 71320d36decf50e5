/*
 * Builds the settings dialog from the dialog_menu layout. Depending on GameServices sign-in state
 * when the dialog is created, it shows either the sign-in controls or the player's name and id
 * with sign-out, achievements and leaderboards buttons. Each game-services button passes the
 * activity to GameServices and then cancels the dialog. The preference buttons list or clear
 * values from GameSaveInfo and leave the dialog open. Because the dialog is not cancelable, it
 * closes only through its buttons.
 */
package com.prinobex.ardoom.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Player;
import com.prinobex.ardoom.R;
import com.prinobex.ardoom.common.save.GameSaveInfo;
import com.prinobex.ardoom.common.services.GameServices;
import com.prinobex.ardoom.main.ArApplication;

import java.util.Map;

public class MenuDialogFragment extends DialogFragment {
    private static final String TAG = "MenuDialogFragment";

    public MenuDialogFragment() {
        // Required empty public constructor
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e(TAG, "onCreateDialog called");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Inflated without a parent, since the builder attaches the view itself through setView
        // below.
        View dialogView = inflater.inflate(R.layout.dialog_menu, null);

        TextView textView = dialogView.findViewById(R.id.menu_textview);
        SignInButton signInButton = dialogView.findViewById(R.id.sign_in_button);
        Button signOutButton = dialogView.findViewById(R.id.sign_out_button);
        Button achievementsButton = dialogView.findViewById(R.id.achievements_button);
        Button leaderboardButton = dialogView.findViewById(R.id.leaderboards_button);
        Button resetAchievementsButton = dialogView.findViewById(R.id.reset_achievements_button);
        Button showPreferencesButton = dialogView.findViewById(R.id.show_preferences_button);
        Button clearPreferencesButton = dialogView.findViewById(R.id.clear_preferences_button);

        // Hidden in both the signed-in and the signed-out state.
        resetAchievementsButton.setVisibility(View.GONE);

        final GameServices gameServices = ArApplication.getGameServices();
        // Visibility is decided once, when the dialog is built, so a change in sign-in state does
        // not refresh a dialog that is already open.
        if (GameServices.isSignedIn(getActivity())) {
            Player player = gameServices.getSignedInPlayer();
            // A null player falls back to the placeholder for both name and id, so the message
            // format still gets two arguments.
            String playerName = player != null ? player.getDisplayName() : "???";
            String playerId = player != null ? player.getPlayerId() : "???";

            // show sign-out button, hide the sign-in button
            textView.setText(getActivity().getString(R.string.signin_message, playerName, playerId));
            signInButton.setVisibility(View.GONE);
            signOutButton.setVisibility(View.VISIBLE);

            // show "achievements" and "leaderboards" buttons
            achievementsButton.setVisibility(View.VISIBLE);
            leaderboardButton.setVisibility(View.VISIBLE);

        } else {
            textView.setText(getActivity().getString(R.string.signin_reminder_message));
            signInButton.setVisibility(View.VISIBLE);
            signOutButton.setVisibility(View.GONE);

            // hide "achievements" and "leaderboards" buttons
            achievementsButton.setVisibility(View.GONE);
            leaderboardButton.setVisibility(View.GONE);
        }

        signInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gameServices.startSignInIntent(getActivity());
                // Cancelling right after starting sign-in means the next opening builds the layout
                // again from the new sign-in state.
                getDialog().cancel();
            }
        });

        signOutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gameServices.signOut(getActivity());
                // Closing here keeps the signed-in layout from staying on screen after sign-out.
                getDialog().cancel();
            }
        });

        achievementsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gameServices.showAchievements(getActivity());
                getDialog().cancel();
            }
        });
        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gameServices.showLeaderboards(getActivity());
                getDialog().cancel();
            }
        });
        resetAchievementsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        showPreferencesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Builds one "key: value" line per stored preference and shows them in a separate
                // alert on top of this one; an empty store shows only the heading.
                StringBuilder text = new StringBuilder();
                text.append("Preferences:\n\n");
                for (Map.Entry<String, ?> pair : GameSaveInfo.getAllPreferences(getActivity()).entrySet()) {
                    text.append(pair.getKey()).append(": ").append(pair.getValue()).append("\n");
                }
                new AlertDialog.Builder(getActivity())
                        .setMessage(text.toString())
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        });
        clearPreferencesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clears saved values without closing the dialog or refreshing its contents.
                GameSaveInfo.clearAll(getActivity());
            }
        });

        // set dialog prompt
        builder.setView(dialogView)
                .setTitle(getActivity().getString(R.string.settings_label))
                .setCancelable(false)
                .setPositiveButton(R.string.close_label, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Plain dismissal is needed, since setCancelable(false) above blocks
                        // closing by back press or an outside touch.
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }
}
