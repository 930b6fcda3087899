// Stand-in for Lottie's animation view: an ImageView that, when played, spins a plain
// three-quarter disc over and over.
package com.airbnb.lottie;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private static final long TURN_MILLIS = 1200;

    /**
     * Starts at 0, not Lottie's 1, so playAnimation without setSpeed gets a duration of (long)
     * (1200 / 0f), Long.MAX_VALUE, and barely turns.
     */
    private float speed;
    private ObjectAnimator spin;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        ShapeDrawable disc = new ShapeDrawable(new ArcShape(0, 270));
        disc.getPaint().setColor(0xFF3F51B5);
        disc.setIntrinsicWidth(size);
        disc.setIntrinsicHeight(size);
        setImageDrawable(disc);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Plays the animation, repeating until the view leaves the window. */
    public void playAnimation() {
        spin = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        // A negative speed gives a negative duration, which setDuration rejects; Lottie plays
        // backwards instead.
        spin.setDuration((long) (TURN_MILLIS / speed));
        spin.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spin != null) {
            spin.cancel();
        }
        super.onDetachedFromWindow();
    }
}
