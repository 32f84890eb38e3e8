/*
 * Inflates a compound menu entry, an icon above or beside a title, and switches it between normal
 * and selected looks. Initial resources, title and state come from styled attributes and are
 * applied once by applyStyle. setSelection and setMenuIcon change the look afterwards. The
 * selected look prefers a dedicated selected icon and text colour. Otherwise it tints the current
 * icon and colours the text with the default selected colour.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import app.resources.ResourceIdArrays;

import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomMenuItem extends RelativeLayout {


    private ImageView iconView;
    private TextView titleView;

    private int iconRes = 0;
    private int selectedIconRes = 0;
    private int selectedTextColorRes=0;
    private String title = "";
    private Boolean selected = false;

    private Context context;
    private Typeface typeface;
    private int normalTextColorRes;
    private int defaultSelectedTextColorRes;


    public CustomMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout must be inflated into this view first, because the findViewById calls below
        // look up its children.
        LayoutInflater.from(context).inflate(R.layout.custom_menu_item_layout, this);
        TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIdArrays.CustomMenuItem, defStyleAttr, 0);
        iconView = (ImageView) findViewById(R.id.iconView);
        titleView = (TextView) findViewById(R.id.titleView);
        // Styleable indices: 0 icon, 1 selected icon, 2 default selected colour, 3 selected flag,
        // 4 title, 5 normal text colour, 6 selected text colour. 0 marks an absent resource.
        iconRes = a.getResourceId(0, 0);
        selectedIconRes = a.getResourceId(1, 0);
        title = a.getString(4);
        selected = a.getBoolean(3, false);
        normalTextColorRes = a.getResourceId(5, R.color.appstyle_text_3c2626);
        selectedTextColorRes=a.getResourceId(6,0);

        defaultSelectedTextColorRes=a.getResourceId(2, R.color.appstyle_teal);
        a.recycle();
        typeface = AppUtils.getRobotoMedium(context);

        applyStyle();
    }

    private void applyStyle() {
        titleView.setTypeface(typeface);
        titleView.setText(title);
        // The text size is fixed at 10 sp regardless of any XML size.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        // As in setSelection, with no selected icon the normal icon is tinted with the default
        // selected colour.
        if (selected) {
            if (selectedIconRes != 0) {
                iconView.setImageResource(selectedIconRes);
            } else {
                iconView.setImageResource(iconRes);
                iconView.setColorFilter(getResources().getColor(defaultSelectedTextColorRes));
            }
            if (selectedTextColorRes != 0) {
                titleView.setTextColor(getResources().getColor(selectedTextColorRes));
            }else {
                titleView.setTextColor(getResources().getColor(defaultSelectedTextColorRes));
            }

        } else {
            iconView.setImageResource(iconRes);
            titleView.setTextColor(getResources().getColor(normalTextColorRes));
        }
    }

    public void setMenuIcon(int iconRes) {
        this.iconRes = iconRes;
        iconView.setImageResource(iconRes);
        // Reapplies the current state so that a selected item keeps its selected icon or tint
        // after the icon changes.
        setSelection(this.selected);
    }

    public void setMenuTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setSelection(Boolean selection) {
        this.selected = selection;
        if (selection) {
            if (selectedIconRes != 0) {
                iconView.setImageResource(selectedIconRes);
            }else {
                // Without a selected icon, the image already shown is kept and only tinted.
                iconView.setColorFilter(getResources().getColor(defaultSelectedTextColorRes));
            }

            if (selectedTextColorRes != 0) {
                titleView.setTextColor(getResources().getColor(selectedTextColorRes));
            }else {
                titleView.setTextColor(getResources().getColor(defaultSelectedTextColorRes));
            }
        } else {
            iconView.setImageResource(iconRes);
            // The tint must be cleared, or a tint from an earlier selection stays on the normal
            // icon.
            iconView.setColorFilter(null);
            titleView.setTextColor(getResources().getColor(normalTextColorRes));
        }
    }
}
