// Stand-in for the multidex Application base under a short name: a framework Application.
package c.s;

import android.app.Application;

public class b_2 extends Application {
}
