/*
 * Extracts a zip stream into a directory, creating folders as needed and writing each file entry
 * in 2048-byte chunks. The two entry points only choose the target: a given path, or an
 * app-private directory from Context.getDir. Errors are logged and rethrown, and the input stream
 * is closed when extraction ends.
 */
package com.jalsator.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    private ZipUtil() {

    }

    public static void unzip(File rootDir, InputStream in) throws IOException {

        try (ZipInputStream zin = new ZipInputStream(in)) {

            rootDir.mkdirs();
            // The trailing separator keeps a sibling such as "/data/out2" from passing the prefix
            // check against "/data/out".
            String rootPath = rootDir.getCanonicalPath() + File.separator;

            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("ZipUtil", "unzipping:" + ze.getName());

                File f = new File(rootDir, ze.getName());

                // skip entries whose path would resolve outside the target directory
                if (!f.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }

                // Directory entries only create folders; archives may omit them, so file entries
                // create their parent folders themselves.
                if (ze.isDirectory()) {
                    f.mkdirs();

                } else {

                    File parent = f.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }

                    try (FileOutputStream fout = new FileOutputStream(f)) {
                        byte[] buffer = new byte[2048];
                        BufferedOutputStream bufferOut = new BufferedOutputStream(fout, buffer.length);

                        int readLength;

                        // Reading from the ZipInputStream returns -1 at the end of the current
                        // entry, not at the end of the archive.
                        while ((readLength = zin.read(buffer, 0, buffer.length)) != -1) {
                            bufferOut.write(buffer, 0, readLength);
                        }

                        bufferOut.flush();
                        bufferOut.close();
                        zin.closeEntry();
                        fout.close();
                    } catch (Exception e) {
                        Log.e("ZipUtil", "failed writing:" + ze.getName() + "::", e);
                        throw e;
                    }
                }
            }

            zin.close();
        } catch (Exception e) {
            Log.e("ZipUtil", "failed unzipping", e);
            throw e;
        }
    }

    public static void unzipToExternal(String targetPath, InputStream in) throws IOException {
        unzip(new File(targetPath), in);
    }

    public static void unzipToInternal(Context context, String targetPath, InputStream in) throws IOException {
        // getDir creates the named private directory in the app's data area if it does not exist.
        unzip(context.getDir(targetPath, Context.MODE_PRIVATE), in);
    }
}
