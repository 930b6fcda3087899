/*
 * Chains two animations on one view: when the animation this listener is set on ends, the stored
 * zoom-out starts on headerPic.
 */
package app.openad.dialog;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the header picture's zoom-in ends, starts its zoom-out.
 */
public class HeaderZoomAnimationListener implements Animation.AnimationListener {
    public final View headerPic;
    public final Animation zoomOut;

    public HeaderZoomAnimationListener(View headerPic, Animation zoomOut) {
        this.headerPic = headerPic;
        this.zoomOut = zoomOut;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs once each time the animation it is attached to ends.
        headerPic.startAnimation(zoomOut);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
