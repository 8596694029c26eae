/*
 * Two static wrappers over the standard URL encoder and decoder, both fixed to UTF-8.
 */
package com.rennorel.bobo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL-encodes (UTF-8) text for cookies and JS payloads, and decodes it back.
 */
public class CityEncoder {

    public static String encode(String text) {
        try {
            // Null encodes as an empty string. Spaces become "+" and other non-alphanumerics
            // become %XX escapes.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decode(String text) {
        try {
            // "+" decodes back to a space.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
