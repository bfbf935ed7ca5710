// Stand-in for Play Games' players client: the signed-in account's player, or an error when the
// account has none.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient
{
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account)
    {
        this.account = account;
    }

    public Task<Player> getCurrentPlayer()
    {
        String playerId = account.get("playerId");
        if (playerId == null)
        {
            return new Task<>(null, new ApiException(4, "The account has no Play Games player"));
        }
        return new Task<>(new Player(playerId, account.get("playerName"), account.get("iconUrl")), null);
    }
}
