package app.update;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One update check: the address to ask and its query parameters.
 */
public class UpdateRequest {

    private final String url;
    /**
     * LinkedHashMap keeps the parameters in the order they were put. Putting a key again replaces
     * its value.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public UpdateRequest(String url) {
        this.url = url;
    }

    public UpdateRequest put(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** The address with the parameters as its query. */
    public String toUrl() {
        StringBuilder sb = new StringBuilder(url);
        // Uses '&' when the address already has a query, so "a?x=1" becomes "a?x=1&k=v".
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty value, as in "k=".
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
