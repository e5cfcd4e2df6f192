/*
 * Writes one file into a new zip archive beside it, streaming the bytes through an 8 KB buffer so
 * the whole file never sits in memory.
 */
package com.valtetro.framework.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressZipUtils {

    /**
     * 压缩文件：把 file 写成同目录下的 file.zip（一个同名条目），原文件保留
     */
    public static void compress(File file) throws IOException {
        File zipFile = new File(file.getParentFile(), file.getName() + ".zip");
        FileInputStream in = new FileInputStream(file);
        ZipOutputStream out;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            out.putNextEntry(new ZipEntry(file.getName()));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Ends the single entry; closing the output stream afterwards writes the archive's
            // directory.
            out.closeEntry();
        } finally {
            in.close();
            out.close();
        }
    }
}
