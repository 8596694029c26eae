/*
 * Declares an empty utility class with no fields or methods.
 */
package com.rennorel.bobo.utils;

public class PlaceholderUtils {
}
