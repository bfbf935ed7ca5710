// Stand-in for Play services' availability check, read from the device's package
// com.google.android.gms: missing or disabled can be repaired by the user, a copy that is not a
// system app can't.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability
{
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance()
    {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context)
    {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.google.android.gms", 0);
            if (!info.enabled)
            {
                return ConnectionResult.SERVICE_DISABLED;
            }
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_INVALID;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode)
    {
        return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode)
    {
        // The request code is ignored and the dialog has only a message, unlike Play services,
        // whose dialog offers a button to install or enable Play services.
        return new AlertDialog.Builder(activity).setMessage(errorCode == ConnectionResult.SERVICE_MISSING
                ? "Google Play services is missing." : "Google Play services is disabled.").create();
    }
}
