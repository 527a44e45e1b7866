/*
 * Turns the values in a string map into a slash-terminated path; host and path are stored for
 * callers, but neither build method reads them.
 */
package app.customs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PathBuilder {
    private String host;
    private String path;
    private Map<String, String> params = new HashMap<>();

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Keeps the caller's map itself rather than a copy, so later addParam calls write into that
     * map.
     */
    public void setParams(Map<String, String> params ) {
        this.params = params;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Appends each value URL-encoded as UTF-8, followed by "/", and drops the keys; HashMap order
     * decides the segment order. An empty map gives "", and the value "a b" becomes "a+b/".
     */
    public String buildEncodedPath() {
        String value, result;
        StringBuilder sb = new StringBuilder();

        for (String key : params.keySet()) {

            try {
                value = URLEncoder.encode(params.get(key), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                value = null;
            }
            sb.append(value + "/");
        }
        result = sb.toString();
        return result;
    }
    /**
     * Same walk without encoding, so a value containing "/" adds extra segments and a null value
     * appends "null/".
     */
    public String buildRawPath() {
        String value, result;
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            try {
                value = params.get(key);
            } catch (Exception ex) {
                ex.printStackTrace();
                value = null;
            }
            sb.append(value + "/");
        }
        result = sb.toString();
        return result;

    }
}
