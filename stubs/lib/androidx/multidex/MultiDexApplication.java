// Stand-in for the multidex Application base: a framework Application.
package androidx.multidex;

import android.app.Application;

/**
 * Installs no secondary dex files, unlike the multidex library's attachBaseContext.
 */
public class MultiDexApplication extends Application {
}
