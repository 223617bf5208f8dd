/*
 * Builds the answer from the token alone, where the SDK queries the Graph API over the network;
 * executeAsync returns nothing, not the SDK's task.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (a sign-in service not rebuilt here): "/me" answers the token's
 * user on the main thread.
 */
public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                FacebookException error = null;
                try {
                    if (token == null) {
                        error = new FacebookException("no access token");
                    } else {
                        me.put("id", token.getUserId());
                        me.put("name", token.getUserName());
                    }
                } catch (JSONException e) {
                    error = new FacebookException(e.getMessage());
                }
                callback.onCompleted(me, new GraphResponse(error));
            }
        });
    }
}
