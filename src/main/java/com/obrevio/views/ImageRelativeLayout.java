/*
 * Compound view showing an icon and a single-line, end-ellipsized title from a shared layout. The
 * initial icon and title come from styled attributes, and the setters update the child views
 * afterwards.
 */
package com.obrevio.views;

import com.obrevio.tinyscanfree.R;

import app.resources.ResourceIdArrays;

import app.util.AppUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ImageRelativeLayout extends RelativeLayout {

	private String title;
	private TextView titleView;
	private ImageView iconView;

	public ImageRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		Context context = getContext();
		Typeface typeface = AppUtils.getRobotoMedium(context);
		// Styleable indices: 0 icon drawable, 1 title string.
		TypedArray typedArray = context.obtainStyledAttributes( attrs, ResourceIdArrays.ImageRelativeLayout);
		title = typedArray.getString(1);
        Drawable icon = typedArray.getDrawable(0);
		typedArray.recycle();

		// Inflating with a null parent ignores the layout root's own layout parameters. addView
		// then gives the child default parameters.
		View view = View.inflate(context, R.layout.layout_image_and_text, null);
		titleView = view.findViewById(R.id.tv_text);
		iconView = view.findViewById(R.id.iv_icon);
		iconView.setImageDrawable(icon);
		titleView.setText(title);
		titleView.setLines(1);
		// Long titles are cut with an ellipsis at the end rather than wrapping.
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTypeface(typeface);
		addView(view);
	}

    public void setImageDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setTextColor(int color) {
		titleView.setTextColor(color);
	}

	public void setTextView(String text) {
		titleView.setText(text);
	}
}
