/*
 * Drives XGameServiceFragment's static entry points under Robolectric against the stubbed Play
 * services, and reads what Unity got from the UnityPlayer log. setUp gives each test a fresh
 * activity, the game object name Game and a system copy of Play services. Tests then change or
 * remove that package to reach the other availability cases. Answers from the stubs are posted to
 * the main looper, so each call is followed by idle before anything is checked.
 */
package com.gardenix.xgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XGameServiceFragmentTest
{
    /**
     * The message is built from the player's id and name (p1, Ada L), not the account's (a1, Ada).
     * The icon URL's slashes arrive escaped as \/.
     */
    private static final String Success = "Game.XPlayGameServiceSigninSuccessCallback "
            + "{\"Id\":\"p1\",\"DisplayName\":\"Ada L\",\"PhotoUrl\":\"https:\\/\\/example.com\\/ada.png\"}";

    private Activity activity;

    @Before
    public void setUp()
    {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        XGameServiceFragment.UnityGameObjectName = "Game";
        installPlayServices(ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * FLAG_SYSTEM makes Play services available. Flags 0 make it a non-system copy, which the
     * availability check reports as not repairable by the user.
     */
    private void installPlayServices(int flags)
    {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.applicationInfo = new ApplicationInfo();
        playServices.applicationInfo.flags = flags;
        shadowOf(activity.getPackageManager()).installPackage(playServices);
    }

    private void removePlayServices()
    {
        shadowOf(activity.getPackageManager()).deletePackage("com.google.android.gms");
    }

    private void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> received()
    {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer"))
        {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Without the player extras, the players client answers with an error, which
     * unreadablePlayerShowsDialog relies on.
     */
    private static Intent account(boolean withPlayer)
    {
        Intent answer = new Intent().putExtra("id", "a1").putExtra("displayName", "Ada").putExtra("email", "ada@example.com");
        return withPlayer ? answer.putExtra("playerId", "p1").putExtra("playerName", "Ada L")
                .putExtra("iconUrl", "https://example.com/ada.png") : answer;
    }

    /**
     * Starts sign-in, checks that the screen was asked for with code 200, and feeds it the given
     * result. The first idle lets the screen start; the second lets the result's callbacks run.
     */
    private void signInThroughScreen(int resultCode, Intent answer)
    {
        XGameServiceFragment.SignIn(activity);
        idle();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
        idle();
    }

    private boolean fragmentAdded()
    {
        // Looks the fragment up by the tag XPlayGameService. Tests expect it gone after a finished
        // sign-in and still there while the Play services dialog is up.
        return activity.getFragmentManager().findFragmentByTag("XPlayGameService") != null;
    }

    @Test
    public void signInThroughScreenSendsPlayer()
    {
        signInThroughScreen(Activity.RESULT_OK, account(true));

        assertEquals(Arrays.asList(Success), received());
        assertFalse(fragmentAdded());
    }

    @Test
    public void signOutForgetsAccount()
    {
        signInThroughScreen(Activity.RESULT_OK, account(true));
        XGameServiceFragment.SignOut(activity);
        idle();
        XGameServiceFragment.SignIn(activity);
        idle();

        assertEquals(Arrays.asList(Success, "Game.XPlayGameServiceSignOutCallback {\"error\":\"ok\"}"), received());
        // Sign-out cleared the kept account, so the later SignIn opens the screen again instead of
        // sending a third message.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void adsIdArrivesOnUiThread() throws InterruptedException
    {
        XGameServiceFragment.getAdsId(activity);
        // Waits up to 5 s until the id is queued on the main looper. Nothing has reached Unity
        // before idle runs it, which shows the id is delivered on the UI thread.
        for (int wait = 0; wait < 500 && shadowOf(Looper.getMainLooper()).isIdle(); wait++)
        {
            Thread.sleep(10);
        }
        assertEquals(0, received().size());
        idle();

        assertEquals(1, received().size());
        assertTrue(received().get(0).matches("Game\\.onGetGoogleAdsId [0-9a-f-]{36}"));
    }

    @Test
    public void keptAccountSignsInWithoutScreen()
    {
        signInThroughScreen(Activity.RESULT_OK, account(true));
        XGameServiceFragment.SignIn(activity);
        idle();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(Success, Success), received());
        assertFalse(fragmentAdded());
    }

    @Test
    public void screenErrorsReachErrorCallback()
    {
        signInThroughScreen(Activity.RESULT_OK, new Intent().putExtra("error", "Network down"));
        // A canceled result with no data carries no error text, so the fragment sends its own
        // signin_other_error string.
        signInThroughScreen(Activity.RESULT_CANCELED, null);

        assertEquals(Arrays.asList("Game.XPlayGameServiceSigninErrorCallback Network down",
                "Game.XPlayGameServiceSigninErrorCallback " + activity.getString(R.string.signin_other_error)), received());
    }

    @Test
    public void playServicesUnavailableStopsSignIn()
    {
        // A non-system copy is not user-repairable: sign-in stops with no fragment and no dialog.
        installPlayServices(0);
        XGameServiceFragment.SignIn(activity);
        idle();
        assertFalse(fragmentAdded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A missing package is repairable: the fragment stays to show the error dialog, and Unity
        // gets nothing.
        removePlayServices();
        XGameServiceFragment.SignIn(activity);
        idle();
        assertTrue(fragmentAdded());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, received().size());
    }

    @Test
    public void unreadablePlayerShowsDialog()
    {
        // Built from status 4 and the ApiException's toString, matching how the players client
        // reports an account without a player.
        String message = activity.getString(R.string.status_exception_error, activity.getString(R.string.players_exception), 4,
                "com.google.android.gms.common.api.ApiException: The account has no Play Games player");
        signInThroughScreen(Activity.RESULT_OK, account(false));
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // reset clears the latest dialog, so the second check sees a dialog made by the sign-in
        // with the kept account. That sign-in fails the same way, without a screen.
        ShadowAlertDialog.reset();
        XGameServiceFragment.SignIn(activity);
        idle();
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(0, received().size());
    }

    @Test
    public void signOutFailureSendsMessage()
    {
        removePlayServices();
        XGameServiceFragment.SignOut(activity);
        idle();

        // With the package removed, the sign-out's error message is sent inside the JSON in place
        // of ok.
        assertEquals(Arrays.asList("Game.XPlayGameServiceSignOutCallback {\"error\":\"Google Play services is not available\"}"),
                received());
    }

    @Test
    public void noAdsIdWithoutPlayServices() throws InterruptedException
    {
        removePlayServices();
        XGameServiceFragment.getAdsId(activity);
        // Gives the lookup 300 ms to post anything before the looper is drained.
        Thread.sleep(300);
        idle();

        assertEquals(0, received().size());
    }

    @Test
    public void otherRequestCodeIsIgnored()
    {
        XGameServiceFragment.SignIn(activity);
        idle();
        // A result under a request code other than 200 is dropped, so Unity hears nothing.
        activity.getFragmentManager().findFragmentByTag("XPlayGameService").onActivityResult(9000, Activity.RESULT_OK, account(true));
        idle();

        assertEquals(0, received().size());
    }
}
