/*
 * Lists chat partners from the users table, newest message first, and keeps the list current.
 * loadConversations reads each partner row, counts the unread rows in that partner's own table,
 * and swaps the list into the adapter. It runs on every resume and on each CONNECTION_CHAT_REFRESH
 * broadcast while the screen exists. Tapping a row opens UserCommunication with the partner's
 * uuid, name, country and gender.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.R;

import app.chat.data.UsersDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat home: one row per partner from the users table, newest first, with the last message
 * and the count of unread messages in that partner's table. Leads to the search and the profile.
 */
public class ChatInbox extends AppCompatActivity {

    public ListView inboxList;
    public InboxAdapter adapter;
    public RefreshReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatinbox);
        inboxList = findViewById(R.id.inbox_list);
        adapter = new InboxAdapter();
        inboxList.setAdapter(adapter);

        inboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = adapter.conversations.get(position);
                Intent toChat = new Intent(ChatInbox.this, UserCommunication.class);
                toChat.putExtra("uuid", conversation.uuid);
                toChat.putExtra("nm", conversation.name);
                toChat.putExtra("ctr", conversation.country);
                toChat.putExtra("gndr", conversation.gender);
                startActivity(toChat);
            }
        });
        findViewById(R.id.find_chat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatInbox.this, FindChatFriendActivity.class));
            }
        });
        findViewById(R.id.chat_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatInbox.this, Chatprofile.class));
            }
        });

        // Registered in onCreate and unregistered in onDestroy, so the list refreshes on new
        // messages even while the screen is in the background, as long as it exists.
        registerReceiver(refreshReceiver = new RefreshReceiver(), new IntentFilter("CONNECTION_CHAT_REFRESH"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from a conversation the counts have changed
        loadConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /** Reads the conversations again and shows them. */
    public void loadConversations() {
        List<Conversation> conversations = new ArrayList<>();
        UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(this);
        // A new helper and connection are opened for each load and closed at its end;
        // ChatService_MQTT writes to the same database.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // time is stored as text, so the cast sorts numerically. Sorted as text in descending
        // order, "999" would come before "1000".
        Cursor cursor = db.query("users", null, null, null, null, null, "CAST(time AS INTEGER) DESC");
        while (cursor.moveToNext()) {
            Conversation conversation = new Conversation();
            conversation.uuid = cursor.getString(cursor.getColumnIndex("fuuid"));
            conversation.name = cursor.getString(cursor.getColumnIndex("fname"));
            conversation.gender = cursor.getString(cursor.getColumnIndex("fgender"));
            conversation.country = cursor.getString(cursor.getColumnIndex("fcountry"));
            conversation.message = cursor.getString(cursor.getColumnIndex("message"));
            // Each partner has a table named "user" plus its uuid. The name is double-quoted with
            // inner quotes doubled, so odd characters still form one identifier; for example, uuid
            // ab"c gives "userab""c". ChatService_MQTT builds the same name when it inserts.
            String tableName = "\"" + ("user" + conversation.uuid).replace("\"", "\"\"") + "\"";
            // Counts rows whose isread is 0, which is how ChatService_MQTT inserts incoming
            // messages.
            conversation.unread = DatabaseUtils.queryNumEntries(db, tableName, "isread = ?", new String[]{"0"});
            conversations.add(conversation);
        }
        cursor.close();
        db.close();
        dbHelper.close();
        // Replacing the whole list and then notifying redraws every row at once.
        adapter.conversations = conversations;
        adapter.notifyDataSetChanged();
    }

    /** One row of the users table with its unread count. */
    public static class Conversation {
        public String uuid, name, gender, country, message;
        public long unread;
    }

    /**
     * A plain list adapter over the conversations that loadConversations supplies. It reuses
     * convertView and fills in the name, the last message and the unread badge.
     */
    public class InboxAdapter extends BaseAdapter {
        public List<Conversation> conversations = new ArrayList<>();

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since conversations have no numeric key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(ChatInbox.this).inflate(R.layout.chatinbox_row, parent, false);
            }
            Conversation conversation = conversations.get(position);
            ((TextView) view.findViewById(R.id.inbox_name)).setText(conversation.name);
            ((TextView) view.findViewById(R.id.inbox_message)).setText(conversation.message);
            TextView unread = view.findViewById(R.id.inbox_unread);
            // Concatenation turns the long into text; passing an int to setText would make it a
            // resource id.
            unread.setText("" + conversation.unread);
            // Zero unread hides the badge. Because rows are recycled, both branches must set
            // visibility, or a reused row would keep the previous badge.
            unread.setVisibility(conversation.unread > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadConversations();
        }
    }
}
