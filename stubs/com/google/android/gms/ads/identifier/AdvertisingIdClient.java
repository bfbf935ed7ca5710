// Stand-in for Play services' advertising id: a random id made once for the device and kept in the
// app's SharedPreferences "AdvertisingIdClient"; it fails when Play services is unavailable.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient
{
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException
    {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS)
        {
            if (availability.isUserResolvableError(status))
            {
                throw new GooglePlayServicesRepairableException(status);
            }
            throw new GooglePlayServicesNotAvailableException(status);
        }
        // Play services throws IllegalStateException when this runs on the main thread; this stub
        // has no thread check.
        SharedPreferences kept = context.getSharedPreferences("AdvertisingIdClient", Context.MODE_PRIVATE);
        if (!kept.contains("id"))
        {
            kept.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return new Info(kept.getString("id", null));
    }

    public static class Info
    {
        private final String id;

        Info(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }
    }
}
