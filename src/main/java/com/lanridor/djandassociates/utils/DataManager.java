/*
 * Wraps a local SQLite database with cart, favourite and notification tables. A DataManager is
 * built with a Context, then open() creates the helper and takes the writable handle that every
 * query and write uses, and close() releases it. Table and column names are shared constants. The
 * CREATE strings built from them run when the database is first made, and again after onUpgrade
 * drops all three tables. Cart rows are looked up by cart id and product id, and favourites by
 * item id. Notifications are appended and read back in full.
 */
package com.lanridor.djandassociates.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanridor.djandassociates.obj.NotificationObject;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

    private static final String DATABASE_NAME = "dripdeal";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database. That
     * drops the cart, favourite and notification tables and recreates them empty, so every stored
     * row is lost.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String CART_TBL_TABLENAME = "cart";
    public static final String CART_TBL_ROW_ID = "cart_row_id";

    public static final String CART_TBL_CARTID = "cartid";
    public static final String CART_TBL_PRODUCTID = "productid";
    public static final String CART_TBL_PRODUCTNAME = "productname";
    public static final String CART_TBL_PRODUCTUNITQUANTITY = "productunitquantity";
    public static final String CART_TBL_PRODUCTUNITPRICE = "productunitprice";
    public static final String CART_TBL_PRODUCTUNIT = "productunit";
    public static final String CART_TBL_PRODUCTSIZE = "productsize";
    public static final String CART_TBL_PRODUCTQUALTYTYPE = "productqualitytype";
    public static final String CART_TBL_PRODUCTTHUMB = "productthumb";
    public static final String CART_TBL_PRODUCTMINQTY = "productminqty";
    public static final String CART_TBL_PRODUCTISNEW = "productisnew";
    public static final String CART_TBL_PRODUCTCATEGORYID = "productcategoryid";
    public static final String CART_TBL_PRODUCTISFAVORIATES = "productisfavoriates";
    public static final String CART_TBL_PRODUCTCUSTOMERID = "productcustomerid";
    public static final String CART_TBL_STOREID = "storeId";
    public static final String CART_TBL_STOREName = "storeName";
    public static final String CART_TBL_QTY = "qty";

    /**
     * Every column except the autoincrement key and qty is nullable TEXT, so ids, prices and flags
     * are stored and compared as strings. qty is INTEGER so getCartCount can read it with getInt
     * and sum it.
     */
    private static final String CART_TBL_CREATE = "CREATE TABLE "
            + CART_TBL_TABLENAME
            + " ("
            + CART_TBL_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CART_TBL_CARTID + " TEXT NULL, "
            + CART_TBL_PRODUCTID + " TEXT NULL, "
            + CART_TBL_PRODUCTNAME + " TEXT NULL, "
            + CART_TBL_PRODUCTUNITQUANTITY + " TEXT NULL, "
            + CART_TBL_PRODUCTUNITPRICE + " TEXT NULL, "
            + CART_TBL_PRODUCTUNIT + " TEXT NULL, "
            + CART_TBL_PRODUCTSIZE + " TEXT NULL, "
            + CART_TBL_PRODUCTQUALTYTYPE + " TEXT NULL, "
            + CART_TBL_PRODUCTTHUMB + " TEXT NULL, "
            + CART_TBL_PRODUCTMINQTY + " TEXT NULL, "
            + CART_TBL_PRODUCTISNEW + " TEXT NULL, "
            + CART_TBL_PRODUCTCATEGORYID + " TEXT NULL, "
            + CART_TBL_PRODUCTISFAVORIATES + " TEXT NULL, "
            + CART_TBL_PRODUCTCUSTOMERID + " TEXT NULL, "
            + CART_TBL_STOREID + " TEXT NULL, "
            + CART_TBL_STOREName + " TEXT NULL, "
            + CART_TBL_QTY + " INTEGER NULL "
            + ");";

