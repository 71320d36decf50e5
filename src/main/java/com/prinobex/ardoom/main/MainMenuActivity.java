/*
 * Shows the main menu. The play and multiplayer buttons both open the AR activity and differ only
 * in the game mode string they pass. The settings button opens a dialog that edits the
 * depth-for-occlusion setting. The dialog works on a checkbox array copied from DepthSettings:
 * changes reach DepthSettings only when the done button is pressed, and cancel reloads the array
 * from the stored value.
 */
package com.prinobex.ardoom.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prinobex.ardoom.R;
import com.prinobex.ardoom.common.helpers.DepthSettings;

public class MainMenuActivity extends AppCompatActivity {

    /**
     * Loaded through onCreate(this) below, before any dialog reads or writes it.
     */
    private final DepthSettings depthSettings = new DepthSettings();
    /**
     * Holds one entry per dialog option and is rebuilt from depthSettings each time the dialog
     * opens or is cancelled.
     */
    private boolean[] settingsMenuDialogCheckboxes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        Button playButton = findViewById(R.id.play_button);
        playButton.setOnClickListener(v -> handleOnPlayClicked());

        Button multiplayerButton = findViewById(R.id.multiplayer_button);
        multiplayerButton.setOnClickListener(v -> handleOnMultiplayerClicked());

        Button settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(v -> handleOnSettingsClicked());

        depthSettings.onCreate(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar is shown when leaving for the AR activity, so hiding it here clears it when the
        // user comes back to the menu.
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        TextView versionLabel = findViewById(R.id.version_text);
        versionLabel.setText("v3.2 (Code 33)");
    }

    /**
     * Handle main menu button events
     */
    private void handleOnPlayClicked() {
        transitionToArActivity("SINGLE_PLAYER");
    }

    private void handleOnMultiplayerClicked() {
        transitionToArActivity("MULTI_PLAYER");
    }

    private void transitionToArActivity(String gameMode) {
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animate();
        Intent startGameIntent = new Intent(this, ArActivity.class);
        // The receiving activity has to read the same GAME_MODE key to tell the two modes apart.
        startGameIntent.putExtra("GAME_MODE", gameMode);
        startActivity(startGameIntent);
        // Replaces the default transition with a fade; it must follow startActivity to take
        // effect.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void handleOnSettingsClicked() {
        launchSettingsMenuDialog();
    }

    /**
     * Settings Menu Dialog
     */
    private void launchSettingsMenuDialog() {
        // Reloads the array so the dialog opens with the stored value rather than toggles left
        // over from a dialog that was cancelled or dismissed.
        resetSettingsMenuDialogCheckboxes();
        Resources resources = this.getResources();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this)
                        .setTitle(R.string.main_menu_settings_label)
                        .setMultiChoiceItems(
                                resources.getStringArray(R.array.depth_options_array),
                                settingsMenuDialogCheckboxes,
                                (dialog, which, isChecked) ->
                                        settingsMenuDialogCheckboxes[which] = isChecked)
                        .setPositiveButton(
                                R.string.done,
                                (DialogInterface dialog, int which) -> applySettingsMenuDialogCheckboxes())
                        .setNegativeButton(
                                android.R.string.cancel,
                                (DialogInterface dialog, int which) -> resetSettingsMenuDialogCheckboxes());
        builder.show();
    }

    private void applySettingsMenuDialogCheckboxes() {
        // Index 0 corresponds to the first entry of depth_options_array and is the only option
        // applied.
        depthSettings.setUseDepthForOcclusion(settingsMenuDialogCheckboxes[0]);
    }

    private void resetSettingsMenuDialogCheckboxes() {
        settingsMenuDialogCheckboxes = new boolean[1];
        settingsMenuDialogCheckboxes[0] = depthSettings.useDepthForOcclusion();
    }
}
