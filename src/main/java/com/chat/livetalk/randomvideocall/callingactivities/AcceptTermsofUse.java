/*
 * Gates entry to the app on two checkboxes. The terms text has its URL links replaced by LinkSpans
 * that open OverviewTermsActivity inside the app, while the privacy view opens a web page in a
 * browser. Once both boxes are ticked, the accept button stores a true flag in the package-named
 * SharedPreferences, launches AllFtuActivity and finishes, so this screen leaves the back stack.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.R;
import com.chat.livetalk.randomvideocall.callingactivities.FindFriendActivity.LinkSpan;

import net.idik.lib.cipher.so.CipherClient;

public class AcceptTermsofUse extends AppCompatActivity {
    public TextView termsText;
    public TextView privacyPolicyView;
    public CheckBox firstCheckBox;
    public CheckBox secondCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accepttermofuse);
        termsText = findViewById(R.id.termsacceptance);
        privacyPolicyView = findViewById(R.id.privacy_policy);
        // LinkMovementMethod is what lets spans in termsText react to taps; without it the
        // LinkSpans set by addClickablePart would show but never fire.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        // The listener ignores the tapped URL, so every link in the terms text leads to the same
        // in-app screen.
        LinkSpan.OnSpanClickListener listener = url -> startActivity(new Intent(AcceptTermsofUse.this, OverviewTermsActivity.class));
        addClickablePart(this.termsText, listener);

        privacyPolicyView.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://docs.example/legal/privacy/");
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        });

        Button acceptourterms = findViewById(R.id.randomvc);
        firstCheckBox = findViewById(R.id.first_check);
        secondCheckBox = findViewById(R.id.second_check);

        acceptourterms.setOnClickListener(view -> {
            // Both boxes must be ticked; with either one clear the toast shows and nothing is
            // saved.
            if (!firstCheckBox.isChecked() || !secondCheckBox.isChecked()) {
                Toast.makeText(AcceptTermsofUse.this, "Select Above Options to Continue", Toast.LENGTH_SHORT).show();
                return;
            }
            Context context = getApplicationContext();
            // apply queues the write without blocking the click; the key name comes from
            // CipherClient.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(CipherClient.tcondpar(), true)
                    .apply();
            AllFtuActivity.launch(AcceptTermsofUse.this);
            finish();
        });
    }

    /**
     * Rebuilds the view's text with each URLSpan swapped for a LinkSpan that keeps the same URL,
     * range and flags, so taps go to listener instead of the default URL handling. The cast needs
     * the text to be Spanned; plain String text would throw ClassCastException. With no URLSpans
     * the same text is set back unchanged.
     */
    public void addClickablePart(TextView textView, LinkSpan.OnSpanClickListener listener) {
        Spanned spannedString = (Spanned) textView.getText();
        SpannableString spannableString = new SpannableString(spannedString);
        URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            int flags = spannableString.getSpanFlags(span);
            String url = span.getURL();
            // The old span is removed so only the LinkSpan covers that range.
            spannableString.removeSpan(span);
            spannableString.setSpan(new LinkSpan(url, listener), start, end, flags);
        }

        textView.setText(spannableString);
    }
}
