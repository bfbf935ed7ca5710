// Stand-in for Play services' sign-in options; the stand-in signs in the same way with any.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static class Builder
    {
        /**
         * The options given are ignored, unlike Play services' builder, which starts from them.
         */
        public Builder(GoogleSignInOptions options)
        {
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions();
        }
    }
}
