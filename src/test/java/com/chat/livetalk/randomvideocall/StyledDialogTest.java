/*
 * Checks that the styled dialog builds its views from the fields set on its builder. The builder
 * helper fills in a header type, a fixed green icon, a title and content. Each test changes more
 * fields, wraps the builder in a StyledDialog, shows it, and reads views back from builder.dialog.
 * durations loads the enter and exit animations named by a window-animation style, so the three
 * speed styles can be ordered by length.
 */
package com.chat.livetalk.randomvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import app.openad.dialog.StyledDialog;
import app.openad.dialog.style.AnimationType;
import app.openad.dialog.style.HeaderType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The styled dialog with its two headers. */
@RunWith(RobolectricTestRunner.class)
public class StyledDialogTest {
    /**
     * Built once per test instance and started to the resumed state; every builder uses it as the
     * dialog's context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private StyledDialog.StyledDialogBuilder builder(HeaderType header, CharSequence title, CharSequence content) {
        StyledDialog.StyledDialogBuilder builder = new StyledDialog.StyledDialogBuilder(activity);
        builder.headerType = header;
        // An opaque colour drawable kept on the builder, so the header picture can be compared
        // with icon.icon directly.
        builder.icon = new ColorDrawable(0xff00ff00);
        builder.title = title;
        builder.content = content;
        return builder;
    }

    private static <T extends View> T view(StyledDialog.StyledDialogBuilder builder, int id) {
        // Views are looked up in the dialog held on the builder, so the tests call this only after
        // show; the generic return type spares callers a cast.
        return builder.dialog.findViewById(id);
    }

    /** The durations of a window animation style's enter and exit animations. */
    private long[] durations(int style) {
        // The attributes come back in request order: index 0 is the enter animation and index 1
        // the exit animation.
        TypedArray attrs = activity.obtainStyledAttributes(style,
                new int[]{android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
        long[] durations = {AnimationUtils.loadAnimation(activity, attrs.getResourceId(0, 0)).getDuration(),
                AnimationUtils.loadAnimation(activity, attrs.getResourceId(1, 0)).getDuration()};
        // The durations are read before the TypedArray is recycled, since it must not be used
        // after that.
        attrs.recycle();
        return durations;
    }

    @Test
    public void iconAndTitleHeadersShowWhatWasSet() {
        // A one-element array, because a lambda can only capture effectively final locals but may
        // still write into an array slot.
        boolean[] pressed = {false};
        StyledDialog.StyledDialogBuilder icon = builder(HeaderType.HEADER_WITH_ICON, "Welcome", "Line\nLine\nLine");
        icon.scrollable = true;
        icon.maxLines = 2;
        icon.showDivider = true;
        icon.buttonText = "Got it";
        icon.callback = dialog -> pressed[0] = true;
        // With cancelable false, the back press further down must leave the dialog showing.
        icon.cancelable = false;
        icon.windowAnimation = true;
        icon.animationType = AnimationType.FAST;
        new StyledDialog(icon).show();
        assertTrue(icon.dialog.isShowing());
        assertEquals("Welcome", ((TextView) view(icon, R.id.md_styled_dialog_title)).getText().toString());
        TextView content = view(icon, R.id.md_styled_dialog_description);
        assertEquals(2, content.getMaxLines());
        assertTrue(content.isVerticalScrollBarEnabled());
        assertEquals(View.VISIBLE, view(icon, R.id.md_styled_dialog_divider).getVisibility());
        ImageView pic = view(icon, R.id.md_styled_header_pic);
        assertEquals(icon.icon, pic.getDrawable());
        Animation zoomIn = pic.getAnimation();
        // Running the zoom-in from time 0 to 1000 ms lets it reach its end. The next assert then
        // finds a different animation on the picture, so another one follows the first.
        zoomIn.getTransformation(0, new Transformation());
        zoomIn.getTransformation(1000, new Transformation());
        assertNotSame(zoomIn, pic.getAnimation());
        assertEquals(activity.getColor(R.color.primary),
                ((ColorDrawable) view(icon, R.id.md_styled_header_color).getBackground()).getColor());
        // AnimationType.FAST selects the Fast window-animation style for the dialog's window.
        assertEquals(R.style.MaterialStyledDialogs_DialogAnimationFast, icon.dialog.getWindow().getAttributes().windowAnimations);
        // each speed zooms in and out at its own pace: fast shorter than normal, normal shorter than slow
        long[] fast = durations(icon.dialog.getWindow().getAttributes().windowAnimations);
        long[] normal = durations(R.style.MaterialStyledDialogs_DialogAnimationNormal);
        long[] slow = durations(R.style.MaterialStyledDialogs_DialogAnimationSlow);
        // Index 0 compares the enter animations and index 1 the exit animations of the three
        // styles.
        for (int i = 0; i < 2; i++) {
            assertTrue(fast[i] < normal[i] && normal[i] < slow[i]);
        }
        icon.dialog.onBackPressed();
        assertTrue(icon.dialog.isShowing());
        // The positive button runs the callback, which sets the flag, and also closes the dialog.
        icon.dialog.positiveButton.performClick();
        assertTrue(pressed[0]);
        assertFalse(icon.dialog.isShowing());

        StyledDialog.StyledDialogBuilder title = builder(HeaderType.HEADER_WITH_TITLE, "Rules", "Be kind.\nNo nudity.\nReport abuse.");
        title.buttonText = "OK";
        StyledDialog dialog = new StyledDialog(title);
        dialog.show();
        // Running the main looper lets the layout pass happen; without it, every view height below
        // would still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        TextView titleContent = view(title, R.id.md_styled_dialog_description);
        assertEquals("Be kind.\nNo nudity.\nReport abuse.", titleContent.getText().toString());
        // the header leaves room for the title, all three lines and the button
        assertTrue(view(title, R.id.md_styled_dialog_title).getHeight() > 0);
        assertEquals(3, titleContent.getLineCount());
        // At least three line heights tall, so this dialog caps the lines at nothing below three.
        assertTrue(titleContent.getHeight() >= titleContent.getLineHeight() * 3);
        assertTrue(title.dialog.positiveButton.getHeight() > 0);
        ImageView titlePic = view(title, R.id.md_styled_header_pic);
        // The title header draws no icon and starts no zoom, even though the builder helper set
        // one.
        assertNull(titlePic.getDrawable());
        assertNull(titlePic.getAnimation());
        assertEquals(View.GONE, view(title, R.id.md_styled_dialog_divider).getVisibility());
        dialog.dismiss();
        assertFalse(title.dialog.isShowing());
    }

    @Test
    public void emptyTitleAndNullContentHideTheirViews() {
        // The title is empty, the content is null and no buttonText is set.
        StyledDialog.StyledDialogBuilder builder = builder(HeaderType.HEADER_WITH_TITLE, "", null);
        new StyledDialog(builder).show();
        assertEquals(View.GONE, view(builder, R.id.md_styled_dialog_title).getVisibility());
        assertEquals(View.GONE, view(builder, R.id.md_styled_dialog_description).getVisibility());
        // No button text means no positive button is created.
        assertNull(builder.dialog.positiveButton);
        // cancelable was never set here, and back closes this dialog.
        builder.dialog.onBackPressed();
        assertFalse(builder.dialog.isShowing());
    }
}
