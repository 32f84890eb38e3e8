/*
 * Converts between HTML text and Android Spanned text. Parsing runs a TagSoup Parser with one
 * shared HTMLSchema and hands the input to HtmlToSpannedConverter. Output goes the other way:
 * toHtml fills one StringBuilder that every helper appends to, cutting the text into ever smaller
 * runs. When the low bit of option is clear, appendBlocks cuts at paragraph-style boundaries and
 * wraps aligned runs in div tags, then appendQuotes cuts at quote boundaries and appendQuoteBlock
 * picks line breaks or list-aware paragraphs. Each line is finally written by
 * appendCharacterStyles, which nests style tags around text escaped by appendEscaped.
 */
package html;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

import android.text.style.BulletSpan;
import html.ListItemSpan;
import android.text.style.UnderlineSpan;

public abstract class Html {
    /**
     * Writes the closing tag of the open list only when one is open and the new tag differs, and
     * returns whether it wrote one; for example an open "ul" followed by "ul" writes nothing and
     * returns false, as does an empty current tag.
     */
    private static boolean closeTag(StringBuilder toHtmlBuilder, String currentOpenedListTag, String newListTag) {
        if (!currentOpenedListTag.equals(newListTag) && !TextUtils.isEmpty(currentOpenedListTag)) {
            toHtmlBuilder.append("</").append(currentOpenedListTag).append(">");
            return true;
        }
        return false;
    }

    private static void appendBlocks(StringBuilder out, Spanned text, int option) {
        int len = text.length();
        int i = 0;
        while (i < len) {
            // Each pass covers a run [i, next) in which no paragraph style starts or ends, so
            // every span found applies to the whole run.
            int next = text.nextSpanTransition(i, len, ParagraphStyle.class);
            ParagraphStyle[] paragraphStyles = text.getSpans(i, next, ParagraphStyle.class);
            String paragraphTags = " ";
            boolean alignmentSpanFound = false;
            for (int j = 0; j < paragraphStyles.length; j++) {
                if (paragraphStyles[j] instanceof AlignmentSpan) {
                    Layout.Alignment align = ((AlignmentSpan) paragraphStyles[j]).getAlignment();
                    if (align == Layout.Alignment.ALIGN_CENTER) {
                        // Each alignment span prepends its own attribute, so several spans stack
                        // several align attributes with the last one found first; ALIGN_NORMAL and
                        // any other value fall to left.
                        paragraphTags = "align=\"center\" " + paragraphTags;
                    } else if (align == Layout.Alignment.ALIGN_OPPOSITE) {
                        paragraphTags = "align=\"right\" " + paragraphTags;
                    } else {
                        paragraphTags = "align=\"left\" " + paragraphTags;
                    }
                    alignmentSpanFound = true;
                }
            }
            // The div opens only around runs that carry alignment, so unaligned text gets no
            // wrapper and its content is written by appendQuotes alone.
            if (alignmentSpanFound) {
                out.append("<div ").append(paragraphTags).append(">");
            }
            appendQuotes(out, text, i, next, option);
            if (alignmentSpanFound) {
                out.append("</div>");
            }
            i = next;
        }
    }

    public static Spanned fromHtml(String str, int i) {
        // Parses with flags set to 0.
        return parseHtml(str, i, 0);
    }

    public static Spanned parseHtml(String str, int i, int flags) {
        // A new Parser is built on each call; only the schema object is shared between calls.
        Parser parser = new Parser();
        try {
            // Both SAX exceptions are rethrown unchecked, so callers see a RuntimeException if
            // TagSoup rejects the schema property.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", SchemaHolder.schema);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e2) {
            throw new RuntimeException(e2);
        }
        return new HtmlToSpannedConverter(str, parser, flags).convert();
    }

