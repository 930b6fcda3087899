// Stands in for the emoji library's default emoji provider: the set of emoji the popup offers.
package com.vanniktech.emoji.google;

public class GoogleEmojiProvider {
    /**
     * These 32 code points are the whole set. The library's provider groups its emoji into
     * categories.
     */
    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F60E, 0x1F622, 0x1F62D,
            0x1F621, 0x1F631, 0x1F914, 0x1F644, 0x1F44D, 0x1F44E, 0x1F44B, 0x1F64F,
            0x1F44F, 0x1F4AA, 0x2764, 0x1F494, 0x1F525, 0x1F389, 0x1F339, 0x1F30F,
            0x1F436, 0x1F431, 0x2615, 0x1F355, 0x26BD, 0x1F3B5, 0x2B50, 0x1F46B
    };

    /** The emoji, each as a string. */
    public String[] getEmoji() {
        String[] emoji = new String[CODE_POINTS.length];
        for (int i = 0; i < CODE_POINTS.length; i++) {
            emoji[i] = new String(Character.toChars(CODE_POINTS[i]));
        }
        return emoji;
    }
}
