/*
 * Runs under Robolectric with a plain activity standing in for Unity's, so every callback the
 * fragment sends to Unity becomes a UnityPlayer log line. Each call into XGameServiceFragment is
 * followed by step. Step drains the main looper, where the answers are posted, and prints the log
 * lines not yet printed. The field printed keeps the place in that log between steps, so nothing
 * is printed twice.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.gardenix.xgoogle.XGameServiceFragment;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: signs in through the sign-in screen, signs in again with the kept account,
 * signs out and asks for the advertising id, printing what Unity receives. The screen's answer
 * comes from -Did, -DdisplayName, -Demail, -DplayerId, -DplayerName and -DiconUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    private Activity activity;
    /**
     * Count of UnityPlayer log lines already printed. ShadowLog keeps every line of the run, so
     * step starts printing from this index.
     */
    private int printed;

    @Test
    public void run() throws InterruptedException
    {
        // The availability check in this program reads package com.google.android.gms and only
        // reports success for a system app. Without these lines, sign-in stops before the screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        UnityPlayer.currentActivity = activity;
        XGameServiceFragment.UnityGameObjectName = "XGameService";

        XGameServiceFragment.SignIn(activity);
        step();
        // SignIn only queues work on the main looper, so the screen has been asked for only after
        // step.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("sign-in screen started, request code " + screen.requestCode);
        Intent answer = new Intent();
        // iconUrl defaults to null, and null values are skipped below, so the player has no icon
        // unless -DiconUrl is given.
        String[][] defaults = {{"id", "account-1"}, {"displayName", "Ada"}, {"email", "ada@example.com"},
                {"playerId", "player-1"}, {"playerName", "Player One"}, {"iconUrl", null}};
        for (String[] value : defaults)
        {
            String given = System.getProperty(value[0], value[1]);
            if (given != null)
            {
                answer.putExtra(value[0], given);
            }
        }
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        step();

        // The account kept from the first answer is reused, so no screen is expected and the line
        // below prints false.
        XGameServiceFragment.SignIn(activity);
        step();
        System.out.println("sign-in screen started again: " + (shadowOf(activity).getNextStartedActivityForResult() != null));
        XGameServiceFragment.SignOut(activity);
        step();
        XGameServiceFragment.getAdsId(activity);
        // The advertising id is posted to the main looper later, not during the call. This loop
        // waits up to 500 × 10 ms, about 5 s, for the fourth message: two sign-ins, the sign-out
        // and the id.
        for (int wait = 0; wait < 500 && printed < 4; wait++)
        {
            Thread.sleep(10);
            step();
        }
    }

    /** Runs what is queued on the UI thread, then prints the messages Unity received since last time. */
    private void step()
    {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> received = ShadowLog.getLogsForTag("UnityPlayer");
        for (; printed < received.size(); printed++)
        {
            System.out.println("Unity received: " + received.get(printed).msg);
        }
    }
}
