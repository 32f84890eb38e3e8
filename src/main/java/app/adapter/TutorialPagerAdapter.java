package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.obrevio.tinyscanfree.R;

/**
 * A looping pager of the premium features (R.array.premium_features), one page each. Position 0
 * repeats the last feature and position getRealCount() + 1 the first, so the screen can jump
 * from an edge page to its twin and the pages seem to go round.
 */
public class TutorialPagerAdapter extends PagerAdapter {
    final Context context;
    private final String[] features;

    public TutorialPagerAdapter(Context context) {
        this.context = context;
        this.features = context.getResources().getStringArray(R.array.premium_features);
    }

    public int getRealCount() {
        return features.length;
    }

    @Override
    public int getCount() {
        return getRealCount() + 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** The text color of the pages. */
    int textColor() {
        return Color.BLACK;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int real = (position - 1 + getRealCount()) % getRealCount();
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(20f);
        page.setTextColor(textColor());
        page.setText(features[real]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
