// Stand-in for Lottie's animation view: an ImageView that, when played, spins a plain
// three-quarter disc (or the image the layout gives it) over and over.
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

    private float speed = 1f;
    private ObjectAnimator spin;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            ShapeDrawable disc = new ShapeDrawable(new ArcShape(0, 270));
            disc.getPaint().setColor(0xFF3F51B5);
            disc.setIntrinsicWidth(size);
            disc.setIntrinsicHeight(size);
            setImageDrawable(disc);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (spin != null) {
            spin.setDuration(duration());
        }
    }

    /** Plays the animation, repeating until the view leaves the window. */
    public void e() {
        if (spin == null) {
            spin = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
        }
        spin.setDuration(duration());
        spin.start();
    }

    private long duration() {
        return (long) (TURN_MILLIS / Math.max(Math.abs(speed), 0.1f));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spin != null) {
            spin.cancel();
        }
        super.onDetachedFromWindow();
    }
}