    // Only the last flag decides whether an alignment style is emitted.
    private static String alignmentStyle(Spanned spanned, int start, int end, boolean ignored, boolean allowAlignment) {
        String alignment = null;
        if (allowAlignment) {
            // Reads only the last AlignmentSpan in the array getSpans returns for the range,
            // mapping normal to start, center to center and opposite to end.
            AlignmentSpan[] alignmentSpans = spanned.getSpans(start, end, AlignmentSpan.class);
            if (alignmentSpans.length - 1 >= 0) {
                Layout.Alignment a = alignmentSpans[alignmentSpans.length - 1].getAlignment();
                if (a == Layout.Alignment.ALIGN_NORMAL) {
                    alignment = "text-align:start;";
                } else if (a == Layout.Alignment.ALIGN_CENTER) {
                    alignment = "text-align:center;";
                } else if (a == Layout.Alignment.ALIGN_OPPOSITE) {
                    alignment = "text-align:end;";
                }
            }
        }
        // With no usable alignment the result is an empty string, so callers can append it
        // unconditionally; otherwise it is an attribute with a leading space, such as
        // style="text-align:center;".
        if (alignment == null) {
            return "";
        }
        StringBuilder style = new StringBuilder().append(" style=\"");
        return (alignment != null ? style.append(alignment) : style).append("\"").toString();
    }

    /**
     * The low bit of option picks between block mode, with alignment divs and newline breaks, and
     * paragraph mode, with list items and a break after each plain line.
     */
    public static String toHtml(Spanned text, int option) {
        StringBuilder out = new StringBuilder();
        appendHtml(out, text, option);
        return out.toString();
    }

    private static void appendQuoteBlock(StringBuilder out, Spanned text, int start, int end, int option) {
        // Low bit clear maps newlines to br tags; set treats each line as a paragraph that may be
        // a list item.
        if ((option & 1) == 0) {
            appendLineBreaks(out, text, start, end);
        } else {
            appendParagraphsWithLists(out, text, start, end);
        }
    }

    private static void appendLineBreaks(StringBuilder out, Spanned text, int start, int end) {
        int i = start;
        while (i < end) {
            int next = TextUtils.indexOf(text, '\n', i, end);
            if (next < 0) {
                next = end;
            }
            // The whole run of consecutive newlines after a line is counted in one step, and only
            // the text before them goes out styled.
            int newlines = 0;
            while (next < end && text.charAt(next) == '\n') {
                newlines++;
                next++;
            }
            appendCharacterStyles(out, text, i, next - newlines);
            // One newline gives one break; a run of n of two or more gives n minus 2 breaks plus
            // one more unless the run reaches end. For "a\n\nb" over 0 to 4, the first pass writes
            // a, counts two newlines and adds one break because next is 3, not 4; the second
            // writes b with no break.
            if (newlines == 1) {
                out.append("<br/>");
            } else {
                for (int j = 2; j < newlines; j++) {
                    out.append("<br/>");
                }
                if (next != end) {
                    out.append("<br/>");
                }
            }
            i = next;
        }
    }

    private static void appendParagraphsWithLists(StringBuilder out, Spanned text, int start, int end) {
        // currentOpenedListTag remembers the last list type and listOpened whether its opening tag
        // is written; both persist across lines so consecutive bullet lines share one list.
        String currentOpenedListTag = "";
        boolean listOpened = false;
        int i = start;
        // The loop also runs when i equals end, so an empty range or a trailing newline yields one
        // extra pass that finds no text and writes a single br tag.
        while (i <= end) {
            int next = TextUtils.indexOf(text, '\n', i, end);
            if (next < 0) {
                next = end;
            }
            if (next != i) {
                boolean isListItem = false;
                ParagraphStyle[] paragraphStyles = text.getSpans(i, next, ParagraphStyle.class);
                // Only the first ListItemSpan on the line decides its type; a BulletSpan selects
                // ul and closes a different list that was open.
                for (ParagraphStyle styleMatch : paragraphStyles) {
                    if (styleMatch instanceof ListItemSpan) {
                        isListItem = true;
                        String newListTag = currentOpenedListTag;
                        boolean listTypeChanged = false;
                        if (styleMatch instanceof BulletSpan) {
                            newListTag = "ul";
                            listTypeChanged = closeTag(out, currentOpenedListTag, "ul");
                        }
                        if (listTypeChanged) {
                            listOpened = false;
                        }
                        currentOpenedListTag = newListTag;
                        break;
                    }
                }
                // The list opening tag is written once, for its first item; a plain line closes
                // any open list before its own text.
                if (isListItem) {
                    if (!listOpened) {
                        out.append("<" + currentOpenedListTag);
                        listOpened = true;
                        out.append(alignmentStyle(text, i, next, true, false));
                        out.append(">");
                    }
                } else if (listOpened) {
                    out.append("</" + currentOpenedListTag + ">");
                    listOpened = false;
                }
                String listItemTag = isListItem ? "li" : "";
                if (!listItemTag.equals("")) {
                    out.append("<").append(listItemTag);
                    out.append(alignmentStyle(text, i, next, !isListItem, !isListItem));
                    out.append(">");
                }
                appendCharacterStyles(out, text, i, next);
                if (!listItemTag.equals("")) {
                    out.append("</").append(listItemTag).append(">");
                } else {
                    // Plain lines end with a break instead of a closing tag.
                    out.append("<br/>");
                }
                // A list item on the range's last line closes its list here, since no later line
                // will.
                if (next == end && listOpened) {
                    out.append("</" + currentOpenedListTag + ">");
                    listOpened = false;
                }
            } else {
                if (listOpened) {
                    out.append("</" + currentOpenedListTag + ">");
                    listOpened = false;
                }
                out.append("<br/>");
            }
            // Adding one steps over the newline itself.
            i = next + 1;
        }
    }

