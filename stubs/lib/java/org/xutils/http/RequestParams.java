// Stand-in for xUtils3's RequestParams: a URL and its query parameters.
package org.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    private final List<String[]> params = new ArrayList<String[]>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addQueryStringParameter(String name, String value) {
        params.add(new String[]{name, value == null ? "" : value});
    }

    /** The parameters as name=value pairs joined by '&', URL-encoded as UTF-8. */
    public String getQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        String query = getQueryString();
        return query.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + query;
    }
}
