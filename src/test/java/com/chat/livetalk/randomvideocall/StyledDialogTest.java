package com.chat.livetalk.randomvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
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

/** Issue 9: the styled dialog with its two headers. */
@RunWith(RobolectricTestRunner.class)
public class StyledDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private StyledDialog.StyledDialogBuilder builder(HeaderType header, CharSequence title, CharSequence content) {
        StyledDialog.StyledDialogBuilder builder = new StyledDialog.StyledDialogBuilder(activity);
        builder.headerType = header;
        builder.icon = new ColorDrawable(0xff00ff00);
        builder.title = title;
        builder.content = content;
        return builder;
    }

    private static <T extends View> T view(StyledDialog.StyledDialogBuilder builder, int id) {
        return builder.dialog.findViewById(id);
    }

    @Test
    public void iconAndTitleHeadersShowWhatWasSet() {
        boolean[] pressed = {false};
        StyledDialog.StyledDialogBuilder icon = builder(HeaderType.HEADER_WITH_ICON, "Welcome", "Line\nLine\nLine");
        icon.scrollable = true;
        icon.maxLines = 2;
        icon.showDivider = true;
        icon.buttonText = "Got it";
        icon.callback = dialog -> pressed[0] = true;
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
        zoomIn.getTransformation(0, new Transformation());
        zoomIn.getTransformation(1000, new Transformation());
        assertNotSame(zoomIn, pic.getAnimation());
        assertEquals(activity.getColor(R.color.primary),
                ((ColorDrawable) view(icon, R.id.md_styled_header_color).getBackground()).getColor());
        assertEquals(R.style.MaterialStyledDialogs_DialogAnimationFast, icon.dialog.getWindow().getAttributes().windowAnimations);
        icon.dialog.onBackPressed();
        assertTrue(icon.dialog.isShowing());
        icon.dialog.positiveButton.performClick();
        assertTrue(pressed[0]);
        assertFalse(icon.dialog.isShowing());

        StyledDialog.StyledDialogBuilder title = builder(HeaderType.HEADER_WITH_TITLE, "Rules", "Be kind.");
        StyledDialog dialog = new StyledDialog(title);
        dialog.show();
        assertEquals("Be kind.", ((TextView) view(title, R.id.md_styled_dialog_description)).getText().toString());
        ImageView titlePic = view(title, R.id.md_styled_header_pic);
        assertNull(titlePic.getDrawable());
        assertNull(titlePic.getAnimation());
        assertEquals(View.GONE, view(title, R.id.md_styled_dialog_divider).getVisibility());
        dialog.dismiss();
        assertFalse(title.dialog.isShowing());
    }

    @Test
    public void emptyTitleAndNullContentHideTheirViews() {
        StyledDialog.StyledDialogBuilder builder = builder(HeaderType.HEADER_WITH_TITLE, "", null);
        new StyledDialog(builder).show();
        assertEquals(View.GONE, view(builder, R.id.md_styled_dialog_title).getVisibility());
        assertEquals(View.GONE, view(builder, R.id.md_styled_dialog_description).getVisibility());
        assertNull(builder.dialog.positiveButton);
        builder.dialog.onBackPressed();
        assertFalse(builder.dialog.isShowing());
    }
}
