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
 * name. An entry whose path would land outside destination (such as "../x") is skipped.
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
        ZipInputStream zin = null;
        try {
            File root = new File(destination).getCanonicalFile();
            zin = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(root.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(out);
                try {
                    int read;
                    while ((read = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, read);
                    }
                } finally {
                    fout.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
