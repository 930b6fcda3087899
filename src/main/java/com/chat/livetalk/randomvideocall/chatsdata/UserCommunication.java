/*
 * Shows a one-to-one chat with the remote user named by the "uuid" extra. Messages live in a
 * per-user SQLite table named "user" plus that uuid, and a summary row in the "users" table is
 * keyed by fuuid. onCreate reads the extras, loads an interstitial, wires the buttons and
 * registers ConnectionReceiver, which reloads the list through refreshMessages and
 * markMessagesRead when a broadcast for this uuid arrives. Sending writes locally, publishes JSON
 * through ChatService_MQTT and reloads. Leaving goes through onBackPressed, which may delay finish
 * behind an ad; onPause and onDestroy cancel that delayed ad.
 */
package com.chat.livetalk.randomvideocall.chatsdata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.AppUtils;
import com.chat.livetalk.randomvideocall.ApplicationClass;
import com.chat.livetalk.randomvideocall.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.chat.data.ChatApplication;
import app.chat.data.ChatMessage;
import app.chat.data.ScrollToBottomRunnable;
import app.chat.data.UserChatStore;
import app.chat.data.UsersDatabaseHelper;
import app.openad.dialog.prompt.Choice4Listener;
import app.openad.dialog.prompt.Choice5Listener;
import app.openad.dialog.prompt.Choice6Listener;
import app.openad.dialog.prompt.ChoiceDialog;
import app.openad.dialog.prompt.OptionCallback;
import app.openad.dialog.prompt.ShowingDialog;
import app.openad.util.AdPlatform;
import app.util.StringDecryptor;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.mukesh.countrypicker.Country;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiResultReceiver;
import com.vanniktech.emoji.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

public class UserCommunication extends AppCompatActivity {

    /**
     * Filled from the "ctr" and "gndr" extras. A gender of "1" selects the male profile image;
     * null, empty or any other value selects the female one.
     */
    public String countryCode,gender;
    public ImageView deleteButton, reportButton;
    public ImageView countryFlag;
    public TextView countryName;

