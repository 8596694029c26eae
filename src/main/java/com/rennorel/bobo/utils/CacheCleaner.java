/*
 * Deletes app-owned data on Android and measures folder sizes for display. The clear methods cover
 * the internal cache, external cache, databases, shared preferences, the files directory and
 * caller-given directories, and all of them funnel into deleteFilesIn. deleteFilesIn recursively
 * removes regular files but leaves the directory tree itself in place. deleteFile is a separate
 * variant that can also remove directories once they are empty. getFormattedFolderSize chains
 * getFolderSize into formatFileSize to produce text such as "1.50MB". Nothing is stored between
 * calls, and every method is static.
 */
package com.rennorel.bobo.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清除缓存工具类
 */
public class CacheCleaner {

    /**
     * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * */
    public static void clearCache(Context context) {
        deleteFilesIn(context.getCacheDir());
    }

    /**
     * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases)
     * */
    public static void clearDatabases(Context context) {
        // The databases path is built by hand from the package name, not from a Context directory
        // getter; if that directory does not exist, deleteFilesIn simply returns.
        deleteFilesIn(new File("/data/data/" + context.getPackageName()
                + "/databases"));
    }

    /**
     * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs)
     * */
    public static void clearSharedPrefs(Context context) {
        deleteFilesIn(new File("/data/data/" + context.getPackageName()
                + "/shared_prefs"));
    }

    /**
     * 按名字清除本应用数据库
     * */
    public static void deleteDatabase(Context context, String dbName) {
        // Unlike clearDatabases, this removes only one named database and goes through
        // Context.deleteDatabase instead of deleting files directly.
        context.deleteDatabase(dbName);
    }

    /**
     * 清除/data/data/com.xxx.xxx/files下的内容
     * */
    public static void clearFiles(Context context) {
        deleteFilesIn(context.getFilesDir());
    }

    /**
     * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache)
     * */
    public static void clearExternalCache(Context context) {
        // The external cache is touched only when the storage state reports mounted; a null result
        // from getExternalCacheDir is then ignored by deleteFilesIn.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     * @param filePath
     */
    public static void clearDirectory(String filePath) {
        deleteFilesIn(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     * */
    public static void clearAppData(Context context, String... filePaths) {
        // The built-in locations are cleared first, then each extra path in order; a null varargs
        // array skips the extra paths entirely.
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        if (filePaths != null) {
            for (String filePath : filePaths) {
                clearDirectory(filePath);
            }
        }
    }

    /**
     * 删除指定的目录下的所有文件
     * @param file
     */
    private static void deleteFilesIn(File file) {
        // Null, missing or non-directory input ends silently, so callers may pass a directory that
        // might not exist. Only files are deleted; subdirectories are recursed into but stay
        // behind, empty.
        if (file == null || !file.exists() || !file.isDirectory())
            return;

        for (File childFile : file.listFiles()) {
            if (childFile.isDirectory()) {
                deleteFilesIn(childFile);
            } else {
                childFile.delete();
            }
        }
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     * @param file file
     * @return size
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception{
        // Adds up File.length of every regular file in the tree by recursing into subdirectories.
        // Any exception, including a null listing, is printed, and the total gathered so far is
        // returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();

            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);
                }
                else
                {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
    /**
     * 根据path递归删除文件和文件夹
     * @param path //文件的绝对路径
     * @param deleteThisPath //是否删除该路径
     */
    public static void deleteFile(String path, boolean deleteThisPath) {
        // A null or empty path does nothing. Children are deleted first, recursively with
        // deleteThisPath true, so a directory is already empty by the time it is checked.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {// 判断是否是文件夹
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {// 删除文件
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        // A directory is removed only if its listing is now empty, so a child that
                        // could not be deleted keeps all of its parent directories in place.
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 格式化文本 B KB MB GB
     */
    public static String formatFileSize(double FolderSize) {
        // Divides by 1024 at each step and stops at the first unit where the next step would fall
        // below 1, rounding half-up to two decimals. Example: 1572864 bytes is 1536 KB, then 1.5
        // MB, which is under 1 GB, so the result is "1.50MB". Below 1024 the raw double is
        // printed, so 512 gives "512.0B".
        double kiloByte = FolderSize / 1024;
        if (kiloByte < 1) {
            return FolderSize + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString keeps the short decimal form, so rounding works on a
            // value like 1.5 rather than on its exact binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
    /**
     * 获取格式化后的文件总大小
     * @param file file
     * @return String
     * @throws Exception
     */
    public static String getFormattedFolderSize(File file) throws Exception {
        // The long from getFolderSize is widened to double before formatting.
        return formatFileSize(getFolderSize(file));
    }

}
