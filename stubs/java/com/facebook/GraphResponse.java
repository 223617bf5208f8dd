package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in service not rebuilt here): a Graph answer. */
public final class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
