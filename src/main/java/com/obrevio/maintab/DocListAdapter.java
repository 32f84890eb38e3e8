/*
 * Shows a flat list that mixes section header rows and document rows, tells them apart by
 * DocumentInfo.isSynced, and keeps a multi-selection across both. Each selectable item records its
 * selection in its own uploaded flag and also in selectedDocs, whose order gives the number shown
 * on each checkbox. toggleItemSelected, onGroupToggle and selectAll update both records; the first
 * two then rebind every row and notify the share listener, while selectAll leaves the refresh to
 * the caller. When a header is bound, its checked state is worked out again by counting the
 * selected items that share its DocTime. Thumbnails come from the application's memory cache or
 * are decoded by BitmapLoadTask on a two-thread pool shared by every instance. The first header
 * can also show a sign-in banner, controlled by AppPrefs.
 */
package com.obrevio.maintab;

import app.listener.DismissListener;
import app.listener.ItemClickListener;

import app.util.AnalyticsEvent;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.BitmapLoadTask;
import app.util.PromoPlacement;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.data.Profile;
import com.obrevio.entity.DocumentInfo;
import com.obrevio.login.AccountDialogs;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.tinyscanfree.Activity_Share;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.utiltools.BitmapTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Headers and documents share this one list; setDocs replaces its contents but does not
     * notify, so the caller must refresh the RecyclerView afterwards.
     */
    private ArrayList docs;
    private MyApplication app;
    private ItemClickListener clickListener;
    private DismissListener highlightListener;
    /**
     * Holds the selected items in the order they were picked, or sorted newest first after a group
     * toggle; a document row's checkbox shows its index here plus one.
     */
    private ArrayList selectedDocs;
    /**
     * When true, every header is drawn checked without counting; any single deselection clears it.
     */
    private boolean allSelected = false;
    private boolean selectMode = false;
    private String pendingHighlightName;
    private ListenerRegistry.ShareListener selectionListener;
    /**
     * For first-download users, the banner is shown only when this count is at least 3.
     */
    private int promptCount = 0;
    private Typeface typeface;
    private int thumbWidth;
    private int thumbHeight;
    private AppPrefs prefs;
    private boolean checkable = true;
    /**
     * A cloud-style row at adapter position p uses entry p - 1, so such rows must sit at positions
     * 1 to 5.
     */
    private int[] resIds = {R.drawable.cloud_ocr, R.drawable.cloud_id, R.drawable.cloud, R.drawable.cloud_book, R.drawable.cloud_text};
    private int pendingPosition = 0;
    /**
     * Identified by name; when its row is bound, the page count animates from this document's page
     * count to the row's, and then this field is cleared so the animation plays once.
     */
    private DocumentInfo animatedDoc;
    /**
     * Static, so all adapter instances share these two threads, and at most two thumbnail decodes
     * run at the same time.
     */
    private static final ExecutorService thumbnailExecutor = Executors.newFixedThreadPool(2);

    public DocListAdapter(Activity activity, int thumbWidth, int thumbHeight) {
        this.activity = activity;
        docs = new ArrayList();
        selectedDocs = new ArrayList();
        app = MyApplication.getInstance();
        prefs = AppPrefs.getInstance(this.activity);
        typeface = AppUtils.getRobotoMedium(this.activity);
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    public void setDocs(List docList) {
        docs.clear();
        docs.addAll(docList);
    }

    public void setPosition(int position) {
        pendingPosition = position;
    }

    public void setAnimatedDoc(DocumentInfo doc) {
        animatedDoc = doc;
    }

    public void setHighlightListener(DismissListener listener) {
        highlightListener = listener;
    }

    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    /**
     * Headers are skipped, and their flags are not touched here; during binding they show as
     * checked through allSelected. There is no notify call, so the caller must refresh the view.
     */
    public void selectAll(boolean select) {
        allSelected = select;
        selectedDocs.clear();
        for (Object docObj : docs) {
            DocumentInfo doc = (DocumentInfo) docObj;
            if (doc.isSynced()) {
                continue;
            }
            if (select) {
                doc.setUploaded(true);
                selectedDocs.add(doc);
            } else {
                doc.setUploaded(false);
            }
        }
    }

    /**
     * The listener is fetched only when entering select mode; leaving select mode keeps the one
     * fetched before.
     */
    public void setSelectMode(boolean select) {
        selectMode = select;
        if (select) {
            selectionListener = ListenerRegistry.getInstance().getShareListener();
        }
    }

    public void setCheckable(boolean flag) {
        checkable = flag;
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are view type 0 and documents are view type 1; onCreateViewHolder and
        // onBindViewHolder both branch on these two values.
        DocumentInfo doc = (DocumentInfo) docs.get(position);
        if (doc.isSynced()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void clearSelection() {
        selectedDocs.clear();
    }

    public List getSelectedDocs() {
        // Returns the adapter's own list, so a caller that changes it also changes the selection
        // the adapter uses.
        return selectedDocs;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        DocumentInfo doc = (DocumentInfo) docs.get(adapterPosition);
        int viewType = getItemViewType(adapterPosition);
        if (viewType == 0) {
            // A header's name holds a DocTime constant name; for example, "Yesterday" maps to
            // R.string.yesterday, and any name with no match falls back to the last-30-days label.
            String name = doc.getName();
            String title;
            if (name.equals(DocTime.Today.name())) {
                title = activity.getResources().getString(R.string.today);
            } else if (name.equals(DocTime.Yesterday.name())) {
                title = activity.getResources().getString(R.string.yesterday);
            } else if (name.equals(DocTime.ThisWeek.name())) {
                title = activity.getResources().getString(R.string.thisweek);
            } else if (name.equals(DocTime.LastWeek.name())) {
                title = activity.getResources().getString(R.string.lastweek);
            } else if (name.equals(DocTime.Earlier.name())) {
                title = activity.getResources().getString(R.string.earlier);
            } else {
                title = activity.getResources().getString(R.string.last30days);
            }
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            sectionHolder.title.setText(title);
            sectionHolder.title.setTypeface(typeface);
            if (adapterPosition == 0) {
                sectionHolder.title.setPadding(0, AppUtils.dpToPx(activity, 5.0f), 0, 0);
                // A close time of 0 passes the three-day check, so before the first close only the
                // shown-tips flag and the team id decide. First-download users need promptCount of
                // at least 3; other users need at least 3 files created after upgrading.
                long closeTime = prefs.getCloseRecentTopTipsTime();
                // banner shows again once three days have passed since it was closed
                boolean showTips = !prefs.getShowRecentTopTips() && (System.currentTimeMillis() - closeTime) > 3 * 24 * 60 * 60 * 1000 && TextUtils.isEmpty(prefs.getTeamId());
                if (showTips) {
                    if (prefs.getFirstDownloadUser()) {
                        if (promptCount >= 3) {
                            sectionHolder.bannerLayout.setVisibility(View.VISIBLE);
                            sectionHolder.bannerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBannerLogin(v);
                                }
                            });
                        } else {
                            sectionHolder.bannerLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (prefs.getCreateFileNumAfterUpgrade() >= 3) {
                            sectionHolder.bannerLayout.setVisibility(View.VISIBLE);
                            sectionHolder.bannerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBannerRegister(v);
                                }
                            });
                        } else {
                            sectionHolder.bannerLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    sectionHolder.bannerLayout.setVisibility(View.GONE);
                }
            } else {
                // Headers below the first get more top padding and never show the banner.
                sectionHolder.title.setPadding(0, AppUtils.dpToPx(activity, 16.0f), 0, 0);
                sectionHolder.bannerLayout.setVisibility(View.GONE);
            }
            // Header checkboxes appear only when select mode and checkable are both on.
            if (selectMode && checkable) {
                sectionHolder.checkBox.setVisibility(View.VISIBLE);
                if (allSelected) {
                    sectionHolder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.paper_check_on));
                } else {
                    // isGroupSelected also writes the header's uploaded flag, and onGroupToggle
                    // later reads that flag to decide whether a tap selects or clears the section.
                    boolean group = isGroupSelected(doc);
                    if (group) {
                        sectionHolder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.paper_check_on));
                    } else {
                        sectionHolder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.id_check));
                    }
                }
            } else {
                sectionHolder.checkBox.setVisibility(View.GONE);
            }
            // The listeners are attached even when the checkbox or banner is hidden; they only
            // take effect once the view is visible.
            sectionHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckClick(doc, holder, v);
                }
            });
            sectionHolder.bannerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDismissBanner(holder, v);
                }
            });
        } else {
            // For document rows, getDocType holds the page count, getAuthor the displayed name,
            // and getFilePath the tag text.
            int pageCount = doc.getDocType();
            DocViewHolder docHolder = (DocViewHolder) holder;
            docHolder.nameText.setText(doc.getAuthor());
            // Resets the recycled image to the paper drawable, so a previous document's thumbnail
            // does not show while the new one loads.
            docHolder.thumbnail.setImageResource(R.drawable.paper);
            if (animatedDoc != null) {
                int oldCount = animatedDoc.getDocType();
                String animatedName = animatedDoc.getName();
                // The names must match exactly, and the other case falls back to static text using
                // singular "page" for exactly 1 and "pages" for every other count, including 0.
                if (animatedName != null && animatedName.equals(doc.getName())) {
                    animateCount(docHolder.pageCountText, oldCount, pageCount);
                    animatedDoc = null;
                } else {
                    if (pageCount == 1) {
                        docHolder.pageCountText.setText(pageCount + " " + activity.getResources().getString(R.string.page) + " ");
                    } else {
                        docHolder.pageCountText.setText(pageCount + " " + activity.getResources().getString(R.string.pages) + " ");
                    }
                }
            } else {
                if (pageCount == 1) {
                    docHolder.pageCountText.setText(pageCount + " " + activity.getResources().getString(R.string.page) + " ");
                } else {
                    docHolder.pageCountText.setText(pageCount + " " + activity.getResources().getString(R.string.pages) + " ");
                }
            }
            docHolder.pageCountText.setTag(pageCount);
            docHolder.sizeText.setText(" " + AppUtils.formatRelativeTime(activity, doc.getModifiedTime()));
            String tag = doc.getFilePath();
            if (!TextUtils.isEmpty(tag)) {
                docHolder.tagLayout.setVisibility(View.VISIBLE);
                docHolder.tagText.setText(tag);
            } else {
                docHolder.tagLayout.setVisibility(View.GONE);
            }
            // Cloud-style rows hide the thumbnail and show an icon from resIds instead, so their
            // page list is never read.
            if (doc.isChecked()) {
                docHolder.thumbLayout.setVisibility(View.GONE);
                docHolder.cloudIcon.setVisibility(View.VISIBLE);
                docHolder.cloudIcon.setImageResource(resIds[adapterPosition - 1]);
            } else {
                docHolder.thumbLayout.setVisibility(View.VISIBLE);
                docHolder.cloudIcon.setVisibility(View.GONE);
                // The first page path is used both as the file to decode and, with the "main"
                // prefix, as the memory-cache key; a cached bitmap skips the background load.
                String imagePath = (String) doc.getPageList().get(0);
                String cacheKey = "main" + imagePath;
                if (app.getBitmapFromMemCache(cacheKey) != null) {
                    setCachedThumbnail(docHolder.thumbnail, cacheKey);
                } else {
                    loadThumbnail(imagePath, docHolder.thumbnail, cacheKey, doc.getDescription(), null, null, 0, 0, true, thumbWidth, thumbHeight);
                }
            }
            docHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(holder, adapterPosition, v);
                }
            });
            // Select mode swaps the share button for the checkbox on every document row.
            if (selectMode) {
                docHolder.shareButton.setVisibility(View.GONE);
                docHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                docHolder.shareButton.setVisibility(View.VISIBLE);
                docHolder.checkBox.setVisibility(View.GONE);
                docHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            }
            docHolder.shareButton.clearAnimation();
            if (selectMode) {
                // Example: if this document is the third entry in selectedDocs, its checkbox shows
                // "3". Entries with a null name are skipped.
                if (doc.isUploaded()) {
                    // show the item's position in the selection order
                    for (int i = 0; i < selectedDocs.size(); i++) {
                        if (doc.getName() == null || ((DocumentInfo) selectedDocs.get(i)).getName() == null) {
                            continue;
                        }
                        if (doc.getName().equals(((DocumentInfo) selectedDocs.get(i)).getName())) {
                            docHolder.checkBox.setText(String.valueOf(i + 1));
                            break;
                        }
                    }
                    docHolder.checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.id_check_on));
                    docHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.lighe_gray));
                } else {
                    docHolder.checkBox.setText("");
                    docHolder.checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.id_check));
                    docHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                }
            } else {
                docHolder.checkBox.setText("");
                docHolder.checkBox.setBackground(ContextCompat.getDrawable(activity, R.drawable.id_check));
                // This is an exact match: a document named "Scan" does not flash when the pending
                // name is "Scan 2".
                if (!TextUtils.isEmpty(pendingHighlightName) && pendingHighlightName.equals(doc.getName())) {
                    // Only in normal mode does the pending highlight flash; in select mode the row
                    // background follows the selection instead.
                    flashRow(docHolder.rowLayout);
                } else {
                    docHolder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                }
            }
            docHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItemSelected(v, doc, (DocViewHolder) holder);
                }
            });
            // In select mode the long press returns false, so it is not consumed. Otherwise the
            // refresh listener runs first, then this row is toggled, and returning true keeps the
            // plain click from firing as well.
            docHolder.rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (selectMode) {
                        return false;
                    }
                    ListenerRegistry.RefreshListener refresher = ListenerRegistry.getInstance().getRefreshListener();
                    if (refresher != null) {
                        refresher.onRefresh();
                    }
                    toggleItemSelected(((DocViewHolder) holder).checkBox, doc, (DocViewHolder) holder);
                    return true;
                }
            });
            docHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDoc(doc, v);
                }
            });
        }
    }

    private void onItemClick(RecyclerView.ViewHolder holder, int adapterPosition, View v) {
        // In select mode, a tap on the row works like a tap on its checkbox; otherwise the
        // position and thumbnail view go to the click listener.
        if (selectMode) {
            ((DocViewHolder) holder).checkBox.performClick();
        } else if (clickListener != null) {
            clickListener.onItemClick(adapterPosition, ((DocViewHolder) holder).thumbnail);
        }
    }

    private void onCheckClick(DocumentInfo doc, RecyclerView.ViewHolder holder, View v) {
        onGroupToggle(v, doc, (SectionViewHolder) holder);
    }

    private void onDismissBanner(RecyclerView.ViewHolder holder, View v) {
        ((SectionViewHolder) holder).bannerLayout.setVisibility(View.GONE);
        // The first close stores the close time, which starts the three-day wait; a later close
        // sets the shown-tips flag, and the bind check then keeps the banner hidden for good.
        long closeTime = prefs.getCloseRecentTopTipsTime();
        if (closeTime > 0) {
            prefs.setShowRecentTopTips(true);
        } else {
            prefs.setCloseRecentTopTipsTime(System.currentTimeMillis());
        }
    }

    private void onBannerLogin(View v) {
        // Both banner actions record the same register source and open CheckLoginActivity.
        app.setRegisterSource(PromoPlacement.normal_recent_banner.name());
        Intent intent = new Intent(activity, CheckLoginActivity.class);
        activity.startActivity(intent);
    }

    private void onBannerRegister(View v) {
        app.setRegisterSource(PromoPlacement.normal_recent_banner.name());
        Intent intent = new Intent(activity, CheckLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The view fields are filled in by onCreateViewHolder for view type 0.
     */
    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CheckedTextView checkBox;
        RelativeLayout bannerLayout;
        ImageView bannerClose;

        SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The view fields are filled in by onCreateViewHolder for view type 1; badgeIcon is looked up
     * there but is not used when binding.
     */
    private static class DocViewHolder extends RecyclerView.ViewHolder {
        RoundImageView thumbnail;
        CheckedTextView checkBox;
        ImageView shareButton;
        ImageView badgeIcon;
        TextView nameText;
        TextView pageCountText;
        TextView sizeText;
        TextView tagText;
        RelativeLayout rowLayout;
        RelativeLayout tagLayout;
        RelativeLayout thumbLayout;
        ImageView cloudIcon;

        DocViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void animateCount(final TextView countView, int from, int to) {
        // Counts linearly from the old page count to the new one over 300 ms, using the same
        // singular and plural rule as the static text on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                if (value == 1) {
                    countView.setText(value + " " + activity.getResources().getString(R.string.page) + " ");
                } else {
                    countView.setText(value + " " + activity.getResources().getString(R.string.pages) + " ");
                }
            }
        });
        animator.start();
    }

    private void flashRow(final View rowView) {
        // new Handler() with no argument uses the current thread's Looper; binding runs on the
        // main thread, so the reset also runs there 600 ms later. It clears the pending name and
        // then tells the highlight listener.
        rowView.setBackgroundColor(ContextCompat.getColor(activity, R.color.lighe_gray));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rowView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                pendingHighlightName = null;
                if (highlightListener != null) {
                    highlightListener.onDismiss();
                }
            }
        }, 600L);
    }

    private void toggleItemSelected(View v, DocumentInfo doc, DocViewHolder holder) {
        // Deselecting removes the document and clears allSelected. Selecting appends it and labels
        // it with the new list size. Example: with A, B and C selected, removing B makes C show
        // "2" after the rebind below.
        if (doc.isUploaded()) {
            doc.setUploaded(false);
            allSelected = false;
            selectedDocs.remove(doc);
            ((CheckedTextView) v).setBackground(ContextCompat.getDrawable(activity, R.drawable.id_check));
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            doc.setUploaded(true);
            // The number is set directly on this checkbox; the full rebind then renumbers every
            // other row from selectedDocs.
            selectedDocs.add(doc);
            ((CheckedTextView) v).setText(String.valueOf(selectedDocs.size()));
            ((CheckedTextView) v).setBackground(ContextCompat.getDrawable(activity, R.drawable.id_check_on));
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.lighe_gray));
        }
        // Rebinding every row is what updates the section headers, since each header's checked
        // state is counted again when it is bound.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onShare();
        }
    }

    private void shareDoc(DocumentInfo doc, View v) {
        Intent intent = new Intent(activity, Activity_Share.class);
        ArrayList list = new ArrayList();
        // Deleted documents pass their page count as the level. Others pass the text after the
        // last '/' of their first page path; for example, "/a/b/p1.jpg" gives "p1.jpg", and a path
        // with no '/' is passed whole.
        Profile profile = new Profile();
        profile.setAddress(doc.getName());
        profile.setName(doc.getAuthor());
        if (doc.isDeleted()) {
            profile.setActive(true);
            profile.setLevel(doc.getDocType());
        } else {
            List pages = doc.getPageList();
            String page = (String) pages.get(0);
            int start = page.lastIndexOf("/");
            String fileName = page.substring(start + 1);
            profile.setPhone(fileName);
        }
        list.add(profile);
        intent.putExtra("infos", list);
        activity.startActivity(intent);
        // The analytics event is logged after the share screen has been asked to start.
        AccountDialogs.logEvent(AnalyticsEvent.recents_share.name(), activity);
    }

    // a section header counts as selected when all of its items are selected
    private boolean isGroupSelected(DocumentInfo doc) {
        // Only non-header items with the header's DocTime are counted, and the total is compared
        // with the header's getDocType value, so a header must carry its section's item count
        // there. Example: a value of 4 with 4 matching selected items checks the header.
        int selectedCount = 0;
        for (Object docObj : docs) {
            DocumentInfo item = (DocumentInfo) docObj;
            if (item.isSynced()) {
                continue;
            }
            if (item.isUploaded() && doc.getDocTime().equals(item.getDocTime())) {
                selectedCount++;
            }
        }
        if (selectedCount == doc.getDocType()) {
            doc.setUploaded(true);
            return true;
        } else {
            doc.setUploaded(false);
            return false;
        }
    }

    private void onGroupToggle(View v, DocumentInfo header, SectionViewHolder holder) {
        // The direction comes from the flag isGroupSelected last wrote. When clearing, every
        // selectedDocs entry with a matching name is removed, and i is stepped back so the entry
        // that shifts into slot i is not skipped.
        if (header.isUploaded()) {
            holder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.id_check));
            header.setUploaded(false);
            allSelected = false;
            DocTime time = header.getDocTime();
            for (Object docObj : docs) {
                DocumentInfo doc = (DocumentInfo) docObj;
                if (doc.isSynced()) {
                    continue;
                }
                if (time.equals(doc.getDocTime())) {
                    doc.setUploaded(false);
                    for (int i = 0; i < selectedDocs.size(); i++) {
                        if (doc.getName().equals(((DocumentInfo) selectedDocs.get(i)).getName())) {
                            selectedDocs.remove(i);
                            i--;
                        }
                    }
                }
            }
        } else {
            header.setUploaded(true);
            holder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.paper_check_on));
            DocTime time = header.getDocTime();
            // Merging through a HashSet keeps a document that was already selected from being
            // added twice; the set has no fixed order, so the list is then sorted newest first,
            // and checkbox numbers follow modification time rather than tap order.
            Set selection = new HashSet();
            for (Object doc : selectedDocs) {
                selection.add(doc);
            }
            for (Object docObj : docs) {
                DocumentInfo doc = (DocumentInfo) docObj;
                if (doc.isSynced()) {
                    continue;
                }
                if (time.equals(doc.getDocTime())) {
                    doc.setUploaded(true);
                    selection.add(doc);
                }
            }
            selectedDocs.clear();
            Iterator iterator = selection.iterator();
            while (iterator.hasNext()) {
                DocumentInfo item = (DocumentInfo) iterator.next();
                selectedDocs.add(item);
            }
            selectedDocs.sort(dateDescComparator);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onShare();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        // View type 0 inflates the header layout with its banner; any other value inflates the
        // document row.
        if (viewType == 0) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.list_section, parent, false);
            SectionViewHolder sectionHolder = new SectionViewHolder(itemView);
            sectionHolder.title = itemView.findViewById(R.id.title);
            sectionHolder.checkBox = itemView.findViewById(R.id.group_check);
            sectionHolder.bannerLayout = itemView.findViewById(R.id.banner_layout);
            sectionHolder.bannerClose = itemView.findViewById(R.id.dayp_ad_close_iv);
            viewHolder = sectionHolder;
        } else {
            itemView = LayoutInflater.from(activity).inflate(R.layout.doc_item, parent, false);
            DocViewHolder docHolder = new DocViewHolder(itemView);
            docHolder.thumbnail = itemView.findViewById(R.id.thumbnail);
            docHolder.shareButton = itemView.findViewById(R.id.doc_share);
            docHolder.nameText = itemView.findViewById(R.id.doc_name);
            docHolder.pageCountText = itemView.findViewById(R.id.doc_page_count);
            docHolder.badgeIcon = itemView.findViewById(R.id.badge_icon);
            docHolder.rowLayout = itemView.findViewById(R.id.doc_item_layout_main);
            docHolder.checkBox = itemView.findViewById(R.id.doc_check);
            docHolder.sizeText = itemView.findViewById(R.id.doc_size);
            docHolder.tagLayout = itemView.findViewById(R.id.root_tag);
            docHolder.tagText = itemView.findViewById(R.id.root_tag_text);
            docHolder.thumbLayout = itemView.findViewById(R.id.doc_list_div_thumbnail);
            docHolder.cloudIcon = itemView.findViewById(R.id.cloud_icon);
            viewHolder = docHolder;
        }
        return viewHolder;
    }

    // newest modification time first
    static Comparator dateDescComparator = new Comparator() {
        // Comparing right with left gives descending order: a modification time of 200 sorts
        // before 100.
        public int compare(DocumentInfo left, DocumentInfo right) {
            return Long.compare(right.getModifiedTime(), left.getModifiedTime());
        }

        @Override
        public int compare(Object left, Object right) {
            // The raw Comparator interface passes Objects, so this overload casts them and
            // delegates to the typed method.
            return compare((DocumentInfo) left, (DocumentInfo) right);
        }
    };

    public void loadThumbnail(String imagePath, ImageView imageView, String cacheKey, String description, String newName, String isTempStr, int value, int newdatetotime, boolean isOrignal, int imageWidth, int imageHeight) {
        // Returns without doing anything when the cache key, path or view is null. A missing file
        // shows the error drawable instead of starting a decode.
        if (cacheKey != null) {
            if (imagePath == null) {
                return;
            }
            if (imageView != null) {
                File file = new File(imagePath);
                if (!file.exists()) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.error_thumbnail));
                    return;
                }
                // A new task starts only when cancelPotentialLoad returns true. The view then
                // shows the wait placeholder inside a TaskDrawable that holds the task, until the
                // decode on the shared pool finishes. From onBindViewHolder, newName and isTempStr
                // are null, and value and newdatetotime are 0.
                if (BitmapLoadTask.cancelPotentialLoad(imagePath, imageView)) {
                    BitmapLoadTask task = new BitmapLoadTask(activity, imageView, cacheKey, description, newName, isTempStr, value, newdatetotime, imageWidth, imageHeight);
                    task.setThumbnail(isOrignal);
                    final BitmapLoadTask.TaskDrawable taskDrawable;
                    Bitmap placeholder = BitmapTools.decodeSampledResource(activity.getResources(), R.drawable.waitthumbnail, 200, 270);
                    taskDrawable = new BitmapLoadTask.TaskDrawable(activity.getResources(), placeholder, task);
                    imageView.setImageDrawable(taskDrawable);
                    task.executeOnExecutor(thumbnailExecutor, imagePath);
                }
            }
        }
    }

    public void setCachedThumbnail(ImageView imageView, String cacheKey) {
        if (cacheKey != null) {
            if (imageView != null) {
                // The drawable is taken from the memory cache again here; onBindViewHolder calls
                // this only after finding a non-null entry under the same key.
                imageView.setImageDrawable(app.getBitmapFromMemCache(cacheKey));
            }
        }
    }

    /**
     * Matched against document names exactly when rows are bound, and cleared after the first
     * flash.
     */
    public void setPendingHighlight(String highlight) {
        pendingHighlightName = highlight;
    }

    public void setPromptCount(int count) {
        // This is read only while the first header is being bound, so a new count shows after that
        // row is rebound.
        promptCount = count;
    }
}
