package com.google.android.gms.ads.query;

/**
 * Stand-in for the Google Mobile Ads SDK's QueryInfo, which is not served: the signals of an ad
 * query, handed on as they are.
 */
public class QueryInfo {
    private final String query;

    public QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
