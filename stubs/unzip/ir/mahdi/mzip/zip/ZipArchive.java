/*
 * Stand-in for the mzip zip library's ZipArchive (ir.mahdi.mzip.zip, not served): unzips an
 * archive into a folder with java.util.zip. Only the member the app calls; archives with a
 * password are not supported (the app passes an empty one).
 */
package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipArchive {

    /** Extracts every entry of targetPath under destinationFolderPath; errors are printed, not thrown. */
    public static void unzip(String targetPath, String destinationFolderPath, String password) {
        File destination = new File(destinationFolderPath);
        try (InputStream file = new FileInputStream(targetPath); ZipInputStream zip = new ZipInputStream(file)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(destination, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream stream = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        stream.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
