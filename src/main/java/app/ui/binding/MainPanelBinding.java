/*
 * Gives typed access to the views of a larger inflated layout rooted in a RelativeLayout:
 * twenty-four children, including two RecyclerViews, an EditText, a RoundImageView and several
 * nested LinearLayout and RelativeLayout containers. Both inflate overloads end in bind, which can
 * also be used on an existing view; bind resolves every child by resource id in one fixed order
 * and passes the results to the private constructor. All references are then held in public final
 * fields, and getRoot returns the root. If any child is missing or the root is not a
 * RelativeLayout, bind throws and no instance is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrevio.maintab.RoundImageView;

public final class MainPanelBinding implements ViewBinding {
    /**
     * The view handed to bind, returned unchanged by getRoot; containers such as headerLayout and
     * listContainer are separate fields, not the root.
     */
    private final RelativeLayout rootView;

    public final LinearLayout headerLayout;

    public final ImageView headerIcon;

    public final RelativeLayout headerContainer;

    public final TextView headerTitle;

    public final ImageView searchIcon;

    public final RelativeLayout searchContainer;

    public final RelativeLayout listContainer;

    /**
     * Holds only the view reference; nothing here sets an adapter or layout manager on itemList or
     * secondList.
     */
    public final RecyclerView itemList;

    /**
     * RoundImageView is declared outside this package; bind accepts only a view of that class or a
     * subclass under its id.
     */
    public final RoundImageView avatarImage;

    public final LinearLayout avatarLayout;

    public final RelativeLayout nameLayout;

    public final ImageView nameIcon;

    public final LinearLayout footerLayout;

    public final RelativeLayout footerContainer;

    public final TextView footerTitle;

    public final ImageView footerIcon;

    public final EditText searchInput;

    public final ImageView clearIcon;

    public final TextView statusText;

    public final LinearLayout emptyLayout;

    public final RecyclerView secondList;

    public final TextView countText;

    public final RelativeLayout bottomContainer;

    public final ImageView bottomIcon;

    /**
     * Private, so the only way to get an instance is bind, which has already checked that all
     * twenty-four views exist.
     */
    private MainPanelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout headerLayout,
            @NonNull ImageView headerIcon, @NonNull RelativeLayout headerContainer,
            @NonNull TextView headerTitle, @NonNull ImageView searchIcon,
            @NonNull RelativeLayout searchContainer, @NonNull RelativeLayout listContainer,
            @NonNull RecyclerView itemList, @NonNull RoundImageView avatarImage,
            @NonNull LinearLayout avatarLayout, @NonNull RelativeLayout nameLayout,
            @NonNull ImageView nameIcon, @NonNull LinearLayout footerLayout,
            @NonNull RelativeLayout footerContainer, @NonNull TextView footerTitle,
            @NonNull ImageView footerIcon, @NonNull EditText searchInput, @NonNull ImageView clearIcon,
            @NonNull TextView statusText, @NonNull LinearLayout emptyLayout,
            @NonNull RecyclerView secondList, @NonNull TextView countText,
            @NonNull RelativeLayout bottomContainer, @NonNull ImageView bottomIcon) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.headerIcon = headerIcon;
        this.headerContainer = headerContainer;
        this.headerTitle = headerTitle;
        this.searchIcon = searchIcon;
        this.searchContainer = searchContainer;
        this.listContainer = listContainer;
        this.itemList = itemList;
        this.avatarImage = avatarImage;
        this.avatarLayout = avatarLayout;
        this.nameLayout = nameLayout;
        this.nameIcon = nameIcon;
        this.footerLayout = footerLayout;
        this.footerContainer = footerContainer;
        this.footerTitle = footerTitle;
        this.footerIcon = footerIcon;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.statusText = statusText;
        this.emptyLayout = emptyLayout;
        this.secondList = secondList;
        this.countText = countText;
        this.bottomContainer = bottomContainer;
        this.bottomIcon = bottomIcon;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to RelativeLayout so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument overload with a null parent and no attaching. The root
     * gets no LayoutParams from a parent and must be added to a container by the caller.
     */
    public static MainPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is always false here, even when attachToParent is true. parent is passed only so
        // the inflater can build LayoutParams for the root, and attaching is done by hand below so
        // that bind receives the layout's root rather than parent.
        View root = inflater.inflate(2131492902, parent, false);
        // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the twenty-four children strictly in the order listed. On the first null it breaks
     * out of the labelled block with id still set to that child's id, so a layout missing both
     * headerIcon and bottomIcon reports only headerIcon's id.
     */
    public static MainPanelBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The id for each lookup is written before the lookup so the error path after the
            // block can name the failing view.
            id = 2131296424;
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131296425;
            ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = 2131296426;
            RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = 2131296427;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = 2131296560;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = 2131296638;
            RelativeLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
            if (searchContainer == null) {
                break missingId;
            }

            id = 2131296718;
            RelativeLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = 2131296719;
            // Each result is cast to the declared local type on assignment, so a view of the wrong
            // class under this id throws ClassCastException instead of breaking out to the
            // missing-view message.
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = 2131296870;
            RoundImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131297016;
            LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = 2131297159;
            RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = 2131297160;
            ImageView nameIcon = ViewBindings.findChildViewById(rootView, id);
            if (nameIcon == null) {
                break missingId;
            }

            id = 2131297161;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131297164;
            RelativeLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = 2131297165;
            TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
            if (footerTitle == null) {
                break missingId;
            }

            id = 2131297316;
            ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
            if (footerIcon == null) {
                break missingId;
            }

            id = 2131297766;
            // An EditText or any subclass under this id passes the cast; a plain TextView with
            // this id would throw ClassCastException.
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = 2131297830;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = 2131297843;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131297852;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = 2131298712;
            // A second RecyclerView, looked up independently of itemList; both must be present for
            // bind to succeed.
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = 2131298818;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = 2131298863;
            RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }

            id = 2131299031;
            ImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
            if (bottomIcon == null) {
                break missingId;
            }

            // Only reached when every lookup returned a view; the cast to RelativeLayout fails
            // with ClassCastException for a root of any other type.
            return new MainPanelBinding((RelativeLayout) rootView, headerLayout, headerIcon,
                    headerContainer, headerTitle, searchIcon, searchContainer, listContainer, itemList,
                    avatarImage, avatarLayout, nameLayout, nameIcon, footerLayout, footerContainer,
                    footerTitle, footerIcon, searchInput, clearIcon, statusText, emptyLayout, secondList,
                    countText, bottomContainer, bottomIcon);
        }
        // Reached only after a break. getResourceName converts the numeric id into its package,
        // type and entry name so the message identifies the view, and it throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is returned on failure; callers either get a complete binding or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
