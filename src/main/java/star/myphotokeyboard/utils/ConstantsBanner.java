/*
 * Holds process-wide static state for a banner list: parallel arrays of app names, descriptions,
 * image references and package names, a position counter and flags. Nested classes group an app
 * name holder, a build switch and string keys. The private constructor blocks instantiation, so
 * all access goes through the statics.
 */
package star.myphotokeyboard.utils;

import android.content.Context;

public class ConstantsBanner {

	public static int next=0;
	public static boolean isloadcomplete=false;
	public static boolean flg_bottom_img=false;
	public static String PACKAGE_NAME;
	
	/**
	 * A static Context outlives any single screen, so whatever is stored here is kept until it is
	 * replaced.
	 */
	public static Context mContext = null;
	public static String[] appnamelistbanner;
	public static String[] appdesclistbanner;
	public static String[] imageListbenner;
	public static String[] apppackagtenamelistbenner;

	private ConstantsBanner() {
	}

	/**
	 * Getter and setter just read and write the public APP_NAME field, which starts as an empty
	 * string.
	 */
	public static class variables {
		public static String APP_NAME = "";

		public static void setappname(String _appname) {
			ConstantsBanner.variables.APP_NAME = _appname;
		}

		public static String getappname() {
			return ConstantsBanner.variables.APP_NAME;
		}
	}

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

		public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
	}

	public static String[] IMAGES;

	public static String[] MENU_ITEMS;

}
