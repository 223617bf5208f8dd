/*
 * Unlike the SDK's token, holds no token string: just a user id and name.
 */
package com.facebook;

import java.util.ArrayList;

/** Stand-in for the Facebook SDK (a sign-in service not rebuilt here): the signed-in user's token. */
public final class AccessToken {

    private static AccessToken current;

    private final String userId;
    private final String userName;

    public AccessToken(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.TRACKERS)) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }

    public String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }
}
