/*
 * Robolectric tests of the push token service, the messaging service and the SQLite-backed
 * DataManager. Services are started with intents that carry the Firebase action names. Their
 * effects are read back from the "djandassociates" preferences, the server's recorded fcm id, the
 * posted notifications or the store. The store tests write rows straight into the database file,
 * then check DataManager's counting and deletion rules and the upgrade path through its private
 * helper.
 */
package com.lanridor.djandassociates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;

import com.lanridor.djandassociates.activities.LoginActivity;
import com.lanridor.djandassociates.fcm.GenerateFCMToken;
import com.lanridor.djandassociates.fcm.MyFirebaseMessagingService;
import com.lanridor.djandassociates.obj.NotificationObject;
import com.lanridor.djandassociates.utils.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.util.List;

/** The push token, push notifications and the local store. */
public class PushAndStoreTest extends ServerTestBase {

    @Test
    public void refreshedTokenIsStoredAndSentAtSignIn() {
        // startCommand delivers the token-refresh intent; the service writes the token under
        // FCM_TOKEN in the same preference file SharedPreferenceManager uses.
        Robolectric.buildService(GenerateFCMToken.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = context().getSharedPreferences("djandassociates", 0).getString("FCM_TOKEN", "");
        assertNotEquals("", token);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtMobNumber)).setText("9123456780");
        // 9123456780 is registered as login id 12, so signing in must send the stored token as
        // that login's fcm id.
        login.findViewById(R.id.btnSignup).performClick();
        idle();
        assertEquals(token, server.fcmIdOf("12"));
    }

    @Test
    public void receivedMessagesAreStored() {
        for (String title : new String[]{"Shift", "Visit"}) {
            // Two messages carry a title and a body; the third has only a data key, to show that a
            // message without them is still stored.
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", title).putExtra("body", title + " changed");
            Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        }
        Intent dataOnly = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("shift_id", "7");
        Robolectric.buildService(MyFirebaseMessagingService.class, dataOnly).create().startCommand(0, 1);

        List<NotificationObject> stored = new DataManager(context()).open().getnotificationByDate();
        // Rows come back in the order received, with the data-only message last: its title is null
        // but its date is still set.
        assertEquals(3, stored.size());
        assertEquals("Shift", stored.get(0).title);
        assertEquals("Visit changed", stored.get(1).message);
        assertFalse(stored.get(1).date.isEmpty());
        assertNull(stored.get(2).title);
        assertFalse(stored.get(2).date.isEmpty());
    }

    @Test
    public void smallNotificationIsPosted() {
        // Calls the notification builder directly through the context constructor, without a
        // received message.
        new MyFirebaseMessagingService(context()).showSmallNotification("Shift", "Starts at 9", new Intent(context(), LoginActivity.class));

        List<Notification> posted = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Shift", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts at 9", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Takes alternating column names and values; a null value stores SQL NULL, and an odd count
     * would index past the end of the array.
     */
    private static void insert(SQLiteDatabase db, String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        }
        db.insert(table, null, values);
    }

    @Test
    public void cartAndFavouriteRules() {
        DataManager store = new DataManager(context());
        assertFalse(store.isDbOpen());
        store.open();
        assertTrue(store.isDbOpen());
        // Opens the same "dripdeal" file DataManager uses, so rows written here are visible
        // through store.
        SQLiteDatabase db = context().openOrCreateDatabase("dripdeal", 0, null);
        insert(db, DataManager.CART_TBL_TABLENAME, "cartid", "u1", "productid", "p1", "qty", "2");
        insert(db, DataManager.CART_TBL_TABLENAME, "cartid", "u1", "productid", "p2", "qty", "3");
        insert(db, DataManager.CART_TBL_TABLENAME, "cartid", "u1", "productid", "p3", "qty", null);
        insert(db, DataManager.CART_TBL_TABLENAME, "cartid", "u2", "productid", "p1", "qty", "7");
        insert(db, DataManager.FEV_TBL_TABLENAME, "itemid", "i1");

        // The count is the sum of quantities, not of rows: 2 + 3 for u1, and the NULL quantity of
        // p3 adds nothing; a cart with no rows gives 0.
        assertEquals(5, store.getCartCount("u1"));
        assertEquals(0, store.getCartCount("nobody"));
        assertEquals("3", store.getProductQuantity("u1", "p2"));
        // Quantities are returned as strings, and a product absent from that cart gives "0".
        assertEquals("0", store.getProductQuantity("u2", "p2"));
        assertTrue(store.isProductPresentinCart("u2", "p1"));
        // Deleting by product id removes p1 from every cart, both u1's and u2's, as the false from
        // the repeat call shows; the result is true only when a row was removed.
        assertTrue(store.deleteProductFromCart("p1"));
        assertFalse(store.isProductPresentinCart("u2", "p1"));
        assertFalse(store.deleteProductFromCart("p1"));
        // Empties the whole cart table; the second call finds nothing and returns false.
        assertTrue(store.deleteProductsFromCart());
        assertFalse(store.deleteProductsFromCart());

        // The favourite check matches the item id whatever user id is passed.
        assertTrue(store.isProductInFev("any user", "i1"));
        assertTrue(store.deleteProductFromFev("i1"));
        assertFalse(store.isProductInFev("any user", "i1"));
        assertFalse(store.deleteProductFromFev("i1"));
    }

    @Test
    public void upgradeRebuildsEveryTable() throws Exception {
        // DatabaseHelper is a private nested class, so the test reaches its Context constructor by
        // reflection.
        Constructor<?> make = Class.forName(DataManager.class.getName() + "$DatabaseHelper").getDeclaredConstructor(Context.class);
        make.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) make.newInstance(context());
        SQLiteDatabase db = helper.getWritableDatabase();
        insert(db, DataManager.NOTIFICATION_TBL_NAME, DataManager.NOTIFICATION_TBL_TITLE, "Shift");
        insert(db, DataManager.CART_TBL_TABLENAME, "cartid", "u1", "productid", "p1", "qty", "2");

        // After the upgrade from version 1 to 2, both the notification and cart tables read back
        // empty below.
        helper.onUpgrade(db, 1, 2);

        DataManager store = new DataManager(context()).open();
        assertEquals(0, store.getnotificationByDate().size());
        assertEquals(0, store.getCartCount("u1"));
    }
}
