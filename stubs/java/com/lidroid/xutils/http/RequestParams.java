/*
 * Stand-in for xUtils 2's RequestParams: query-string parameters only.
 */
package com.lidroid.xutils.http;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> mQueryParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        mQueryParams.add(new String[]{name, value});
    }

    /**
     * appendTo has no counterpart in xUtils, whose HttpUtils builds the query itself.
     */
    public String appendTo(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String[] param : mQueryParams) {
            builder.appendQueryParameter(param[0], param[1]);
        }
        return builder.build().toString();
    }
}
