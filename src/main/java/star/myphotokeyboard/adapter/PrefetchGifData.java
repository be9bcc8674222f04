/*
 * Reports through a GifListListener whether a GIF list can be fetched for a folder. Network state
 * is read when the task is built. The background step returns true only if a network was connected
 * then and a folder name was given. onPostExecute then calls onlistLoaded with the two array
 * fields, or onConnectionError.
 */
package star.myphotokeyboard.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

public class PrefetchGifData extends AsyncTask<Void, Void, Boolean> {

    Context context;
    boolean available;
    String folderName;
    String[] imageUrls,noofSticker;
    GifListListener loadInterface;

    public PrefetchGifData(Context _context, String _folderName, GifListListener _loadListener) {
        context = _context;
        folderName = _folderName;
        loadInterface = _loadListener;
        // Connectivity is sampled here on the constructing thread, so a network change before the
        // task runs is not seen.
        available = isNetworkAvailable();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {


        // Looper.prepare throws if the thread already has a Looper, hence the check first.
        if (Looper.myLooper() == null)
            Looper.prepare();

            if (available && folderName != null) {
                return true;

            } else {
                return false;
            }
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // Unboxing is safe here because doInBackground returns only true or false, never null.
        if (result) {

            loadInterface.onlistLoaded(imageUrls,noofSticker);
        } else {
            loadInterface.onConnectionError();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }


    /**
     * Both callbacks run on the main thread, since onPostExecute invokes them.
     */
    public interface GifListListener {
        public void onlistLoaded(String[] imageUrls,String[] noofSticker);

        public void onConnectionError();
    }
}
