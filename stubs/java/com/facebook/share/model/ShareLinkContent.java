/*
 * Holds only title, URL and quote; the SDK's share content also carries fields such as a hashtag.
 */
package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for the Facebook SDK (a sign-in service not rebuilt here): a link to share. */
public final class ShareLinkContent {

    private final String contentTitle;
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Builder builder) {
        contentTitle = builder.contentTitle;
        contentUrl = builder.contentUrl;
        quote = builder.quote;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getQuote() {
        return quote;
    }

    public static final class Builder {
        private String contentTitle;
        private Uri contentUrl;
        private String quote;

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
