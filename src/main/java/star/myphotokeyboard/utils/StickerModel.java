/*
 * Holds one sticker's path, availability, type and total; isSelected is not set by the
 * constructor, so it starts false.
 */
package star.myphotokeyboard.utils;

public class StickerModel {
	public String path;
	public boolean isAvailable;
	public boolean isSelected;
	public int type;
	public String total;

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public StickerModel(String path, boolean isAvailable, int type, String total) {
		this.path = path;
		this.isAvailable = isAvailable;
		this.type = type;
		this.total = total;
	}
                    
}
