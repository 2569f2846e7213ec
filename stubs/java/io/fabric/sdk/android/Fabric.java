// Stand-in for the Fabric SDK (not served here): with() only keeps the kits it is given,
// so that the app's crash-reporting start-up line runs. Nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... given) {
        kits = given;
    }
}
