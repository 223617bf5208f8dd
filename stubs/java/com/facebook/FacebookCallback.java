package com.facebook;

/** Stand-in for the Facebook SDK (a sign-in service not rebuilt here): a login's outcome. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
