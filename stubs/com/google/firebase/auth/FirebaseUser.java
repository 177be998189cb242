// Stand-in for the Firebase Auth SDK: the signed-in user returned by FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
