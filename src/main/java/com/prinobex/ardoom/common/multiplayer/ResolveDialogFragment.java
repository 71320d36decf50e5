package com.prinobex.ardoom.common.multiplayer;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prinobex.ardoom.main.ArActivity;

/**
 * Asks the joining player for the room code. The room of a host found on the local network is
 * offered in the field. OK hands on the code and that host's IP address, which the room in
 * Firebase must name.
 */
public class ResolveDialogFragment extends DialogFragment {

    public interface OkListener {
        void onOkPressed(Long roomCode, String hostIp);
    }

    private OkListener okListener;
    private EditText roomCodeField;

    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArActivity activity = (ArActivity) requireActivity();

        roomCodeField = new EditText(activity);
        roomCodeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        roomCodeField.setHint("Room code");
        offerDiscoveredRoom(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Join a game")
                .setView(roomCodeField)
                .setPositiveButton("OK", (dialog, which) -> onOkPressed(activity))
                .setNegativeButton("Cancel", (dialog, which) -> {
                });
        return builder.create();
    }

    /**
     * Fills in the room of the host that service discovery found, if that room is still open.
     */
    private void offerDiscoveredRoom(ArActivity activity) {
        ServiceDiscovery serviceDiscovery = activity.getServiceDiscovery();
        FirebaseManager firebaseManager = activity.getFirebaseManager();
        String hostIp = serviceDiscovery != null ? serviceDiscovery.getHostAddress() : null;
        if (hostIp == null || firebaseManager == null) {
            return;
        }
        final EditText field = roomCodeField;
        firebaseManager.getAvailableRoomForIp(hostIp, room -> {
            if (room == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                if (field.getText().length() == 0) {
                    field.setText(String.valueOf(room.roomCode));
                }
            });
        });
    }

    // Runs on the UI thread, as button clicks do.
    private void onOkPressed(ArActivity activity) {
        Long roomCode = null;
        String text = roomCodeField.getText().toString().trim();
        try {
            roomCode = Long.parseLong(text);
        } catch (NumberFormatException e) {
            // Empty or not a number: refused below.
        }
        if (roomCode == null) {
            Toast.makeText(activity, "Please enter a valid room code.", Toast.LENGTH_SHORT).show();
            return;
        }
        ServiceDiscovery serviceDiscovery = activity.getServiceDiscovery();
        String hostIp = serviceDiscovery != null ? serviceDiscovery.getHostAddress() : null;
        if (okListener != null) {
            okListener.onOkPressed(roomCode, hostIp);
        }
    }
}
