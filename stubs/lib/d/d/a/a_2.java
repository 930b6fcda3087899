// Stand-in for a library annotation under a short name, carrying one String value.
package d.d.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface a_2 {
    String value();
}
