/*
 * Builds and tracks the per-user video tiles of a call. add creates a frame holding a full-size
 * QBRTCSurfaceView and a white name label pinned bottom-center, appends the frame to the container
 * and records the slot. find looks a slot up by user id so that later code can bind video or a
 * name to it.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quickblox.videochat.webrtc.view.QBRTCSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The call's video slots, one per user: a video view with the user's name under it.
 */
public class CallSlots {
    public final List<CallSlot> slots = new ArrayList<>();

    /** Adds a slot for the user at the end of the container. */
    public CallSlot add(LinearLayout container, int userId) {
        Context context = container.getContext();
        FrameLayout frame = new FrameLayout(context);
        QBRTCSurfaceView surfaceView = new QBRTCSurfaceView(context);
        TextView nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        frame.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(nameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // A width of 0 with weight 1 gives every slot an equal share of a horizontal container;
        // with three slots, each gets a third.
        container.addView(frame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        CallSlot slot = new CallSlot(userId, surfaceView, nameView);
        slots.add(slot);
        return slot;
    }

    /** The slot of the user, or null. */
    public CallSlot find(int userId) {
        // A linear scan that returns the first match, so if two slots share an id, the one added
        // earlier wins.
        for (CallSlot slot : slots) {
            if (slot.userId == userId) {
                return slot;
            }
        }
        return null;
    }

    public static class CallSlot {
        public int userId;
        public final QBRTCSurfaceView surfaceView;
        public final TextView nameView;

        public CallSlot(int userId, QBRTCSurfaceView surfaceView, TextView nameView) {
            this.userId = userId;
            this.surfaceView = surfaceView;
            this.nameView = nameView;
        }

        /** The id of the user shown in this slot. */
        public int getId() {
            return userId;
        }

        /**
         * userId is mutable, so a slot's views can be reassigned to another user without being
         * rebuilt; find then locates the slot by its new id.
         */
        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