//favourite

    public static final String FEV_TBL_TABLENAME = "favourite";
    public static final String FEV_TBL_ROW_ID = "fev_row_id";
    public static final String FEV_TBL_ITEMID = "itemid";
    public static final String FEV_TBL_ITEMNAME = "itemname";
    public static final String FEV_TBL_ITEMDESC = "desc";
    public static final String FEV_TBL_ITEMRATE = "rate";
    public static final String FEV_TBL_ITEMDISCOUNTRATE = "discount";
    public static final String FEV_TBL_ITEMCATEGORYID = "catid";
    public static final String FEV_TBL_IMAGEPATH = "imagepath";
    public static final String FEV_TBL_FOODTYPE = "foodType";
    public static final String FEV_TBL_QTY = "qty";
    public static final String FEV_TBL_SPICY = "isSpicyType";

    /**
     * The key column takes its name from CART_TBL_ROW_ID, and every other column, qty included, is
     * nullable TEXT.
     */
    private static final String FEV_TBL_CREATE = "CREATE TABLE "
            + FEV_TBL_TABLENAME
            + " ("
            + CART_TBL_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FEV_TBL_ITEMID + " TEXT NULL, "
            + FEV_TBL_ITEMNAME + " TEXT NULL, "
            + FEV_TBL_ITEMDESC + " TEXT NULL, "
            + FEV_TBL_ITEMRATE + " TEXT NULL, "
            + FEV_TBL_ITEMDISCOUNTRATE + " TEXT NULL, "
            + FEV_TBL_ITEMCATEGORYID + " TEXT NULL, "
            + FEV_TBL_IMAGEPATH + " TEXT NULL, "
            + FEV_TBL_FOODTYPE + " TEXT NULL, "
            + FEV_TBL_QTY + " TEXT NULL, "
            + FEV_TBL_SPICY + " TEXT NULL "
            + ");";

    public static final String NOTIFICATION_TBL_NAME = "notication";
    public static final String NOTIFICATION_TBL_ROW_ID = "notication_row_id";
    public static final String NOTIFICATION_TBL_TITLE = "notication_title";
    public static final String NOTIFICATION_TBL_MESSAGE = "notication_message";
    public static final String NOTIFICATION_TBL_DATE = "notication_date";

    /**
     * Notification rows hold title, message and date as nullable text, keyed by an autoincrement
     * id that getnotificationByDate does not read back.
     */
    private static final String NOTIFICATION_TBL_CREATE = "CREATE TABLE "
            + NOTIFICATION_TBL_NAME
            + " ("
            + NOTIFICATION_TBL_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NOTIFICATION_TBL_TITLE + " TEXT NULL, "
            + NOTIFICATION_TBL_MESSAGE + " TEXT NULL, "
            + NOTIFICATION_TBL_DATE + " TEXT NULL "
            + ");";

    /**
     * Both are set only by open(), and mDb stays null until then, so open() must run before any
     * data method.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Read only by open(), which needs it to build the helper.
     */
    private Context mCtx = null;

    /**
     * Gives SQLiteOpenHelper the database file name and version. From these it decides whether
     * onCreate or onUpgrade runs when a handle is first requested.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet, and creates all three tables in one
         * pass.
         */
        @Override
        public void onCreate(SQLiteDatabase mDatabaseInstance) {
            mDatabaseInstance.execSQL(CART_TBL_CREATE);
            mDatabaseInstance.execSQL(FEV_TBL_CREATE);
            mDatabaseInstance.execSQL(NOTIFICATION_TBL_CREATE);
        }

        /**
         * Discards existing rows rather than migrating them: each table is dropped if present,
         * then onCreate rebuilds the current schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + CART_TBL_TABLENAME);
            db.execSQL("DROP TABLE IF EXISTS " + FEV_TBL_TABLENAME);
            db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TBL_NAME);
            onCreate(db);
        }
    }

    /**
     * Stores the context only; no database is touched until open().
     */
    public DataManager(Context ctx) {
        mCtx = ctx;

    }

    /**
     * Builds a fresh helper and takes a writable handle, which may create or upgrade the database
     * on first use. If the database cannot be opened, the exception reaches the caller. It returns
     * this so calls can chain, e.g. new DataManager(ctx).open().
     */
    public DataManager open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes the handle open() took. mDbHelper is null before open(), so
     * open() must come first.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Returns false before open() because mDb is still null. After close() it reports the handle's
     * own closed state, since mDb is kept rather than cleared.
     */
    public Boolean isDbOpen() {
        if (mDb != null) {
            return mDb.isOpen();
        } else
            return false;
    }

    /*
         * ************************** Notification History table operation **************************************
     */
    //insert into notification table
    public long insertNotification(NotificationObject notificationObject) {
        // Only title, message and date are written, and SQLite assigns the row id. insert returns
        // that new id, or -1 when the insert fails.
        ContentValues initialValues = new ContentValues();
        initialValues.put(NOTIFICATION_TBL_TITLE, notificationObject.title);
        initialValues.put(NOTIFICATION_TBL_MESSAGE, notificationObject.message);
        initialValues.put(NOTIFICATION_TBL_DATE, notificationObject.date);

        return mDb.insert(NOTIFICATION_TBL_NAME, null, initialValues);
    }

    /**
     * The query passes no selection and no ORDER BY, so it returns every notification in whatever
     * order SQLite yields them. An empty table gives an empty list.
     */
    public List<NotificationObject> getnotificationByDate() {
        List<NotificationObject> notificationList = new ArrayList<>();
        Cursor mCursor = mDb.query(NOTIFICATION_TBL_NAME, new String[]{"*"}, null, null, null, null, null);
        // moveToFirst is false on an empty result, which skips the do-while that would otherwise
        // read a row that does not exist.
        if (mCursor.moveToFirst()) {
            do {
                NotificationObject obj = new NotificationObject();
                obj.title = mCursor.getString(mCursor.getColumnIndex(NOTIFICATION_TBL_TITLE));
                obj.message = mCursor.getString(mCursor.getColumnIndex(NOTIFICATION_TBL_MESSAGE));
                obj.date = mCursor.getString(mCursor.getColumnIndex(NOTIFICATION_TBL_DATE));
                notificationList.add(obj);
            } while (mCursor.moveToNext());
        }
        // The cursor is closed before returning; the list holds the strings already copied out of
        // it.
        mCursor.close();
        return notificationList;
    }

    /**
     * Returns the qty, as text, of the first cart row that matches both cart id and product id, or
     * "0" when no row matches. For example, a row with qty 3 yields "3", and a stored NULL qty
     * comes back as null. String.valueOf turns a null argument into the text "null", which matches
     * only rows that hold that text.
     */
    public String getProductQuantity(String carid, String pid) {
        Cursor mCursor = null;
        String qty = "0";

        mCursor = mDb.query(CART_TBL_TABLENAME, new String[]{"*"}, CART_TBL_CARTID + " = ? AND " + CART_TBL_PRODUCTID + " = ?", new String[]{String.valueOf(carid), String.valueOf(pid)}, null, null, null);

        if (mCursor.moveToFirst()) {
            qty = mCursor.getString(mCursor.getColumnIndex(CART_TBL_QTY));
        }

        if (mCursor != null) {
            mCursor.close();
        }
        return qty;

    }

    /**
     * Uses the same cart id and product id match as getProductQuantity, with userId given as the
     * cart id. Returns true when at least one row matches.
     */
    public boolean isProductPresentinCart(String userId, String pid) {
        Cursor mCursor = null;
        boolean isPresentinCart = false;

        mCursor = mDb.query(CART_TBL_TABLENAME, new String[]{"*"}, CART_TBL_CARTID + " = ? AND " + CART_TBL_PRODUCTID + " = ?", new String[]{String.valueOf(userId), String.valueOf(pid)}, null, null, null);

        if (mCursor.moveToFirst()) {
            isPresentinCart = true;
        }

        if (mCursor != null) {
            mCursor.close();
        }
        return isPresentinCart;
    }

    /**
     * Matches on product id alone, so the product is removed from every cart. Returns true when
     * one or more rows were deleted and false when none matched.
     */
    public boolean deleteProductFromCart(String pid) {
        return mDb.delete(CART_TBL_TABLENAME, CART_TBL_PRODUCTID + " = ?", new String[]{String.valueOf(pid)}) > 0;
    }

    /**
     * A null where clause deletes every cart row, so this returns false only when the table was
     * already empty.
     */
    public boolean deleteProductsFromCart() {
        return mDb.delete(CART_TBL_TABLENAME, null, null) > 0;
    }

    /**
     * Adds up qty across all rows for the given cart id instead of counting rows. For example,
     * rows with qty 2 and 3 give 5, and no matching rows give 0.
     */
    public int getCartCount(String id) {
        int cartCount = 0;
        Cursor mCursor = mDb.query(CART_TBL_TABLENAME, new String[]{"*"}, CART_TBL_CARTID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                int qty = mCursor.getInt(mCursor.getColumnIndex(CART_TBL_QTY));
                cartCount = cartCount + qty;
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return cartCount;
    }





    /**
     * Returns true when any favourite row has an itemid equal to pid; the match uses the item id
     * alone.
     */
    public boolean isProductInFev(String userId, String pid) {
        Cursor c =  null;
        boolean isExist = false;
        c = mDb.query(FEV_TBL_TABLENAME, new String[]{"*"}, FEV_TBL_ITEMID + " = ?", new String[]{String.valueOf(pid)}, null, null, null);
        if (c != null && !c.isClosed()) {
            if (c.moveToFirst()) {
                isExist = true;
            }
            c.close();
        }

        return isExist;
    }

    /**
     * Removes every favourite row with this item id, and returns true when at least one was
     * deleted.
     */
    public boolean deleteProductFromFev( String pid ) {
        return mDb.delete( FEV_TBL_TABLENAME, FEV_TBL_ITEMID + " = ?", new String[]{String.valueOf(pid)} ) > 0;
    }

    /**
     * Empties only the cart table; favourites and notifications are left in place.
     */
    public void clearDB() {
        deleteProductsFromCart();

    }

    /**
     * Has the same effect as clearDB: only cart rows are deleted, so favourites and notifications
     * remain after logout.
     */
    public void clearDBOnLogout() {
        deleteProductsFromCart();
    }
}
