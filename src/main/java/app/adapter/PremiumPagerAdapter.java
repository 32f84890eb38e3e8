package app.adapter;

import android.content.Context;
import android.graphics.Color;

/**
 * The looping feature pager of the premium page (see TutorialPagerAdapter), in dark text on the
 * white theme and white text otherwise. getLastRealPosition is the position of the last real
 * page.
 */
public class PremiumPagerAdapter extends TutorialPagerAdapter {
    private final boolean whiteTheme;

    public PremiumPagerAdapter(Context context, boolean whiteTheme, boolean isPad) {
        super(context);
        this.whiteTheme = whiteTheme;
    }

    public int getLastRealPosition() {
        return getRealCount();
    }

    @Override
    int textColor() {
        return whiteTheme ? Color.BLACK : Color.WHITE;
    }
}
