package html;

import android.text.Spanned;

import org.ccil.cowan.tagsoup.Parser;

/**
 * Turns an HTML string into styled text for Html.fromHtml. The framework's own converter
 * (android.text.Html, which runs its own TagSoup parser with the same HTML schema) does the
 * parsing and styling.
 */
class HtmlToSpannedConverter {
    private final String source;
    private final int flags;

    HtmlToSpannedConverter(String source, Parser parser, int flags) {
        this.source = source;
        this.flags = flags;
    }

    public Spanned convert() {
        return android.text.Html.fromHtml(source, flags);
    }
}
