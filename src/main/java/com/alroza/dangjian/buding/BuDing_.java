/*
 * Declares one blocking HTTP GET operation that returns the response body as text.
 */
package com.alroza.dangjian.buding;

public interface BuDing_ {
    String sugar_HttpGet(String webPath) throws  Exception;
}
