/*
 * Binds the main RelativeLayout screen, with its toolbar, status area, drawer, list, empty-state
 * and footer views, to typed fields. inflate builds the tree, and bind looks each child up in a
 * fixed order. It uses numeric ids for the first part and R.id constants for the rest, throwing at
 * the first view that is absent. The private constructor then stores every reference. Nothing is
 * mutated after construction, and the binding never touches the views' content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obrevio.tinyscanfree.R;

public final class MainBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the view to pass to setContentView or to add to a container when
     * inflate was called without attaching.
     */
    private final RelativeLayout rootView;
    public final RelativeLayout btns;
    public final RelativeLayout container;
    public final ImageView cover;
    public final ImageView drawerBtn;
    public final RelativeLayout drawerLayout;
    public final ImageView dromBtn;
    public final TextView mainSubtitleText;
    public final TextView mainTitleText;
    public final LinearLayout menu;
    public final RelativeLayout playerLayout;
    /**
     * recyclerView and itemList are both RecyclerViews found under different id expressions. This
     * class sets no adapter on either, so each must be configured by the caller.
     */
    public final RecyclerView recyclerView;
    public final TextView statusBounds;
    public final TextView statusLabel;
    public final ImageView statusWifi;
    /**
     * Held as a plain RelativeLayout, so only RelativeLayout behaviour is available through this
     * field. The cast comes from the generic lookup and throws if the layout uses another type.
     */
    public final RelativeLayout swipeRefreshLayout;
    public final TextView titleControll;
    public final RelativeLayout bodyLayout;
    public final TextView countText;
    public final ImageView coverImage;
    public final RelativeLayout emptyLayout;
    public final TextView emptyText;
    public final RelativeLayout footerRow;
    public final RecyclerView itemList;
    public final RelativeLayout listLayout;
    public final ImageView logoImage;
    public final ImageView menuIcon;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final RelativeLayout toolbarLayout;

    /**
     * All references arrive by position. mainSubtitleText and mainTitleText are both TextView, so
     * swapping them in the call at the end of bind would compile and silently show each text in
     * the other's view. Any new field needs a matching parameter and argument in the same slot.
     */
    private MainBinding(RelativeLayout rootView, RelativeLayout btns, RelativeLayout container,
            ImageView cover, ImageView drawerBtn, RelativeLayout drawerLayout, ImageView dromBtn,
            TextView mainSubtitleText, TextView mainTitleText, LinearLayout menu,
            RelativeLayout playerLayout, RecyclerView recyclerView, TextView statusBounds,
            TextView statusLabel, ImageView statusWifi, RelativeLayout swipeRefreshLayout,
            TextView titleControll, RelativeLayout bodyLayout, TextView countText,
            ImageView coverImage, RelativeLayout emptyLayout, TextView emptyText,
            RelativeLayout footerRow, RecyclerView itemList, RelativeLayout listLayout,
            ImageView logoImage, ImageView menuIcon, ImageView statusIcon, TextView statusText,
            TextView subtitleText, TextView titleText, RelativeLayout toolbarLayout) {
        this.rootView = rootView;
        this.btns = btns;
        this.container = container;
        this.cover = cover;
        this.drawerBtn = drawerBtn;
        this.drawerLayout = drawerLayout;
        this.dromBtn = dromBtn;
        this.mainSubtitleText = mainSubtitleText;
        this.mainTitleText = mainTitleText;
        this.menu = menu;
        this.playerLayout = playerLayout;
        this.recyclerView = recyclerView;
        this.statusBounds = statusBounds;
        this.statusLabel = statusLabel;
        this.statusWifi = statusWifi;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleControll = titleControll;
        this.bodyLayout = bodyLayout;
        this.countText = countText;
        this.coverImage = coverImage;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.footerRow = footerRow;
        this.itemList = itemList;
        this.listLayout = listLayout;
        this.logoImage = logoImage;
        this.menuIcon = menuIcon;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // No parent means no layout params from a container and no attachment, which fits an
        // activity that sets the root as its content.
        return inflate(inflater, null, false);
    }

    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false still lets the inflater build layout params that fit
        // parent.
        View root = inflater.inflate(2131492916, parent, false);
        // addView on a null parent throws NullPointerException, so true is valid only together
        // with a real parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below the root only. A required view that exists in the layout but sits
     * outside this root, or is the root itself, still triggers the missing-view exception.
     */
    public static MainBinding bind(View rootView) {
        int id;
        // The id variable is overwritten before each lookup. missing therefore always reports the
        // id of the lookup just attempted, never a stale one.
        id = 2131296339;
        RelativeLayout btns = ViewBindings.findChildViewById(rootView, id);
        if (btns == null) {
            throw missing(rootView, id);
        }
        id = 2131296343;
        RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            throw missing(rootView, id);
        }
        id = 2131296560;
        ImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover == null) {
            throw missing(rootView, id);
        }
        // If the root is not a ViewGroup, findChildViewById returns null for every id, so bind
        // would throw at the very first check on btns.
        id = 2131296691;
        ImageView drawerBtn = ViewBindings.findChildViewById(rootView, id);
        if (drawerBtn == null) {
            throw missing(rootView, id);
        }
        id = 2131296916;
        RelativeLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
        if (drawerLayout == null) {
            throw missing(rootView, id);
        }
        id = 2131296917;
        ImageView dromBtn = ViewBindings.findChildViewById(rootView, id);
        if (dromBtn == null) {
            throw missing(rootView, id);
        }
        id = 2131296919;
        TextView mainSubtitleText = ViewBindings.findChildViewById(rootView, id);
        if (mainSubtitleText == null) {
            throw missing(rootView, id);
        }
        id = 2131296992;
        TextView mainTitleText = ViewBindings.findChildViewById(rootView, id);
        if (mainTitleText == null) {
            throw missing(rootView, id);
        }
        id = 2131297842;
        LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
        if (menu == null) {
            throw missing(rootView, id);
        }
        id = 2131297870;
        RelativeLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
        if (playerLayout == null) {
            throw missing(rootView, id);
        }
        id = 2131298167;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }
        id = 2131298368;
        TextView statusBounds = ViewBindings.findChildViewById(rootView, id);
        if (statusBounds == null) {
            throw missing(rootView, id);
        }
        id = 2131298369;
        TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
        if (statusLabel == null) {
            throw missing(rootView, id);
        }
        id = 2131298370;
        ImageView statusWifi = ViewBindings.findChildViewById(rootView, id);
        if (statusWifi == null) {
            throw missing(rootView, id);
        }
        id = 2131298371;
        RelativeLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshLayout == null) {
            throw missing(rootView, id);
        }
        id = 2131298818;
        TextView titleControll = ViewBindings.findChildViewById(rootView, id);
        if (titleControll == null) {
            throw missing(rootView, id);
        }
        // From here the lookups use R.id constants instead of numeric literals, but the rule is
        // unchanged: each must resolve to a non-null view of the declared type.
        id = R.id.body_layout;
        RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
        if (bodyLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.countText;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
            throw missing(rootView, id);
        }
        id = R.id.cover_image;
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            throw missing(rootView, id);
        }
        id = R.id.empty_layout;
        RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
        if (emptyLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.emptyText;
        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
        if (emptyText == null) {
            throw missing(rootView, id);
        }
        id = R.id.footer_row;
        RelativeLayout footerRow = ViewBindings.findChildViewById(rootView, id);
        if (footerRow == null) {
            throw missing(rootView, id);
        }
        id = R.id.item_list;
        RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
        if (itemList == null) {
            throw missing(rootView, id);
        }
        id = R.id.list_layout;
        RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, id);
        if (listLayout == null) {
            throw missing(rootView, id);
        }
        id = R.id.logo_image;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage == null) {
            throw missing(rootView, id);
        }
        id = R.id.menu_icon;
        ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
        if (menuIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.status_icon;
        ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
        if (statusIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.status_text;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            throw missing(rootView, id);
        }
        id = R.id.subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            throw missing(rootView, id);
        }
        // This is the last required child. Only after it passes does construction happen, so a
        // partially bound MainBinding can never be observed.
        id = R.id.toolbar_layout;
        RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
        if (toolbarLayout == null) {
            throw missing(rootView, id);
        }
        // The root is cast to RelativeLayout, which throws ClassCastException for any other root
        // type. The remaining arguments follow the constructor's parameter order exactly.
        return new MainBinding((RelativeLayout) rootView, btns, container, cover, drawerBtn, drawerLayout, dromBtn, mainSubtitleText, mainTitleText, menu, playerLayout, recyclerView, statusBounds, statusLabel, statusWifi, swipeRefreshLayout, titleControll,
                bodyLayout, countText, coverImage, emptyLayout, emptyText, footerRow, itemList,
                listLayout, logoImage, menuIcon, statusIcon, statusText, subtitleText, titleText,
                toolbarLayout);
    }

    /**
     * Converts the failed id to its resource name for a readable message. The call site throws the
     * returned exception.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
