/*
 * Builds API URLs from a scheme, an authority and one path segment. The elfin.server system
 * property, when set, replaces the scheme and authority.
 */
package com.zalrezo.elfin.constant;

import android.net.Uri;
import android.text.TextUtils;

public class MyBuildConfig {

    public static final String API_HOST = "api.elfin.example";

    /**
     * http://host/method；设置了系统属性 elfin.server（如 http://127.0.0.1:8123）时，
     * 用它的 scheme 和 authority 代替 http://host
     */
    public static Uri.Builder getBuilder(String host, String method) {
        Uri.Builder builder = new Uri.Builder().scheme("http").authority(host);
        String server = System.getProperty("elfin.server");
        if (!TextUtils.isEmpty(server)) {
            Uri serverUri = Uri.parse(server);
            builder.scheme(serverUri.getScheme()).encodedAuthority(serverUri.getEncodedAuthority());
        }
        // Returns the builder rather than a string, so callers can append query parameters before
        // build().
        return builder.appendPath(method);
    }
}
