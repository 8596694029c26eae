/*
 * Holds one key and value pair that RequestParams encodes after its plain fields, repeating the
 * key once per entry.
 */
package http;

/**
 * One entry of a repeated form field: a list sends one ListParam per element under the same key.
 */
public class ListParam {

    final String key;
    final String value;

    public ListParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
