// Stand-in for Firebase Messaging's RemoteMessage (not served without AndroidX): the app reads none of its members.
package com.google.firebase.messaging;

public class RemoteMessage {
}
