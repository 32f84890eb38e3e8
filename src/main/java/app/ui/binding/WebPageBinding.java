/*
 * Binds the views of the web_page layout, rooted in a RelativeLayout, to typed public fields.
 * Either inflate overload inflates the layout and passes the root to bind. bind looks up every
 * required id in a fixed order and calls the private constructor only when all of them are found.
 * The first missing id ends bind with a NullPointerException naming it, and the layout must hold
 * both WebView ids, wv and webView, for bind to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.obrevio.tinyscanfree.R;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are final and set only in the constructor, so a re-inflated layout needs a new binding.
 */
public final class WebPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * nweb, nwebCenter, nwebReturn and nwebShareView are RelativeLayout containers, while
     * nwebButtons is a LinearLayout, so layout parameters set on their children must use the
     * matching class.
     */
    @NonNull
    public final RelativeLayout nweb;

    @NonNull
    public final ImageView nwebBack;

    @NonNull
    public final LinearLayout nwebButtons;

    @NonNull
    public final RelativeLayout nwebCenter;

    @NonNull
    public final ImageView nwebHead;

    @NonNull
    public final TextView nwebHeadTitle;

    @NonNull
    public final ImageView nwebPrinter;

    @NonNull
    public final TextView nwebPrinterTxt;

    /**
     * nwebRefresh is a TextView, not an ImageView, so it takes text and compound drawables rather
     * than an image source.
     */
    @NonNull
    public final TextView nwebRefresh;

    @NonNull
    public final RelativeLayout nwebReturn;

    @NonNull
    public final ImageView nwebShare;

    @NonNull
    public final TextView nwebShareTxt;

    @NonNull
    public final RelativeLayout nwebShareView;

    /**
     * wv and webView are two separate WebView instances bound from two ids, so loading content
     * into one does not affect the other.
     */
    @NonNull
    public final WebView wv;

    /**
     * Bound from R.id.iv_back, not from an id named after the field, so renaming the field does
     * not change the lookup. nwebBack is a different ImageView with its own id.
     */
    @NonNull
    public final ImageView imageView1;

    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final RelativeLayout relativeLayout2;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final WebView webView;

    private WebPageBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout nweb,
            @NonNull ImageView nwebBack, @NonNull LinearLayout nwebButtons,
            @NonNull RelativeLayout nwebCenter, @NonNull ImageView nwebHead,
            @NonNull TextView nwebHeadTitle, @NonNull ImageView nwebPrinter,
            @NonNull TextView nwebPrinterTxt, @NonNull TextView nwebRefresh,
            @NonNull RelativeLayout nwebReturn, @NonNull ImageView nwebShare,
            @NonNull TextView nwebShareTxt, @NonNull RelativeLayout nwebShareView,
            @NonNull WebView wv, @NonNull ImageView imageView1, @NonNull ImageView imageView3,
            @NonNull ImageView imageView4, @NonNull RelativeLayout relativeLayout2,
            @NonNull TextView textView1, @NonNull TextView textView3, @NonNull TextView textView4,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.nweb = nweb;
        this.nwebBack = nwebBack;
        this.nwebButtons = nwebButtons;
        this.nwebCenter = nwebCenter;
        this.nwebHead = nwebHead;
        this.nwebHeadTitle = nwebHeadTitle;
        this.nwebPrinter = nwebPrinter;
        this.nwebPrinterTxt = nwebPrinterTxt;
        this.nwebRefresh = nwebRefresh;
        this.nwebReturn = nwebReturn;
        this.nwebShare = nwebShare;
        this.nwebShareTxt = nwebShareTxt;
        this.nwebShareView = nwebShareView;
        this.wv = wv;
        this.imageView1 = imageView1;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.relativeLayout2 = relativeLayout2;
        this.textView1 = textView1;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.webView = webView;
    }

    /**
     * Each id is stored before its lookup, so a null result leaves id naming the missing view. For
     * example, with iv_back absent, the fourteen lookups before it succeed and id holds
     * R.id.iv_back at the break. The message then names that resource even though the field is
     * imageView1.
     */
    @NonNull
    public static WebPageBinding bind( View rootView ) {
        int id;
        // Any break skips the constructor call and reaches the error path. The label and the later
        // String local share a name but not a namespace.
        missingId: {
            id = R.id.nweb;
            RelativeLayout nweb = ViewBindings.findChildViewById(rootView, id);
            if (nweb == null) {
                break missingId;
            }
            id = R.id.nwebBack;
            ImageView nwebBack = ViewBindings.findChildViewById(rootView, id);
            if (nwebBack == null) {
                break missingId;
            }
            id = R.id.nwebButtons;
            LinearLayout nwebButtons = ViewBindings.findChildViewById(rootView, id);
            if (nwebButtons == null) {
                break missingId;
            }
            id = R.id.nwebCenter;
            RelativeLayout nwebCenter = ViewBindings.findChildViewById(rootView, id);
            if (nwebCenter == null) {
                break missingId;
            }
            id = R.id.nwebHead;
            ImageView nwebHead = ViewBindings.findChildViewById(rootView, id);
            if (nwebHead == null) {
                break missingId;
            }
            id = R.id.nwebHeadTitle;
            TextView nwebHeadTitle = ViewBindings.findChildViewById(rootView, id);
            if (nwebHeadTitle == null) {
                break missingId;
            }
            id = R.id.nwebPrinter;
            ImageView nwebPrinter = ViewBindings.findChildViewById(rootView, id);
            if (nwebPrinter == null) {
                break missingId;
            }
            id = R.id.nwebPrinterTxt;
            TextView nwebPrinterTxt = ViewBindings.findChildViewById(rootView, id);
            if (nwebPrinterTxt == null) {
                break missingId;
            }
            id = R.id.nwebRefresh;
            TextView nwebRefresh = ViewBindings.findChildViewById(rootView, id);
            if (nwebRefresh == null) {
                break missingId;
            }
            id = R.id.nwebReturn;
            RelativeLayout nwebReturn = ViewBindings.findChildViewById(rootView, id);
            if (nwebReturn == null) {
                break missingId;
            }
            id = R.id.nwebShare;
            ImageView nwebShare = ViewBindings.findChildViewById(rootView, id);
            if (nwebShare == null) {
                break missingId;
            }
            id = R.id.nwebShareTxt;
            TextView nwebShareTxt = ViewBindings.findChildViewById(rootView, id);
            if (nwebShareTxt == null) {
                break missingId;
            }
            id = R.id.nwebShareView;
            RelativeLayout nwebShareView = ViewBindings.findChildViewById(rootView, id);
            if (nwebShareView == null) {
                break missingId;
            }
            id = R.id.wv;
            // The generic lookup casts to WebView, so a different view class with this id throws
            // ClassCastException instead of counting as missing.
            WebView wv = ViewBindings.findChildViewById(rootView, id);
            if (wv == null) {
                break missingId;
            }
            // The id and the field name differ here, so a layout rename of iv_back must be changed
            // on this line.
            id = R.id.iv_back;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }
            id = R.id.imageView3;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }
            id = R.id.imageView4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }
            id = R.id.relativeLayout2;
            RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout2 == null) {
                break missingId;
            }
            id = R.id.textView1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }
            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }
            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }
            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }
            // Arguments are positional and several adjacent ones share a type, so their order must
            // track the constructor's parameters exactly. The root must be a RelativeLayout, or
            // the cast throws ClassCastException.
            return new WebPageBinding((RelativeLayout) rootView, nweb, nwebBack,
                    nwebButtons, nwebCenter, nwebHead,
                    nwebHeadTitle, nwebPrinter, nwebPrinterTxt,
                    nwebRefresh, nwebReturn, nwebShare,
                    nwebShareTxt, nwebShareView, wv, imageView1, imageView3, imageView4,
                    relativeLayout2, textView1, textView3, textView4, webView);
        }
        // getResourceName gives the package:type/name text for the id left by the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from its layout_ attributes
     * and is not attached.
     */
    @NonNull
    public static WebPageBinding inflate( @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate( @NonNull LayoutInflater inflater,
                                         ViewGroup parent, boolean attachToParent) {
        // Attachment is kept out of the inflater call because attaching there would return the
        // parent, and bind needs the web_page root. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the view bind received, typed as RelativeLayout.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
