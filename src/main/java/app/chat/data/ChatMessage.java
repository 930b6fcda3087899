/*
 * Plain holder for one stored chat row; isRead starts at 0.
 */
package app.chat.data;

public class ChatMessage {
    public String dateTime;
    public String message;
    public String type;
    public int isRead = 0;
}
