/*
 * Downloads a sticker pack archive on a background thread, saves it under the shared store path,
 * hands it to a separate unzip task, and then tells a listener on the UI thread whether this
 * worked. doInBackground streams the download and calls unzip, and onPostExecute picks the
 * callback from the Boolean it returned. The unzip runs as its own asynchronous task, so true
 * means the archive was saved and extraction was started, not that extraction finished.
 */
package star.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import star.myphotokeyboard.R;
import star.myphotokeyboard.asynctask.GKUnZipTask;
import star.myphotokeyboard.utils.GujaratiUtils;

public class DownloadingStickerTask extends AsyncTask<Void, Integer, Boolean> {
    Context mContext;
    DownloadStickerListener mListener;
    /**
     * Read from GujaratiUtils.storePath when the task is constructed, so a later change to that
     * path does not affect an existing task.
     */
    String targetParent = GujaratiUtils.storePath;
    String fileName;

    public DownloadingStickerTask(Context context, String filename, DownloadStickerListener mListener) {
        this.mContext = context;
        this.fileName = filename;
        this.mListener = mListener;
    }

    /**
     * Downloads sticker_server_url + fileName + ".zip" into targetParent/sticker/ and starts its
     * unzip there. A non-200 answer, no server or any IO failure gives false.
     */
    @Override
    protected Boolean doInBackground(Void... voids) {
        File folder = new File(targetParent + "/sticker/");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    mContext.getString(R.string.sticker_server_url) + fileName + ".zip").openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The folder is only created after a 200 answer; if it cannot be created, the
            // FileOutputStream below throws and the task returns false.
            folder.mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(folder, fileName + ".zip"))) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1; try-with-resources closes both
                // streams before unzip opens the file.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The destination ends with a slash because unzip builds the archive path as
            // destination + source + ".zip".
            unzip(fileName, folder.getPath() + "/");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // doInBackground only returns true or false, never null, so the unboxing here is safe.
        if (result)
        {
            mListener.onDownloadCompleted();
        }
        else
        {
            mListener.onErrorDownloading();
        }
        super.onPostExecute(result);
    }


    public interface DownloadStickerListener
    {
        public void onDownloadCompleted();
        public void onErrorDownloading();
    }

    @SuppressLint ("NewApi")
    public void unzip(String source, String destination) throws IOException {
        // Names of zero or one character skip extraction silently, yet the download still reports
        // true.
        if (source.length() > 1) {
            // This is called from inside doInBackground, so the pool executor keeps extraction
            // from queuing behind this still-running task on the default serial executor.
            if (GujaratiUtils.isUpHoneycomb) {
                new GKUnZipTask(destination + source + ".zip", destination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new GKUnZipTask(destination + source + ".zip", destination).execute();
            }
        }
    }
}
