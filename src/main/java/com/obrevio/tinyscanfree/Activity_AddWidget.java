/*
 * Shows swipeable previews of the app's home-screen widgets and asks the launcher to pin the one
 * on screen. A ViewPager drives five page dots, and the add button passes its current page to
 * requestPinWidget. That method maps positions 0–4 to widget providers and calls
 * requestPinAppWidget when the launcher supports pinning. A second pager, a ViewPager2, holds a
 * WidgetIconAdapter. A permission callback repeats the pin request for request type 5.
 */
package com.obrevio.tinyscanfree;

import app.util.PermissionHelper;
import app.util.ViewUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ImagePagerAdapter;
import app.adapter.WidgetIconAdapter;
import com.obrevio.maintab.BaseActivity;
import com.obrevio.widgets.WidgetQuickScanProvider;
import com.obrevio.widgets.WidgetRecentDoc2Provider;
import com.obrevio.widgets.WidgetRecentDoc3Provider;
import com.obrevio.widgets.WidgetRecentDocProvider;
import com.obrevio.widgets.WidgetSearchProvider;

public class Activity_AddWidget extends BaseActivity {
    private TextView titleView1;
    private TextView titleView2;
    private ViewPager viewPager;
    MyApplication myApplication;
    private TextView addButton;
    /**
     * Obtained in onCreate; both the pin-section check and requestPinWidget depend on it.
     */
    private AppWidgetManager appWidgetManager;
    /**
     * Dot n is highlighted while pager page n is shown.
     */
    private ImageView pageDot0;
    private ImageView pageDot1;
    private ImageView pageDot2;
    private ImageView pageDot3;
    private ImageView pageDot4;
    private ViewPager2 viewPager2;
    private WidgetIconAdapter viewPager2Adapter;
    private ImagePagerAdapter viewPagerAdapter;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void parseIntentExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addwidget);
        myApplication= MyApplication.getInstance();
        viewPager = (ViewPager) findViewById(2131299072);

        pageDot0 = (ImageView)findViewById(R.id.pageDot0);
        pageDot1 = (ImageView)findViewById(R.id.pageDot1);
        pageDot2 = (ImageView)findViewById(R.id.pageDot2);
        pageDot3 = (ImageView)findViewById(R.id.pageDot3);
        pageDot4 = (ImageView)findViewById(R.id.pageDot4);

        addButton = (TextView)findViewById(R.id.add_button);
        titleView1 = (TextView)findViewById(R.id.title1);
        titleView2 = (TextView)findViewById(R.id.title2);

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        TextView title1 = (TextView) findViewById(R.id.addWidget_title);
        TextView title2 = (TextView) findViewById(R.id.addWidget_title2);
        LinearLayout pinLayout = (LinearLayout) findViewById(R.id.pinlayout);
        Typeface roboto_medium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        title1.setTypeface(roboto_medium);
        title2.setTypeface(roboto_medium);
        viewPager2 = (ViewPager2)findViewById(R.id.viewpager2);

        ImageView backImg = findViewById(R.id.iv_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appWidgetManager=getSystemService(AppWidgetManager.class);
        // If the launcher cannot pin widgets, the pin section is hidden. requestPinWidget checks
        // support again, so it does nothing in that case.
        if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
            pinLayout.setVisibility(View.GONE);
        }


        AbsoluteSizeSpan size = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.length_12));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));

        String s0 = getResources().getString(R.string.tips_titile1);
        SpannableString ss1 = new SpannableString(s0);
        String s1 = getResources().getString(R.string.tips_titile2);
        SpannableString ss2 = new SpannableString(s1);

        // The first two characters of each tip title get the 12-unit size and the accent colour.
        // setSpan throws IndexOutOfBoundsException if a title is shorter than two characters.
        ss1.setSpan(size, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss1.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ss2.setSpan(size, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss2.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        titleView1.setText(ss1);
        titleView2.setText(ss2);

        viewPagerAdapter = new ImagePagerAdapter(Activity_AddWidget.this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // All dots are reset before the chosen one is filled. A page outside 0–4 leaves
                // every dot dashed.
                pageDot0.setImageResource(R.drawable.dashedcircle);
                pageDot1.setImageResource(R.drawable.dashedcircle);
                pageDot2.setImageResource(R.drawable.dashedcircle);
                pageDot3.setImageResource(R.drawable.dashedcircle);
                pageDot4.setImageResource(R.drawable.dashedcircle);

                switch (i){
                    case 0:
                        pageDot0.setImageResource(R.drawable.blackcircle);
                        break;
                    case 1:
                        pageDot1.setImageResource(R.drawable.blackcircle);
                        break;
                    case 2:
                        pageDot2.setImageResource(R.drawable.blackcircle);
                        break;
                    case 3:
                        pageDot3.setImageResource(R.drawable.blackcircle);
                        break;
                    case 4:
                        pageDot4.setImageResource(R.drawable.blackcircle);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager2Adapter = new WidgetIconAdapter(Activity_AddWidget.this);
        viewPager2.setAdapter(viewPager2Adapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position comes from the first pager, not from viewPager2.
               int  position = viewPager.getCurrentItem();
                    requestPinWidget(position);

            }
        });
        View rootview = (View) findViewById(R.id.decorView);
        ViewUtils.applyEdgeToEdge(rootview);
    }

    /**
     * The pager position selects the provider. For a position outside 0–4, widgetProvider stays
     * null.
     */
    private void requestPinWidget(int position) {
        ComponentName widgetProvider = null;

        // the pager position selects which widget provider is pinned
        switch (position){
            case 0:
                widgetProvider = new ComponentName(this,
                        WidgetQuickScanProvider.class);
                break;
            case 1:
                widgetProvider = new ComponentName(this,
                        WidgetRecentDocProvider.class);
                break;
            case 2:
                widgetProvider = new ComponentName(this,
                        WidgetSearchProvider.class);
                break;
            case 3:
                widgetProvider = new ComponentName(this,
                        WidgetRecentDoc2Provider.class);
                break;
            case 4:
                widgetProvider = new ComponentName(this,
                        WidgetRecentDoc3Provider.class);
                break;
        }
        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
            try {
                // The system sends this broadcast once a widget has been pinned. FLAG_IMMUTABLE
                // satisfies the mutability flag that Android 12 and later require on
                // PendingIntents.
                PendingIntent pinnedWidgetCallbackIntent =
                        PendingIntent.getBroadcast(
                                this, 0, new Intent(this, Activity_Start.class),  PendingIntent.FLAG_UPDATE_CURRENT |  PendingIntent.FLAG_IMMUTABLE);
                appWidgetManager.requestPinAppWidget(widgetProvider,
                        null, pinnedWidgetCallbackIntent);
            }catch (Exception e){
                // Failures are only printed, and the user gets no feedback.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private PermissionHelper.PermissionCallback widgetListener = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted(int requestType) {
            Log.v("mtest",requestType +"  1111");
            // Only request type 5 continues; it pins the widget for the page currently shown.
            if (requestType != 5) {
                return;
            }
            requestPinWidget(viewPager.getCurrentItem());
        }
    };

}
