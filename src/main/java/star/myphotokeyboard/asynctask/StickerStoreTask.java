/*
 * Copies bundled asset images into folders under GujaratiUtils.storePath, then starts extraction
 * tasks for the sticker files. doInBackground lists the assets/category and assets/sticker
 * folders, creates matching directories, and copies each file byte for byte. The shared
 * stickername field ends up holding the sticker listing. onPostExecute passes that listing to
 * unzip on the UI thread, and unzip gives each file its own GKUnZipTask.
 */
package star.myphotokeyboard.asynctask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import star.myphotokeyboard.utils.GujaratiUtils;

public class StickerStoreTask extends AsyncTask<Void, String, Void>{

	/**
	 * Reused for both listings; after doInBackground it holds the names from assets/sticker, which
	 * is what onPostExecute passes to unzip.
	 */
	String[] stickername;
	Context context;

	public StickerStoreTask(Context context){
		this.context = context;
	}


	@Override
	protected Void doInBackground(Void... params) {
		try {
			stickername = getImage("category");
			File dir = new File(GujaratiUtils.storePath +"/"+"category");
			if(!dir.exists()){
				dir.mkdirs();
			}
			// The source asset folder and the target subfolder share a name, e.g.
			// assets/category/x.png is copied to storePath/category/x.png.
			copyAssetsSticker(stickername, "category","category");


			stickername = getImage("sticker");
			File gifpath = new File(GujaratiUtils.storePath +"/"+ "sticker");
			if (!gifpath.exists()) {
				gifpath.mkdirs();
			}
			copyAssetsSticker(stickername, "sticker","sticker");


		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		try{
			unzip(stickername, GujaratiUtils.storePath+"/sticker/");
		}catch(IOException e1){
			e1.printStackTrace();
		}
		super.onPostExecute(result);
	}

	//--------copy asset files to the store folder-----------
	private void copyAssetsSticker(String[] assetPath,String sdcardPath,String path) {
		AssetManager assetManager = context.getAssets();
		int i = 0;
		for (String filename : assetPath) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(path+"/"+filename);
				// A failure opening or copying one file is logged, and the loop moves on to the
				// next file.
				out = new FileOutputStream(GujaratiUtils.storePath +"/"+ sdcardPath +"/" + filename);
				try {
					copyFile(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
					i++;
				}
			} catch (final Exception e) {
				Log.e("tag", e.getMessage());
				i++;
			}
			i++;
		}
	}

	//--------get list of files in an assets folder-----------
	private String[] getImage(String assetPath) throws IOException {
		AssetManager am = context.getAssets();
		String[] list = am.list(assetPath);
		return list;
	}

	//--------function to copy files-----------
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// Copies in 1024-byte chunks until read returns -1 at end of stream; only the bytes
		// actually read are written, so a final partial chunk is written at its true length.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}


	//--------start an unzip task for each file-----------
	@SuppressLint("NewApi")
	public void unzip(String[] zip,String outputpath) throws IOException {
		// An empty listing starts no tasks. Because the caller's path already ends in "/", each
		// archive path contains a double slash, e.g. storePath/sticker//a.zip.
		if(zip.length >=1){
			for(String s:zip){
				if(GujaratiUtils.isUpHoneycomb){
					// executeOnExecutor with THREAD_POOL_EXECUTOR lets the tasks run in parallel;
					// that method does not exist before Honeycomb, so older versions use
					// execute().
					new GKUnZipTask(outputpath + "/" +s,outputpath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					new GKUnZipTask(outputpath + "/" +s,outputpath).execute();
				}
			}
		}
	}


}
