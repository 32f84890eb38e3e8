/*
 * A menu entry made of an inflated layout holding an icon and a title. The styled attributes set
 * the title, icon resource, selected flag and an optional tint resource, and updateAppearance
 * applies them once at construction. The selected flag switches between two background resources
 * and two title colours. setIcon, setSelected and setTitle later change one part each without
 * re-running the full setup.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import app.resources.ResourceIdArrays;

import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PreviewMenuItem extends LinearLayout {

    private RelativeLayout container;
    private ImageView icon;
    private TextView titleView;
    private String title = "";
    private boolean selected = false;
    private int tintRes;
    private int iconRes;
    private Context context;

    public PreviewMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflates with this view as the parent and attaches the result, so the findViewById calls
        // below only work after this line.
        LayoutInflater.from(context).inflate(2131493330, this);

        container = findViewById(R.id.preview_menu_item_container);
        icon = findViewById(R.id.pmi_image);
        titleView = findViewById(R.id.pmi_title);

        // The indices read below are positions in ResourceIdArrays.PREVIEW_MENU_ITEM, so they must
        // match that array's order.
        TypedArray attr = context.obtainStyledAttributes(attrs, ResourceIdArrays.PREVIEW_MENU_ITEM, defStyleAttr, 0);

        // May be null if the attribute is absent, and TextView.setText shows null as empty text.
        title = attr.getString(3);
        iconRes = attr.getResourceId(0, 2131231823);
        selected = attr.getBoolean(1, false);
        // -1 means no tint, so updateAppearance leaves the icon unfiltered.
        tintRes = attr.getResourceId(2, -1);
        attr.recycle();

        // Applies every attribute to the child views once.
        updateAppearance();
    }

    private void updateAppearance() {
        // The typeface is set only here, and setTitle keeps it.
        Typeface typeface = AppUtils.getRobotoMedium(context);
        titleView.setTypeface(typeface);

        titleView.setText(title);

        // The same two background-and-colour pairs are repeated in setSelected, so both places
        // must change together.
        if (selected) {
            container.setBackgroundResource(2131231819);
            titleView.setTextColor(context.getResources().getColor(2131100875));
        } else {
            container.setBackgroundResource(2131231818);
            titleView.setTextColor(context.getResources().getColor(2131099730));
        }

        icon.setImageResource(iconRes);

        // The tint is applied only at construction. setIcon does not reapply or clear it.
        if (tintRes != -1) {
            icon.setColorFilter(context.getResources().getColor(tintRes));
        }
    }

    /**
     * Only replaces the image. The stored tint is not looked at again.
     */
    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
        icon.setImageResource(iconRes);
    }

    /**
     * Stores the flag and swaps background and title colour, without calling super.setSelected, so
     * View's own selected state is left as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            container.setBackgroundResource(2131231819);
            titleView.setTextColor(context.getResources().getColor(2131100875));
        } else {
            container.setBackgroundResource(2131231818);
            titleView.setTextColor(context.getResources().getColor(2131099730));
        }
    }

    /**
     * Changes only the text, and the typeface set at construction stays.
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }
}
