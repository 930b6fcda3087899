// Stands in for the emoji library's manager: the app installs an emoji provider once at start
// and every emoji popup checks that it was installed.
package d.m.a;

import d.m.a.z.b_2;

public final class c_2 {
    /** The one manager. */
    public static final c_2 f = new c_2();

    /** The installed provider, null until a() ran. */
    public b_2 provider;

    /** Installs the provider whose emoji the popups offer. */
    public static void a(b_2 provider) {
        f.provider = provider;
    }

    /** Checks that a provider was installed; throws otherwise. */
    public void b() {
        if (provider == null) {
            throw new IllegalStateException("Install an emoji provider through c_2.a() first");
        }
    }
}
