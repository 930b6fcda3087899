// Stand-in for the Kotlin Unit type under a short name: the one value a.
package h;

public final class e_2 {
    public static final e_2 a = new e_2();

    private e_2() {
    }
}
