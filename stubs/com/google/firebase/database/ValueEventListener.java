// Stand-in for Firebase's ValueEventListener: told the value at a path or query (not the real library).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
