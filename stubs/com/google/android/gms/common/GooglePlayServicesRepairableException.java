// Stand-in for Play services' error: Play services is unavailable and the user can repair it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception
{
    public GooglePlayServicesRepairableException(int errorCode)
    {
        // Play services also gives the code back through getConnectionStatusCode.
        super("Google Play services needs repair: " + errorCode);
    }
}
