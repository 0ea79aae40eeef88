/*
 * Measures a folder's size on disk by recursion, and formats a byte count as readable text in
 * binary (1024) units.
 */
package com.ixratia.next.app.utils;

import java.io.File;
import java.math.BigDecimal;

public class CacheSizeUtils {

    /**
     * Total size in bytes of the files under file.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file or an unreadable folder, so such a file counts
        // as 0 bytes rather than its own length.
        if (fileList != null) {
            for (File child : fileList) {
                if (child.isDirectory()) {
                    size += getFolderSize(child);
                } else {
                    size += child.length();
                }
            }
        }
        return size;
    }

    /**
     * Bytes as text: "512B", "1.50KB", "2.25MB", "1.00GB".
     */
    public static String getFormatSize(double size) {
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int unit = 0;
        // Divides until the value is below 1024 or the top unit is reached. For example, 3,145,728
        // bytes gives 3072 KB, then 3.00MB; values past TB stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
