package com.alroza.kernel.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET 地址拼接。
 */
public class Adaptive_value {

    /**
     * url + "?" + k1=v1&k2=v2…（UTF-8 编码）；map 为空时返回 url
     */
    public static String getMap_get(String url, Map<String, String> map) {
        // A null or empty map adds no "?".
        if (map == null || map.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append('?');
        boolean first = true;
        try {
            // Entries follow the map's iteration order; {a="x y"} gives url + "?a=x+y". A null key
            // or value throws NullPointerException.
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
