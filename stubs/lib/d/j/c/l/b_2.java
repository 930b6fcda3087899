// Stands in for the sign-in service's string list (a list sent as one comma-joined value).
package d.j.c.l;

import java.util.ArrayList;
import java.util.Collection;

public class b_2<T> extends ArrayList<T> {
    public b_2() {
    }

    public b_2(Collection<? extends T> items) {
        super(items);
    }

    /** The items joined with commas. */
    public String a() {
        StringBuilder joined = new StringBuilder();
        for (T item : this) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(item);
        }
        return joined.toString();
    }
}
