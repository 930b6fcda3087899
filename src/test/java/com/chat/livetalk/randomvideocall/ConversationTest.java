/*
 * Exercises UserCommunication and Chatprofile, reusing ChatTest's database seeding, its Partner
 * device and its chat-service helpers. open builds the conversation screen for PARTNER with the
 * extras an inbox click supplies. The conversation tests cover sending with its empty and offline
 * checks, reading and marking messages, clearing, reporting and the emoji popup. The profile tests
 * cover the order of the save checks and an interstitial that delays saving. tearDown closes the
 * static chat client and resets ad test fill after every test.
 */
package com.chat.livetalk.randomvideocall;

import static com.chat.livetalk.randomvideocall.ChatTest.ME;
import static com.chat.livetalk.randomvideocall.ChatTest.PARTNER;
import static com.chat.livetalk.randomvideocall.ChatTest.contact;
import static com.chat.livetalk.randomvideocall.ChatTest.message;
import static com.chat.livetalk.randomvideocall.ChatTest.messages;
import static com.chat.livetalk.randomvideocall.ChatTest.rows;
import static com.chat.livetalk.randomvideocall.TestSupport.idleUntil;
import static com.chat.livetalk.randomvideocall.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.openad.dialog.prompt.ChoiceDialog;
import app.openad.dialog.prompt.ProcessingDialog;
import backend.BackendServer;
import com.chat.livetalk.randomvideocall.chatsdata.Chatprofile;
import com.chat.livetalk.randomvideocall.chatsdata.UserCommunication;
import com.google.android.gms.ads.AdSettings;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The conversation screen and the chat profile. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    @After
    public void tearDown() {
        ChatTest.closeChatClient();
    }

    private static UserCommunication open() {
        // Carries the same four extras the inbox row click supplies, so the screen opens as it
        // would from there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommunication.class)
                .putExtra("uuid", PARTNER).putExtra("nm", "Pia").putExtra("ctr", "DE").putExtra("gndr", "0");
        return Robolectric.buildActivity(UserCommunication.class, intent).setup().get();
    }

    // ---- conversation ----

    @Test
    public void sendingTellsOfEmptyMessagesOrNoConnectionThenStoresAndPublishes() throws Exception {
        TestSupport.loadConfig();
        contact(PARTNER, "Pia", System.currentTimeMillis() - 1000, "");
        UserCommunication chat = open();
        // An empty input is refused with a toast before any connection check.
        chat.sendButton.performClick();
        assertEquals("Enter message.", ShadowToast.getTextOfLatestToast());

        chat.messageInput.setText("hello there");
        chat.sendButton.performClick();
        // Without a running chat service, the send is refused and the text kept, so the same click
        // can be repeated once the service is connected.
        assertEquals("You are not connected to our server. Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("hello there", chat.messageInput.getText().toString());
        ChatTest.runStartedChatService();
        try (ChatTest.Partner partner = new ChatTest.Partner()) {
            // Now connected, the kept text is published to the partner, stored as sent and read
            // (1/1), copied into the contact's last message, and cleared from the input.
            chat.sendButton.performClick();
            JSONObject sent = partner.next();
            assertEquals("ch/hello there/" + ME, sent.getString("c") + "/" + sent.getString("ms") + "/" + sent.getString("uuid"));
            assertEquals(List.of("1/1/hello there"), messages(PARTNER));
            assertEquals(List.of("hello there"), rows("SELECT message FROM users"));
            assertEquals("", chat.messageInput.getText().toString());

            partner.send("ch", "ms", "hi back");
            // The reply becomes the second list item. It is stored as read (0/1) because the
            // conversation is open.
            idleUntil(() -> chat.chatListView.getAdapter().getCount() == 2, 10000);
        }
        assertEquals(List.of("1/1/hello there", "0/1/hi back"), messages(PARTNER));
    }

    @Test
    public void openingShowsReceivedMessagesAndMarksThemRead() {
        contact(PARTNER, "Pia", System.currentTimeMillis(), "two");
        message(PARTNER, 0, "one", 0);
        message(PARTNER, 0, "two", 0);
        // sent on another day: the label shows the day and month before the time
        long sent = LocalDateTime.of(2020, 1, 2, 15, 4).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Only "two" is moved to another day, so row 1 gets the label with day and month.
        SQLiteDatabase db = ChatTest.db();
        db.execSQL("UPDATE user" + PARTNER + " SET time = ? WHERE message = 'two'", new Object[]{"" + sent});
        db.close();
        UserCommunication chat = open();
        ListView list = chat.chatListView;
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("two", ((TextView) row.findViewById(R.id.message_their)).getText().toString());
        // sentLayout is hidden because a type 0 row is a received message.
        assertEquals(View.GONE, row.findViewById(R.id.sentLayout).getVisibility());
        // 15:04 is shown in 12-hour form as 03:04 PM, after the zero-padded day and the short
        // month name.
        assertEquals("02 Jan, 03:04 PM", ((TextView) row.findViewById(R.id.time2)).getText().toString());
        // Opening the screen set isread to 1 on both messages.
        assertEquals(List.of("0/1/one", "0/1/two"), messages(PARTNER));
    }

    @Test
    public void clearDeletesTheMessagesButKeepsTheContact() {
        contact(PARTNER, "Pia", System.currentTimeMillis(), "one");
        message(PARTNER, 0, "one", 0);
        UserCommunication chat = open();
        // Confirming with the positive button deletes the messages. Idling the looper then lets
        // the screen switch to its empty view.
        chat.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), messages(PARTNER));
        assertEquals(View.VISIBLE, chat.emptyChatView.getVisibility());
        // The contact row remains, so the inbox still lists the person.
        assertEquals(1, rows("SELECT fuuid FROM users").size());
    }

    @Test
    public void eachReportReasonSendsItsTypeAndDeletesTheContact() throws Exception {
        TestSupport.loadConfig();
        // Report options 0 to 2 map, in order, to the three report types asserted at the end.
        int[] reasons = {R.id.report_issue_0, R.id.report_issue_1, R.id.report_issue_2};
        for (int i = 0; i < reasons.length; i++) {
            // Seeded again every round, because each report deletes the contact row and drops its
            // message table.
            contact(PARTNER, "Pia", System.currentTimeMillis(), "one");
            message(PARTNER, 0, "one", 0);
            UserCommunication chat = open();
            int toasts = ShadowToast.shownToastCount();
            chat.reportButton.performClick();
            ChoiceDialog.dialog.findViewById(reasons[i]).performClick();
            // Finishing and deletion happen before the network result. Waiting for a new toast
            // lets the report's result arrive before the next round starts.
            assertTrue(chat.isFinishing());
            assertEquals(List.of(), rows("SELECT fuuid FROM users"));
            assertEquals(List.of(), rows("SELECT name FROM sqlite_master WHERE name = 'user" + PARTNER + "'"));
            idleUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        }
        // Compared as an ordered list, since each report completed before the next round began.
        assertEquals(List.of("Chat_Inappropriate", "Chat_Sexual_Content", "Chat_HarrasNRepulsive"), BackendServer.reportsOf(PARTNER));
    }

    @Test
    public void emojiButtonOpensTheKeyboardThenThePopupAndClosesIt() {
        contact(PARTNER, "Pia", System.currentTimeMillis(), "");
        UserCommunication chat = open();
        chat.emojiButton.performClick();
        // The first tap only raises the soft keyboard. The popup waits for the input method's
        // result.
        assertTrue(shadowOf(chat.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        assertFalse(chat.emojiPopup.isShowing());
        // the input method answers the request with the receiver the app passed
        chat.emojiPopup.emojiResultReceiver.send(InputMethodManager.RESULT_SHOWN, null);
        idleUntil(() -> chat.emojiPopup.isShowing(), 5000);
        // each cell has room for a whole emoji, about one em square
        TextView cell = (TextView) ((GridView) chat.emojiPopup.popupWindow.getContentView()).getChildAt(0);
        // Content width and height without padding must each be at least the text size. For
        // example, a 40 px cell with 4 px of padding on each side fits text up to 32 px.
        assertTrue(cell.getWidth() - cell.getTotalPaddingLeft() - cell.getTotalPaddingRight() >= cell.getTextSize());
        assertTrue(cell.getHeight() - cell.getTotalPaddingTop() - cell.getTotalPaddingBottom() >= cell.getTextSize());
        // A second tap closes the popup.
        chat.emojiButton.performClick();
        assertFalse(chat.emojiPopup.isShowing());
    }

    // ---- chat profile ----

    private static String alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void saveAsksForNameThenCountryAndSavesThemWithTheGender() {
        Chatprofile profile = Robolectric.buildActivity(Chatprofile.class).setup().get();
        // The name is checked before the country. Each save with a missing field shows an alert
        // titled for that field and keeps the screen open.
        profile.saveButton.performClick();
        assertEquals("Enter Name", alertTitle());
        profile.nameField.setText("Pia");
        profile.saveButton.performClick();
        assertEquals("Select Country", alertTitle());
        assertFalse(profile.isFinishing());

        profile.findViewById(R.id.country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a dialog fragment found by its tag, and its list is the first child of the
        // dialog's content view.
        CountryPicker picker = (CountryPicker) profile.getFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView list = (ListView) ((ViewGroup) picker.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        Country country = (Country) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an item dismisses the picker and shows the chosen country's name and flag.
        assertNull(profile.getFragmentManager().findFragmentByTag("COUNTRY_PICKER"));
        assertEquals(country.name, ((TextView) profile.findViewById(R.id.counrty)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.flag).getVisibility());

        // Tapping the female icon makes the saved gender "0".
        profile.femaleIcon.performClick();
        profile.saveButton.performClick();
        assertEquals("Pia/0/" + country.code, prefs().getString("nm", "") + "/" + prefs().getString("gndr", "") + "/" + prefs().getString("ctr", ""));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void withAFilledInterstitialSaveWaitsForItsDismissal() {
        // With CipherClient.plat_int() at 0, a stored country and test fill on, the profile screen
        // loads an interstitial.
        prefs().edit().putInt(CipherClient.plat_int(), 0).putString("ctr", "DE").commit();
        AdSettings.setTestFill(true);
        Chatprofile profile = Robolectric.buildActivity(Chatprofile.class).setup().get();
        idleUntil(() -> profile.interstitialAd.isAdLoaded(), 5000);
        profile.nameField.setText("Pia");
        profile.saveButton.performClick();
        // While an ad is loaded, save first shows a processing dialog instead of saving.
        assertTrue(ProcessingDialog.dialog.isShowing());
        // After two seconds of looper time, the processing dialog gives way to the ad, and nothing
        // is saved yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ProcessingDialog.dialog.isShowing());
        assertTrue(profile.interstitialAd.shown.isShowing());
        assertFalse(prefs().contains("nm"));

        // Only dismissing the ad saves the name and finishes the screen.
        profile.interstitialAd.shown.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pia", prefs().getString("nm", ""));
        assertTrue(profile.isFinishing());
    }
}
