// Stand-in for Play services' sign-in client: the sign-in screen's intent, sign-out and silent
// sign-in, over the account that GoogleSignIn keeps.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
    private final Context context;

    GoogleSignInClient(Context context)
    {
        this.context = context;
    }

    public Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut()
    {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS)
        {
            return new Task<>(null, new ApiException(17, "Google Play services is not available"));
        }
        GoogleSignIn.kept(context).edit().clear().commit();
        return new Task<>(null, null);
    }

    public Task<GoogleSignInAccount> silentSignIn()
    {
        // The kept account is returned as it is, while Play services may go online to refresh it.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return new Task<>(account, account == null ? new ApiException(4, "Sign-in required") : null);
    }
}
