/*
 * Copies a stream into a file in 8 KB chunks. saveStream and copyFile both funnel into
 * saveStreamWithProgress, which owns and closes the input.
 */
package lib.base.file;

import app.request.callback.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Blocking file writes. Each method closes the stream it is given and returns false on failure,
 * leaving no partial file behind.
 */
public class FileIoUtils {

    public static boolean saveStream(File file, InputStream inputStream) {
        return saveStreamWithProgress(file, inputStream, -1, null);
    }

    public static boolean copyFile(File src, File dst, long total, ProgressCallback listener) {
        // A missing source or a directory returns false before any stream is opened.
        if (src == null || !src.isFile()) return false;
        try {
            // Opening can throw FileNotFoundException, which is an IOException and so also yields
            // false.
            return saveStreamWithProgress(dst, new FileInputStream(src), total, listener);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The listener gets the bytes written so far and total after each chunk; total is passed on
     * as given (-1 when the length is unknown).
     */
    public static boolean saveStreamWithProgress(File file, InputStream inputStream, long total, ProgressCallback listener) {
        if (file == null || inputStream == null) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // in is declared first, so the given stream is closed even when opening the output file
        // throws.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // Example: a 20000-byte stream read in full chunks reports 8192, then 16384, then
                // 20000.
                if (listener != null) listener.onProgress(current, total);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The output file was truncated when opened, so any file already at that path is lost
            // as well.
            file.delete();
            return false;
        }
    }
}
