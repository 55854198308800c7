/*
 * Writes a file or folder tree into a zip file, recursing into folders and adding only files as
 * entries. Each entry is named by its path from the source's own name, for example a folder logs
 * holding a.txt gives the entry logs/a.txt.
 */
package com.nortetec.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static void zipFolder(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(zos, src, src.getName());
        }
    }

    private static void add(ZipOutputStream zos, File file, String name) throws IOException {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, which marks a leaf; an empty folder returns an
        // empty array and adds no entry.
        if (children != null) {
            for (File child : children) add(zos, child, name + "/" + child.getName());
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) zos.write(buf, 0, n);
        }
        // Each entry is closed before the next one opens, as ZipOutputStream requires.
        zos.closeEntry();
    }
}
