package com.quanevan.tyty.common.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file or a folder (with everything in it) into one zip file.
 */
public class ZipUtil {

    /**
     * Writes the zip file; returns true. Throws when the source is missing or the zip cannot be
     * written.
     */
    public boolean zip(String sourcePath, String zipPath) throws IOException {
        File source = new File(sourcePath);
        if (!source.exists()) throw new java.io.FileNotFoundException(sourcePath);
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            add(out, source, source.getName());
        }
        return true;
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) return;
            for (File c : children) add(out, c, name + "/" + c.getName());
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        out.closeEntry();
    }
}
