package com.crashlytics.android;

/** Stand-in for Crashlytics (a crash-reporting service not served here): a kit that reports nothing. */
public class Crashlytics {
}
