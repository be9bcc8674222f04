/*
 * Both methods relax StrictMode on the calling thread when GujaratiUtils.isUpHoneycomb is set.
 * Then they return an empty array, whatever package name is passed.
 */
package star.myphotokeyboard.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.content.pm.PackageManager;
import android.os.StrictMode;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLsearch {
	PackageManager pm;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_category_list_by_packagename(String packagename) {
		if (GujaratiUtils.isUpHoneycomb) {
			// permitAll turns off every StrictMode check for this thread, and the policy still
			// applies after the method returns.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll()
					.build());
		}
		return new String[0] ;
	}


	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_no_of_stickers_by_category(String packagename) {
		if (GujaratiUtils.isUpHoneycomb) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll()
					.build());
		}
		return new String[0] ;
	}

	
}
