/*
 * Splits a slash-separated path at its last '/' and then at the name's last '.', so "a.tar.gz" has
 * the extension "gz" and the base "a.tar".
 */
package files;

/**
 * File name parts of a path: "/a/b.jpg" has the name "b.jpg", the base "b" and the extension
 * "jpg".
 */
public class FileExtensionHelper {

    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1, so the whole path is the name. A path ending in '/'
        // gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The text after the name's last dot, or "" when it has none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean hasExtension(String path) {
        // A leading dot counts too: ".x" has the extension "x" and an empty base.
        return getFileName(path).lastIndexOf('.') >= 0;
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        return hasExtension(path) ? name.substring(0, name.lastIndexOf('.')) : name;
    }
}