    /**
     * Cuts [start, end) at every QuoteSpan start or end and hands each piece to appendQuoteBlock.
     */
    private static void appendQuotes(StringBuilder out, Spanned text, int start, int end, int option) {
        int i = start;
        while (i < end) {
            int next = text.nextSpanTransition(i, end, QuoteSpan.class);
            appendQuoteBlock(out, text, i, next, option);
            i = next;
        }
    }

    private static void appendHtml(StringBuilder out, Spanned text, int option) {
        // Paragraph mode skips appendBlocks, so alignment divs are written only when the low bit
        // is clear.
        if ((option & 1) == 0) {
            appendBlocks(out, text, option);
        } else {
            appendQuotes(out, text, 0, text.length(), option);
        }
    }

    private static void appendCharacterStyles(StringBuilder out, Spanned text, int start, int end) {
        int i = start;
        while (i < end) {
            // Tags are reopened for every run with no CharacterStyle transition, so a span
            // crossing a run boundary is closed and opened again there.
            int next = text.nextSpanTransition(i, end, CharacterStyle.class);
            CharacterStyle[] spans = text.getSpans(i, next, CharacterStyle.class);
            int j = 0;
            while (j < spans.length) {
                // Opening tags follow the span array order, with bold before italic inside one
                // StyleSpan.
                if (spans[j] instanceof StyleSpan) {
                    int style = ((StyleSpan) spans[j]).getStyle();
                    if ((style & Typeface.BOLD) != 0) {
                        out.append("<b>");
                    }
                    if ((style & Typeface.ITALIC) != 0) {
                        out.append("<i>");
                    }
                }
                if (spans[j] instanceof UnderlineSpan) {
                    out.append("<u>");
                }
                if (spans[j] instanceof StrikethroughSpan) {
                    out.append("<span style=\"text-decoration:line-through;\">");
                }
                j++;
            }
            appendEscaped(out, text, i, next);
            // Closing walks the same spans in reverse, italic before bold, so tags nest: a
            // bold-italic StyleSpan then an UnderlineSpan gives b, i, u, the text, then closing u,
            // i, b.
            j = spans.length - 1;
            while (j >= 0) {
                if (spans[j] instanceof StrikethroughSpan) {
                    out.append("</span>");
                }
                if (spans[j] instanceof UnderlineSpan) {
                    out.append("</u>");
                }
                if (spans[j] instanceof StyleSpan) {
                    int style = ((StyleSpan) spans[j]).getStyle();
                    if ((style & Typeface.ITALIC) != 0) {
                        out.append("</i>");
                    }
                    if ((style & Typeface.BOLD) != 0) {
                        out.append("</b>");
                    }
                }
                j--;
            }
            i = next;
        }
    }

    /**
     * Only '<', '>' and '&' are replaced; every other char is copied as it is.
     */
    private static void appendEscaped(StringBuilder out, CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else {
                out.append(c);
            }
        }
    }

    // Holds the shared schema so it is created only when first needed.
    private abstract static class SchemaHolder {
        /**
         * Static final, so every parseHtml call gives its new Parser this same schema instance.
         */
        private static final HTMLSchema schema = new HTMLSchema();
    }
}
