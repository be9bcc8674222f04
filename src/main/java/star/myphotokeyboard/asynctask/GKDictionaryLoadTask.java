/*
 * Fills the shared GujaratiUtils.SuggestionWords list off the UI thread. onPreExecute puts a fresh
 * empty list in place. doInBackground then appends words from one asset file and, for any language
 * other than Gujarati, device contact names and user-dictionary entries. onPostExecute marks the
 * dictionary as loaded and removes repeated words. All three stages write the same static list, so
 * the code relies on AsyncTask's order: pre-execute on the UI thread, the background step on a
 * worker, and post-execute back on the UI thread.
 */
package star.myphotokeyboard.asynctask;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import star.myphotokeyboard.utils.GujaratiUtils;

/**
 * Loads suggestion words into the shared GujaratiUtils.SuggestionWords list. langId 0 loads the
 * Gujarati asset file. Any other langId loads the English file and also adds contact names and
 * user-dictionary words.
 */
public class GKDictionaryLoadTask extends AsyncTask<String, String, String> {

	Context mContext;
	/**
	 * 0 selects the Gujarati asset file; every other value selects the English file plus contact
	 * and user-dictionary words.
	 */
	int langId=0;

	// Result handed to onPostExecute
	private String resp = "load";

	public GKDictionaryLoadTask(Context c,int langId) {
		mContext = c;
		this.langId = langId;
	}

	@Override
	protected String doInBackground(String... name) {


		try {
			String filename;
			if(langId==0){
				filename= "gujaratidictionary.txt";
			}else{
				filename= "englishdictionary.txt";
				// Contact and user-dictionary words are added before the asset lines, so they
				// start at the front of the list.
				getMobileData();
			}

			// Any exception is swallowed and resp is still returned, so onPostExecute still sets
			// the loaded flag even when no words were read.
			AddDictionaryWord(filename);


		} catch (Exception e) {
		}

		return resp;
	}

	@Override
	protected void onPostExecute(String result) {

		try {
			// Remove duplicate suggestion words
			GujaratiUtils.dictionaryisLoad = true;
			// Passing through a HashSet drops repeats, e.g. [a, b, a] becomes two entries, but a
			// HashSet keeps no order, so the list order after this is unspecified.
			Set<String> hs = new HashSet<String>();
			hs.addAll(GujaratiUtils.SuggestionWords);
			GujaratiUtils.SuggestionWords.clear();
			GujaratiUtils.SuggestionWords.addAll(hs);
		} catch (Exception e) {
		}
	}

	// Call before doInBackground() start
	@Override
	protected void onPreExecute() {
		GujaratiUtils.SuggestionWords.clear();
		// A new list object replaces the old one; anything still holding the old reference keeps
		// the emptied old list.
		GujaratiUtils.SuggestionWords = null;
		GujaratiUtils.SuggestionWords = new ArrayList<String>();
	}

	@Override
	protected void onProgressUpdate(String... text) {

	}

	/**
	 * Adds each contact display name and each user-dictionary word, splitting on single spaces so
	 * "A B" adds "A" and "B". A double space yields an empty token, e.g. "A  B" gives "A", "",
	 * "B". The contains() checks skip any token already in the list, including asset words.
	 */
	public void getMobileData() {


		try {
			ContentResolver cr = mContext.getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,null, null, null);

			// Each source has its own try block, so an exception while reading contacts still lets
			// the user-dictionary block below run.
			if (cur.getCount() > 0) {

				while (cur.moveToNext()) {
					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					if(name.contains(" ")){
						String[] splitdata = name.split(" ");
						for(int j=0;j<splitdata.length;j++){
							if(!GujaratiUtils.SuggestionWords.contains(splitdata[j])){
								GujaratiUtils.SuggestionWords.add(splitdata[j]);
							}
						}
					}else{
						if(!GujaratiUtils.SuggestionWords.contains(name)){
							GujaratiUtils.SuggestionWords.add(name);
						}
					}

				}
			}
			cur.close();

		}catch(Exception ex){

		}


		try {

			Cursor cursor = mContext.getContentResolver().query(UserDictionary.Words.CONTENT_URI, null, null, null, null);
			while (cursor.moveToNext()) {

				String name = cursor.getString(cursor.getColumnIndex(UserDictionary.Words.WORD));
				if(name.contains(" ")){
					String[] splitdata = name.split(" ");
					for(int j=0;j<splitdata.length;j++){
						if(!GujaratiUtils.SuggestionWords.contains(splitdata[j])){
							GujaratiUtils.SuggestionWords.add(splitdata[j]);
						}
					}
				}else{
					if(!GujaratiUtils.SuggestionWords.contains(name)){
						GujaratiUtils.SuggestionWords.add(name);
					}
				}

			}
			cursor.close();

		} catch (Exception er) {
		}

	}


	/**
	 * Reads the named asset line by line and appends every line as-is, with no trimming or repeat
	 * check. An IOException stops reading but keeps the lines already added.
	 */
	public void AddDictionaryWord(String DictionaryName) {

		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(mContext.getAssets().open(DictionaryName)));
			String line = null;

			while ( (line = in.readLine()) != null )
			{
				GujaratiUtils.SuggestionWords.add(line);
			}

			in.close();
		} catch (IOException e) {

		}

	}


}
