// Stand-in for Play services' error: Play services is unavailable and the user can't repair it.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception
{
    public GooglePlayServicesNotAvailableException(int errorCode)
    {
        // Play services also keeps the code in a public errorCode field.
        super("Google Play services is not available: " + errorCode);
    }
}
