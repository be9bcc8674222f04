package star.myphotokeyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import star.myphotokeyboard.asynctask.GKUnZipTask;
import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Reports the outcome through a DownloadStickerListener. targetParent is read from
 * GujaratiUtils.storePath when the task is created.
 */
public class DownloadingStickerTask extends AsyncTask<Void, Integer, Boolean> {
    Context mContext;
    DownloadStickerListener mListener;
    String targetParent = GujaratiUtils.storePath;
    String fileName;

    public DownloadingStickerTask(Context context, String filename, DownloadStickerListener mListener) {
        this.mContext = context;
        this.fileName = filename;
        this.mListener = mListener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Exactly one listener callback fires per run, on the UI thread: completed for true, error
        // for false.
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
    public void unzip(String source, String Destination) throws IOException {
        // A name of zero or one character is ignored, and no unzip task starts.
        if (source.length() > 1) {
            // On the thread pool executor the unzip can run alongside other tasks instead of
            // queuing behind them.
            if (GujaratiUtils.isUpHoneycomb) {
                new GKUnZipTask(Destination + source + ".zip", Destination).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new GKUnZipTask(Destination + source, Destination).execute();
            }
        }
    }
}
