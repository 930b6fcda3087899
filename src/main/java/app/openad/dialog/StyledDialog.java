/*
 * Builds a MaterialDialog with a styled header from the fields of a StyledDialogBuilder and stores
 * it back in builder.dialog. The constructor inflates one of two header layouts by headerType and
 * fills in title, content, icon, color and divider. It may start a zoom on the header picture. It
 * then hands the view to a MaterialDialog.Builder along with button text, callback and dismiss
 * options, and finally picks a window animation style. The builder's defaults, including a header
 * color resolved from the theme's colorPrimary, apply unless its fields are changed before
 * construction.
 */
package app.openad.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chat.livetalk.randomvideocall.R;

import app.openad.dialog.style.AnimationType;
import app.openad.dialog.style.HeaderType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * Wraps a MaterialDialog built from a StyledDialogBuilder; show and dismiss are passed on to
 * builder.dialog.
 */
public class StyledDialog extends BaseStyledDialog {

    /**
     * Shared with the caller; the constructor writes the finished MaterialDialog into its dialog
     * field, and show and dismiss read it from there.
     */
    public final StyledDialogBuilder builder;

    public StyledDialog(StyledDialogBuilder builder) {
        // The base dialog gets the MD_Dark style, but show and dismiss act on builder.dialog,
        // whose builder is set to Theme.LIGHT.
        super(builder.context, R.style.MD_Dark);

        this.builder = builder;

        // init dialog
        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(builder.context);
        dialogBuilder.theme = Theme.LIGHT;
        dialogBuilder.cancelable = builder.cancelable;
        // One flag controls both back-button cancel and tapping outside the dialog.
        dialogBuilder.canceledOnTouchOutside = builder.cancelable;

        // init header layout
        View customView = null;

        // Only two header types exist and each inflates a layout; a null headerType makes this
        // enum switch throw a NullPointerException before any view lookup.
        switch (builder.headerType) {
            case HEADER_WITH_ICON:
                // init custom view layout with header with image - R.layout.style_dialog_header_icon
                customView = LayoutInflater.from(builder.context).inflate(R.layout.style_dialog_header_icon, null);
                break;

            case HEADER_WITH_TITLE:
                // init custom view layout with header with title - R.layout.style_dialog_header_title
                customView = LayoutInflater.from(builder.context).inflate(R.layout.style_dialog_header_title, null);
                break;
        }

        // init elements
        final RelativeLayout headerColorLayout = (RelativeLayout) customView.findViewById(R.id.md_styled_header_color);

        // The scale type is applied to headerIcon, while the icon drawable and the zoom animation
        // go to headerPic.
        final AppCompatImageView headerIcon = (AppCompatImageView) customView.findViewById(R.id.md_styled_header);
        final AppCompatImageView headerPic = (AppCompatImageView) customView.findViewById(R.id.md_styled_header_pic);

        final TextView titleTv = (TextView) customView.findViewById(R.id.md_styled_dialog_title);
        final TextView contentTv = (TextView) customView.findViewById(R.id.md_styled_dialog_description);
        final FrameLayout customViewContainer = customView.findViewById(R.id.md_styled_dialog_custom_view);
        final View divider = customView.findViewById(R.id.md_styled_dialog_divider);

        // update elements color
        headerColorLayout.setBackgroundColor(builder.headerColor);

        // setup header image drawable
        headerIcon.setScaleType(builder.scaleType);
        // With a title header any icon that was set is ignored.
        if (builder.icon != null && builder.headerType != HeaderType.HEADER_WITH_TITLE) {
            headerPic.setImageDrawable(builder.icon);
        }

        // setup title & content
        if (builder.title == null || builder.title.length() == 0) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(builder.title);
        }

