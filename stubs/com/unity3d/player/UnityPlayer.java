// Stand-in for Unity's player (the engine is not rebuilt): the activity Unity runs in, and the
// messages Unity receives, logged under the tag "UnityPlayer" so that a run or a test can read them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        Log.i("UnityPlayer", gameObject + "." + method + " " + message);
    }
}
