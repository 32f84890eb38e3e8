/*
 * Builds a four-column grid of eight cloud feature tiles and reports which tile was tapped. The
 * constructor does all the setup once: it loads the title array and eight icons in a fixed order,
 * takes the result listener from the ListenerRegistry singleton, and measures the screen width.
 * onBindViewHolder pairs each title with the icon at the same position and sizes the tile to a
 * quarter of the usable width. A tap passes the tile's position to onFeatureClick, which turns it
 * into a numeric type and a source string and forwards both to the listener.
 */
package com.obrevio.maintab;

import app.util.AppUtils;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.cloud.Activity_NormalCloudIAP;
import com.obrevio.tinyscanfree.R;

import java.util.ArrayList;
import java.util.List;

public class CloudFeatureAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private Typeface typeface;
    private int screenWidth;
    /**
     * Read only once, in the constructor, so a listener registered in ListenerRegistry later is
     * not seen by this adapter.
     */
    private ListenerRegistry.ResultListener listener;

    /**
     * Indexed by the same position as iconList, so the array must have at least as many entries as
     * there are icons; otherwise onBindViewHolder throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles;
    /**
     * The icons are stored as raw Objects and cast back to Drawable when bound; their order must
     * match the position-to-type mapping in onFeatureClick.
     */
    private List iconList = new ArrayList();

    public CloudFeatureAdapter(Activity activity) {
        this.activity = activity;
        titles = activity.getResources().getStringArray(R.array.cloud_iap_features);
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_ocr_icon));
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_id_icon));
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_passport_icon));
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_book_scan_icon));
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_text_icon));
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_write_icon));
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_excel_icon));
        iconList.add(activity.getResources().getDrawable(R.drawable.cloud_more_icon));
        listener = ListenerRegistry.getInstance().getResultListener();

        typeface = AppUtils.getRobotoMedium(this.activity);
        // The width is measured once, from the default display at construction, so a later change
        // in screen width does not reach tile sizes until a new adapter is built.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    public int getItemCount() {
        // The icon list sets the item count, eight here, and titles is indexed up to that count.
        return iconList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String tag = titles[position];
        CloudFeatureAdapter.FeatureViewHolder featureHolder = (CloudFeatureAdapter.FeatureViewHolder) holder;
        featureHolder.icon.setImageDrawable((Drawable) iconList.get(position));
        featureHolder.label.setText(tag);
        featureHolder.label.setTypeface(typeface);

        // four items per row
        int itemWidth = (screenWidth - AppUtils.dpToPx(activity, 32.0f)) / 4;

        // Example: with screenWidth 1080 and dpToPx(32) returning 96, each tile is (1080 - 96) / 4
        // = 246 px wide; position 5 is in row 1, so it gets the 18 dp top margin instead of 14 dp.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) featureHolder.container.getLayoutParams();
        int row = position / 4;
        if (row == 0) {
            layoutParams.topMargin = AppUtils.dpToPx(activity, 14.0f);
        } else {
            layoutParams.topMargin = AppUtils.dpToPx(activity, 18.0f);
        }
        layoutParams.width = itemWidth;
        // Recycled views keep their old measured size, so a layout pass is requested to apply the
        // new width and margin.
        featureHolder.container.requestLayout();

        featureHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeatureClick(position, v);
            }
        });
    }

    private void onFeatureClick(int position, View v) {
        // These defaults are sent only for a position outside 0 to 7; tiles 5, 6 and 7 send an
        // empty source with their own type codes.
        String source = "";
        int type = 1;
        // Without a listener the tap is ignored.
        if (listener != null) {
            if (position == 0) {
                source = Activity_NormalCloudIAP.normalSource;
                type = 2;
            } else if (position == 1) {
                source = Activity_NormalCloudIAP.idScanSource;
                type = 4;
            } else if (position == 2) {
                source = Activity_NormalCloudIAP.passportSource;
                type = 5;
            } else if (position == 3) {
                source = Activity_NormalCloudIAP.bookScanSource;
                type = 7;
            } else if (position == 4) {
                source = Activity_NormalCloudIAP.textRecognitionSource;
                type = 3;
            } else if (position == 5) {
                source = "";
                type = 9;
            } else if (position == 6) {
                source = "";
                type = 8;
            } else if (position == 7) {
                source = "";
                type = 6;
            }
            listener.onResult(type, source);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.cloud_feature_item, parent, false);
        CloudFeatureAdapter.FeatureViewHolder featureHolder = new CloudFeatureAdapter.FeatureViewHolder(itemView);
        featureHolder.itemLayout = itemView.findViewById(R.id.feature_item_layout);
        featureHolder.icon = itemView.findViewById(R.id.paper_item_icon);
        featureHolder.label = itemView.findViewById(R.id.feature_item_txt);
        featureHolder.container = itemView.findViewById(R.id.feature_item_container);
        return featureHolder;
    }

    /**
     * The view fields are assigned by onCreateViewHolder right after construction, not by this
     * constructor.
     */
    private static class FeatureViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView icon;
        TextView label;
        LinearLayout container;

        FeatureViewHolder(View itemView) {
            super(itemView);
        }
    }
}