        if (builder.content == null || builder.content.length() == 0) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setText(builder.content);
            contentTv.setVerticalScrollBarEnabled(builder.scrollable);
            // Scrollable content is capped at maxLines (default 5) and scrolls inside the
            // TextView; otherwise the cap is lifted so all lines show.
            if (builder.scrollable) {
                contentTv.setMaxLines(builder.maxLines);
                contentTv.setMovementMethod(new ScrollingMovementMethod());
            } else {
                contentTv.setMaxLines(Integer.MAX_VALUE);
            }
        }

        // animation if needed
        if (builder.zoomAnimation && builder.headerType != HeaderType.HEADER_WITH_TITLE) {
            final Animation zoomIn = AnimationUtils.loadAnimation(builder.context, R.anim.md_styled_zoom_in);
            final Animation zoomOut = AnimationUtils.loadAnimation(builder.context, R.anim.md_styled_zoom_out);
            zoomIn.setAnimationListener(new HeaderZoomAnimationListener(headerPic, zoomOut));

            headerPic.startAnimation(zoomIn);
        }

        // Only ever switched on here; with showDivider false the layout's own visibility is kept.
        if (builder.showDivider) {
            divider.setVisibility(View.VISIBLE);
        }

        // set elements in dialog
        if (dialogBuilder.progress > -2) {
            throw new IllegalStateException("You cannot use customView() with a progress dialog");
        }
        // detach the header view from any previous parent before handing it over
        if (customView.getParent() != null && customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        // Assigned only after the progress check above, so a builder with progress above -2 throws
        // before any view is set.
        dialogBuilder.customView = customView;
        // MaterialDialog adds no scroll container around the header layout; long content relies on
        // the TextView scrolling set above.
        dialogBuilder.wrapCustomViewInScroll = false;

        // init button text
        if (builder.buttonText != null && builder.buttonText.length() != 0) {
            // With null or empty text no positive text is set and the builder's default is kept.
            dialogBuilder.positiveText = builder.buttonText;
        }

        // init listener
        if (builder.callback != null) {
            dialogBuilder.onPositiveCallback = builder.callback;
        }

        // With autoDismiss true, the default, MaterialDialog closes itself after a button press.
        dialogBuilder.autoDismiss = builder.autoDismiss;

        // init material dialog
        builder.dialog = new MaterialDialog(dialogBuilder);

        // init animation
        if (builder.windowAnimation) {
            // Applied only when windowAnimation is true, which defaults to false; a null
            // animationType matches no branch and the window animation is left unchanged.
            if (builder.animationType == AnimationType.NORMAL) {
                builder.dialog.getWindow().getAttributes().windowAnimations = R.style.MaterialStyledDialogs_DialogAnimationNormal;
            } else if (builder.animationType == AnimationType.FAST) {
                builder.dialog.getWindow().getAttributes().windowAnimations = R.style.MaterialStyledDialogs_DialogAnimationFast;
            } else if (builder.animationType == AnimationType.SLOW) {
                builder.dialog.getWindow().getAttributes().windowAnimations = R.style.MaterialStyledDialogs_DialogAnimationSlow;
            }
        }
    }

    @Override
    public void show() {
        // builder.dialog is a public field that callers can clear, so a null dialog makes show do
        // nothing.
        if (builder != null && builder.dialog != null) {
            builder.dialog.show();
        }
    }

    @Override
    public void dismiss() {
        if (builder != null && builder.dialog != null) {
            builder.dialog.dismiss();
        }
    }

    /**
     * Mutable settings holder; set its public fields before passing it to the StyledDialog
     * constructor, which reads them only once, during construction.
     */
    public static class StyledDialogBuilder {

        public Context context;
        public HeaderType headerType;
        public boolean zoomAnimation;
        public boolean windowAnimation;
        public AnimationType animationType;
        public boolean cancelable;
        /**
         * Boxed, so the same null rule applies when the color is set on the header.
         */
        public Integer headerColor;
        public boolean scrollable;
        public Integer maxLines;
        public boolean showDivider;
        public boolean autoClose;
        public Drawable icon;
        public CharSequence title;
        public CharSequence content;
        public boolean autoDismiss;
        public ImageView.ScaleType scaleType;
        public CharSequence buttonText;
        public MaterialDialog.SingleButtonCallback callback;
        /**
         * Filled in by the StyledDialog constructor, not by the caller.
         */
        public MaterialDialog dialog;

        public StyledDialogBuilder(Context context) {
            this.context = context;

            // default parameters
            headerType = HeaderType.HEADER_WITH_ICON;
            zoomAnimation = true;
            windowAnimation = false;
            animationType = AnimationType.NORMAL;
            cancelable = true;
            showDivider = false;
            autoClose = false;

            // default header colors
            final TypedValue typedValue = new TypedValue();
            final Resources.Theme theme = context.getTheme();
            // With resolveRefs true, data holds the final color value; the current theme must
            // define colorPrimary for it to be a color.
            theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
            headerColor = typedValue.data;

            // set if scrollable
            scrollable = false;
            // set number of max lines if it's scrollable
            maxLines = 5;

            autoDismiss = true;

            scaleType = ImageView.ScaleType.CENTER_CROP;
        }
    }
}
