/*
 * Tests the terms screen. It has two checkboxes that must both be ticked, a single clickable span
 * that opens the rules screen, and a privacy line that fires a view intent. Each test opens a
 * fresh activity. The accepted flag is read back from the app's preferences, under the key that
 * CipherClient.tcondpar returns.
 */
package com.chat.livetalk.randomvideocall;

import static com.chat.livetalk.randomvideocall.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import com.chat.livetalk.randomvideocall.callingactivities.AcceptTermsofUse;
import com.chat.livetalk.randomvideocall.callingactivities.AllFtuActivity;
import com.chat.livetalk.randomvideocall.callingactivities.OverviewTermsActivity;

import java.io.InputStream;

import net.idik.lib.cipher.so.CipherClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The terms screen and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    private static AcceptTermsofUse open() {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist before any click.
        return Robolectric.buildActivity(AcceptTermsofUse.class).setup().get();
    }

    @Test
    public void bothBoxesTickedSaveTheFlagAndOpenHome() {
        AcceptTermsofUse terms = open();
        terms.firstCheckBox.setChecked(true);
        terms.secondCheckBox.setChecked(true);
        terms.findViewById(R.id.randomvc).performClick();
        // The same key must be absent in the next test, where only one box is ticked.
        assertTrue(prefs().getBoolean(CipherClient.tcondpar(), false));
        // The shadow records started activities instead of launching them; the next one here must
        // be AllFtuActivity.
        assertEquals(AllFtuActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void anUntickedBoxToastsAndSavesNothing() {
        AcceptTermsofUse terms = open();
        terms.firstCheckBox.setChecked(true);
        terms.findViewById(R.id.randomvc).performClick();
        // Ticking only the first box is enough to be refused, with the toast as the only effect.
        assertEquals("Select Above Options to Continue", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains(CipherClient.tcondpar()));
        assertFalse(terms.isFinishing());
        assertEquals(null, shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void theLinkOpensTheBundledRules() throws Exception {
        AcceptTermsofUse terms = open();
        Spanned text = (Spanned) terms.termsText.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick directly does what a tap on the link would do.
        links[0].onClick(terms.termsText);
        assertEquals(OverviewTermsActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());

        OverviewTermsActivity rules = Robolectric.buildActivity(OverviewTermsActivity.class).setup().get();
        WebView web = rules.findViewById(R.id.termsweb);
        // The WebView shadow only records the URL it was asked to load; the asset itself is
        // checked separately below.
        assertEquals("file:///android_asset/rules.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = rules.getAssets().open("rules.html")) {
            // read returns -1 only on an empty stream, so one byte proves the asset is bundled and
            // not empty.
            assertTrue(page.read() != -1);
        }
    }

    @Test
    public void thePrivacyLineStartsAViewIntent() {
        AcceptTermsofUse terms = open();
        terms.privacyPolicyView.performClick();
        Intent view = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the scheme is checked, so the exact policy address can change without breaking the
        // test.
        assertTrue(view.getDataString().startsWith("https://"));
    }
}
