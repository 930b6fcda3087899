package app.chat.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one peer's messages from that peer's own table. Call close when done to release the
 * database and helper.
 */
public class UserChatStore {
    public UsersDatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public String tableName;
    public List<ChatMessage> getMessages() {
        List<ChatMessage> chatMessageList = new ArrayList<>();
        // Table name comes from a remote uuid, so quote it as an identifier
        String selectQuery = "Select * from " + "\"" + tableName.replace("\"", "\"\"") + "\"" + " ORDER BY " + "id" + " ASC ";
        Cursor cursor = database.rawQuery(selectQuery, null);
        int type1 = cursor.getColumnIndex("type");
        int msg = cursor.getColumnIndex("message");
        int time = cursor.getColumnIndex("time");
        int df = cursor.getColumnIndex("delivery");
        int rd = cursor.getColumnIndex("isread");

        // An empty table gives an empty list, and the cursor is still closed.
        if (cursor.moveToFirst()) {
            do {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.type = cursor.getString(type1);
                chatMessage.message = cursor.getString(msg);
                chatMessage.dateTime = cursor.getString(time);
                cursor.getInt(df);
                chatMessage.isRead = cursor.getInt(rd);
                // Adding message to list
                chatMessageList.add(chatMessage);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return chatMessageList;
    }
    public UserChatStore(Context context, String user_uuid) {
        // Table name is "user" plus the uuid, for example "ab12" gives "userab12".
        tableName = "user" + user_uuid;
        dbHelper = new UsersDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        database.close();
        dbHelper.close();
    }
}
