/*
 * Maps a rotation code to a requested orientation on an Activity. Two static flags change the
 * mapping: forced landscape and game rotation.
 */
package com.nortetec.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/** Turns the activity to follow the cloud phone's screen rotation (0 portrait, 1 landscape, 2/3 reversed). */
public class ScreenHelper {
    public static boolean sForceLandScape = false;
    public static boolean sGameRotate = false;

    public static void setForceLandScape(boolean forceLandScape) {
        sForceLandScape = forceLandScape;
    }

    public static void setGameRotate(boolean gameRotate) {
        sGameRotate = gameRotate;
    }

    public static void setScreenOrientation(Context context, int rotation) {
        // Other contexts are ignored, because only an Activity can request an orientation.
        if (!(context instanceof Activity)) {
            return;
        }
        int orientation;
        // Forced landscape overrides every rotation value.
        if (sForceLandScape || rotation == 1) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (rotation == 3) {
            // Rotation 3 gives reversed landscape only while game rotation is on; otherwise it
            // gives plain landscape.
            orientation = sGameRotate ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (rotation == 2 && sGameRotate) {
            // Rotation 2 without game rotation falls through to portrait, as do 0 and any unknown
            // code.
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        ((Activity) context).setRequestedOrientation(orientation);
    }
}
