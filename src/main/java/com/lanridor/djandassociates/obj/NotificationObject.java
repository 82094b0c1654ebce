/*
 * Holds a notification's receive date, title and message; MyFirebaseMessagingService fills and
 * stores it.
 */
package com.lanridor.djandassociates.obj;

public class NotificationObject {

    public String date ;
    public String title ;
    public String message ;
}
