/*
 * Reads one friend's chat history from a per-user table in the shared UsersManager database. The
 * constructor names the table "user" plus the friend's uuid and opens a writable connection.
 * getMessages returns the table's rows in id order, and close releases the database and then the
 * helper, after which the store can no longer be queried.
 */
package app.chat.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserChatStore {
    public UsersDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public String tableName;
    public List<ChatMessage> getMessages() {
        List<ChatMessage> chatMessageList = new ArrayList<>();
        // Table name comes from a remote uuid, so quote it as an identifier
        String selectQuery = "Select * from " + "\"" + tableName.replace("\"", "\"\"") + "\"" + " ORDER BY " + "id" + " ASC ";
        // Doubling any quote keeps it inside the identifier: a uuid a"b gives table usera"b,
        // written in SQL as "usera""b".
        Cursor cursor = database.rawQuery(selectQuery, null);
        int typeIndex = cursor.getColumnIndex("type");
        int messageIndex = cursor.getColumnIndex("message");
        int timeIndex = cursor.getColumnIndex("time");
        int deliveryIndex = cursor.getColumnIndex("delivery");
        int isReadIndex = cursor.getColumnIndex("isread");

        // moveToFirst returns false on an empty table, so no rows yields an empty list rather than
        // null.
        if (cursor.moveToFirst()) {
            do {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.type = cursor.getString(typeIndex);
                chatMessage.message = cursor.getString(messageIndex);
                chatMessage.dateTime = cursor.getString(timeIndex);
                cursor.getInt(deliveryIndex);
                chatMessage.isRead = cursor.getInt(isReadIndex);
                // Adding message to list
                chatMessageList.add(chatMessage);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning because the list holds copied strings and ints,
        // not cursor references.
        cursor.close();
        return chatMessageList;
    }
    public UserChatStore(Context context, String user_uuid) {
        tableName = "user" + user_uuid;
        dbHelper = new UsersDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        database.close();
        dbHelper.close();
    }
}
