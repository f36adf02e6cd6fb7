/*
 * Returns an id that stays the same across calls for this installation. The first call writes a
 * random UUID's text to a file in the app's files directory, and every call reads that file back
 * whole. The method is synchronized, so two threads cannot both find the file missing.
 */
package com.core.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A random id made on the first start of this installation and kept in the app's files.
 */
public class SDKInstallations {
    private static final String INSTALLATION = "YZX_INSTALLATION";

    public static synchronized String id(Context context) {
        File file = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!file.exists()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // A read or write failure is rethrown unchecked, so callers get no fallback id.
            throw new IllegalStateException(e);
        }
    }
}
