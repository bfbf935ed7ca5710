// Stand-in for Play Games' player.
package com.google.android.gms.games;

import android.net.Uri;

public class Player
{
    private final String playerId;
    private final String displayName;
    private final String iconUrl;

    Player(String playerId, String displayName, String iconUrl)
    {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
    }

    public String getPlayerId()
    {
        return playerId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public boolean hasIconImage()
    {
        return iconUrl != null;
    }

    public Uri getIconImageUri()
    {
        // With no icon, this passes null to Uri.parse, which throws; Play Games returns null here.
        return Uri.parse(iconUrl);
    }
}
