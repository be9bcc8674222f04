/*
 * Extracts a zip archive on a background thread, copying each file entry from one ZipInputStream
 * through an 8 KB buffer under destination. An I/O error is printed and stops extraction, leaving
 * files already written in place.
 */
package star.myphotokeyboard.asynctask;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips every entry of the archive at zipPath into destination, creating the folders the entries
 * name.
 */
public class GKUnZipTask extends AsyncTask<Void, Void, Void> {
    private final String zipPath;
    private final String destination;

    public GKUnZipTask(String zipPath, String destination) {
        this.zipPath = zipPath;
        this.destination = destination;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                // Names resolve under destination: "a/b.png" becomes destination/a/b.png.
                File out = new File(destination, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Made here too, since an archive need not list its folders as entries.
                out.getParentFile().mkdirs();
                try (FileOutputStream fout = new FileOutputStream(out)) {
                    int read;
                    // -1 marks the end of the current entry, not the archive, so each loop copies
                    // one file.
                    while ((read = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
