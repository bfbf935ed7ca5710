// Stand-in for Play services' sign-in (the service is not rebuilt). The sign-in screen answers with
// an intent whose extras name the chosen account ("id", "displayName", "email") and its Play Games
// player ("playerId", "playerName", and "iconUrl" if it has an icon), or carry an "error" message;
// no data, or no account, means the user backed out. The account is kept in the app's
// SharedPreferences "GoogleSignIn".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Map;

public class GoogleSignIn
{
    private static Context context;

    static SharedPreferences kept(Context context)
    {
        GoogleSignIn.context = context.getApplicationContext();
        return GoogleSignIn.context.getSharedPreferences("GoogleSignIn", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        Map<String, ?> values = kept(context).getAll();
        return values.isEmpty() ? null : new GoogleSignInAccount(values);
    }

    /**
     * The options are ignored here, unlike Play services, where they decide what the sign-in asks
     * for, such as scopes.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if (data != null && data.hasExtra("error"))
        {
            return new Task<>(null, new ApiException(12500, data.getStringExtra("error")));
        }
        if (data == null || !data.hasExtra("id"))
        {
            return new Task<>(null, new ApiException(12501, ""));
        }
        SharedPreferences.Editor editor = kept(context).edit().clear();
        for (String key : data.getExtras().keySet())
        {
            editor.putString(key, data.getStringExtra(key));
        }
        editor.commit();
        return new Task<>(getLastSignedInAccount(context), null);
    }
}
