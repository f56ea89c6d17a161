// Stand-in for the SearchableSpinner library's UITools (the library is not served here).
package gr.escsoft.michaelprimez.searchablespinner.tools;

import android.content.Context;

public class UITools {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
