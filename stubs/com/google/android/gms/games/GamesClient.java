// Stand-in for Play Games' GamesClient: remembers where achievement popups would be shown (not the real library).
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.PlayServicesStub;

public class GamesClient {
    GamesClient() {
    }

    public void setViewForPopups(View view) {
        PlayServicesStub.popupView = view;
    }

    public void setGravityForPopups(int gravity) {
        PlayServicesStub.popupGravity = gravity;
    }
}
