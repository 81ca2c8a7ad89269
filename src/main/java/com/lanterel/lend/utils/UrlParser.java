package com.lanterel.lend.utils;

import java.net.URLDecoder;

public class UrlParser {
    public static UrlParams parseUrl(String url) {

        UrlParams params = null;

        // The query is everything after the first '?' with any '#' fragment cut off; "a?x=1&y=2#f"
        // gives "x=1&y=2". With no '?' or a null url, empty params are returned, never null.
        if (url != null && url.indexOf('?') > -1) {
            String queryString = url.substring(url.indexOf('?') + 1);

            int hashIndex = queryString.indexOf('#');

            if (hashIndex > -1) {
                queryString = queryString.substring(0, hashIndex);
            }
            params = parseQuery(queryString);
        }

        if (params == null) {
            params = new UrlParams();
        }

        return params;
    }

    public static UrlParams parseQuery(String queryString) {
        UrlParams params = new UrlParams();
        String[] pairs = queryString.split("&");

        if (pairs != null && pairs.length > 0) {
            for (String pair : pairs) {
                // The limit of 2 keeps any further '=' in the value, so "k=a=b" maps k to "a=b".
                // Pairs with no '=' are dropped; a pair that is not well encoded, such as "p=5%",
                // is kept as it stands.
                String[] splits = pair.split("=", 2);
                if (splits != null && splits.length == 2) {
                    try {
                        params.put(URLDecoder.decode(splits[0]), URLDecoder.decode(splits[1]));
                    } catch (IllegalArgumentException e) {
                        params.put(splits[0], splits[1]);
                    }
                }
            }
        }

        return params;
    }
}
