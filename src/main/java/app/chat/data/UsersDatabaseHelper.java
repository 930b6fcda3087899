/*
 * Opens the UsersManager database at version 1 and, when it is first created, makes a users table
 * with an integer id key and text columns for uuid, name, gender, country, time and message.
 */
package app.chat.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UsersDatabaseHelper extends SQLiteOpenHelper {
    public UsersDatabaseHelper(Context context) {
        super(context, "UsersManager", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS lets this statement run against a database that already has the table
        // without failing.
        String CREATE_USERS_TABLE = "CREATE TABLE IF NOT EXISTS users(" + "id" + " INTEGER PRIMARY KEY," +
                "fuuid" + " TEXT," + "fname" + " TEXT,"
                + "fgender" + " TEXT," + "fcountry" + " TEXT,"
                + "time" + " TEXT,"
                + "message" + " TEXT)";
        db.execSQL(CREATE_USERS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
