package app.dialog;

/**
 * The scan menu's dialog: only its item callback is used (the document list keeps one that
 * opens the scanner for the tapped item).
 */
public class MenuDialog {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
