// Stand-in for firebase-auth's FirebaseAuth: firebase-auth has no artifact in the registry served
// here. Nobody is ever signed in, so currentUser is always null.
package com.google.firebase.auth

class FirebaseAuth private constructor() {

    val currentUser: FirebaseUser?
        get() = null

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
