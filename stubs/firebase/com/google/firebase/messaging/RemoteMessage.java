/*
 * Stand-in for Firebase's received message (see README): the extras "title" and "body" make its
 * notification part; a message with neither has none.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        String title = extras == null ? null : extras.getString("title");
        String body = extras == null ? null : extras.getString("body");
        notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
