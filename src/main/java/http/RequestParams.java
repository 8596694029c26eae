/*
 * Collects form fields, repeated list entries and headers for one request. It encodes the fields
 * and list entries as application/x-www-form-urlencoded text for HttpClient, while HttpClient sets
 * the headers on the connection itself.
 */
package http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Form fields, repeated list fields and headers of one request. A field put twice keeps the last
 * value. The key of the TaskKeyProvider lets RequestManager cancel the request.
 */
public class RequestParams {

    final String taskKey;
    final Map<String, String> fields = new LinkedHashMap<>();
    /**
     * Entries keep their order and may repeat a key.
     */
    final List<ListParam> listParams = new ArrayList<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    public RequestParams() {
        this(null);
    }

    public RequestParams(TaskKeyProvider provider) {
        // Without a provider the key is null, and the request is not tracked for cancelling.
        taskKey = provider != null ? provider.getTaskKey() : null;
    }

    public void put(String key, String value) {
        fields.put(key, value);
    }

    public void put(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    public void putList(List<ListParam> params) {
        listParams.addAll(params);
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Fields come first in insertion order, then list entries. For example, put("a","1") plus list
     * entries tags=x and tags=y gives "a=1&tags=x&tags=y".
     */
    String encode() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            append(sb, e.getKey(), e.getValue());
        }
        for (ListParam p : listParams) {
            append(sb, p.key, p.value);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
        if (sb.length() > 0) sb.append('&');
        // A null value encodes as an empty string, and URLEncoder turns spaces into '+'.
        sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
