// Stand-in for Tinker's SharePatchFileUtil: the patch directory and crash record under the app's
// files directory, file deletion and MD5.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SharePatchFileUtil {
    public static File getPatchDirectory(Context context) {
        // Tinker places this directory under the app's data directory, not the files directory.
        return new File(context.getFilesDir(), "tinker");
    }

    public static File getPatchLastCrashFile(Context context) {
        // Stored inside the patch directory here, so cleaning patches erases it; Tinker keeps it
        // in a separate temp directory.
        return new File(getPatchDirectory(context), "tinker_last_crash");
    }

    /** The recorded last uncaught crash, or null when there is none. */
    public static String checkTinkerLastUncaughtCrash(Context context) {
        File file = getPatchLastCrashFile(context);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean safeDeleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static boolean deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return safeDeleteFile(dir);
    }

    /** Hex MD5 of the file's bytes, or null when it cannot be read. */
    public static String getMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
