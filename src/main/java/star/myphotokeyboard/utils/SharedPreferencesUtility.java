/*
 * Wraps the private preferences file named after the app package. Each getter returns a fixed
 * default when the key is absent: "" for strings, 0f for floats, 0 for ints and false for
 * booleans. Each setter commits synchronously, so the call returns only after the write.
 */
package star.myphotokeyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtility {
	SharedPreferences sharedpref;
	SharedPreferences sharedpref1;
	public SharedPreferencesUtility(Context activity) {
		sharedpref = activity.getSharedPreferences(
				activity.getPackageName(),
				Context.MODE_PRIVATE);
		sharedpref1 = activity.getSharedPreferences(
				activity.getPackageName() + "_1",
				Context.MODE_PRIVATE);
	}
	
	public void clearAll(){
		// Clears only the first file; the "_1" file is left as it is.
		sharedpref.edit().clear().commit();
	}

	public String getString(String key){
		return sharedpref.getString(key, "");
	}
	
	public void setString(String key,String val){
		sharedpref.edit().putString(key, val).commit();
	}

	public float getFloat(String key){
		// Throws ClassCastException if the key holds a value of another type.
		return sharedpref.getFloat(key, 0f);
	}
	
	public void setFloat(String key,float val){
		sharedpref.edit().putFloat(key, val).commit();
	}
	
	public int getInt(String key){
		return sharedpref.getInt(key, 0);
	}
	
	public void setInt(String key,int val){
		sharedpref.edit().putInt(key, val).commit();
	}
	
	public boolean getBoolean(String key){
		return sharedpref.getBoolean(key, false);
	}
	
	public void setBoolean(String key,boolean val){
		sharedpref.edit().putBoolean(key, val).commit();
	}
}
