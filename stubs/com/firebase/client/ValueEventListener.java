/*
 * Stand-in for the legacy Firebase client's ValueEventListener: hears a node's value.
 */
package com.firebase.client;

public interface ValueEventListener {
	void onDataChange(DataSnapshot snapshot);

	void onCancelled(FirebaseError error);
}
