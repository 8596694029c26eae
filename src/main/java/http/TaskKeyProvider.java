/*
 * RequestParams reads the key once, when it is constructed.
 */
package http;

/**
 * Gives the key under which a screen's requests are kept, so that
 * RequestManager.cancelRequest(key) drops them.
 */
public interface TaskKeyProvider {

    String getTaskKey();
}
