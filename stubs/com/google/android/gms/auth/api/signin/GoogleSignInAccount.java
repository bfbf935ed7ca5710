// Stand-in for Play services' signed-in account: the values the sign-in screen answered with.
package com.google.android.gms.auth.api.signin;

import java.util.Map;

public class GoogleSignInAccount
{
    private final Map<String, ?> values;

    GoogleSignInAccount(Map<String, ?> values)
    {
        this.values = values;
    }

    public String getId()
    {
        return get("id");
    }

    public String getDisplayName()
    {
        return get("displayName");
    }

    public String getEmail()
    {
        return get("email");
    }

    /** A value of the answer by its name; the Games stand-in reads the player from it. */
    public String get(String name)
    {
        return (String) values.get(name);
    }
}
