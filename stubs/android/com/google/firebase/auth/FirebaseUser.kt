// Stand-in for firebase-auth's FirebaseUser: firebase-auth has no artifact in the registry served
// here. Only the uid is read.
package com.google.firebase.auth

abstract class FirebaseUser {

    abstract val uid: String
}
