// Stands in for the emoji library's manager: the app installs an emoji provider once at start
// and every emoji popup checks that it was installed.
package com.vanniktech.emoji;

import com.vanniktech.emoji.google.GoogleEmojiProvider;

public final class EmojiManager {
    /** The one manager. */
    public static final EmojiManager INSTANCE = new EmojiManager();

    /** The installed provider, null until install() ran. */
    public GoogleEmojiProvider provider;

    /** Installs the provider whose emoji the popups offer. */
    public static void install(GoogleEmojiProvider provider) {
        INSTANCE.provider = provider;
    }

    /** Checks that a provider was installed; throws otherwise. */
    public void verifyInstalled() {
        if (provider == null) {
            throw new IllegalStateException("Install an emoji provider through EmojiManager.install() first");
        }
    }
}
