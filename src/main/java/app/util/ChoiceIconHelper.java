package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * IconTinter under the name the screens use for it: tints icons in the theme's colour or a given
 * one. Tinting a resource's drawable tints that resource wherever it is shown next.
 */
public class ChoiceIconHelper extends IconTinter {

    public ChoiceIconHelper() {
        super();
    }

    public ChoiceIconHelper(Context context) {
        super(context);
    }

    public Drawable getTintedIcon(int color, int drawableId) {
        return getTintedDrawable(color, drawableId);
    }

    public Drawable addIcon(int color, int drawableId) {
        return getTintedDrawable(color, drawableId);
    }
}
