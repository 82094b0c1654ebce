/*
 * Receives Firebase Cloud Messaging messages and records each one as a NotificationObject in local
 * storage through DataManager. onMessageReceived copies the title and body from any notification
 * part and stamps the receive time. It then opens the store, inserts the record and calls clearDB,
 * in that order. showSmallNotification posts a system notification that opens a given Intent, and
 * getBitmapfromUrl downloads an image, but onMessageReceived calls neither. The constructor that
 * takes a Context sets mCtx and a ready DataManager, and showSmallNotification draws on that
 * context.
 */
package com.lanridor.djandassociates.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanridor.djandassociates.R;
import com.lanridor.djandassociates.obj.NotificationObject;
import com.lanridor.djandassociates.utils.DataManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String TAG = "MyFCMessagingService";

    DataManager dbManager;
    private Context mCtx;
    public static final int ID_SMALL_NOTIFICATION = 235;


    public MyFirebaseMessagingService() {
    }

    public MyFirebaseMessagingService(Context mCtx) {
        this.mCtx = mCtx;
        dbManager = new DataManager(mCtx);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // The time is formatted with the device's default locale date-time format, so the stored
        // text differs between locales.
        String currentDateTimeString = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

        NotificationObject notificationObject = new NotificationObject();
        // Data-only messages have no notification part, and are stored with their date alone.
        if (remoteMessage.getNotification() != null) {
            notificationObject.title = remoteMessage.getNotification().getTitle();
            notificationObject.message = remoteMessage.getNotification().getBody();
        }
        notificationObject.date = currentDateTimeString;

        // The system creates the service through the no-arg constructor
        if (dbManager == null) {
            dbManager = new DataManager(this);
        }
        dbManager.open();
        dbManager.insertNotification(notificationObject);
        dbManager.clearDB();


    }

    /**
     * Downloads an image over HTTP and decodes it with blocking network I/O, so it must run off
     * the main thread. Any exception, including one from a malformed URL, yields null.
     * decodeStream also returns null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    public void showSmallNotification(String title, String message, Intent intent) {


        // Request code 235 with FLAG_UPDATE_CURRENT reuses one PendingIntent for matching intents
        // and replaces its extras with those of the latest call.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 235, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On Android 8.0 (API 26) and later a notification needs a channel. This builder is tied
        // to channel id "1", which is registered before posting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id of the channel.
            String id = "1";
            // The user-visible name of the channel.
            CharSequence name = "Wishstore";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            Notification n = new Notification.Builder(mCtx, id)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.mipmap.ic_launcher))
                    .setContentText(message)
                    .build();

            n.flags = Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

            // Registering a channel id that already exists does not create a second channel, so
            // this can run on every notification.
            notificationManager.createNotificationChannel(mChannel);
            // Posting under the fixed ID_SMALL_NOTIFICATION replaces any earlier notification from
            // this method instead of stacking a new one.
            notificationManager.notify(ID_SMALL_NOTIFICATION, n);
        } else {
            // Before Android 8.0 there are no channels, so the compat builder is used without one.
            Notification n  = new NotificationCompat.Builder(mCtx)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mCtx.getResources(), R.mipmap.ic_launcher))
                    .setContentText(message)
                    .build();
            n.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(ID_SMALL_NOTIFICATION, n);
        }
    }

}
