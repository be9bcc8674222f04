/*
 * Shares one static array of two numeric-layout string resource IDs.
 */
package star.myphotokeyboard.mygujaratikeyboard;

import star.myphotokeyboard.R;

public class GKBundle {
    public static int[] allNumericQuerty = {R.string.numeric_querty,
            R.string.unicode_numberic_querty};
}
