/*
 * Stand-in for the protector's runtime hook that the activities call first in onCreate.
 * It checks and decodes nothing.
 */
package np;

import android.app.Activity;

public class NPSecureUtils {

    public static void s(Activity activity) {
    }
}
