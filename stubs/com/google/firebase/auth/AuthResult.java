// Stand-in for the Firebase Auth SDK: result of a successful sign-in (the app reads nothing from it).
package com.google.firebase.auth;

public interface AuthResult {
}
