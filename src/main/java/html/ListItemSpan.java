package html;

import android.text.style.ParagraphStyle;

/**
 * Marks a paragraph span as a list item, so Html.toHtml writes the line inside a list; a
 * BulletSpan that is one makes the list a "ul".
 */
public interface ListItemSpan extends ParagraphStyle {
}
