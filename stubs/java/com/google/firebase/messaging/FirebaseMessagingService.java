// Stand-in for Firebase Cloud Messaging's service (a cloud service that can't be had here): the
// app's messaging service extends it; a run or test hands it messages with deliver().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
  public void onMessageReceived(RemoteMessage message) {}

  public void onNewToken(String token) {}

  /** Hands the service a message, as the messaging service does when one arrives. */
  public final void deliver(RemoteMessage message) {
    onMessageReceived(message);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