    /**
     * Rereads the whole conversation from UserChatStore on every call rather than appending rows.
     * The first call creates and attaches the adapter; later calls swap its list and notify, so
     * the ListView keeps one adapter. Any exception is printed and swallowed, which leaves the
     * previous list on screen.
     */
    public void refreshMessages() {
        try {
            List<ChatMessage> messages;

            UserChatStore store = new UserChatStore(UserCommunication.this, remoteUuid);
            messages = store.getMessages();

            // The adapter is null only before the first load, so later reloads reuse it and the
            // ListView's current view is kept.
            if (chatAdapter == null) {
                chatAdapter = new MessageAdapter(UserCommunication.this, messages);
                chatListView.setAdapter(chatAdapter);
            } else {
                chatAdapter.messages = messages;
                chatAdapter.notifyDataSetChanged();
            }
            // The list has already been read into memory, so the store can be closed before the
            // rows are drawn.
            store.close();
            // post queues the runnable behind the current layout pass, so it runs after the new
            // rows have been measured.
            chatListView.post(new ScrollToBottomRunnable(UserCommunication.this));

            try {
                // An empty conversation hides the list and shows the placeholder scroll view; one
                // or more messages does the reverse.
                if (messages.size() == 0) {
                    emptyChatView.setVisibility(View.VISIBLE);
                    chatListView.setVisibility(View.GONE);
                } else {
                    emptyChatView.setVisibility(View.GONE);
                    chatListView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets isread to "1" on every row of this user's table that is not already "1". Rows that are
     * already read are left out of the write. onCreate and ConnectionReceiver both call it right
     * after refreshMessages.
     */
    public void markMessagesRead() {
        Context context = getApplicationContext();
        // The table name is built by appending the uuid, so remoteUuid "abc" gives table
        // "userabc". The same rule is used by the delete, report and send paths.
        String tableName = "user" + remoteUuid;
        UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues updateValues = new ContentValues();
        updateValues.put("isread", "1");
        db.update(tableName, updateValues, "isread != ?", new String[]{"1"});
        db.close();
        dbHelper.close();
    }

    //ads
    public AdPlatform adPlatform;
    /**
     * Created in onCreate only when adPlatform is FAN; on the AM platform it stays null and
     * onBackPressed skips it.
     */
    public InterstitialAd interstitialAd;
    /**
     * Always created in onCreate. It is loaded at once on AM, and on FAN only after the FAN ad
     * reports a load error.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * handler and delayedAdRunnable are created in onBackPressed and kept as fields so onPause and
     * onDestroy can remove the pending callback.
     */
    public Handler handler;
    public Runnable delayedAdRunnable;
    /**
     * Non-cancelable progress dialog shown during the 2000 ms wait before the FAN ad; dismissed by
     * the runnable, onPause or onDestroy.
     */
    public ShowingDialog.ShowingDialogBuilder progressDialog;
    ////vars
    public String remoteUuid;
    public String userName;
    public ImageView sendButton, profileImage, emojiButton;
    public RelativeLayout rootLayout;
    public ImageView backButton;
    public TextView usernameView;
    public EditText messageInput;
    public MessageAdapter chatAdapter;
    public ListView chatListView;
    public ScrollView emptyChatView;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the two calls must stay
     * paired.
     */
    public ConnectionReceiver chatReceiver;
    public EmojiPopup emojiPopup;
    /**
     * Set only when the report button is pressed; onDestroy uses a non-null value to know the
     * static ChoiceDialog.dialog may be open.
     */
    public ChoiceDialog.ChoiceDialogBuilder reportDialog;

    @Override
    public void onBackPressed() {
        // There are two outcomes. With FAN and a loaded ad, the method returns early and finish
        // waits for the ad's dismissal. Every other path shows a loaded Google Mobile Ads
        // interstitial if there is one and then falls through to finish at once.
        if (adPlatform == AdPlatform.FAN) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                // A fresh progress dialog is built on each press and stored in the field so the
                // cleanup in onPause and onDestroy can reach it.
                progressDialog = new ShowingDialog.ShowingDialogBuilder(this);
                progressDialog.cancelable = false;
                progressDialog.show();

                handler = new Handler();
                delayedAdRunnable = new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null) {

                            progressDialog.dismissIfShowing();
                        }
                        // The listener is attached here, after show, and replaces the load-time
                        // listener; only its dismissal callback acts.
                        interstitialAd.show();
                        interstitialAd.setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                                // This is the only finish on the FAN path, because the return
                                // after postDelayed skips the finish at the end of the method.
                                finish();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        });

                    }
                };
                // After a 2000 ms delay the runnable shows the ad. If onPause runs first, it
                // removes this runnable, so no ad is shown and the activity stays open.
                handler.postDelayed(delayedAdRunnable, 2000);
                return;
            } else {
                // A FAN ad that is not loaded falls back to the Google Mobile Ads interstitial.
                // That ad has only been loaded if the FAN load reported an error.
                if (admobInterstitial != null) {

                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();

                    }

                }
            }
        } else {
            if (admobInterstitial != null) {

                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();

                }
            }

        }
        // Reached on every path except the delayed FAN one; the Google Mobile Ads show call does
        // not wait for dismissal before finishing.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usercommunication);
        //ads
        String fanInterstitialId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_fan_int(), getResources().getString(R.string.fanintid));
        String admobInterstitialId = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.admob_intid));
        // The stored code picks the platform: 0 (also the default) gives FAN, 1 gives AM, and any
        // other value falls back to FAN.
        int interstitialPlatformCode = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.plat_int(), 0);
        if (interstitialPlatformCode == 0) {
            adPlatform = AdPlatform.FAN;
        } else if (interstitialPlatformCode == 1) {
            adPlatform = AdPlatform.AM;
        } else {
            adPlatform = AdPlatform.FAN;
        }

        ///get extras
        Bundle extras = getIntent().getExtras();
        // Without extras, all four fields stay null, and the table name then becomes "user"
        // followed by "null".
        if (extras != null) {
            remoteUuid = extras.getString("uuid");
            userName = extras.getString("nm");
            countryCode = extras.getString("ctr");
            gender = extras.getString("gndr");
        }

        // These lookups must come after setContentView, since findViewById searches the layout set
        // there.
        countryFlag = findViewById(R.id.country);
        countryName = findViewById(R.id.cname);
        messageInput = findViewById(R.id.myEditText);
        sendButton = findViewById(R.id.sendtext);
        chatListView = findViewById(R.id.chatListview);
        emptyChatView = findViewById(R.id.whenchatempty);
        usernameView = findViewById(R.id.username);
        profileImage = findViewById(R.id.profile);
        deleteButton = findViewById(R.id.delete);
        reportButton = findViewById(R.id.report_user);
        backButton = findViewById(R.id.backnav);
        emojiButton = findViewById(R.id.emojiopen);

        rootLayout = findViewById(R.id.layout_root);


        /////init emoji
        Utils.checkNotNull(rootLayout, "The root View can't be null");
        // The emoji library must already be installed before the popup is built; this call checks
        // that.
        EmojiManager.INSTANCE.verifyInstalled();
        Utils.checkNotNull(messageInput, "EditText can't be null");
        // The popup is built directly on the root layout and the message input. Every listener
        // field is then cleared to null, so it fires no callbacks into this activity.
        EmojiPopup popup = new EmojiPopup(rootLayout, messageInput, null, null, 0, 0, 0, 0, null);
        popup.onSoftKeyboardCloseListener = null;
        popup.onEmojiClickListener = null;
        popup.onSoftKeyboardOpenListener = null;
        popup.onEmojiPopupShownListener = null;
        popup.onEmojiPopupDismissListener = null;
        popup.onEmojiBackspaceClickListener = null;
        emojiPopup = popup;


        /////load ad
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // Setting the unit id does not load anything; loading depends on the platform branch
        // below.
        admobInterstitial.setAdUnitId(admobInterstitialId);


        ////load interstitial
        if (adPlatform == AdPlatform.FAN) {

            // The FAN ad starts loading right away. Its listener acts only on errors, and an error
            // switches loading over to the Google Mobile Ads interstitial.
            interstitialAd = new InterstitialAd(this, fanInterstitialId);
            interstitialAd.loadAd();
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fallback load; after it completes, onBackPressed can show this ad when the
                    // FAN ad is not loaded.
                    admobInterstitial.loadAd(new AdRequest.Builder().build());

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }


        try {
            TextView messagequot = findViewById(R.id.messagequot);
            // Wrapped in try so that a missing view or text error is only logged and does not stop
            // onCreate.
            messagequot.setText("Connect new people around the world \uD83C\uDF0F and develop a profound friendship \uD83D\uDC6B here");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Toggles the emoji popup. When it is closed, the click opens the soft keyboard through
        // the popup's own fields; when it is open, the click dismisses it.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!emojiPopup.isShowing()) {

                    EmojiPopup popup = emojiPopup;
                    if (!popup.popupWindow.isShowing()) {
                        if (Utils.shouldOverrideRegularCondition(popup.context, popup.editText) && popup.originalImeOptions == -1) {
                            // The editor's IME options are saved only the first time, while originalImeOptions is
                            // still -1, and before the flag below is ORed in.
                            popup.originalImeOptions = popup.editText.getImeOptions();
                        }
                        // Focus is requested before asking for the keyboard, since showSoftInput
                        // works on a focused view.
                        popup.editText.setFocusableInTouchMode(true);
                        popup.editText.requestFocus();
                        // Marks the popup as waiting to open; the keyboard result sent to the
                        // popup's receiver follows this flag.
                        popup.isPendingOpen = true;
                        InputMethodManager imm = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (Utils.shouldOverrideRegularCondition(popup.context, popup.editText)) {
                            EditText editText = popup.editText;
                            // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from replacing the screen
                            // with a full-screen editor. restartInput makes the new flag take
                            // effect on the live input connection.
                            editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                            if (imm != null) {
                                imm.restartInput(popup.editText);
                            }
                        }
                        // request the soft keyboard; the popup's receiver gets the result
                        if (imm != null) {
                            EmojiResultReceiver resultReceiver = popup.emojiResultReceiver;
                            // The receiver is pointed at this popup before showSoftInput, so the
                            // keyboard's result goes back to it.
                            resultReceiver.receiver = popup;
                            imm.showSoftInput(popup.editText, 0, resultReceiver);
                        }
                    } else {
                        popup.dismiss();
                    }

                } else {

                    emojiPopup.dismiss();

                }
            }
        });

        // On ACTION_DOWN while the emoji popup is open, it swaps the popup for the soft keyboard.
        // Returning true consumes that touch. Every other touch returns false and is handled by
        // the EditText as usual.
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                        messageInput.requestFocus();
                        messageInput.setFocusableInTouchMode(true);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                }

                return false;
            }
        });


        // The header back button goes through onBackPressed, so the same interstitial logic
        // applies.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // After confirmation, every row of this user's table is deleted, but the table and the
        // summary row in "users" remain. refreshMessages then shows the empty placeholder.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(UserCommunication.this).setMessage(new StringBuilder().append("Do you Want to clear Chat with ").append(userName).append(" ?").toString()).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context context = getApplicationContext();
                        String tableName = "user" + remoteUuid;
                        UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(context);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        String whereClause = null;
                        String[] whereArgs = null;
                        // A null where clause deletes all rows in the table.
                        db.delete(tableName, whereClause, whereArgs);
                        db.close();
                        dbHelper.close();
                        refreshMessages();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportDialog = new ChoiceDialog.ChoiceDialogBuilder(UserCommunication.this);
                reportDialog.cancelable = true;
                reportDialog.callback = new OptionCallback() {
                    @Override
                    public void onOptionSelected(final int option) {
                        try {
                            // The base address is stored encrypted in preferences, with a
                            // CipherClient default. It goes through StringDecryptor before the
                            // CipherClient.ru2 path is appended.
                            String API_URL = StringDecryptor.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ru2();

                            // A GET with no body. The toast uses the application context because
                            // the activity is finished right after the request is queued, before
                            // any response can arrive.
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, API_URL, (JSONObject) null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {


                                    Toast.makeText(ApplicationClass.appContext, "User Reported & Deleted Successfully", Toast.LENGTH_SHORT).show();

                                }

                            }, new Response.ErrorListener() {
                                // Errors are ignored; the local deletion below runs whether or not
                                // the server accepts the report.
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> headers = new HashMap<String, String>();
                                    headers.put("uuid", remoteUuid);
                                    switch (option) {
                                        case 5:
                                            headers.put("type", "Chat_Sexual_Content");
                                            break;
                                        case 6:
                                            headers.put("type", "Chat_HarrasNRepulsive");
                                            break;
                                        default:
                                            headers.put("type", "Chat_Inappropriate");
                                            break;
                                    }
                                    return headers;
                                }
                            };
                            // Queuing returns at once; the response is delivered later on the main
                            // thread.
                            AppUtils.getRequestQueue(UserCommunication.this).add(jsonObjectRequest);


                            // Removes the reported user's summary row from "users", then drops
                            // their message table, so the conversation is gone locally.
                            String tableName = "users";
                            UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(UserCommunication.this);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            String whereClause = "fuuid = ?";
                            String[] whereArgs = new String[]{remoteUuid};

                            db.delete(tableName, whereClause, whereArgs);
                            db.close();
                            dbHelper.close();

                            String tablenameuser = "user" + remoteUuid;
                            UsersDatabaseHelper dbHelper1 = new UsersDatabaseHelper(UserCommunication.this);
                            SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                            // quote the table name so a crafted uuid cannot inject SQL
                            db1.execSQL("DROP TABLE IF EXISTS \"" + tablenameuser.replace("\"", "\"\"") + "\"");
                            db1.close();
                            dbHelper1.close();


                            // Closes the chat once local data is removed. An exception anywhere
                            // above skips this, and the activity stays open.
                            finish();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // The dialog is built here on ChoiceDialog's static field. onDestroy dismisses
                // that same shared instance.
                ChoiceDialog.dialog = new Dialog(reportDialog.activity);
                ChoiceDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ChoiceDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ChoiceDialog.dialog.setCancelable(reportDialog.cancelable);
                ChoiceDialog.dialog.setContentView(R.layout.deline_chat);
                RelativeLayout issue0 = ChoiceDialog.dialog.findViewById(R.id.report_issue_0);
                RelativeLayout issue1 = ChoiceDialog.dialog.findViewById(R.id.report_issue_1);
                RelativeLayout issue2 = ChoiceDialog.dialog.findViewById(R.id.report_issue_2);
                // callback is assigned just above, so the three row listeners are always attached
                // here.
                if (reportDialog.callback != null) {
                    issue0.setOnClickListener(new Choice4Listener(reportDialog));
                    issue1.setOnClickListener(new Choice5Listener(reportDialog));
                    issue2.setOnClickListener(new Choice6Listener(reportDialog));
                }
                ChoiceDialog.dialog.show();
                new ChoiceDialog(reportDialog);
            }
        });

        //if user is male load male profile else load female profile
        int imgResID = R.drawable.opponent_female_layerlist;
        // The comparison ignores case, and the isEmpty check keeps a null gender from reaching
        // equalsIgnoreCase.
        if (!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("1")) {
            imgResID = R.drawable.opponent_male_layerlist;
        }

        profileImage.setImageResource(imgResID);
        usernameView.setText(userName);
        /////send button click
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so whitespace-only input counts as empty and is not
                // sent.
                String messageText = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(messageText)) {
                    AppUtils.showToast(UserCommunication.this, "Enter message.", Toast.LENGTH_LONG);
                } else {

                    // When AppUtils.checkConnection reports false, nothing is stored or published and
                    // the typed text stays in the input.
                    if (!AppUtils.checkConnection(UserCommunication.this)) {
                        return;
                    }

                    // With no connected MQTT client, the service is restarted and the message is
                    // neither stored nor published. The text stays in the input for another try.
                    if (ChatService_MQTT.mqttClient == null || !ChatService_MQTT.mqttClient.isConnected()) {
                        Toast.makeText(UserCommunication.this, "You are not connected to our server. Try again.", Toast.LENGTH_SHORT).show();
                        try {
                            ChatApplication.instance.startChatService(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The local row is written before publishing. Type "1" marks a message
                        // sent from this device, which the adapter draws on the sent side.
                        String tableName = "user" + remoteUuid;
                        UsersDatabaseHelper dbHelper = new UsersDatabaseHelper(UserCommunication.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        // One timestamp in milliseconds is shared by the message row and the
                        // summary row, so both show the same time.
                        String time = "" + System.currentTimeMillis();
                        ContentValues values = new ContentValues();
                        values.put("type", "1");
                        values.put("message", messageText);
                        values.put("time", time);
                        values.put("isread", 1); // 1 = read, 0 = unread
                        db.insert(tableName, null, values);
                        db.close();
                        dbHelper.close();


                        Context context = getApplicationContext();
                        UsersDatabaseHelper dbHelper1 = new UsersDatabaseHelper(context);
                        SQLiteDatabase db1 = dbHelper1.getWritableDatabase();
                        ContentValues updateValues = new ContentValues();
                        updateValues.put("message", messageText);
                        updateValues.put("time", time);
                        // Updates the conversation's latest message and time. If no row has this
                        // fuuid, the update changes nothing.
                        db1.update("users", updateValues, "fuuid = ?", new String[]{remoteUuid});
                        db1.close();
                        dbHelper1.close();


                        // The input is cleared after the local writes and before publishing, so a
                        // publish exception still leaves the message stored and shown.
                        messageInput.setText("");


                        JSONObject json = new JSONObject();
                        try {
                            json.put("c", "ch");

                            json.put("ms", messageText);
                            // The payload carries this device's own id, not the remote one. The
                            // remote id is passed separately as the first argument of publishMessage.
                            json.put("uuid", ChatApplication.uniqueId);

                            String data = json.toString();
                            // remoteUuid is the first argument, and the JSON string built above is
                            // the payload.
                            ChatService_MQTT.publishMessage(remoteUuid, data, 1, false);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when building or publishing the JSON threw, since that
                        // exception is caught above.
                        refreshMessages();


                    }
                }
            }
        });

        //register receiver
        chatReceiver = new ConnectionReceiver();
        // Registered with no permission or handler, so any broadcast with this action reaches
        // ConnectionReceiver while the activity exists.
        registerReceiver(chatReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));

        //loads user conversation
        refreshMessages();
        // Runs after the first load, so messages already on screen count as read.
        markMessagesRead();

        // Scans every country and applies each one whose code matches, ignoring case. An unknown
        // code leaves the flag and name views unchanged.
        if (!TextUtils.isEmpty(countryCode)) {
            for (Country country : Country.getAllCountries()) {
                if (countryCode.equalsIgnoreCase(country.code)) {
                    countryFlag.setImageResource(country.flag);
                    countryName.setText(country.name);
                }
            }
        }
    }

    //OnCreate ends.

    @Override
    public void onDestroy() {
        // Only a report dialog opened by this activity is dismissed, using the static dialog field
        // shared with ChoiceDialog.
        if(reportDialog!=null){
            Dialog dialog = ChoiceDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        super.onDestroy();
        // Every onCreate registers the receiver, so it is always registered by this point.
        unregisterReceiver(chatReceiver);
        // Removes a pending delayed ad, so it cannot show after the activity is destroyed.
        if (handler != null && delayedAdRunnable != null) {
            handler.removeCallbacks(delayedAdRunnable);
        }
        if (progressDialog != null) {
            progressDialog.dismissIfShowing();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing during the 2000 ms wait cancels the ad and its progress dialog. The activity
        // then stays open until back is pressed again.
        if (handler != null && delayedAdRunnable != null) {
            handler.removeCallbacks(delayedAdRunnable);
        }
        if (progressDialog != null) {
            progressDialog.dismissIfShowing();
        }
    }

    /**
     * Holds the views of one recycled row, so getView looks them up once per inflated row instead
     * of on every bind.
     */
    public class MessageHolder {
        public LinearLayout sentLayout, receivedLayout;
        public TextView messageBody, sentTime, theirMessage, receivedTime;
    }


    /**
     * messages is replaced wholesale by refreshMessages. getItemId returns the position, so ids
     * are not stable across reloads.
     */
    public class MessageAdapter extends BaseAdapter {
        public List<ChatMessage> messages = new ArrayList<>();
        public Context context;

        public MessageAdapter(Context context, List<ChatMessage> messages) {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            MessageHolder holder;
            // A null convertView inflates a new row and stores its holder as the tag. A recycled
            // row reads the holder back from that tag.
            if (view == null) {
                holder = new MessageHolder();
                view = LayoutInflater.from(this.context).inflate(R.layout.communication_listitem, null);
                holder.sentLayout = view.findViewById(R.id.sentLayout);
                holder.receivedLayout = view.findViewById(R.id.receivedLayout);
                holder.messageBody = view.findViewById(R.id.message_body);
                holder.sentTime = view.findViewById(R.id.time1);
                holder.theirMessage = view.findViewById(R.id.message_their);
                holder.receivedTime = view.findViewById(R.id.time2);
                view.setTag(holder);
            } else {
                holder = (MessageHolder) convertView.getTag();
            }
            ChatMessage chat = messages.get(pos);

            // Type "1" shows the sent side; any other value shows the received side. Both layouts'
            // visibility is set on each bind, so a recycled row never shows the side left over
            // from its last use.
            if (chat.type.equalsIgnoreCase("1")) {
                holder.sentLayout.setVisibility(View.VISIBLE);
                holder.receivedLayout.setVisibility(View.GONE);
                holder.messageBody.setText(chat.message);
                // AppUtils.timeLabel formats the stored dateTime for display on both sides.
                holder.sentTime.setText(AppUtils.timeLabel(chat.dateTime));
            } else {
                holder.sentLayout.setVisibility(View.GONE);
                holder.receivedLayout.setVisibility(View.VISIBLE);
                holder.theirMessage.setText(chat.message);
                holder.receivedTime.setText(AppUtils.timeLabel(chat.dateTime));
            }
            return view;
        }
    }

    //This receiver listner when chat message received
    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the refresh action that carries a "uuid" extra. The "ms" extra is
            // read and its value discarded.
            if (intent.getAction().equals("CONNECTION_CHAT_REFRESH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("uuid")) {
                    String uuid = extras.getString("uuid");
                    extras.getString("ms");
                    // The match ignores case, and broadcasts for other conversations are dropped.
                    // A matching broadcast reloads the list and marks it read.
                    if (uuid.equalsIgnoreCase(remoteUuid)) {
                        refreshMessages();
                        markMessagesRead();
                    }
                }
            }
        }
    }
}
