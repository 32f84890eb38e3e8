package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * The options that AlertBuilder, PopupBuilder and ToastBuilder collect before they build their
 * view. A colour or icon of -1 is not chosen, and the builder picks its default.
 */
public class DialogParams {
    public Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public DialogClickListener positiveListener;
    public DialogClickListener negativeListener;
    public int positiveColor = -1;
    public int positiveTextColor = -1;
    public int negativeColor = -1;
    /** 0 for the default negative colour, any other value for the alternative one. */
    public int negativeStyle = 0;
    /** 0 for the single button row, any other value for the dual row. */
    public int buttonLayout = 0;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    /** 0 no icon, 1 beside the message, 2 beside the title, 3 in its own image view. */
    public int iconPosition = 0;
    public int iconRes = -1;
    public int gravity = Gravity.BOTTOM;
    /** In dp: the side margins of a full-width toast or popup. */
    public int horizontalMargin = 24;
    /** In dp: the distance from the bottom (or top) edge; 0 takes the builder's default. */
    public int bottomOffset = 0;
    /** In px: a popup's offset from the top when it has no anchor. */
    public int yOffset = 0;
    public boolean fullWidth = false;
    public View anchorView;
    public int duration = Toast.LENGTH_SHORT;
}
