package app.pages.adapter;

import app.ui.binding.ItemBinding;

import app.util.AppUtils;
import app.util.BitmapLoadTask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrevio.entity.PhotoItem;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageGridAdapter extends BaseAdapter {
    private Activity activity;
    private List pages;
    private int currentPage;
    private String pageName;
    private String pageSuffix;
    private String pageDir;
    public boolean adsHidden = false;
    private List selectedPages;
    private PageClickListener listener;
    private int thumbWidth;
    private int thumbHeight;
    public boolean isSelectMode = false;
    public boolean isLargeLayout = false;
    public boolean isMediumLayout = false;
    private static final int CARD_CORNER_RADIUS_DP = 2;
    private final SharedPreferences prefs;
    public boolean isHighlighted = false;
    public Handler handler = null;
    public MyApplication app;
    private ArrayList adPositions;
    public boolean isFullScreen = false;
    private int highlightColor;
    private boolean showExtraItem = true;
    public PageGridAdapter(Activity context, List pages, int current, String pageDir, String pageName, String pageSuffix, List selectedPages, int width, int height) {
        this.activity = context;
        this.pages = pages;
        this.currentPage = current;
        this.pageDir = pageDir;
        this.pageName = pageName;
        this.pageSuffix = pageSuffix;
        this.selectedPages = selectedPages;
        this.thumbWidth = width;
        this.thumbHeight = height;
        // Preferences come from the private "bScanner" file. highlightColor is read once here.
        this.prefs = context.getSharedPreferences("bScanner", Context.MODE_PRIVATE);
        this.app = com.obrevio.tinyscanfree.MyApplication.getApplication(context);
        this.highlightColor = ContextCompat.getColor(context, R.color.new_main_color);
    }

    public interface PageClickListener {
        void onPageClick(PhotoItem photoItem);
    }

    /**
     * Keeps the given lists by reference and redraws.
     */
    public void setPages(List pages, List selectedPages) {
        this.pages = pages;
        this.selectedPages = selectedPages;
        notifyDataSetChanged();
    }

    public void loadThumbnail(String filePath, ImageView imageView, String imgId, String pageDir, String pageName, String pageSuffix, int pageIndex, int totalCount, int thumbWidth, int thumbHeight) {
        File file = new File(filePath);
        // A missing file leaves the image view unchanged.
        if (!file.exists()) return;
        // A new load starts only when cancelPotentialLoad returns true.
        if (BitmapLoadTask.cancelPotentialLoad(filePath, imageView)) {
            final BitmapLoadTask task = new BitmapLoadTask(activity, imageView, imgId, pageDir, pageName, pageSuffix, pageIndex, totalCount, thumbWidth, thumbHeight);
            // Thumbnails are rotated in select mode unless isHighlighted is set.
            if (isSelectMode && !isHighlighted) {
                task.rotate90 = true;
            }
            Bitmap bmp = BitmapTools.n(activity.getResources(), R.drawable.default_1, 300, 405);
            // The placeholder drawable carries the task, tying the pending load to this ImageView.
            BitmapLoadTask.TaskDrawable downloadedDrawable = new BitmapLoadTask.TaskDrawable(activity.getResources(), bmp, task);
            imageView.setImageDrawable(downloadedDrawable);
            task.execute(filePath);
        }
    }

    public void setCachedBitmap(ImageView imageView, String imgId) {
        imageView.setImageDrawable(app.getBitmapFromMemCache(imgId));

    }
    private Drawable createBackground(boolean isSelected) {
        float radius = AppUtils.dpToPx(activity, CARD_CORNER_RADIUS_DP); // 圆角半径
        // Integer halving. Example: 3dp at density 3 is 9px, which gives a 4px stroke.
        int strokeWidth = AppUtils.dpToPx(activity, 3) / 2; // 边框宽度
        int bgColor = ContextCompat.getColor(activity, R.color.color_f2f3f8);  // 背景色
        int border_bgColor = ContextCompat.getColor(activity, R.color.ebebeb);  // 边框背景色


        if (isSelected) {
            bgColor = ContextCompat.getColor(activity, R.color.c1467e2);
            border_bgColor = ContextCompat.getColor(activity, R.color.c1467e2);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, border_bgColor );
        drawable.setColor(bgColor);

        // 设置四个角的半径
        float[] radii = new float[8];
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
        drawable.setCornerRadii(radii);

        return drawable;
    }


    /**
     * position must be a page index below pages.size(). view is not used.
     */
    private void notifyListener(int position, View view) {
        if (listener != null) {
            PhotoItem photoItem = (PhotoItem) pages.get(position);
            listener.onPageClick(photoItem);
        }
    }

    private void bindNativeAd(NativeAd nativeAd, PageGridAdapter.PageViewHolder viewHolder) {

        // 1. 配置视图容器
        viewHolder.binding.nativeAdView.setMediaView(viewHolder.binding.adMediaView);
        viewHolder.binding.nativeAdView.setHeadlineView(viewHolder.binding.adHeadline);     // 标题
        viewHolder.binding.nativeAdView.setBodyView(viewHolder.binding.adBody);         // 描述
        viewHolder.binding.nativeAdView.setCallToActionView(viewHolder.binding.adCallToAction); // CTA按钮

        // 2. 设置标题
        ((TextView)viewHolder.binding.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        viewHolder.binding.nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        // Headline, body and button are hidden first. The branch below then sets the button's
        // final visibility.
        viewHolder.binding.adHeadline.setVisibility(View.GONE);
        viewHolder.binding.adBody.setVisibility(View.GONE);
        viewHolder.binding.adCallToAction.setVisibility(View.GONE);
        // 3. 根据是否有CTA设置按钮可见性
        if (nativeAd.getCallToAction() == null) {
            viewHolder.binding.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.binding.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) viewHolder.binding.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        viewHolder.binding.nativeAdView.setNativeAd(nativeAd);

        VideoController mVideoController = nativeAd.getMediaContent().getVideoController();

        // The callback only calls super and adds no extra handling.
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {

                        super.onVideoEnd();


                    }
                });

    }
    private Drawable createBorderDrawable(
            Activity context,
            int selectedColor,
            int unselectedColor,
            boolean isSelected
    ) {
        GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);

        // Unselected cards get a 0.5dp stroke and selected cards a 2dp stroke in the fixed
        // selection colour.
        if (!isSelected) {
            // 未点击状态
            drawable.setColor(unselectedColor);
            drawable.setStroke(
                    AppUtils.dpToPx(context, 0.5f),
                    Color.parseColor("#1A000000")
            );


        } else {
            // 点击状态
            drawable.setColor(selectedColor);
            drawable.setStroke(
                    AppUtils.dpToPx(context, 2),
                    ContextCompat.getColor(context, R.color.c1467e2)
            );
        }

        return drawable;
    }
    @Override
    public int getCount() {
        // One trailing slot is added for the add item unless full screen, ads hidden or
        // showExtraItem is off. getView draws it when position equals pages.size().
        if (isFullScreen||adsHidden ||!showExtraItem) {
            return pages.size();
        } else {
            return pages.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Here the count equals pages.size(), so every position maps to a page.
        if (isFullScreen ||adsHidden ||!showExtraItem) {
            return pages.get(position);
        } else {
            if (position < pages.size()) {
                return pages.get(position);
            } else {
                // The trailing add-item slot has no backing page.
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and are not stable when pages change.
        return position;
    }

    /**
     * Changes which page is numbered and bordered as current, then redraws.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        PageViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new PageViewHolder();

            ItemBinding binding= ItemBinding.inflate(activity.getLayoutInflater());
            viewHolder.binding = binding;

            convertView = viewHolder.binding.getRoot();
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (PageGridAdapter.PageViewHolder) convertView.getTag();
        }
        // Width is (display width minus margin) divided by the number of columns, and height is
        // about 1.42 times that. Example: a phone with display width 1080 and 60dp = 180px gives
        // (1080 - 180) / 2 = 450 wide and (int)(450 * 1.42) = 639 high.
        RelativeLayout.LayoutParams params=null;
        if (app.isPad()) {
            if (activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
                if(isLargeLayout){
                    // In the large layout the height subtracts an extra 32dp per column, so the
                    // height is less than 1.42 times the width.
                    params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 32)) / 3),
                            (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 32 +32 * 3)) / 3 * 1.42)));
                }else if(isMediumLayout){
                    params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 32*4)) / 3),
                            (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 32*4)) / 3 * 1.42)));
                }else {
                    params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 32*2)) / 3),
                            (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 32*2)) / 3 * 1.42)));
                }
            }else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                if(isLargeLayout){
                    params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 32)) / 5),
                            (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 32 +32 * 5)) / 5 * 1.42)));
                }else if(isMediumLayout){
                    params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 32*6)) / 5),
                            (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 32 * 6)) / 5 * 1.42)));
                }else {
                    params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 120)) / 5),
                            (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 120)) / 5 * 1.42)));
                }
            }
        }else {
            if(isLargeLayout){
                params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 32)) / 2),
                        (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 32 +32 * 2)) / 2 * 1.42)));
            }else if(isMediumLayout){
                params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 32*3)) / 2),
                        (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 32*3)) / 2 * 1.42)));
            }else {
                params = new RelativeLayout.LayoutParams(((app.getDisplaywidth() - AppUtils.dpToPx(activity, 60))/ 2),
                        (int)(((app.getDisplaywidth()-AppUtils.dpToPx(activity, 60))/ 2 * 1.42)));
            }
        }
        if (position < pages.size()) {
            viewHolder.binding.addItemLayout.setVisibility(View.GONE);

            viewHolder.binding.pageContainer.setLayoutParams(params);
            viewHolder.binding.adContainer.setLayoutParams(params);
            String path;
            boolean isSelected = false;
            // Views are recycled, so the background, visibilities and padding are reset on every
            // bind.
            viewHolder.binding.pageContainer.setBackgroundResource( 0);
            // Ad items return early, so they get no selection state, thumbnail, border or page
            // number.
            if (((PhotoItem) pages.get(position)).isNativeAds()) {
                // 显示广告 UI
                viewHolder.binding.pageLayout.setVisibility(View.GONE);
                viewHolder.binding.adContainer.setVisibility(View.VISIBLE);
                if(((PhotoItem) pages.get(position)).getUnifiedNativeAd()!=null){
                    bindNativeAd(((PhotoItem) pages.get(position)).getUnifiedNativeAd(),viewHolder);
                }

                viewHolder.binding.pageNumber.setText("");
                return convertView;
            } else {
                viewHolder.binding.pageLayout.setVisibility(View.VISIBLE);
                viewHolder.binding.adContainer.setVisibility(View.GONE);

                path = ((PhotoItem) pages.get(position)).getPath();
                // Page details are shown unless the setting has been turned off. The default is
                // on.
                if(prefs.getBoolean("setting_showpagedetails", true)){
                    viewHolder.binding.pageDetails.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.binding.pageDetails.setVisibility(View.GONE);
                }

                if (isLargeLayout){
                    viewHolder.binding.pageImage.setForeground(null);
                    // The last page keeps the button's space but hides it.
                    if (position + 1 == pages.size()){
                        viewHolder.binding.actionButton.setVisibility(View.INVISIBLE);
                    }else {
                        viewHolder.binding.actionButton.setVisibility(View.VISIBLE);
                    }

                    // Rebound on every bind so a recycled row reports its current position.
                    viewHolder.binding.actionButton.setOnClickListener( view -> notifyListener(position, view));

                }else {
                    viewHolder.binding.actionButton.setVisibility(View.GONE);
                }

                if (((PhotoItem) pages.get(position)).isSelected()) {
                    if (isLargeLayout){
                        viewHolder.binding.dividerLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_4cb8f7));
                        viewHolder.binding.selectionOverlay.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams=viewHolder.binding.dividerLine.getLayoutParams();
                        layoutParams.width=AppUtils.dpToPx(activity,2);
                        // The divider is 0.5714 of the cell height. Example: a height of 639 gives
                        // (int)365.1 = 365.
                        layoutParams.height=(int) (params.height*0.5714);
                        viewHolder.binding.dividerLine.setLayoutParams(layoutParams);
                    }else {
                        viewHolder.binding.selectionOverlay.setVisibility(View.VISIBLE);
                        viewHolder.binding.selectionOverlay.setBackground(createBackground(true));
                        viewHolder.binding.selectionNumber.setVisibility(View.VISIBLE);
                    }

                    isSelected = true;
                }
                else {
                    viewHolder.binding.selectionNumber.setVisibility(View.GONE);
                    viewHolder.binding.selectionOverlay.setVisibility(View.GONE);
                    viewHolder.binding.selectionOverlay.setBackground(createBackground(false));
                    if (isLargeLayout){
                        viewHolder.binding.dividerLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_dedede));
                        viewHolder.binding.selectionOverlay.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams=viewHolder.binding.dividerLine.getLayoutParams();
                        layoutParams.width=AppUtils.dpToPx(activity,1);
                        layoutParams.height=(int) (params.height*0.5714);
                        viewHolder.binding.dividerLine.setLayoutParams(layoutParams);
                    } else if(isFullScreen){
                        viewHolder.binding.selectionOverlay.setVisibility(View.VISIBLE);
                    }
                }
                //set select No.
                int selectNum=0;
                if (selectedPages != null) {
                    for (int i=0; i < selectedPages.size(); i++){
                        if (((PhotoItem)pages.get(position)).getTitle().equals(((PhotoItem)selectedPages.get(i)).getTitle())) {
                            selectNum = i + 1;
                            break;
                        }
                    }
                    viewHolder.binding.selectionNumber.setText(selectNum + "");
                }

                // The "select" prefix keeps these cache entries apart from other entries for the
                // same path.
                String selectCacheId = "select" + path;
                File file = new File(path);
                if (file.exists()) {
                    Log.e("select cache", app.getBitmapFromMemCache(selectCacheId) + " " + pages.size());
                    // A cache hit is shown at once. Otherwise an async load is started.
                    if (app.getBitmapFromMemCache(selectCacheId) != null)
                        setCachedBitmap(viewHolder.binding.pageImage, selectCacheId);
                    else
                        loadThumbnail(path, viewHolder.binding.pageImage, selectCacheId, pageDir, pageName, pageSuffix, position, pages.size(), thumbWidth, thumbHeight);
                    viewHolder.binding.pageImage.setVisibility(View.VISIBLE);
                } else
                    viewHolder.binding.pageImage.setVisibility(View.INVISIBLE);
            }

            // Rebuilt on every bind and used here only to check for a non-empty result.
            adPositions = new ArrayList<>();
            adPositions.clear();
            for (int i = 0; i < pages.size(); i++) {
                if (((PhotoItem) pages.get(i)).isNativeAds()) {
                    adPositions.add(i);
                }
            }
            // The shifted numbering applies only when ads are allowed and at least one item in
            // pages is an ad.
            if (  !com.obrevio.tinyscanfree.MyApplication.isIspermiumplan() && !app.getIsBuyGoogleAds() && adPositions.size() > 0) {
                // Numbers from index 9 on show the position itself, not position + 1, so one
                // earlier slot goes uncounted. Example: position 10 shows "10" and is current when
                // currentPage is 9.
                if (position >= 9) {
                    viewHolder.binding.pageNumber.setText(position + "");
                    // A page counts as selected either because it is checked or because it is the
                    // current page, except in full screen.
                    if (position - 1 == currentPage) {
                        if (!isFullScreen)
                            isSelected = true;
                        viewHolder.binding.pageNumber.setTextColor(ContextCompat.getColor(activity, R.color.new_main_color));
                    } else
                        viewHolder.binding.pageNumber.setTextColor(highlightColor);
                } else {
                    viewHolder.binding.pageNumber.setText((position + 1) + "");
                    if (position == currentPage) {
                        if (!isFullScreen)
                            isSelected = true;
                        viewHolder.binding.pageNumber.setTextColor(ContextCompat.getColor(activity, R.color.new_main_color));
                    } else
                        viewHolder.binding.pageNumber.setTextColor(highlightColor);
                }
            } else {
                viewHolder.binding.pageNumber.setText((position + 1) + "");
                if (position == currentPage) {
                    if (!isFullScreen)
                        isSelected = true;
                    viewHolder.binding.pageNumber.setTextColor(ContextCompat.getColor(activity, R.color.new_main_color));
                } else
                    viewHolder.binding.pageNumber.setTextColor(highlightColor);
            }
            int color = ContextCompat.getColor(activity, R.color.e3f4ff);
            int borderRadius = AppUtils.dpToPx(activity, 2);
            viewHolder.binding.pageDetails.setBackground(AppUtils.createRoundDrawable(color, 0, color, borderRadius, 0));

            float borderWidth;
            if (isSelected){
                borderWidth = AppUtils.dpToPx(activity, 2);
            } else {
                borderWidth = AppUtils.dpToPx(activity, 0.5f);
            }
            if (!isLargeLayout){
                // 设置背景和边框
                int border_bgColor= Color.parseColor("#E7EFF6");// 选中时背景色
                int bg_color=Color.parseColor("#1A000000");// 未选中时背景色
                viewHolder.binding.pageContainer.setBackground(createBorderDrawable(activity,border_bgColor,bg_color,isSelected));
                // Padding equals the stroke width chosen in createBorderDrawable, so the content
                // does not cover the border.
                viewHolder.binding.pageContainer.setPadding((int) borderWidth, (int) borderWidth, (int) borderWidth, (int) borderWidth);
                viewHolder.binding.pageContainer.requestLayout();
            }else {
                // 设置背景和边框
                int border_bgColor= Color.parseColor("#E7EFF6");// 选中时背景色
                int bg_color=Color.TRANSPARENT;// 未选中时背景色
                // The large layout always draws the unselected style with a transparent fill, and
                // the border goes on pageBackground instead of pageContainer.
                viewHolder.binding.pageBackground.setBackground(createBorderDrawable(activity, border_bgColor, bg_color, false));
                viewHolder.binding.pageContainer.setPadding(0,0,0,0);
            }

        } else {

            // The add-item slot hides both page and ad content that a recycled view may still
            // show.
            viewHolder.binding.pageLayout.setVisibility(View.GONE);
            viewHolder.binding.adContainer.setVisibility(View.GONE);
            viewHolder.binding.addItemLayout.setVisibility(View.VISIBLE);

            viewHolder.binding.addItemLayout.setLayoutParams(params);
            // Loads the typeface from assets on every bind of this slot.
            viewHolder.binding.addItemText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular-14.ttf"));

        }



        return convertView;
    }
    public void setListener(PageClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPages(List selectedPages) {
        this.selectedPages = selectedPages;
        notifyDataSetChanged();
    }

    /**
     * Only changes the value getCount reads. No redraw is triggered here.
     */
    public void setShowExtraItem(boolean flag) {
        this.showExtraItem = flag;
    }

    /**
     * Stored as the root view's tag so recycled views reuse their binding.
     */
    public final class PageViewHolder {
        private ItemBinding binding;
    }
}
