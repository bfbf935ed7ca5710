/*
 * Bridges Google Play Games sign-in, sign-out and advertising-ID lookup to a Unity game, reporting
 * each outcome through UnitySendMessage to the object named in UnityGameObjectName. SignIn and
 * SignOut each add a fresh headless fragment under Tag with an "action" argument, and when the
 * framework calls onCreateView that argument picks the flow. Sign-in reuses the last signed-in
 * account or launches the sign-in intent, whose result returns through onActivityResult. Either
 * way onConnected fetches the current Player, serializes it to JSON and sends it, then the
 * fragment removes itself. getAdsId works apart from the fragment, on its own worker thread.
 */
package com.gardenix.xgoogle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class XGameServiceFragment extends Fragment
{
    /**
     * Used both when adding the fragment and in hideFragment's findFragmentByTag lookup, so
     * hideFragment removes a fragment registered under this tag, not necessarily this instance.
     */
    private static final String Tag = "XPlayGameService";
    /**
     * onActivityResult acts only on this request code, which tells the sign-in result apart from
     * any other activity result.
     */
    private static final int RC_SIGN_IN = 200;
    /**
     * Passed to the Play services error dialog; onActivityResult ignores results carrying this
     * code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Method names on the Unity object: success receives the JSON from serializeSignInAccount,
     * error receives a plain message string, and sign-out receives JSON whose "error" key is "ok"
     * or the failure message.
     */
    private static final String UnitySigninSuccessCallbackName = "XPlayGameServiceSigninSuccessCallback";
    private static final String UnitySigninErrorCallbackName = "XPlayGameServiceSigninErrorCallback";
    private static final String UnitySignOutCallbackName = "XPlayGameServiceSignOutCallback";

    /**
     * Static so the Unity side can set it once before calling in; every send, including
     * getAdsId's, reads it at the moment of sending.
     */
    public static String UnityGameObjectName;

    /**
     * Set in __SignIn only when no cached account exists, or built lazily in __signOut; because
     * SignIn and SignOut always create a new fragment, it starts null in each instance.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private PlayersClient mPlayersClient;

    /**
     * The fragment is added without a container id, so it has no UI; the sign-in work starts only
     * when onCreateView runs after the commit. commitAllowingStateLoss lets Unity call this even
     * after the activity has saved its state.
     */
    public static void SignIn(Activity act)
    {
        Log.d("Unity", "XPlayGameService sign ");
        FragmentTransaction transaction = act.getFragmentManager().beginTransaction();
        XGameServiceFragment fragment = new XGameServiceFragment();
        Bundle b = new Bundle();
        b.putString("action", "sign_in");
        fragment.setArguments(b);
        transaction.add(fragment, Tag);
        // Commit the transaction
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as SignIn, but the "sign_out" argument routes onCreateView to __signOut.
     */
    public static void SignOut(Activity act)
    {
        Log.d("Unity", "XPlayGameService sign out ");
        FragmentTransaction transaction = act.getFragmentManager().beginTransaction();
        XGameServiceFragment fragment = new XGameServiceFragment();
        Bundle b = new Bundle();
        b.putString("action", "sign_out");
        fragment.setArguments(b);
        transaction.add(fragment, Tag);
        // Commit the transaction
        transaction.commitAllowingStateLoss();
    }

    /**
     * Serves only as the trigger for the requested action; returning null keeps the fragment
     * viewless, and a null container is expected for a fragment added by tag alone.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d("Unity", "onCreateView ");
        if (container == null)
        {
            Log.d("Unity", "null ");
        }

        // Arguments are set by SignIn or SignOut; an action matching none of the three strings
        // does nothing, and the fragment stays attached.
        String action = getArguments().getString("action");
        Log.d("Unity", "action " + action);
        if ("sign_in".equals(action))
        {
            __SignIn();
        }
        else if ("sign_out".equals(action))
        {
            __signOut();
        }
        else if ("silient".equals(action))
        {
            signInSilently();
        }

        return null;
    }

    /**
     * When Play services are missing but repairable, checkPlayServices shows a dialog and the
     * fragment stays attached; with a cached account the removal is queued first, yet getActivity
     * still works in onConnected because commit runs later.
     */
    public void __SignIn()
    {
        Log.d("Unity", "XPlayGameService onStart");
        super.onStart();

        if (!checkPlayServices())
        {
            return;
        }

        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getActivity());
        if (account != null)
        {
            Log.d("Unity", "XPlayGameService sign  already");
            hideFragment();
            onConnected(account);
            return;
        }
        else
        {
            // Create the client used to sign in to Google services.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

            // Relies on mGoogleSignInClient having been built on the previous line.
            startSignInIntent();
        }
    }

    /**
     * Started from the fragment, so the result is delivered to this fragment's onActivityResult,
     * which is why the fragment must stay attached until sign-in finishes.
     */
    public void startSignInIntent()
    {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * On success the account goes to onConnected. On failure the exception message, or the
     * signin_other_error string if that message is null or empty, goes to Unity's error callback,
     * and the fragment is removed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == RC_SIGN_IN)
        {
            Log.d("Unity", "XPlayGameService onActivityResult" + requestCode + "," + resultCode);
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try
            {
                // getResult(ApiException.class) rethrows the task's ApiException, so every failed
                // sign-in lands in the catch block below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            }
            catch (ApiException apiException)
            {
                String message = apiException.getMessage();
                if (message == null || message.isEmpty())
                {
                    message = getString(R.string.signin_other_error);
                }
                Log.d("Unity", "XPlayGameService error" + message + "," + apiException.getStatusCode());
                onDisconnected();

                sendSigninErrorToUnity(message);
            }
        }
    }

    /**
     * When the client is built here it uses the default games options, matching the options
     * __SignIn uses. The listener is tied to the activity, so Play services drop it if that
     * activity stops before sign-out completes.
     */
    public void __signOut()
    {
        Log.d("Unity", "signOut()");

        if (mGoogleSignInClient == null)
        {
            Log.d("Unity", " client null");
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        }

        mGoogleSignInClient.signOut().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>()
        {
            @Override
            public void onComplete(@NonNull Task<Void> task)
            {
                try
                {
                    if (task.isSuccessful())
                    {
                        Log.d("Unity", "signOut(): success");

                        // The Unity side tells success from failure by the "error" value: "ok" on
                        // success, the exception message otherwise.
                        JSONObject res = new JSONObject();
                        res.put("error", "ok");
                        UnityPlayer.UnitySendMessage(UnityGameObjectName, UnitySignOutCallbackName, res.toString());
                    }
                    else
                    {
                        Log.d("Unity", task.getException().getMessage());
                        JSONObject res = new JSONObject();
                        res.put("error", task.getException().getMessage());
                        UnityPlayer.UnitySendMessage(UnityGameObjectName, UnitySignOutCallbackName, res.toString());
                    }
                    onDisconnected();
                    // Removes this exact instance by reference rather than by tag, after the Unity
                    // callback has been sent.
                    UnityPlayer.currentActivity.getFragmentManager().beginTransaction().remove(XGameServiceFragment.this).commit();
                }
                catch (Exception e)
                {
                    // Catches the JSONException that put declares, along with any failure while
                    // sending or removing the fragment.
                    Log.d("Unity", e.getMessage());
                }
            }
        });
    }

    /**
     * Goes through UnityPlayer.currentActivity rather than getActivity; when no fragment is found
     * under Tag it only logs, so it is called again after a removal.
     */
    private void hideFragment()
    {
        FragmentManager fm = UnityPlayer.currentActivity.getFragmentManager();
        if (fm == null)
        {
            Log.d("Unity", "hideFragment fm null ");
            return;
        }
        Fragment f = fm.findFragmentByTag(Tag);
        if (f != null)
        {
            fm.beginTransaction().remove(f).commit();
        }
        else
        {
            Log.d("Unity", "hideFragment null ");
        }
    }

    /**
     * The Player lookup runs asynchronously. On success sendAccountToUnity sends the JSON and
     * removes the fragment; on failure only an alert dialog is shown, and Unity gets no callback.
     */
    public void onConnected(GoogleSignInAccount googleSignInAccount)
    {
        Log.d("Unity", "XPlayGameService onConnected "
                + googleSignInAccount.getId() + ","
                + googleSignInAccount.getDisplayName() + ","
                + googleSignInAccount.getEmail());

        mPlayersClient = Games.getPlayersClient(getActivity(), googleSignInAccount);

        mPlayersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>()
        {
            @Override
            public void onComplete(@NonNull Task<Player> task)
            {
                if (task.isSuccessful())
                {
                    Player player = task.getResult();
                    sendAccountToUnity(player);
                }
                else
                {
                    Exception e = task.getException();
                    handleException(e, UnityPlayer.currentActivity.getString(R.string.players_exception));
                }
            }
        });
    }

    private void onDisconnected()
    {
        Log.d("Unity", "onDisconnected()");
    }

    /**
     * status stays 0 unless e is an ApiException; for example, an ApiException with status code 7
     * fills the format string with details, 7 and e, while any other exception fills it with
     * details, 0 and e.
     */
    private void handleException(Exception e, String details)
    {
        int status = 0;

        if (e instanceof ApiException)
        {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = UnityPlayer.currentActivity.getString(R.string.status_exception_error, details, status, e);

        new AlertDialog.Builder(UnityPlayer.currentActivity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }

    /**
     * Success continues through onConnected like a normal sign-in; failure is only logged, so
     * Unity receives no error callback.
     */
    private void signInSilently()
    {
        Log.d("Unity", "signInSilently()");
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(getActivity(),
                new OnCompleteListener<GoogleSignInAccount>()
                {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task)
                    {
                        if (task.isSuccessful())
                        {
                            Log.d("Unity", "signInSilently(): success");
                            onConnected(task.getResult());
                        }
                        else
                        {
                            Log.d("Unity", "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    /**
     * The success callback is sent before the fragment is queued for removal.
     */
    private void sendAccountToUnity(Player player)
    {
        UnityPlayer.UnitySendMessage(UnityGameObjectName, UnitySigninSuccessCallbackName,
                serializeSignInAccount(player));
        hideFragment();
    }

    private void sendSigninErrorToUnity(String error)
    {
        UnityPlayer.UnitySendMessage(UnityGameObjectName, UnitySigninErrorCallbackName, error);
        hideFragment();
    }

    /**
     * A player without an icon gets "PhotoUrl":"" instead of a URI string; a null player, or a
     * JSONException from put, yields "{}", so Unity always receives parseable JSON.
     */
    private static String serializeSignInAccount(Player player)
    {
        try
        {
            Log.d("Unity", "XPlayGameService sign ret " + player);

            if (player == null)
            {
                return "{}";
            }

            JSONObject ret = new JSONObject();
            ret.put("Id", player.getPlayerId());
            ret.put("DisplayName", player.getDisplayName());
            ret.put("PhotoUrl", player.hasIconImage() ? player.getIconImageUri().toString() : "");

            return ret.toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }

    /**
     * Returns false for any result other than SUCCESS. A user-fixable problem shows Google's
     * repair dialog and leaves the fragment attached; an unfixable one removes the fragment, and
     * Unity gets no callback in either case.
     */
    private boolean checkPlayServices()
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (apiAvailability.isUserResolvableError(resultCode))
            {
                apiAvailability.getErrorDialog(getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                Log.i("Unity", "This device is not supported.");
                hideFragment();
            }
            return false;
        }
        return true;
    }

    /**
     * getAdvertisingIdInfo blocks and may not run on the main thread, so it runs on a new worker
     * thread, and the result goes back to Unity on the UI thread. A null info object, a null or
     * empty id, or any of the three caught exceptions ends the thread with no message to Unity.
     */
    public static void getAdsId(final Activity unityActivity)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(unityActivity);
                    if (adInfo == null)
                    {
                        Log.d("Unity", "getAdsId adInfo is null");
                        return;
                    }
                    final String userId = adInfo.getId();
                    if (userId == null || userId.equals(""))
                    {
                        Log.d("Unity", "getAdsId userId is null");
                        return;
                    }

                    Log.d("Unity", "userId = " + userId);

                    unityActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            UnityPlayer.UnitySendMessage(UnityGameObjectName, "onGetGoogleAdsId", userId);
                        }
                    });
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (GooglePlayServicesNotAvailableException e)
                {
                    e.printStackTrace();
                }
                catch (GooglePlayServicesRepairableException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
