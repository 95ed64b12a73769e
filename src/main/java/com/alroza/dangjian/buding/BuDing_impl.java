/*
 * Performs a single HTTP GET and turns the outcome into a string. A 2xx response yields its body,
 * and 401 yields the literal "401". Any other status yields a fixed placeholder, and any exception
 * yields an empty string. Callers therefore distinguish outcomes by comparing the returned text
 * rather than by catching errors.
 */
package com.alroza.dangjian.buding;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BuDing_impl  implements BuDing_{

    @Override
    public String sugar_HttpGet(String webPath) throws Exception {
        // Starts empty, so if an exception is caught before assignment, the method returns "".
        String json="";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(webPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only connecting is bounded, at five seconds; reading has no timeout set here.
            conn.setConnectTimeout(5000);
            conn.setUseCaches(false);
            int responseCode = conn.getResponseCode();
            // Integer division groups every 2xx code, e.g. 204/100 == 2, while 301/100 == 3.
            if (responseCode/100==2) {
                BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
                byte[] datas=readStream(in);
                // Decodes with the platform default charset, not one read from the response
                // headers.
                json=new String(datas);
            }else if(responseCode==401){
                json="401";
            }else{
                json="{131452777}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // conn is still null if the URL was malformed or opening failed, hence the check.
            if(conn!=null) {
                conn.disconnect();
            }

        }
        return  json;
    }
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.close();
        inputStream.close();
        return bout.toByteArray();
    }

}
