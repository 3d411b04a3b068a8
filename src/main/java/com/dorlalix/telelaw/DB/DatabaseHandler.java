/*
 * Stores pre-registration records and activity reports in a local SQLite database, one table for
 * each, and returns them as model objects. SQLiteOpenHelper opens the database lazily on the first
 * getWritableDatabase call. It runs onCreate on a fresh install, or onUpgrade when
 * DATABASE_VERSION is above the stored version. Each add method copies one model's fields into
 * ContentValues and inserts a row. Each get method reads every row back with SELECT * and maps
 * columns by position, so the read indexes depend on the column order written in onCreate. The
 * clear methods delete rows but keep the tables.
 */
package com.dorlalix.telelaw.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlalix.telelaw.Common.Session;
import com.dorlalix.telelaw.DBModel.PerRegistrationModel;
import com.dorlalix.telelaw.DBModel.ReportActivityModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME = "TELE_LAW_Databse";
    // Table names
    private static final String TABLE_PRE_REGISTRATION = "PRE_REGISTRATION";
    private static final String TABLE_REPORT_ACTIVITY = "REPORT_ACTIVITY";
    Session session;

    // Pre-registration table column names
    private static final String KEY_ID = "ID";
    /**
     * These strings are the real column names in the schema; renaming one changes what onCreate
     * builds, and an existing database keeps the old name until onUpgrade recreates the table.
     */
    private static final String KEY_NAME = "MANE";
    private static final String KEY_MOBILE = "MOBILE_NUMBER";
    private static final String KEY_DOB = "DOB";
    private static final String KEY_GENDER = "GENDER";
    private static final String CASE_CATEGORY = "CASE_CATEGORY";
    private static final String CASE_SUB_CATEGORY = "SUB_CASE_CATEGORY";
    private static final String PER_RE_DATE_TIME1 = "PRE_REGISTRATION_DATE1";
    private static final String PER_RE_DATE_TIME2 = "PRE_REGISTRATION_DATE2";
    private static final String PER_RE_DATE_TIME3 = "PRE_REGISTRATION_DATE3";
    private static final String PER_LAT = "PRE_LATIUDE";
    private static final String PER_LANG = "PRE_LONGITUED";
    private static final String KEY_OTHER_CASE = "KEY_OTHER_CASE";

    // Report activity table column names
    private static final String KEY_REPORT_ID = "ID";
    private static final String KEY_PLACE_ACTIVITY = "PLACE_ACTIVITY";
    private static final String KEY_ACTIVITY = "ACTIVITY";
    private static final String KEY_IMAGE1 = "IMAGE_ONE";
    private static final String KEY_IMAGE2 = "IMAGE_TWO";
    private static final String KEY_NO_PARTICIPENT = "PARTICIPENT";
    private static final String KEY_PRE_REGISTRATION = "PRE_REGISTRATION";
    private static final String KEY_NAME1 = "NAME_ONE";
    private static final String KEY_MOBILE1 = "MOBILE_ONE";
    private static final String KEY_NAME2 = "NAME_TWO";
    private static final String KEY_MOBILE2 = "MOBILE_TWO";
    private static final String KEY_COMMENT = "COMMENT";
    private static final String KEY_LAT = "LATIUDE";
    private static final String KEY_LONG = "LONGITUDE";
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_OTHER_LOCATION = "OTHER_LOCATION";
    private static final String KEY__OTHER_ACTIVITY = "OTHER_ACTIVITY";
    private static final String KEY_IMAGE_NAME_ONE = "IMAGE_NAME_ONE";
    private static final String KEY_IMAGE_NAME_TWO = "IMAGE_NAME_TWO";


    /**
     * The constructor does not open the database; SQLiteOpenHelper opens it on the first
     * getWritableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        session = new Session(context);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert that omits it
        // gets the next id automatically; this column order fixes indexes 0 to 12 as read by
        // getAllPreRegistrations.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_PRE_REGISTRATION + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_MOBILE + " TEXT," + KEY_DOB + " TEXT ,"
                + KEY_GENDER + " TEXT ," + CASE_CATEGORY + " TEXT ,"
                + CASE_SUB_CATEGORY + " TEXT ," + PER_RE_DATE_TIME1 + " TEXT ," + PER_RE_DATE_TIME2 + " TEXT ," + PER_RE_DATE_TIME3 + " TEXT ,"
                + PER_LAT + " TEXT ," + PER_LANG + " TEXT ," + KEY_OTHER_CASE + " TEXT)";
        db.execSQL(CREATE_CONTACTS_TABLE);
        // Nineteen columns with indexes 0 to 18; the index reads in getActivityData and the
        // parameter order of the long ReportActivityModel constructor both follow this order, so a
        // new column added at the end leaves the existing indexes unchanged.
        String REPORT_ACTIVITY_TABLE = "CREATE TABLE " + TABLE_REPORT_ACTIVITY + "("
                + KEY_REPORT_ID + " INTEGER PRIMARY KEY," +KEY_OTHER_LOCATION+ " TEXT,"+ KEY__OTHER_ACTIVITY +" TEXT,"+ KEY_ACTIVITY + " TEXT,"
                + KEY_PLACE_ACTIVITY + " TEXT," + KEY_IMAGE1 + " TEXT ,"
                + KEY_IMAGE2 + " TEXT ," + KEY_NO_PARTICIPENT + " TEXT ," + KEY_PRE_REGISTRATION + " TEXT ," + KEY_NAME1 + " TEXT ,"
                + KEY_MOBILE1 + " TEXT ," + KEY_NAME2 + " TEXT ," + KEY_MOBILE2 + " TEXT ,"
                + KEY_COMMENT + " TEXT ," + KEY_LAT + " TEXT ," + KEY_LONG + " TEXT ," + KEY_USER_ID + " TEXT ," + KEY_IMAGE_NAME_ONE + " TEXT ," + KEY_IMAGE_NAME_TWO + " TEXT)";
        db.execSQL(REPORT_ACTIVITY_TABLE);

    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRE_REGISTRATION);
        // Both tables are dropped before onCreate because its CREATE TABLE statements have no IF
        // NOT EXISTS and would fail on a table that already exists; all stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_ACTIVITY);
        // Create tables again
        onCreate(db);
    }

    // Adding new pre-registration
    public void addPreRegistration(PerRegistrationModel contact) {
        // ID is never put into values, so SQLite assigns it; a null getter result is stored as SQL
        // NULL. The connection is closed at the end, and the next getWritableDatabase call reopens
        // it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName()); // Contact Name
        values.put(KEY_MOBILE, contact.getMobilenumber()); // Contact mobile number
        values.put(KEY_DOB, contact.getDob());
        values.put(KEY_GENDER, contact.getGender());
        values.put(CASE_CATEGORY, contact.getCaseCategory());
        values.put(CASE_SUB_CATEGORY, contact.getCaseSubCategory());
        // The first date comes from getPerRegistrationDAte; perRegistrationTime has no column and
        // is not written.
        values.put(PER_RE_DATE_TIME1, contact.getPerRegistrationDAte());
        values.put(PER_RE_DATE_TIME2, contact.getDateSecond());
        values.put(PER_RE_DATE_TIME3, contact.getDateThird());
        // lat and longi are Double, but the columns have TEXT affinity, so SQLite stores them as
        // text; getAllPreRegistrations turns them back into numbers with getDouble.
        values.put(PER_LAT, contact.getLat());
        values.put(PER_LANG, contact.getLongi());
        values.put(KEY_OTHER_CASE, contact.getOther_case());

        // Inserting Row
        db.insert(TABLE_PRE_REGISTRATION, null, values);
        db.close(); // Closing database connection
    }
    /**
     * Works like addPreRegistration for the report table: every field except id is copied, SQLite
     * assigns the ID, and the connection is closed afterwards.
     */
    public void addActivityReport(ReportActivityModel contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_OTHER_LOCATION, contact.getOther_location());
        values.put(KEY__OTHER_ACTIVITY, contact.getOther_activity());
        values.put(KEY_ACTIVITY, contact.getActivity());
        values.put(KEY_PLACE_ACTIVITY, contact.getPlaceActivity());
        values.put(KEY_IMAGE1, contact.getImageOne());
        values.put(KEY_IMAGE2, contact.getImageTwo());
        values.put(KEY_NO_PARTICIPENT, contact.getNumParticipent());
        values.put(KEY_PRE_REGISTRATION, contact.getPreRegistration());
        values.put(KEY_NAME1, contact.getNameOne());
        values.put(KEY_MOBILE1, contact.getMobileOne());
        values.put(KEY_NAME2, contact.getNameTwo());
        values.put(KEY_MOBILE2, contact.getMobileTwo());
        values.put(KEY_COMMENT, contact.getComment());
        values.put(KEY_LAT, contact.getLat());
        values.put(KEY_LONG, contact.getLongi());
        values.put(KEY_USER_ID, contact.getUserID());
        values.put(KEY_IMAGE_NAME_ONE, contact.getImageNameOne());
        values.put(KEY_IMAGE_NAME_TWO, contact.getImageNameTWO());
        // Inserting Row
        db.insert(TABLE_REPORT_ACTIVITY, null, values);
        db.close(); // Closing database connection
    }

    // Getting all pre-registrations
    public List<PerRegistrationModel> getAllPreRegistrations() {
        // The list is new on each call and empty, never null, when the table has no rows, because
        // moveToFirst then returns false and the loop is skipped.
        List<PerRegistrationModel> contactList = new ArrayList<PerRegistrationModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PRE_REGISTRATION;

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns the columns in CREATE TABLE order, and the fixed indexes below depend
        // on that order.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                PerRegistrationModel contact = new PerRegistrationModel();
                // Column 0 is the rowid alias, which cannot be NULL, so the string read here
                // always parses as an int.
                contact.setId(Integer.parseInt(cursor.getString(0)));
                contact.setName(cursor.getString(1));
                contact.setMobilenumber(cursor.getString(2));
                contact.setDob(cursor.getString(3));
                contact.setGender(cursor.getString(4));
                contact.setCaseCategory(cursor.getString(5));
                contact.setCaseSubCategory(cursor.getString(6));
                contact.setPerRegistrationDAte(cursor.getString(7));
                contact.setDateSecond(cursor.getString(8));
                contact.setDateThird(cursor.getString(9));
                // Coordinates were stored as text, and getDouble converts that text back into a
                // double for the model's Double fields.
                contact.setLat(cursor.getDouble(10));
                contact.setLongi(cursor.getDouble(11));
                contact.setOther_case(cursor.getString(12));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        // Only the cursor is closed here; the database connection stays open for later calls.
        cursor.close();
        // return contact list
        return contactList;
    }
    /**
     * Same pattern as getAllPreRegistrations, but for the 19 report columns; the result is an
     * empty list when the table is empty.
     */
    public List<ReportActivityModel> getActivityData() {
        List<ReportActivityModel> contactList = new ArrayList<ReportActivityModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_REPORT_ACTIVITY;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ReportActivityModel contact = new ReportActivityModel();
                contact.setId(Integer.parseInt(cursor.getString(0)));
                contact.setOther_location(cursor.getString(1));
                contact.setOther_activity(cursor.getString(2));
                contact.setActivity(cursor.getString(3));
                contact.setPlaceActivity(cursor.getString(4));
                contact.setImageOne(cursor.getString(5));
                contact.setImageTwo(cursor.getString(6));
                contact.setNumParticipent(cursor.getString(7));
                contact.setPreRegistration(cursor.getString(8));
                contact.setNameOne(cursor.getString(9));
                contact.setMobileOne(cursor.getString(10));
                contact.setNameTwo(cursor.getString(11));
                contact.setMobileTwo(cursor.getString(12));
                contact.setComment(cursor.getString(13));
                // Unlike in the pre-registration table, the coordinates here are read as strings,
                // which matches the String fields of ReportActivityModel.
                contact.setLat(cursor.getString(14));
                contact.setLongi(cursor.getString(15));
                contact.setUserID(cursor.getString(16));
                contact.setImageNameOne(cursor.getString(17));
                contact.setImageNameTWO(cursor.getString(18));

                // Adding report to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return report list
        return contactList;
    }

    /**
     * Empties pre-registrations first, then reports; each call gets its own writable database.
     */
    public void onClear() {
        onClearPreRegistration();
        onClearActivityReport();
    }

    public void onClearPreRegistration() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table. Without AUTOINCREMENT, SQLite
        // gives a new row the largest rowid plus one, so after rows 1 to 5 are cleared the next
        // insert gets ID 1 again.
        db.delete(TABLE_PRE_REGISTRATION, null, null);
    }

    public void onClearActivityReport() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_REPORT_ACTIVITY, null, null);
    }
}
