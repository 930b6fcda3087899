/*
 * Scrolls the chat list by selecting its last row; for a list of 10 rows it selects position 9.
 */
package app.chat.data;

import android.widget.ListView;

import com.chat.livetalk.randomvideocall.chatsdata.UserCommunication;

public class ScrollToBottomRunnable implements Runnable {
    public final UserCommunication communication;

    public ScrollToBottomRunnable(UserCommunication communication) {
        this.communication = communication;
    }

    @Override
    public void run() {
        ListView lv = communication.chatListView;
        lv.setSelection(lv.getCount() - 1);
    }
}
