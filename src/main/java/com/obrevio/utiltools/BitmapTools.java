/*
 * Decodes page images from files, content URIs, resources, URLs and Base64, downsampling and
 * EXIF-rotating them where asked, and draws page decorations, signatures and print layouts onto
 * mutable copies. Loaders such as loadScaledWatermarkedFile and loadFileWithWatermark pass the
 * decoded bitmap to drawWatermarks and then drawPageOverlays, which stacks a footer, a page number
 * and a diagonal tiled watermark in that order. Stored pages are rebuilt through loadPageBitmap or
 * loadAndNormalizePage: rotate, perspective-correct with stored corner points, optionally place on
 * a paper-sized sheet, then filter. The static palette is the only shared state and is read by
 * drawTextLines. Most drawing helpers return a new bitmap instead of drawing on the one they
 * receive, and the one-line methods at the end forward to the others under more names.
 */
package com.obrevio.utiltools;

import app.dialog.DialogUtils;
import app.util.AppUtils;
import app.util.JsonUtils;

import androidx.core.content.ContextCompat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obrevio.data.CropBounds;
import com.obrevio.data.MediaItem;
import com.obrevio.data.Page;
import com.obrevio.data.TextOverlay;
import com.obrevio.entity.FooterDao;
import com.obrevio.entity.NumberingDao;
import com.obrevio.entity.SignatureDao;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.tinyscanfree.MyApplication;
import com.google.common.reflect.TypeToken;

import html.Html;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import app.util.RectUtils;

import ru.noties.jlatexmath.JLatexMathDrawable;

public abstract class BitmapTools {

    public static int[] resourceIds = {2131820553, 2131820561, 2131820562, 2131820563, 2131820564, 2131820565, 2131820566,
            2131820567, 2131820568, 2131820554, 2131820555, 2131820556, 2131820557, 2131820558, 2131820559, 2131820560};
    /**
     * Eight opaque colours set once by the static block below. drawTextLines looks up its
     * textColor argument here, so only indexes 0 to 7 are valid; any other index throws
     * ArrayIndexOutOfBoundsException, which drawTextOverlay turns into a null result.
     */
    public static int[] palette;

    static {
        int[] colors = new int[8];
        colors[0] = Color.rgb(33, 33, 33);
        colors[1] = Color.rgb(255, 38, 18);
        colors[2] = Color.rgb(245, 127, 23);
        colors[3] = Color.rgb(252, 186, 2);
        colors[4] = Color.rgb(76, 175, 80);
        colors[5] = Color.rgb(0, 151, 167);
        colors[6] = Color.rgb(4, 117, 255);
        colors[7] = Color.rgb(213, 0, 249);
        palette = colors;
    }

    /**
     * Decodes the file downsampled toward reqWidth × reqHeight and passes it to
     * applyPageDecorations with no watermark list. Only the footer and the page number are drawn,
     * plus the tiled watermark from PDFTools.parseCropBounds when boundstring is non-empty. Every
     * failure is caught and yields null, including a missing file and an undecodable image (the
     * null bitmap makes drawPageOverlays throw).
     */
    public static Bitmap loadScaledWatermarkedFile(Context context, String path , int reqWidth, int reqHeight, String boundstring, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int Pagewidth, int Pageheight){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight, so calculateInSampleSize can pick
            // a divisor before any pixel memory is allocated. inJustDecodeBounds must be reset to
            // false before the real decode, or that decode would return null as well.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            InputStream inputStream = new FileInputStream(new File(path));

            // Decodes with the computed divisor: a 4000 × 3000 file with a request of 1000 × 1000
            // is read with an inSampleSize of 4.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            CropBounds cropBounds = null;

            if(!TextUtils.isEmpty(boundstring)){
                cropBounds = PDFTools.parseCropBounds(boundstring);

            }


            // A null list is passed, so applyPageDecorations goes straight to drawPageOverlays
            // without the applyWatermarkList step.
            Bitmap bitmapdecord = applyPageDecorations(context, bitmap,options.inSampleSize, cropBounds,null, footerDao, numberingDao,pagenumber, totalnumber, Pagewidth, Pageheight);




            return bitmapdecord;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Decodes the file at full resolution and, when list is non-null, draws its first entry as a
     * rotated text watermark. It then adds the footer, page number and crop-bound watermark
     * through drawPageOverlays. Only FileNotFoundException is caught, so a missing file returns
     * null while runtime exceptions raised during drawing reach the caller. closeQuietly closes
     * the stream on every path.
     */
    public static Bitmap loadFileWithWatermark(Context context, String inputPath, CropBounds cropBounds,  ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int Pagewidth, int Pageheight) {

        FileInputStream fis = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            fis = new FileInputStream(inputPath);
            Bitmap bitmap = BitmapFactory.decodeStream(fis,null,options);
            Bitmap bitmapWillMap = null;
            if(list!= null){
                bitmapWillMap = drawWatermarks(context, bitmap, list, false, Pagewidth, Pageheight);

            }else{
                bitmapWillMap = bitmap;

            }

            Bitmap bitmapdecord = drawPageOverlays(context, bitmapWillMap,1, cropBounds,footerDao, numberingDao,pagenumber, totalnumber, Pagewidth, Pageheight);



            return bitmapdecord;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return null;
    }

    /**
     * Unlike loadFileWithWatermark, this checks that the file exists first and swallows every
     * exception, so callers only ever get a bitmap or null. A null or empty list leaves the
     * decoded image as it is, because drawWatermarks returns its input in that case.
     */
    public static Bitmap decodeFileWithOverlays(Context context, String inputPath, CropBounds cropBounds, ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int Pagewidth, int Pageheight) {
        if (!new File(inputPath).exists()) {
            return null;
        }
        try {
            // Decoding, watermarking and decorating are chained in one expression. If decodeStream
            // returns null, drawWatermarks or drawPageOverlays throws, and the catch below turns
            // that into null.
            return drawPageOverlays(context, drawWatermarks(context, BitmapFactory.decodeStream(new FileInputStream(inputPath)), list, false, Pagewidth, Pageheight), 1, cropBounds, footerDao, numberingDao, pagenumber, totalnumber, Pagewidth, Pageheight);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A non-null list is first passed through applyWatermarkList; a null list skips that step. In
     * both cases the result goes to drawPageOverlays with the given sample size.
     */
    public static Bitmap applyPageDecorations(Context context, Bitmap bitmap, int inSampleSize, CropBounds cropBounds, ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int Pagewidth, int Pageheight) {
        return drawPageOverlays(context, list != null ? applyWatermarkList(bitmap, list, true) : bitmap, inSampleSize, cropBounds, footerDao, numberingDao, pagenumber, totalnumber, Pagewidth, Pageheight);
    }

    /**
     * Draws up to three layers onto a mutable copy of bitmap: the footer text, the page number,
     * and the diagonal tiled watermark described by cropBounds, each only when its settings are
     * present. The page-number text shows i + 1, so i counts from zero, and pagesize is the page
     * count. The watermark goes last because it leaves the canvas rotated. bitmap must be
     * non-null; it is not drawn on, but cropBounds is written to.
     */
    public static Bitmap drawPageOverlays(Context context, Bitmap bitmap, int inSampleSize,CropBounds cropBounds, FooterDao footerDao, NumberingDao numberingDao, int i, int pagesize, float Xwidth, float Yheight) {
        // Canvas needs a mutable bitmap, so the pixels are copied into a new mutable bitmap with
        // the same config, and all three layers are drawn on this copy.
        Bitmap icon= Bitmap.createBitmap(bitmap).copy(bitmap.getConfig(), true);
        Canvas cv = new Canvas(icon);
        float bitmapwidth = bitmap.getWidth();
        float bitmapheight = bitmap.getHeight();
        // The footer is skipped when its sign data is null or empty, so a FooterDao without text
        // adds nothing.
        if(footerDao != null){
            if(!TextUtils.isEmpty(footerDao.getSign_data())){


                int startindex = footerDao.getStart_index();

                // The start index is compared with the zero-based index directly, so a start index
                // of 2 leaves the first two pages (i = 0 and 1) without a footer.
                if(i >= startindex){
                    int color = AppUtils.parseColorArgb(footerDao.getColor());
                    Typeface typeface = AppUtils.getFontTypeface(context, footerDao.getTypeface());
                    int textsize = footerDao.getText_size();
                    String textalignment = footerDao.getAlignment();

                    // The footer settings hold the size of the editor canvas they were made on;
                    // these two values convert sizes chosen there into pixels of this bitmap.
                    float previewwidth = footerDao.getCanvasAspecpt();
                    float screenwidth = footerDao.getCanvas_width_px();

                    // s divides the stored canvas width by the bitmap width, and z divides the
                    // canvas width by the stored aspect value and then by the bitmap height; the
                    // smaller becomes q. For a canvas of 1080 px, an aspect value of 0.75 and a
                    // 2160 × 2880 bitmap, s = 0.5 and z = 1440 / 2880 = 0.5, so q = 0.5.
                    float s = (screenwidth/bitmap.getWidth());
                    float z = (screenwidth/previewwidth/bitmap.getHeight());
                    float q = s>z ? z: s;
                    TextPaint textPaint = new TextPaint();
                    textPaint.setAntiAlias(true);
                    textPaint.setDither(true);
                    textPaint.setColor(color); // 设置字体颜色
                    // Dividing by q scales the editor size up to bitmap pixels: with q = 0.5 a
                    // stored size of 20 becomes 40 px.
                    textPaint.setTextSize((float) textsize/q);
                    textPaint.setTypeface(typeface);

                    textPaint.setTextAlign(Paint.Align.LEFT);
                    // h is AppUtils.dpToPx(context, 12) divided by q, so a value of 36 becomes 72
                    // px when q = 0.5. It serves both as the side inset and as the gap above the
                    // bottom edge.
                    float mHandleRadius = AppUtils.dpToPx(context, 12f);
                    float h =  (mHandleRadius)/q;
                    CharSequence footerStringNew = Html.fromHtml(footerDao.getSign_data(), 0);
                    // A trailing newline from the HTML conversion would become an empty last
                    // layout line and lift the block by one line height in the y formula below, so
                    // it is removed. The cast requires fromHtml to have returned a
                    // SpannableStringBuilder.
                    if (footerStringNew.length() > 0 && footerStringNew.toString().endsWith("\n"))                                    {
                        ((SpannableStringBuilder)footerStringNew).delete(footerStringNew.length() - 1,footerStringNew.length());
                    }
                    // Each line is measured unwrapped to find the widest one, which decides below
                    // whether the stored alignment can be honoured.
                    String[] lines = footerStringNew.toString().split("\n");
                    float maxWidth = 0.0f;
                    for (int iii = 0; iii < lines.length; iii++) {
                        maxWidth = Math.max(maxWidth, textPaint.measureText(lines[iii]));
                    }

                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    float textheight = fontMetrics.descent - fontMetrics.ascent;
                    // The layout width is the bitmap width less a margin on each side. When the
                    // bitmap is narrower than two margins (say 100 px against 2 × 72), that width
                    // would be negative, so the text uses the full width starting at x = 0
                    // instead.
                    float textwidth =  (bitmapwidth - 2 * h);

                    float x = h;

                    if(textwidth < 0){
                        x = 0;
                        textwidth = bitmapwidth ;
                    }
                    StaticLayout.Builder staticBuilder = StaticLayout.Builder.obtain(footerStringNew, 0, footerStringNew.length(), textPaint, (int) textwidth);
                    // When the widest line does not fit, it will wrap, and the block is then
                    // centred whatever the stored alignment. Otherwise "left", "center" and
                    // "right" map to normal, centre and opposite, and any other value keeps the
                    // builder's default alignment.
                    if (maxWidth >= textwidth) {
                        staticBuilder.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    } else {
                        if ("left".equals(textalignment)) {
                            staticBuilder.setAlignment(Layout.Alignment.ALIGN_NORMAL);

                        } else if ("center".equals(textalignment)) {
                            staticBuilder.setAlignment(Layout.Alignment.ALIGN_CENTER);


                        } else if ("right".equals(textalignment)) {
                            staticBuilder.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);

                        }
                    }

                    StaticLayout latexstaticLayout = staticBuilder.build();

                    // The bottom of the block sits h above the bottom edge. Two lines with a font
                    // height of 50 on a 2880-px-high bitmap with h = 72 start at y = 2880 − 100 −
                    // 72 = 2708.
                    float y = bitmapheight - textheight * latexstaticLayout.getLineCount() - h;

                    // The translate is wrapped in save and restore, so the page number and
                    // watermark below are drawn in untranslated bitmap coordinates.
                    cv.save();
                    cv.translate(x, y);
                    latexstaticLayout.draw(cv);
                    cv.restore();

                }

            }
        }
        // The page number is drawn independently of the footer and only when a positive page count
        // is given, so a pagesize of 0 suppresses it.
        if(numberingDao != null && pagesize > 0){


            // The sign data goes to AppUtils.formatPlaceholders with the one-based number i + 1
            // and the total, so index 0 of 12 pages is passed as 1 and 12.
            String pagestring = AppUtils.formatPlaceholders(numberingDao.getSign_data(), (i+1), pagesize);

            int color = AppUtils.parseColorArgb(numberingDao.getColor());
            int textsize = numberingDao.getText_size();
            String textalignment = numberingDao.getAlignment();

            // Uses the same editor-to-bitmap scaling as the footer, computed from the
            // NumberingDao's own canvas values. No typeface is set on this paint, so the page
            // number uses the default one.
            float previewwidth = numberingDao.getCanvasAspecpt();
            float screenwidth = numberingDao.getCanvas_width_px();

            float s = (screenwidth/bitmap.getWidth());
            float z = (screenwidth/previewwidth/bitmap.getHeight());
            float q = s>z ? z: s;
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setColor(color);
            textPaint.setTextSize((float) textsize/q);

            textPaint.setTextAlign(Paint.Align.LEFT);
            float mHandleRadius = AppUtils.dpToPx(context, 12f);
            float h = (mHandleRadius)/q;

            // The page string is measured as one piece, without splitting on newlines, to choose
            // between forced centring and the stored alignment.
            float maxWidth = textPaint.measureText(pagestring);


            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float textheight = fontMetrics.descent - fontMetrics.ascent;
            float textwidth = (bitmapwidth - 2 * h) ;

            float x = h;

            if(textwidth < 0){
                x = 0;
                textwidth = bitmapwidth;
            }
            StaticLayout.Builder staticBuilder = StaticLayout.Builder.obtain(pagestring, 0, pagestring.length(), textPaint, (int) textwidth);

            if (maxWidth >= textwidth) {
                staticBuilder.setAlignment(Layout.Alignment.ALIGN_CENTER);
            } else {
                if ("left".equals(textalignment)) {
                    staticBuilder.setAlignment(Layout.Alignment.ALIGN_NORMAL);

                } else if ("center".equals(textalignment)) {
                    staticBuilder.setAlignment(Layout.Alignment.ALIGN_CENTER);


                } else if ("right".equals(textalignment)) {
                    staticBuilder.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);

                }
            }

            StaticLayout latexstaticLayout = staticBuilder.build();

            // A single line is placed using the layout's own height. With more lines, the footer's
            // line-count × font-height formula is used, so wrapped numbering rises from the same
            // bottom margin.
            float y = bitmapheight - latexstaticLayout.getHeight() - h;
            if(latexstaticLayout.getLineCount() > 1){
                y = bitmapheight - textheight * latexstaticLayout.getLineCount() - h;

            }

            cv.save();
            cv.translate(x, y);
            latexstaticLayout.draw(cv);
            cv.restore();


        }
        // The tiled watermark reuses CropBounds fields: label is the text, left the opacity in
        // percent, bottom the colour, top the font size, right the spacing factor, mode the bold
        // flag, count the font index and ratio the horizontal gap.
        if (cropBounds != null){

            String waterMark;
            if (cropBounds.getLabel() == null) {
                waterMark = "";
            } else {
                waterMark = cropBounds.getLabel();
            }
            int watermarkalpha = cropBounds.getLeft();

            int colorD = cropBounds.getBottom();

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);

            cv.drawColor(Color.parseColor("#00ffffff"));
            paint.setColor(colorD);
            // Opacity is a percentage turned into 0–255 with integer arithmetic, so 40 gives 40 ×
            // 255 / 100 = 102. setAlpha replaces only the alpha of colorD and keeps its red, green
            // and blue.
            paint.setAlpha(watermarkalpha*255/100);
            paint.setAntiAlias(true);



            // sizes is the larger of the bitmap's ratios to a 1280 × 1920 reference page. A 2160 ×
            // 2880 bitmap gives max(1.6875, 1.5) = 1.6875, and every watermark measure below grows
            // with it.
            double sizes;
            double vi = bitmapwidth/(float)1280;
            double vii = bitmapheight/(float)1920;
            if (vi < vii){
                sizes = vii;
            }else {
                sizes = vi;
            }

            // These setters write the reference size into the caller's CropBounds. Together with
            // the ratio stored below, this means the object is changed by every call that draws a
            // watermark.
            cropBounds.setScaleX(1280);
            cropBounds.setScaleY(1920);
            // Extra horizontal step between tiles: with top 30 and right 12, xD = 2 and x = (30 /
            // 3 × 2 − 6) × 1.6875 = 23.625 px.
            double xD = cropBounds.getRight()/6.0f;

            double x = (cropBounds.getTop()/3.0f * xD - 6) * sizes;
            int fontsize = cropBounds.getTop();
            // The font size is twice the stored value times sizes, so 30 becomes 101.25 px on the
            // bitmap above.
            double textsize = fontsize * 2 * sizes;
            // Mode 1 turns on fake bold; every other mode draws regular weight.
            int watermarkmode = cropBounds.getMode();
            int watermarkfont = cropBounds.getCount();
            Typeface typeface = null;
            if (watermarkmode ==1 ) {
                paint.setFakeBoldText(true);

            }else {
                paint.setFakeBoldText(false);

            }


            // Font indexes 0 to 5 select a bundled font. For any other index loadTypeface returns
            // null, and the paint keeps its default typeface.
            typeface = loadTypeface(context, watermarkfont);


            Log.e("draw);typeface",  typeface + "  "+watermarkfont);
            if (typeface != null) {
                paint.setTypeface(typeface);
            }

            paint.setTextSize((float) textsize);
            float textWidth = paint.measureText(waterMark);
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // The tile height counts the font's full top-to-bottom extent, which is at least its
            // ascent-to-descent height.
            double textHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
            double gapX, gapY;
            // A ratio of 0 means no gap has been fixed yet. The gap then becomes the text's own
            // width and is stored divided by sizes, so later pages of another size scale it the
            // same way. Text 400 px wide at sizes 1.6875 stores about 237.04, and a later 1280 ×
            // 1920 page uses a 237.04-px gap.
            if (cropBounds.getRatio() == 0){
                gapX = textWidth;
                cropBounds.setRatio(gapX/sizes);


            }else {
                gapX = sizes * cropBounds.getRatio();


            }
            // Rows are 100 reference units apart plus one text height, and both parts scale with
            // the page.
            gapY = 100.0f * sizes + textHeight;
            // After the −45° rotation, a bitmap point (X, Y) has rotated coordinates u = (X − Y) /
            // √2 and v = (X + Y) / √2. So u runs from −height/√2 to width/√2 and v from 0 to
            // (width + height)/√2. The loops below cover that range, which tiles the whole bitmap
            // with diagonal text.
            float sqrt = (float) (bitmapwidth / Math.sqrt(2));
            float sqrt2 = (float) (bitmapheight / Math.sqrt(2));
            float lineNumber = sqrt + sqrt2;

            // The rotation is applied after the footer and page number have been drawn, so only
            // the watermark is tilted. The canvas is not rotated back.
            cv.rotate(-45.0f);
            // The outer loop steps rows along v, starting one row gap in. The inner loop steps
            // along u by the spacing plus the gap. Each drawText puts the label's baseline on the
            // current row.
            for (double y = gapY; y <= lineNumber; y += gapY) {
                for (double translate = -sqrt2; translate < sqrt; translate += x
                        + gapX) {
                    cv.drawText(
                            waterMark,
                            (float) translate,
                            (float) y, paint);
                }
            }
            cv.save();
            cv.restore();

        }




        return icon;
    }

    public static Bitmap applyWatermarkList(Bitmap bitmap, List<SingleWaterMark> list, boolean isSaving) {
        return bitmap;
    }

    /**
     * Draws the overlay's text onto an ARGB_8888 copy of bitmap and returns the copy. A null
     * overlay or empty text returns the input bitmap itself, and any exception returns null.
     */
    public static Bitmap drawTextOverlay(Context context, Bitmap bitmap, TextOverlay textOverlay, boolean isSaving) {
        try {
            if (textOverlay != null && !TextUtils.isEmpty(textOverlay.getText())) {
                Bitmap icon = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(icon);
                canvas.save();
                // The ratio is the bitmap width over the preview width, e.g. 2160 / 1080 = 2. The
                // overlay object keeps the converted values, so after this call its left, top and
                // scale are in bitmap pixels.
                float ratio = bitmap.getWidth() / textOverlay.getPreviewWidth();
                // convert the stored preview coordinates to bitmap coordinates
                textOverlay.setScale(textOverlay.getScale() * ratio);
                textOverlay.setTop((int) (textOverlay.getTop() * ratio));
                textOverlay.setLeft((int) (textOverlay.getLeft() * ratio));
                // The canvas is translated and then scaled, so the text drawn at the overlay's
                // centre point is laid out in preview units and then mapped onto the bitmap.
                canvas.translate(textOverlay.getLeft(), textOverlay.getTop());
                canvas.scale(textOverlay.getScale(), textOverlay.getScale());
                // The colour index goes to drawTextLines, which reads it from palette. This call
                // always passes bold 0 and font index 5.
                drawTextLines(context, canvas, (int) textOverlay.getCenterX(), (int) textOverlay.getCenterY(),
                        textOverlay.getTextScale(), textOverlay.getAngle(), textOverlay.getText(),
                        textOverlay.getColorIndex(), (int) textOverlay.getAlpha(), 0, 5);
                canvas.restore();
                return icon;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws multi-line text in the given colour, opacity, bold setting and font, rotated by angle
     * about the middle of the text block. Any transform already on the caller's canvas, such as
     * the one drawWatermarks sets, applies on top. Returns at once for null or empty text.
     */
    public static void drawRotatedTextLines(Context mContext, Canvas canvas,
                                             int x, int y, int baseFontSize,
                                             float angle,
                                             String sourceText,
                                             int textColor,
                                             int textAlpha
            , int isbold, int typetface) {


        List<String> lines = new ArrayList<>(2);
        Rect rect = new Rect();
        RectF rectf = new RectF();

        TextPaint paint = new TextPaint();
        paint.setFakeBoldText(isbold == 1);
        paint.setTypeface(loadTypeface(mContext, typetface));
        // textAlpha is a percentage: 50 gives an alpha of 50 × 255 / 100 = 127, combined with the
        // red, green and blue of textColor, whose own alpha is dropped.
        paint.setColor(Color.argb(textAlpha * 255 / 100, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        paint.setTextSize(baseFontSize);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        int textheight = 0;
        if (!TextUtils.isEmpty(sourceText)) {
            lines.clear();
            String[] split = sourceText.split("\n");
            for (String s : split) {
                lines.add(s);
            }
        }else {
            return;
        }
        if (CollectionUtils.isEmpty(lines)) {
            return;
        }

        Rect tempRect = new Rect();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Line spacing is the font's descent minus its ascent at baseFontSize, the same for every
        // line.
        textheight = fontMetrics.descent - fontMetrics.ascent;
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i);
            paint.getTextBounds(text, 0, text.length(), tempRect);
            // An empty line measures zero height, so it is given a full line height before being
            // merged into rect.
            if (tempRect.height() <= 0) {
                tempRect.set(0, 0, 0, textheight);
            }
            RectUtils.expand(rect, tempRect, 0, textheight);
        }
        // centred on the bounds of the last measured line
        x =  x - tempRect.width() / 2;
        y =  y - tempRect.height() / 2;

        // After the offset, rect is in canvas coordinates. The 32-px padding is added equally on
        // every side, so the rotation pivot below is still the centre of rect.
        rect.offset(x, y);
        rectf.set(rect.left - 32, rect.top - 32, rect.right + 32, rect.bottom + 32);
        canvas.save();

        canvas.rotate(angle, rectf.centerX(), rectf.centerY());

        // The first baseline sits half a line plus the 32-px padding below y, and each further
        // line one line height lower. With textheight 60, the baselines are y + 62, y + 122 and so
        // on.
        int temp = y + (textheight >> 1) + 32;
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i);
            canvas.drawText(text, x, temp, paint);
            temp +=  textheight;
        }

        canvas.restore();


    }
    /**
     * Works like drawRotatedTextLines, but takes the colour from palette, uses a fixed 80-px font,
     * and applies scaleprop as a canvas scale about the block centre before rotating. textAlpha is
     * also a percentage: 100 gives 255.
     */
    public static void drawTextLines(Context mContext, Canvas canvas,
                                     int x, int y,
                                     float scaleprop,
                                     float angle,
                                     String sourceText,
                                     int textColor,
                                     int textAlpha
            , int isbold, int typetface) {
        List<String> lines = new ArrayList<>(2);
        Rect rect = new Rect();
        RectF rectf = new RectF();

        TextPaint paint = new TextPaint();
        paint.setColor(palette[textColor]);
        paint.setAlpha(textAlpha * 255 / 100);
        paint.setTextAlign(Paint.Align.CENTER);
        // The paint keeps size 80 and ends with LEFT alignment. The visible size comes from the
        // canvas scale below, so a scaleprop of 0.5 draws text 40 px high.
        paint.setTextSize(80);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        if (isbold == 1){
            paint.setFakeBoldText(true);

        }else {
            paint.setFakeBoldText(false);
        }
        paint.setTypeface(loadTypeface(mContext, typetface));
        if(!TextUtils.isEmpty(sourceText)){

        }else {
            return;
        }
        lines.clear();
        String[] split = sourceText.split("\n");
        for (String s : split) {
            lines.add(s);
        }
        if (CollectionUtils.isEmpty(lines)) {
            return;
        }

        rect.set(0, 0, 0, 0);
        Rect tempRect = new Rect();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // The line height here is |top| + |bottom| of the font, which is at least
        // ascent-to-descent, so lines may be spaced wider than in drawRotatedTextLines.
        int textheight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i);
            paint.getTextBounds(text, 0, text.length(), tempRect);
            if (tempRect.height() <= 0) {
                tempRect.set(0, 0, 0, textheight);
            }
            RectUtils.expand(rect, tempRect, 0, textheight);
        }
        rect.offset(x, y);
        rectf.set(rect.left - 32, rect.top - 32, rect.right + 32, rect.bottom + 32);
        RectUtils.scale(rectf, scaleprop);
        canvas.save();
        // Scale and rotation share one pivot, the centre of rectf after RectUtils.scale, so the
        // text is resized in place before it is turned.
        canvas.scale(scaleprop, scaleprop, rectf.centerX(), rectf.centerY());
        canvas.rotate(angle, rectf.centerX(), rectf.centerY());

        int temp = y + (textheight >> 1) + 32;
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i);
            canvas.drawText(text, x, temp, paint);
            temp +=  textheight;
        }

        canvas.restore();


    }

    /**
     * Decodes at 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888. Returns
     * null when the file can't be decoded.
     */
    public static Bitmap decodeRgb565(String file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        Bitmap btp = BitmapFactory.decodeFile(file, opts);
        return btp;
    }

    /**
     * 根据图片路径得到图片的宽和高
     */
    public static ArrayList getImageSize(String file) {
        // Reads only the header and returns width and height, in that order, as Integers in a raw
        // list. For a file BitmapFactory can't read, both values are −1.
        ArrayList result = new ArrayList();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        result.add(options.outWidth);
        result.add(options.outHeight);
        return result;
    }

    /**
     * Maps a list position to a type code: 0→2, 1→3, 2→5, 3→4, 4→1. Every other position, negative
     * ones included, maps to 0.
     */
    public static int mapToTypeIndex(int position) {
        switch (position) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 5;
            case 3:
                return 4;
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    // inverse of mapToTypeIndex
    public static int mapToPositionIndex(int type) {
        // A round trip through both methods restores positions 0 to 5. Any other position comes
        // back as 5, because it maps to type 0 and type 0 maps to 5; an unknown type also gives 5.
        switch (type) {
            case 0:
                return 5;
            case 1:
                return 4;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 2;
            default:
                return 5;
        }
    }

    // 正常的正向图片旋转
    public static Bitmap loadRotatedBitmap(Context context, String inputPath) {
        if (TextUtils.isEmpty(inputPath)){return null;}
        // A path starting with "content://" goes through the content resolver; everything else is
        // treated as a file path. If decoding fails, the catch returns null.
        if(inputPath.startsWith("content://")){
            Bitmap bitmap = null;
            try {
                // The stream is opened before the rotation is read. getUriRotation opens its own
                // stream when the URI is not an existing file path, so this one is read only by
                // the decode below.
                InputStream inputStream =  context.getContentResolver().openInputStream(Uri.parse( inputPath));
                int degree = getUriRotation(context, Uri.parse( inputPath));
                Matrix m = new Matrix();
                m.postRotate(degree);

                bitmap = BitmapFactory.decodeStream(inputStream);



                // A null decode makes createBitmap throw, and the catch then returns the
                // still-null bitmap. With a rotation of 0 the matrix is the identity, and
                // createBitmap may return the decoded bitmap itself.
                Bitmap resultBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        m, true);
                return resultBmp;
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }else {
            // A plain path gets its rotation from the file's EXIF orientation; 90, 180 and 270 are
            // the only non-zero values it returns.
            int exif = getExifRotation(inputPath);
            Matrix m = new Matrix();
            m.postRotate(exif);
            Bitmap bmp = BitmapFactory.decodeFile(inputPath);
            if (bmp != null) {
                Bitmap resultBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                        m, true);

                return resultBmp;
            }
            return bmp;
        }



    }

    /**
     * Same as loadRotatedBitmap, except that both branches first read the bounds and decode with
     * calculateInSampleSize for reqWidth × reqHeight before rotating. A failed decode returns null
     * on either branch.
     */
    public static Bitmap loadRotatedSampledBitmap(Context context, String inputPath, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(inputPath)){return null;}
        if(inputPath.startsWith("content://")){
            Bitmap bitmap = null;
            try {
                InputStream inputStream =  context.getContentResolver().openInputStream(Uri.parse( inputPath));
                int degree = getUriRotation(context, Uri.parse( inputPath));
                Matrix m = new Matrix();
                m.postRotate(degree);
                // The bounds pass reads from the first stream. inSampleSize is set before
                // inJustDecodeBounds is cleared, so the second decode uses it.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                // the first stream was consumed by the bounds pass
                bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse( inputPath)), null, options);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        m, true);
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }else {
            int exif = getExifRotation(inputPath);
            Matrix m = new Matrix();
            m.postRotate(exif);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(inputPath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(inputPath, options);
            if (bmp != null) {
                return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
                        m, true);
            }
            return bmp;
        }
    }

    /**
     * Decodes downsampled, crops a landscape image to a centred square as high as the image, then
     * adds page decorations as loadScaledWatermarkedFile does. Portrait and square images are used
     * as decoded, so the result is square only for landscape input.
     */
    public static Bitmap loadSquareBitmap(Context context, String inputPath, int reqWidth, int reqHeight, String boundstring, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int Pagewidth, int Pageheight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(inputPath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            InputStream inputStream = new FileInputStream(new File(inputPath));

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            Bitmap squareBitmap;
            // The crop starts half the excess width in: a 3000 × 2000 image yields the 2000 × 2000
            // region starting at x = 500.
            if (bitmap.getWidth() > bitmap.getHeight()) {
                squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0,
                        bitmap.getHeight(), bitmap.getHeight());
            } else {
                squareBitmap = bitmap;
            }


            CropBounds cropBounds = null;

            if(!TextUtils.isEmpty(boundstring)){
                cropBounds = PDFTools.parseCropBounds(boundstring);

            }

            Bitmap bitmapdecord = applyPageDecorations(context, squareBitmap, options.inSampleSize,cropBounds,null, footerDao, numberingDao,pagenumber, totalnumber, Pagewidth, Pageheight);



            return bitmapdecord;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Turns the first point of pointList by cameraOrientation within a preiewwidth × previewheight
     * frame. When the list holds exactly four values, it also turns the second point by
     * displayOrientation within the out frame. The input list is left as it is, and a new list is
     * returned.
     */
    public static List<Integer> rotatePointList(int preiewwidth, int previewheight,int outpreiewwidth, int outpreviewheight, List<Integer> pointList, int cameraOrientation, int displayOrientation) {
        List<Integer> newList;
        newList = new ArrayList<>();

        int newx;
        int newy;
        // The remainder is shifted into 0–359, so −90 is treated as 270. Values that are not a
        // multiple of 90 fall to the default case and leave the point unchanged.
        switch ((cameraOrientation % 360 < 0) ?
                (cameraOrientation % 360 + 360) : cameraOrientation % 360) {
            // For 90°, (x, y) becomes (y, H − x): in a 1000 × 2000 frame, (100, 300) becomes (300,
            // 1900). 270° gives (W − y, x) and 180° gives (W − x, H − y).
            case 90:
                newx = pointList.get(1);
                newy = previewheight - pointList.get(0);
                break;
            case 270:
                newx = preiewwidth - pointList.get(1);
                newy = pointList.get(0);
                break;
            case 180:
                newx = preiewwidth - pointList.get(0);
                newy = previewheight - pointList.get(1);
                break;
            default:
                newx = pointList.get(0);
                newy = pointList.get(1);
                break;
        }
        newList.add(newx);
        newList.add(newy);

        // A two-value list stops here, so the out dimensions and displayOrientation are read only
        // for four-value lists.
        if (pointList.size() == 4) {

            int newx2 = 0;
            int newy2 = 0;
            switch ((displayOrientation % 360 < 0) ?
                    (displayOrientation % 360 + 360) : displayOrientation % 360) {
                case 90:
                    newx2 = pointList.get(3);
                    newy2 = outpreviewheight - pointList.get(2);
                    break;
                case 270:
                    newx2 = outpreiewwidth - pointList.get(3);
                    newy2 = pointList.get(2);
                    break;
                case 180:
                    newx2 = outpreiewwidth - pointList.get(2);
                    newy2 = outpreviewheight - pointList.get(3);
                    break;
                default:
                    newx2 = pointList.get(2);
                    newy2 = pointList.get(3);
                    break;
            }
            newList.add(newx2);
            newList.add(newy2);
        }
        return newList;

    }

    // Rotates the points back in the opposite direction and writes them into the given list.
    public static List<Integer> reverseRotatePointList(int preiewwidth, int previewheight, int outpreiewwidth, int outpreviewheight, List<Integer> pointList, int cameraOrientation, int displayOrientation) {
        // Undoes rotatePointList case by case. For 90° it sets x = H − y and y = x, so (300, 1900)
        // in a 1000 × 2000 frame returns to (100, 300).
        int newx;
        int newy;
        // Only negative angles get 360 added; others are reduced by % 360, so both 450 and 90
        // select the 90° case.
        switch ((cameraOrientation < 0) ?
                (cameraOrientation % 360 + 360) : cameraOrientation % 360) {
            case 90:
                newy = pointList.get(0);
                newx = previewheight - pointList.get(1);
                break;
            case 270:
                newx = pointList.get(1);
                newy = preiewwidth - pointList.get(0);
                break;
            case 180:
                newx = preiewwidth - pointList.get(0);
                newy = previewheight - pointList.get(1);
                break;
            default:
                newx = pointList.get(0);
                newy = pointList.get(1);
                break;
        }
        pointList.set(0, newx);
        pointList.set(1, newy);

        if (pointList.size() == 4) {
            int newx2;
            int newy2;
            switch ((displayOrientation < 0) ?
                    (displayOrientation % 360 + 360) : displayOrientation % 360) {
                case 90:
                    newy2 = pointList.get(2);
                    newx2 = outpreviewheight - pointList.get(3);
                    break;
                case 270:
                    newx2 = pointList.get(3);
                    newy2 = outpreiewwidth - pointList.get(2);
                    break;
                case 180:
                    newx2 = outpreiewwidth - pointList.get(2);
                    newy2 = outpreviewheight - pointList.get(3);
                    break;
                default:
                    newx2 = pointList.get(2);
                    newy2 = pointList.get(3);
                    break;
            }
            pointList.set(2, newx2);
            pointList.set(3, newy2);
        }
        return pointList;
    }

    /**
     * 按指定宽高加载缩放后的图片
     *
     * @param inputPath path
     * @param reqWidth  缩放宽
     * @param reqHeight 缩放高
     * @return bitmap
     */
    public static Bitmap decodeSampledFileOrNull(String inputPath, int reqWidth, int reqHeight) {
        // Two-pass decode as in loadScaledWatermarkedFile. Only FileNotFoundException is caught; a
        // file that exists but can't be decoded returns null from decodeStream.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(inputPath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            InputStream inputStream = new FileInputStream(new File(inputPath));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeQuietly(inputStream);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按指定宽高加载缩放后的图片
     *
     * @param inputPath path
     * @param reqWidth  缩放宽
     * @param reqHeight 缩放高
     * @return bitmap
     */
    public static Bitmap decodeSampledFileHalf(String inputPath, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(inputPath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // One is added to the computed divisor, so an image already within the request
            // (divisor 1) is still decoded with a divisor of 2, at half width and half height.
            options.inSampleSize += 1;
            options.inJustDecodeBounds = false;
            InputStream inputStream = new FileInputStream(new File(inputPath));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeQuietly(inputStream);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param inputPath path
     * @param reqWidth  缩放后宽
     * @param reqHeight 缩放后高
     * @return bitmap
     */
    public static Bitmap decodeSampledFile(String inputPath, int reqWidth, int reqHeight) {
        try {
            // Reads the bounds through one stream and the pixels through a second, because the
            // first has been consumed. Any exception returns null.
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(inputPath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            options.inJustDecodeBounds = false;
            // Uses calculateSampleSize, which downsamples only when both dimensions exceed the
            // reference and rounds the ratios instead of flooring them.
            options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
            BufferedInputStream inputStream2 = new BufferedInputStream(new FileInputStream(inputPath));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream2, null, options);
            inputStream2.close();
            return bitmap;

        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Decodes at about 510 × 680 with the extra subsampling of decodeSampledFileHalf and encodes
     * the result as JPEG at quality 100. Nothing is caught, so a missing or undecodable file
     * throws NullPointerException at compress.
     */
    public static byte[] compressToJpegBytes(String filePath) {
        Bitmap bitmap = decodeSampledFileHalf(filePath, 510, 680);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        return bytes;
    }

    /**
     * Fetches the URL on the calling thread and returns a mutable RGB_565 copy of the decoded
     * image. Network errors, a non-image response (null decode, then copy throws) and calls from
     * the main thread, which Android rejects with NetworkOnMainThreadException, all return null.
     */
    public static Bitmap loadBitmapFromUrl(String url) {
        try {
            URLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()))
                    .copy(Bitmap.Config.RGB_565, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按指定宽高加载缩放后的图片
     *
     * @param path path
     * @param reqW 宽
     * @param reqH 高
     * @return bitmap
     */
    public static Bitmap decodeSampledUri(Context mContext, Uri path, int reqW, int reqH) {
        try {
            // The bounds pass and the pixel pass each open their own stream from the resolver,
            // since a stream can't be rewound once BitmapFactory has read it.
            InputStream f = mContext.getContentResolver().openInputStream(path);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(f, null, options);
            closeQuietly(f);
            options.inSampleSize = calculateInSampleSize(options, reqW, reqH);
            options.inJustDecodeBounds = false;
            InputStream inputStream = mContext.getContentResolver().openInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeQuietly(inputStream);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes the stream if it is non-null. A failure to close is printed and not rethrown, so
     * callers can use this in finally blocks.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 这里referenceWidth referenceHeight 是指原本不用缩放图片大小的width and height
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int referenceWidth, int referenceHeight) {
        // Returns 1 unless the image is larger than the reference in both dimensions. In that case
        // each ratio is rounded and the smaller is taken: 4000 × 3000 against 1000 × 1000 gives 4
        // and 3, so 3.
        int sampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > referenceWidth && height > referenceHeight) {
            int widthRatio = Math.round((float) width / (float) referenceWidth);
            int heightRatio = Math.round((float) height / (float) referenceHeight);
            sampleSize = Math.min(widthRatio, heightRatio);
        }
        return sampleSize;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks; any failure is logged and returns null.
     */
    public static byte[] readFileBytes(String path) {
        try {
            FileInputStream inputStream = new FileInputStream(path);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
            byte[] bytes = outputStream.toByteArray();
            Log.v("mtest", "aaaaaaaassss toByteArray" + bytes.length);
            return bytes;
        } catch (Exception e) {
            Log.v("mtest", "aaaaaaaassss onFailure" + e.toString());
            return null;
        }
    }

    /**
     * @param resources Resources对象
     * @param resId     资源id
     * @param reqWidth  需要显示图片的宽
     * @param reqHeight 需要显示图片的高
     * @return Bitmap
     */
    public static Bitmap decodeSampledResource(Resources resources, int resId,
                                               int reqWidth, int reqHeight) {

        // The resource is decoded twice: once for its bounds, then with the divisor from
        // calculateInSampleSize.
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // 通过这个标识符, 表明只需要读取图片的高宽做一些计算操作
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(resources, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // 重新设置为false, 利用计算出来的新的采样率, 把新的图片数据读入内存
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Returns 1 when the image fits within reqWidth × reqHeight; otherwise the larger of the
     * floored quotients outHeight / reqHeight and outWidth / reqWidth. 4000 × 3000 against 1000 ×
     * 1000 gives max(3, 4) = 4, while 1500 × 1000 gives max(1, 1) = 1 and is decoded at full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // 获取显示图片的高宽
        final int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        int inSampleSize = 1;

        // If either request value is zero while the image exceeds the request, the integer
        // division throws ArithmeticException. A failed bounds read leaves both sizes at −1, which
        // gives 1.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            final int halfHeight = outHeight / reqHeight;
            final int halfWidth = outWidth / reqWidth;
            inSampleSize = halfHeight > halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * Rebuilds a page image. The stored original is decoded, EXIF-rotated, perspective-corrected
     * with the page's four stored corner points, placed on a paper sheet for page types 10 and 12,
     * and finally rotated by the page angle and filtered. If no original exists, the plain page
     * file is decoded and converted to ARGB_8888 instead.
     */
    public static Bitmap loadPageBitmap(Context context, String currentFilepath, Page page) {
        File originalFile = null;
        int filtertype = page.getFilter_type();
        String pagename = page.getPage_name();
        int pagetype = page.getPage_type();
        int rotate_angel = page.getRotate_angle();
        int blurSize = page.getBlur_size();
        String pagesize = page.getPage_size();
        // Page types 12 and 10 keep their originals under their own hidden prefixes; every other
        // type uses ".original_" followed by the page name.
        if(pagetype == 12){
            originalFile = new File(currentFilepath,
                   ".passportoriginal_" + pagename);
        }else if(pagetype == 10){
            originalFile = new File(currentFilepath,
                    ".idcard1original_" + pagename);
        }else{
            originalFile = new File(currentFilepath,
                    ".original_" + pagename);
        }

        Bitmap bitmap = null;
        // If the original exists but can't be decoded, bitmap stays null and null is returned; the
        // plain page file is not tried.
        if (originalFile.exists()) {
            bitmap = BitmapFactory.decodeFile(originalFile.getPath());
            if (bitmap != null){
                // Type 11 returns the decoded original as it is, with no EXIF rotation, correction
                // or filter.
                if (pagetype == 11){
                    return bitmap;
                }
                int degree = getExifRotation(originalFile.getPath());
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                //旋转图片 动作
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // 创建新的图片
                Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                int restwidth = resizedBitmap.getWidth();
                int restheight = resizedBitmap.getHeight();
                List<Integer> pointALIst = page.getPoint_a();
                List<Integer> pointBList = page.getPoint_b();
                List<Integer> pointCList = page.getPoint_c();
                List<Integer> pointDList = page.getPoint_d();

                // Each corner is turned by the page rotation within the EXIF-rotated image's
                // dimensions. The out sizes and display orientation are 0, and they are not read
                // while a corner list holds two values.
                List<Integer> newpointAList = BitmapTools.rotatePointList(restwidth, restheight,
                        0, 0, pointALIst, rotate_angel, 0);
                List<Integer> newpointBList = BitmapTools.rotatePointList(restwidth, restheight,
                        0, 0, pointBList, rotate_angel, 0);
                List<Integer> newpointCList = BitmapTools.rotatePointList(restwidth, restheight,
                        0, 0, pointCList, rotate_angel, 0);
                List<Integer> newpointDList = BitmapTools.rotatePointList(restwidth, restheight,
                        0, 0, pointDList, rotate_angel, 0);
                List<Integer> newpointList = new ArrayList<>();
                newpointList.addAll(newpointAList);
                newpointList.addAll(newpointBList);
                newpointList.addAll(newpointCList);
                newpointList.addAll(newpointDList);

                // Collections.rotate moves element i to (i + distance) mod 8, so the corners shift
                // by whole points to follow the rotation. 90° gives distance 6 and puts B first,
                // 180° gives 4 (C first), 270° gives 2 (D first), and 0° gives 8, which leaves the
                // order unchanged.
                Collections.rotate(newpointList, 8 - rotate_angel / 90 * 2);

                int[] floatpoint = new int[8];
                for(int i = 0; i<floatpoint.length; i++){
                    floatpoint[i] = newpointList.get(i);
                }

                // The eight ints go to AppUtils.perspectiveCorrect in the shifted corner order, x
                // then y for each corner.
                bitmap =AppUtils.perspectiveCorrect(resizedBitmap, floatpoint);

                if(pagetype == 10){
                    bitmap = fitToPaperSize(context, bitmap, pagesize, pagetype,filtertype);

                }else if(pagetype == 12){
                    bitmap = fitToPaperSize(context, bitmap, pagesize, pagetype,filtertype);

                }


                // The rotation by the page angle comes after correction and paper placement, so a
                // type 10 or 12 sheet is rotated as a whole.
                bitmap = applyRotationAndFilter(context, bitmap, rotate_angel, blurSize,filtertype);
            }


        } else {
            // This fallback path is built by string concatenation, so currentFilepath must end
            // with a separator here, while the original above is resolved through File(parent,
            // child).
            bitmap = BitmapFactory.decodeFile(currentFilepath + pagename);

            if (bitmap != null) {
                // 强制将bitmap转为色彩模型为ARGB_8888
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        }
        return bitmap;
    }

    /**
     * Creates a white sheet sized for papersize. For page types 12 and 10, it draws the image
     * centred on the sheet with rounded corners; other page types get the empty sheet. A null
     * papersize, or any other exception, returns null.
     */
    public static Bitmap fitToPaperSize(Context context,Bitmap bitmap, String papersize, int pagetype, int filtertype) {
        int width_new=0;
        int height_new=0;
  try{
      Bitmap.Config config=Bitmap.Config.ARGB_8888;
      if (papersize.equals("Letter")) {
          width_new = 2160;
          height_new = 2790;
      }else if (papersize.equals("A4")) {
          width_new = 2100;
          height_new = 2970;
      }else if (papersize.equals("Legal")) {
          width_new = 2160;
          height_new = 3560;
      }else if (papersize.equals("A3")) {
          width_new = 2970;
          height_new = 4200;
      }else if (papersize.equals("A5")) {
          width_new = 1490;
          height_new = 2100;
      } else if (papersize.equals("Ledger")) {
          width_new = 4320;
          height_new = 2780;
      } else if (papersize.equals("Tabloid")) {
          width_new = 2790;
          height_new = 4320;
      }else {
          // Unlisted paper names get the same size as "A4".
          width_new = 2100;
          height_new = 2970;
      }
      Bitmap sheetBitmap = Bitmap.createBitmap(width_new,height_new,config);
      Canvas canvas = new Canvas(sheetBitmap);
      canvas.drawColor(Color.WHITE);//设置背景色为白色
      // By default the image is fitted into a box of 10 × 85.6 by 540 px; type 12 replaces this
      // box with 1250 × 1760.
      double idcard1_max_width = 10 * 85.6;
      double idcard1_max_heigth = 540;
      if(pagetype == 12){
          idcard1_max_width = 1250;
          idcard1_max_heigth = 1760;

      }
      Paint paint =new Paint();
      paint.setAntiAlias(true);
      // Type 12 is scaled to fit 1250 × 1760 while keeping its aspect ratio: a 2500 × 3000 image
      // gets min(0.5, 0.587) = 0.5 and is drawn at 1250 × 1500.
      if(pagetype == 12) {



          double widthmin = (idcard1_max_width / bitmap.getWidth());
          double heightmin = (idcard1_max_heigth / bitmap.getHeight());
          double scalemin = widthmin > heightmin ? heightmin : widthmin;


          Bitmap scaled = scaleBitmap(bitmap, (float) scalemin);

          // Centring uses integer division, so an odd leftover places the image half a pixel left
          // or up.
          canvas.drawBitmap(roundCorners(scaled, 20), (width_new - scaled.getWidth()) / 2, (height_new - scaled.getHeight()) / 2, paint);
      }else if(pagetype == 10) {

          double scalemin;
          // For type 10, the long side is fitted to the box width and the short side to 540,
          // whatever the orientation. 1712 × 1080 and 1080 × 1712 both get a scale of 0.5, and the
          // portrait one is drawn upright at 540 × 856.
          if (bitmap.getWidth() > bitmap.getHeight()) {
              scalemin = idcard1_max_width / bitmap.getWidth();
              if (scalemin > idcard1_max_heigth / bitmap.getHeight()) {
                  scalemin = idcard1_max_heigth / bitmap.getHeight();
              }
          } else {
              scalemin = idcard1_max_width / bitmap.getHeight();
              if (scalemin > idcard1_max_heigth / bitmap.getWidth()) {
                  scalemin = idcard1_max_heigth / bitmap.getWidth();
              }
          }
          Bitmap scaled = scaleBitmap(bitmap, (float) scalemin);
          canvas.drawBitmap(roundCorners(scaled, 20), (width_new - scaled.getWidth()) / 2, (height_new - scaled.getHeight()) / 2, paint);
      }
      canvas.save();
      canvas.restore();
      return sheetBitmap;
  }catch (Exception e){
      return null;
  }

    }


    // 将bitmap放在中心，按照长宽比例缩放
    public static Bitmap scaleToBounds(Bitmap mBitmap, int screenwidth, int screenheight) {
        // 获得Bitmap宽度
        int bitmapwidth = mBitmap.getWidth();
        // 获得Bitmap高度
        int bitmapheight = mBitmap.getHeight();

        // Scales uniformly by the smaller of the two ratios, so the result fits inside screenwidth
        // × screenheight: 2000 × 1000 into 1000 × 1000 gives 0.5 and a 1000 × 500 bitmap. Smaller
        // inputs are enlarged, and the result is the scaled image alone, with no margins.
        float ws = 0, hs = 0;
        // 计算压缩尺寸
        ws = (screenwidth + 0f) / bitmapwidth;
        hs = (screenheight + 0f) / bitmapheight;
        ws = ws > hs ? hs : ws;

        Matrix m = new Matrix();
        // 缩放Bitmap
        m.postScale(ws, ws);
        // 返回缩放后的Bitmap对象
        Bitmap mSbitmap = Bitmap.createBitmap(mBitmap, 0, 0, bitmapwidth, bitmapheight, m, true);
        return mSbitmap;
    }

    public static Bitmap scaleToWidth(Bitmap mBitmap, int defaultWidth) {
        // 获得Bitmap宽度
        int bitmapwidth = mBitmap.getWidth();

        // 获得Bitmap高度
        int bitmapheight = mBitmap.getHeight();

        // The factor is defaultWidth over the current width, applied to both axes, so a 400 × 300
        // bitmap with defaultWidth 800 becomes 800 × 600.
        float ws = 0;
        // 计算压缩尺寸
        ws = (defaultWidth + 0f) / bitmapwidth;

        Matrix m = new Matrix();
        // 缩放Bitmap
        m.postScale(ws, ws);
        // 返回缩放后的Bitmap对象
        Bitmap mSbitmap = Bitmap.createBitmap(mBitmap, 0, 0, bitmapwidth, bitmapheight, m, true);
        return mSbitmap;
    }


    /**
     * Images with width under 1000 and height under 1800 come back as the same object. Otherwise
     * the smaller of the two ratios is used: 2000 × 3600 gives 0.5 and 0.5, which is 1000 × 1800.
     */
    public static Bitmap scaleToMaxSize(Bitmap mBitmap) {
        // 获得Bitmap宽度
        int bitmapwidth = mBitmap.getWidth();

        // 获得Bitmap高度
        int bitmapheight = mBitmap.getHeight();

        float duplicate = 0;
        float wzoom = 0;
        float hzoom = 0;

        // 计算压缩尺寸
        if (bitmapwidth < 1000 && bitmapheight < 1800) {
            // 不需要压缩
            return mBitmap;
        } else if (bitmapheight <= bitmapwidth) {
            wzoom = (1000 + 0f) / bitmapwidth;
            hzoom = (1800 + 0f) / bitmapheight;
        } else {
            wzoom = (1000 + 0f) / bitmapwidth;
            hzoom = (1800 + 0f) / bitmapheight;
        }

        // 计算缩放比例
        duplicate = wzoom < hzoom ? wzoom : hzoom;

        Matrix m = new Matrix();
        // 缩放Bitmap
        m.postScale(duplicate, duplicate);
        // 返回缩放后的Bitmap对象
        Bitmap mSbitmap = Bitmap.createBitmap(mBitmap, 0, 0, bitmapwidth, bitmapheight, m, true);
        return mSbitmap;
    }

    /**
     * Renders the drawable at its intrinsic size into ARGB_8888, or into RGB_565 when it reports
     * itself opaque. A drawable without an intrinsic size reports −1, and createBitmap then throws
     * IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes PNG, a lossless format, so the quality of 100 has no effect. Errors are printed and
     * not rethrown, and the stream is closed whenever it was opened.
     */
    public static void saveAsPng(Bitmap bitmap, String strFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap renderLatexBitmap(Context context, String latex, int w, float textSize) {
        // The formula is wrapped in $$ so it renders as display math, at textSize, on a background
        // colour read from the app's resources, with no padding.
        JLatexMathDrawable.Builder builder = JLatexMathDrawable.builder("$$" + latex + "$$")
                .textSize(textSize)
                .padding(0)
                .background(context.getResources().getColor(2131101106, null))
                .align(0);
        JLatexMathDrawable latexMathDrawable = builder.build();
        // The height comes from the formula while the width is the caller's w, so the bitmap is w
        // wide and exactly as tall as the rendered formula.
        int h = latexMathDrawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        try {
            // createBitmap throws IllegalArgumentException for a width or height of 0 or less.
            // That is caught, and the bitmap returned is null.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            latexMathDrawable.setBounds(0, 0, w, h);
            latexMathDrawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 把图片变成输入的宽或者高以内的
     */
    public static Bitmap shrinkTo250(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int maxW = 250, maxH = 250;
        // Returns the same object when both sides are under 250. Otherwise the factor is 250 over
        // the width, so the result is 250 px wide and its height follows: 500 × 300 becomes 250 ×
        // 150.
        if (w < maxW && h < maxH) {
            return bitmap;
        }
        float ww = maxW + 0f;
        float hs = ww / w;
        Matrix m = new Matrix();
        m.postScale(hs, hs);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        return newBitmap;
    }

    /**
     * A 90° or 270° turn swaps width and height. The parameter is reassigned, so the caller's own
     * reference still points to the unrotated bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotateDegree) {
        Matrix m = new Matrix();
        m.postRotate(rotateDegree);

        // 执行图片的旋转动作
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * Draws the first text watermark of the list, then the footer, page number and crop-bound
     * watermark on top, in that order.
     */
    public static Bitmap addWatermarkPage(Context c, Bitmap input, CropBounds mode,  List<SingleWaterMark> watermarkstr, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int Pagewidth, int Pageheight) {
        Bitmap bitmapdecord = drawWatermarks(c,input, watermarkstr, false, Pagewidth, Pageheight);

        Bitmap watermarkBitmapfooter = drawPageOverlays(c, bitmapdecord,1,mode, footerDao, numberingDao,pagenumber, totalnumber, Pagewidth, Pageheight);



        return watermarkBitmapfooter;


    }

    /**
     * Returns bitmap itself for a null or empty list. Otherwise it draws only the first watermark
     * onto an ARGB_8888 copy and returns that copy; any exception gives null.
     */
    public static Bitmap drawWatermarks(Context mContext, Bitmap bitmap, List<SingleWaterMark> mWaterMarkList, boolean iswrite, int Pagewidth, int Pageheight) {
        try {
            if (mWaterMarkList == null || mWaterMarkList.size() <= 0) {
                return bitmap;
            }

            Bitmap icon=  Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(icon);
            canvas.save();
            // scale becomes the larger of the bitmap-to-page ratios, and an offset along the other
            // axis (w or h, with the other set to 0) centres the page on the bitmap. For a 1000 ×
            // 2000 bitmap and a 1000 × 1000 page, scale is 2, h is 0 and w = (500 − 1000) / 2 × 2
            // = −500, so the page centre (500, 500) maps to the bitmap centre (500, 1000).
            float scale = ((float) bitmap.getWidth())/Pagewidth;
            float h = ((float) bitmap.getHeight())/Pageheight;
            float w = 0;
            if (scale < h) {
                scale = h;
                h = 0;
                w = (bitmap.getWidth()/scale - Pagewidth)/2 * scale;

            } else {
                w = 0;
                h = (bitmap.getHeight()/scale - Pageheight)/2 * scale;

            }

            // only the first watermark of the list is drawn
            Iterator<SingleWaterMark> iterator = mWaterMarkList.iterator();
            if (iterator.hasNext()) {
                SingleWaterMark watermarkBO = iterator.next();
                List anchorx = watermarkBO.getAnchor();
                // Anchor entries are parsed from their string form, so both numbers and numeric
                // strings are accepted. A list with fewer than two entries throws, which yields
                // null.
                float anchorvalueX = Float.parseFloat(anchorx.get(0).toString());
                float anchorvalueY = Float.parseFloat(anchorx.get(1).toString());

                canvas.translate(w, h);
                canvas.scale(scale, scale);
                // The anchor is converted with the inverse of the translate and scale just set, so
                // it lands at its own value in bitmap pixels, while font size and line spacing are
                // multiplied by scale. With the numbers above, an anchor x of 300 becomes (300 +
                // 500) / 2 = 400 and is drawn at 400 × 2 − 500 = 300.
                BitmapTools.drawRotatedTextLines(mContext,canvas, (int) ((anchorvalueX - w)/scale), (int) ((anchorvalueY - h)/scale),
                        watermarkBO.getFont_size(), watermarkBO.getDegree(), watermarkBO.getText(),
                        AppUtils.parseColorArgb(watermarkBO.getColor_str()),  (int) watermarkBO.getTransparency(), watermarkBO.getBold(), watermarkBO.getTypeface());
                return icon;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only through the catch, since a non-empty list always returns inside the if.
        return null;
    }

    // 以bitmap中心为基准，缩放至rect的宽高
    public static Bitmap scaleToRect(Bitmap mBitmap, RectF rect) {
        // A bitmap already of the rectangle's size is returned as the same object. Otherwise each
        // axis is scaled separately, so the aspect ratio may change: 100 × 100 into a 200 × 50
        // rectangle uses factors of 2 and 0.5.
        if (mBitmap.getWidth() == rect.width() && mBitmap.getHeight() == rect.height()) {
            return mBitmap;
        }
        Matrix m = new Matrix();
        m.postScale(rect.width() / mBitmap.getWidth(), rect.height() / mBitmap.getHeight(), mBitmap.getWidth() / 2.0f,
                mBitmap.getHeight() / 2.0f);
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);

    }

    /**
     * Writes the decoded bytes to outputPath, then reads that file's EXIF orientation. If it is
     * 90, 180 or 270, the image is decoded, rotated and written back over the same path as JPEG at
     * quality 100. Errors are printed and not rethrown.
     */
    public static void decodeBase64ToRotatedJpeg(String base64String, String outputPath) {
        try {
            // 解码Base64字符串

            byte[] imageData = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);

            // 输出到指定路径
            FileOutputStream outputStream = new FileOutputStream(outputPath);
            outputStream.write(imageData);
            outputStream.close();

            // The orientation is read from the file just written. Data with no EXIF orientation
            // gives 0, and the bytes then stay exactly as decoded.
            int exif = getExifRotation(outputPath);

            if(exif != 0){
                Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
                Matrix m = new Matrix();
                m.postRotate(exif);
                Bitmap resultBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        m, true);
                OutputStream os = new BufferedOutputStream(new FileOutputStream(outputPath));
                resultBmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();

            }


            System.out.println("已成功将Base64字符串转换为路径！");
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("转换过程发生错误！" + e.getMessage());
        }
    }

    /**
     * Decodes and writes without catching anything: IOException reaches the caller, and malformed
     * Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static void writeBase64File(String base64String, String outputpath) throws IOException {

        byte[] imageData = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);

        // 输出到指定路径
        FileOutputStream outputStream = new FileOutputStream(outputpath);
        outputStream.write(imageData);
        outputStream.close();

    }

    /**
     * Same as writeBase64File, except that every exception is caught and printed, so the caller
     * gets no sign of failure.
     */
    public static void decodeBase64ToFile(String base64String, String outputPath) {
        try {
            // 解码Base64字符串

            byte[] imageData = Base64.decode(base64String, Base64.DEFAULT);

            // 输出到指定路径
            FileOutputStream outputStream = new FileOutputStream(outputPath);
            outputStream.write(imageData);
            outputStream.close();

            System.out.println("已成功将Base64字符串转换为路径！");
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("转换过程发生错误！" + e.getMessage());
        }
    }

    /**
     * Reads the file line by line in the platform's default charset and appends a newline after
     * every line, the last one included. A missing or unreadable file yields whatever text was
     * read before the failure, which is empty for a missing file.
     */
    public static String readFileText(File aFile)
    {
        String content = "";
        InputStream instream = null;
        try {
             instream = new FileInputStream(aFile);
            if (instream != null)
            {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                while (( line = buffreader.readLine()) != null) {
                    content += line + "\n";
                }
                instream.close();
            }
        }
        catch (FileNotFoundException e)
        {
            Log.v("TestFile", "The File doesn't not exist.");
        }
        catch (Exception e)
        {
            Log.v("TestFile", e.getMessage());
        }

        return content;
    }
    /**
     * Draws an outline shape onto an ARGB_8888 copy. Its kind is the integer in sign data, and it
     * sits inside a width × height box centred on the anchor, or on the bitmap centre. The box is
     * inset on every side by a padding derived from a handle drawable, and both the stroke width
     * and the inset grow with scale.
     */
    public static Bitmap drawShapeSignature(Context context,Bitmap bitmap, SignatureDao signpath, float scale) {
        String signData = signpath.getSign_data();
        int sixeX = signpath.getWidth();
        int sixeY = signpath.getHeight();
        String color = signpath.getColor();
        List anchorx = signpath.getAnchor();
        Bitmap icon=bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        int x = icon.getWidth()/2;
        int y = icon.getHeight()/2;
        // The anchor entries are cast straight to Integer, so they must be Integer objects. The
        // bitmap centre is used when fewer than two entries are given.
        if(anchorx != null && anchorx.size() > 1){
            x = (Integer) anchorx.get(0);
            y = (Integer) anchorx.get(1);
        }
        int left = x - sixeX/2;
        int top = y - sixeY/2;
        // The inset is half this drawable's intrinsic width, plus 10, times scale: a 48-px
        // drawable at scale 2 gives (24 + 10) × 2 = 68 px on each side.
        Drawable handleDrawable = context.getResources().getDrawable(2131689862);
        int anchor =handleDrawable.getIntrinsicWidth()/2;
        // Non-numeric sign data throws NumberFormatException, which this method does not catch.
        int type = Integer.parseInt(signData);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(AppUtils.parseColorArgb(color));
        paint.setStyle(Paint.Style.STROKE);
        float padding = (anchor + 10)*scale;

        paint.setStrokeWidth(4 * scale);
        RectF rectF = new RectF();
        rectF.left = left + padding;
        rectF.top = top + padding;
        rectF.right = left + sixeX - padding;
        rectF.bottom = top + sixeY - padding;
        float width = rectF.right - rectF.left;
        float height = rectF.bottom - rectF.top;

        float cirx = rectF.left + (width) /2;
        float ciry = rectF.top + (height) /2;
        // The circle radius is half the shorter side of the inset box, so circles stay round in a
        // non-square box, while type 11 stretches its oval to the box.
        float radius1 = Math.min(width, height)/2;
        // Type 10 draws a circle, 14 a circle plus a filled one whose radius is 20 × scale
        // smaller, 11 an oval, 12 two crossed diagonals, and 13 a check-mark path. Type 9 draws a
        // horizontal centre line, 8 that line with a chevron at the right end, 15 an outlined
        // rectangle and 0 a filled one; other values draw nothing.
        switch (type){
            case 10:
            case 14:
                canvas.drawCircle(cirx, ciry, radius1, paint);
                if(type==14){
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cirx, ciry,radius1-20*scale, paint);
                }
                break;
            case 11:

                canvas.drawOval(rectF, paint);
                break;
            case 12:
                canvas.drawLine(rectF.left,rectF.top, rectF.right,rectF.bottom,paint);
                canvas.drawLine(rectF.left,rectF.bottom, rectF.right,rectF.top,paint);
                break;
            case 13:
                Path pathcube = new Path();
                pathcube.moveTo(rectF.left, rectF.top + height * 2 / 3);
                pathcube.lineTo(rectF.left + width / 3, rectF.bottom);
                pathcube.lineTo(rectF.right, rectF.top);
                canvas.drawPath(pathcube, paint);
                break;
            case 9:
                canvas.drawLine(rectF.left,rectF.top + height/2, rectF.right,rectF.top + height/2,paint);
                break;
            case 8:
                float radius2 = Math.min(width, height)/2;
                canvas.drawLine(rectF.left,rectF.top + height/2, rectF.right,rectF.top + height/2,paint);
                Path path = new Path();
                path.moveTo(rectF.right - radius2, rectF.top);
                path.lineTo(rectF.right, rectF.top + height/2);
                path.lineTo(rectF.right - radius2, rectF.bottom);
                canvas.drawPath(path, paint);
                break;

            // Case 0 has no break: it switches the paint to fill and falls through to the
            // rectangle drawn for case 15.
            case 0:
                paint.setStyle(Paint.Style.FILL);
            case 15:
                canvas.drawRect(rectF,paint);
                break;

        }

        return icon;

    }

    /**
     * Draws the same layers as drawPageOverlays with a sample size of 1.
     */
    public static Bitmap applyFooterToBitmap(Context context, Bitmap rotatedBitmap, String footers, CropBounds cropBounds, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int Pagewidth, int Pageheight){
        Bitmap b;

        b = drawPageOverlays(context, rotatedBitmap, 1, cropBounds, footerDao, numberingDao, pagenumber, totalnumber, Pagewidth, Pageheight);



        return b;


    }

    /**
     * Rasterises any drawable resource, vector ones included, at its intrinsic size. Returns null
     * when the resource yields no drawable.
     */
    public static Bitmap loadVectorBitmap(Context context, int id) {
        Drawable d = ContextCompat.getDrawable(context, id);
        if (d == null){
            return null;
        }
        // A drawable without an intrinsic size reports −1, and createBitmap then throws.
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return b;
    }

    /**
     * Scales uniformly by ws on both axes, with filtering, since the filter argument is true.
     */
    public static Bitmap scaleBitmap(Bitmap mBitmap, float ws) {
        Matrix m = new Matrix();
        // 缩放Bitmap
        m.postScale(ws, ws);
        // 返回缩放后的Bitmap对象
        Bitmap mSbitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
        return mSbitmap;

    }


    /**
     * Draws an opaque rounded rectangle first, then the source with SRC_IN. Source pixels survive
     * only where the rectangle was drawn, so the corners outside the radius become transparent.
     */
    public static Bitmap roundCorners(Bitmap source, int mImageRoundedRadius) {
        Bitmap targetBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        Rect outRect = new Rect(0, 0, source.getWidth(), source.getHeight());

        RectF rect = new RectF(outRect);
        canvas.drawRoundRect(rect, mImageRoundedRadius, mImageRoundedRadius, paint);

        // SRC_IN keeps the source only where the destination already has alpha, which is why the
        // rectangle must be drawn before the source.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(source, outRect, outRect, paint);
        paint.setXfermode(null);

        return targetBitmap;

    }

    /**
     * Reads the EXIF orientation tag and returns 90, 180 or 270 for the plain rotations. Every
     * other value, flips and transposes included, and any file that can't be read give 0.
     */
    public static int getExifRotation(String filepath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * First tries the URI's path as a local file; if that path exists, its EXIF is read directly
     * and the method returns there. Otherwise the EXIF is read through a content resolver stream,
     * which the finally block closes. Read failures give 0.
     */
    public static int getUriRotation(Context context,Uri paths) {
        ExifInterface exif = null;
        String fileName = paths.getPath();
        if(fileName != null){
            if (new File(fileName).exists()){
                try {
                    exif = new ExifInterface(fileName);
                    int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (rotate) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            return 90;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            return 180;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            return 270;
                        default:
                        case ExifInterface.ORIENTATION_NORMAL:
                            return 0;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        }


        try {
            InputStream inputStream =  context.getContentResolver().openInputStream(paths);
            try {
                exif = new ExifInterface(inputStream);
            } finally {
                closeQuietly(inputStream);
            }
            int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Draws a filled rounded rectangle in the background colour and, inside it, the HTML-formatted
     * sign data as wrapped text in the chosen font and size. The result is an ARGB_8888 copy,
     * positioned around the anchor as in drawShapeSignature.
     */
    public static Bitmap drawTextSignature(Context context, Bitmap bitmap, SignatureDao signpath, float scale) {
        String signData = signpath.getSign_data();
        int sixeX = signpath.getWidth();
        int sixeY = signpath.getHeight();
        String color = signpath.getColor();
        String backColor = signpath.getBackgroundcolor();
        int size = signpath.getText_size();
        int typeface = signpath.getTypeface();
        List anchorx = signpath.getAnchor();
        Bitmap icon=bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        int x = icon.getWidth()/2;
        int y = icon.getHeight()/2;
        if(anchorx != null && anchorx.size() > 1){
            x = (Integer) anchorx.get(0);
            y = (Integer) anchorx.get(1);
        }
        int left = x - sixeX/2;
        int top = y - sixeY/2;
        // Font indexes 0 to 5 select a bundled font. Any other index keeps the bold face loaded
        // first, whereas loadTypeface returns null for such an index.
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/CourierPrime-Bold.ttf");
        if(typeface == 0){
            typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/CourierPrime-Regular.ttf");
        }else if(typeface == 1){
            typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/GloriaHallelujah-Regular.ttf");
        }else if(typeface == 2){
            typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/LaBelleAurore-Regular.ttf");
        }else if(typeface == 3){
            typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/MarckScript-Regular.ttf");
        }else if(typeface == 4){
            typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/PTMono-Regular.ttf");
        }else if(typeface == 5){
            typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Medium.ttf");
        }

        Drawable handleDrawable = context.getResources().getDrawable(2131690290);
        // r is half the handle drawable's width times scale, and padding is half of r: a 48-px
        // drawable at scale 1 gives r = 24 and padding 12.
        int r = (int) ((handleDrawable.getIntrinsicWidth() * scale))/2;
        int padding = r/2;


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(AppUtils.parseColorArgb(backColor));
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface1);
        textPaint.setTextSize(size);
        textPaint.setColor(AppUtils.parseColorArgb(color));
        // The background box is inset by r on every side and has corners of radius 10 × scale.
        canvas.drawRoundRect(left + r, top + r, left + sixeX - r, top + sixeY - r, 10 * scale,10 * scale,paint);
        CharSequence footerStringNew = Html.fromHtml(signData, 0);
        // The last character is removed from any non-empty text, whatever it is. The cast requires
        // fromHtml to have returned a SpannableStringBuilder.
        if (footerStringNew.length() > 0)                                    {
            ((SpannableStringBuilder)footerStringNew).delete(footerStringNew.length() - 1,footerStringNew.length());
        }

        canvas.save();
        // The text wraps at the box width less r and padding on each side. A 400-px box with r 24
        // and padding 12 gives 328 px, placed 36 px in from the box's left edge and 24 px down
        // from its top.
        Layout staticLayout = new StaticLayout(footerStringNew, textPaint, sixeX -(r + padding)*2,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        canvas.translate(left + padding + r, top + r);
        staticLayout.draw(canvas);
        canvas.restore();
        return icon;

    }

    /**
     * Decodes the image named by sign data under path, scales it to the box width while keeping
     * its aspect ratio, and draws it with its top-left at the corner of the box around the anchor.
     * If the image can't be decoded, an unchanged ARGB_8888 copy is returned.
     */
    public static Bitmap drawImageSignature(Bitmap bitmap, SignatureDao signpath, String path) {
        String signData = signpath.getSign_data();
        int sixeX = signpath.getWidth();
        int sixeY = signpath.getHeight();
        String color = signpath.getColor();
        List anchorx = signpath.getAnchor();
        Bitmap icon=bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        int x = icon.getWidth()/2;
        int y = icon.getHeight()/2;
        // path and sign data are joined as plain strings, so path must end with a separator.
        Bitmap droppedBitmap = BitmapFactory.decodeFile(path + signData);
        if(droppedBitmap != null && droppedBitmap.getWidth() > 0){
            // Only the width is matched: an 800 × 400 image in a 200-wide box uses a factor of
            // 0.25 and is drawn at 200 × 100, whatever the box height.
            float scaleddwidth = sixeX*1.f/droppedBitmap.getWidth();
            //设置图片缩放比例
            Matrix matrix = new Matrix();
            matrix.setScale(scaleddwidth, scaleddwidth);
            //绘制缩放后的新bitmap
            Bitmap newBitmap = Bitmap.createBitmap(droppedBitmap, 0, 0, droppedBitmap.getWidth(), droppedBitmap.getHeight(), matrix, true);

            if(anchorx != null && anchorx.size() > 1){
                x = (Integer) anchorx.get(0);
                y = (Integer) anchorx.get(1);
            }
            int left = x - sixeX/2;
            int top = y - sixeY/2;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // SRC_IN with the signature colour keeps each pixel's alpha and replaces its colour.
            // Images whose sign data contains "self", or whose type is 3, skip this and keep their
            // own colours.
            if(!signData.contains("self") && signpath.getType() != 3){
                int co = AppUtils.parseColorArgb(color);
                ColorFilter cf = new PorterDuffColorFilter(co, PorterDuff.Mode.SRC_IN);
                paint.setColorFilter(cf); // 设置图片颜色
            }

            canvas.drawBitmap(newBitmap, left, top, paint);
        }

        return icon;

    }

    /**
     * Parses the JSON into SignatureDao entries and draws them in list order, each on top of the
     * previous result. Types 0, 1 and 3 are drawn as images, 2 and 4 as text and 5 as shapes;
     * other types are skipped. A null parse result returns icon unchanged.
     */
    public static Bitmap applySignatures(Context context, String signaturestring, Bitmap icon, String basePath, float scale){
        ArrayList<SignatureDao> signPathList = (ArrayList<SignatureDao>) JsonUtils.parseJsonType(signaturestring, new TypeToken<List<SignatureDao>>(){}.getType());
        if(signPathList != null){
            // Each drawing call copies the whole bitmap, so n signatures produce n full-size
            // copies.
            for (SignatureDao signDao: signPathList) {
                int type = signDao.getType();
                if(type == 0){
                    icon = BitmapTools.drawImageSignature(icon, signDao, basePath);

                }else if(type == 1){
                    icon = BitmapTools.drawImageSignature(icon, signDao, basePath);

                }else if(type == 2){
                    icon = BitmapTools.drawTextSignature(context, icon, signDao, scale);

                }else if(type == 3){
                    icon = BitmapTools.drawImageSignature(icon, signDao, basePath);

                }else if(type == 4){
                    icon = BitmapTools.drawTextSignature(context,icon, signDao, scale);

                }else if(type == 5){
                    icon = BitmapTools.drawShapeSignature(context,icon, signDao, scale);

                }
            }
        }
        return icon;

    }

    /**
     * Builds a white print sheet for a paper type and draws one or two normalised card images on
     * it. Template 2 centres one image within 1250 × 1760. Template 1 either centres one card or
     * stacks two landscape cards. Other template values return the blank sheet. Any exception,
     * including one caused by a null image from loadAndNormalizePage, returns null.
     */
    public static Bitmap createPrintSheet(Context context, int selectePaperType, MediaItem mFirstMediaItem, MediaItem mSeconMediaItem, int mSelecTemplateType) {
        int columns = mFirstMediaItem.getColumns();
        Bitmap createBitmap;
        try {
            int width=2160, height=2790;
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // Paper types 1, 3, 4, 5, 6 and 7 have their own sizes; every other value, 0 and 2
            // included, uses 2100 × 2970.
            switch (selectePaperType) {
                case 1:
                    width = 2160;
                    height = 2790;
                    break;
                case 3:
                    width = 2160;
                    height = 3560;
                    break;
                case 4:
                    width = 2970;
                    height = 4200;
                    break;
                case 5:
                    width = 1490;
                    height = 2100;
                    break;
                case 6:
                    width = 4320;
                    height = 2780;
                    break;
                case 7:
                    width = 2790;
                    height = 4320;
                    break;
                default:
                    width = 2100;
                    height = 2970;
                    break;
            }
            createBitmap = Bitmap.createBitmap(width, height,config);
            Canvas canvas = new Canvas(createBitmap);
            canvas.drawColor(Color.WHITE);
            double idcard1_max_width = 10 * 85.6;
            double idcard1_max_heigth = 540;
            double interval = 300;
            if(mSelecTemplateType == 2){
                idcard1_max_width = 1250;
                idcard1_max_heigth = 1760;

            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            if(mSelecTemplateType == 2){
                Bitmap bitmap1 = BitmapTools.loadAndNormalizePage(context, mFirstMediaItem);
                double widthmin = (idcard1_max_width / bitmap1.getWidth());
                double heightmin = (idcard1_max_heigth / bitmap1.getHeight());
                double scalemin = widthmin > heightmin ? heightmin : widthmin;
                double p = scalemin;
                Bitmap bitmap2 = BitmapTools.scaleBitmap(bitmap1, (float) p);
                canvas.drawBitmap(BitmapTools.roundCorners(bitmap2, 20), (float) ((width - bitmap2.getWidth())/2), (float) ((height - bitmap2.getHeight())/2), paint);
                // A columns value of 3 adds a 2-px vertical bar, in a colour from the app's
                // resources, along the right edge of each drawn image.
                if(columns == 3){
                    paint.setColor(context.getResources().getColor(2131101106));
                    RectF rectF = new RectF(
                            (float) ((width - bitmap2.getWidth())/2 + bitmap2.getWidth() -1),
                            (float) ((height - bitmap2.getHeight())/2),
                            (float) ((width - bitmap2.getWidth())/2 + bitmap2.getWidth() + 1),
                            (float) ((height - bitmap2.getHeight())/2 + bitmap2.getHeight()));
                    canvas.drawRect(rectF, paint);

                }
            }else if(mSelecTemplateType == 1){

                // With no second item, the single card is fitted as page type 10 is in
                // fitToPaperSize: long side to the box width, short side to 540.
                if(mSeconMediaItem == null) {
                    Bitmap bitmap1 = BitmapTools.loadAndNormalizePage(context, mFirstMediaItem);
                    double widthmin;
                    double heightmin;
                    double scalemin;
                    if (bitmap1.getWidth() > bitmap1.getHeight()) {
                        widthmin = (idcard1_max_width / bitmap1.getWidth());
                        heightmin = (idcard1_max_heigth / bitmap1.getHeight());
                        scalemin = widthmin > heightmin ? heightmin : widthmin;
                    } else {
                        widthmin = (idcard1_max_width / bitmap1.getHeight());
                        heightmin = (idcard1_max_heigth / bitmap1.getWidth());
                        scalemin = widthmin > heightmin ? heightmin : widthmin;
                    }

                    double p = scalemin;

                    Bitmap bitmap2 = BitmapTools.scaleBitmap(bitmap1, (float) p);

                    canvas.drawBitmap(BitmapTools.roundCorners(bitmap2, 20), (float) ((width - bitmap2.getWidth())/2), (float) ((height - bitmap2.getHeight())/2), paint);
                    if(columns == 3){
                        paint.setColor(context.getResources().getColor(2131101106));
                        RectF rectF = new RectF(
                                (float) ((width - bitmap2.getWidth())/2 + bitmap2.getWidth() -1),
                                (float) ((height - bitmap2.getHeight())/2),
                                (float) ((width - bitmap2.getWidth())/2 + bitmap2.getWidth() + 1),
                                (float) ((height - bitmap2.getHeight())/2 + bitmap2.getHeight()));
                        canvas.drawRect(rectF, paint);

                    }
                }else{

                    Bitmap bitmap1 = BitmapTools.loadAndNormalizePage(context, mFirstMediaItem);
                    Bitmap bitmap2 = BitmapTools.loadAndNormalizePage(context, mSeconMediaItem);
                    // Both cards are first turned to landscape, so each scale fits the card's
                    // width to the box width and its height to 540.
                    if(bitmap1.getWidth() < bitmap1.getHeight()){
                        bitmap1 = BitmapTools.rotateBitmap(bitmap1, 90);
                    }
                    if(bitmap2.getWidth() < bitmap2.getHeight()){
                        bitmap2 = BitmapTools.rotateBitmap(bitmap2, 90);
                    }

                    double widthmin = (idcard1_max_width / bitmap1.getWidth());
                    double heightmin = (idcard1_max_heigth / bitmap1.getHeight());
                    double scalemin = widthmin > heightmin ? heightmin : widthmin;


                    double p = scalemin;

                    Bitmap b1 = BitmapTools.scaleBitmap(bitmap1, (float) p);
                    // yu centres the first card vertically inside its 540-px slot: a card scaled
                    // to 500 px high gets 20 px above it.
                    double yu = (idcard1_max_heigth - b1.getHeight())/2;
                    Bitmap bitmap3 = BitmapTools.roundCorners(b1, 20);
                    // The two 540-px slots and the 300-px gap are centred as one block. On the
                    // default 2970-px sheet, the top margin is (2970 − 1080 − 300) / 2 = 795.
                    double topMargin = (height - idcard1_max_heigth * 2 - interval)/2;

                    canvas.drawBitmap(bitmap3, (float) ((width - b1.getWidth())/2), (float) (yu + topMargin), paint);

                    widthmin = (idcard1_max_width / bitmap2.getWidth());
                    heightmin = (idcard1_max_heigth / bitmap2.getHeight());
                    scalemin = widthmin > heightmin ? heightmin : widthmin;


                    p = scalemin;

                    Bitmap b2 = BitmapTools.scaleBitmap(bitmap2, (float) p);
                    double yu2 = (idcard1_max_heigth - b2.getHeight())/2;
                    Bitmap bitmap4 = BitmapTools.roundCorners(b2, 20);

                    // The second slot starts below the first slot and the gap, at 795 + 300 + 540
                    // = 1635 on the default sheet, plus its own centring offset yu2.
                    double y = topMargin + interval + idcard1_max_heigth + yu2;

                    canvas.drawBitmap(bitmap4, (float) ((width - b2.getWidth())/2), (float) y, paint);

                    if(columns == 3){
                        paint.setColor(context.getResources().getColor(2131101106));
                        RectF rectF1 = new RectF(
                                (float) ((width - b1.getWidth())/2 + b1.getWidth() -1),
                                (float) (yu + topMargin),
                                (float) ((width - b1.getWidth())/2 + b1.getWidth() + 1),
                                (float)  (b1.getHeight() + yu + topMargin));
                        canvas.drawRect(rectF1, paint);

                        RectF rectF2 = new RectF(
                                (float) ((width - b2.getWidth())/2 + b2.getWidth() -1),
                                (float) y,
                                (float) ((width - b2.getWidth())/2 + b2.getWidth() + 1),
                                (float) (y +b2.getHeight()));
                        canvas.drawRect(rectF2, paint);

                    }
                }
            }
            canvas.save();
            canvas.restore();
            return createBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces the corrected image for a media item. It takes the cached thumbnail or decodes the
     * file, keeping the corner offsets in step with any size change, then applies perspective
     * correction and rotation. If an exception occurs, it returns whatever bitmap it had reached,
     * which may be null.
     */
    public static Bitmap loadAndNormalizePage(Context context, MediaItem mMediaItem) {
        MyApplication myApplication = MyApplication.getApplication(context);
        int columns = mMediaItem.getColumns();
        int rows = mMediaItem.getRows();
        // The offsets are cloned, so scaling them below never alters the item's stored values.
        int[] mOffsets = mMediaItem.getOffsets().clone();
        Bitmap mBitmap = null;
        try {
            if (mMediaItem.getThumbnail() != null) {
                mBitmap = mMediaItem.getThumbnail();
                // The offsets are on the file, which the thumbnail may be scaled down from.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mMediaItem.getUri(), bounds);
                // When the file is wider than the thumbnail, the offsets are scaled by the width
                // ratio: a file 4000 wide and a thumbnail 1000 wide multiply each offset by 0.25.
                // A file whose bounds can't be read reports −1 and leaves the offsets as they are.
                if (bounds.outWidth > mBitmap.getWidth()) {
                    float scale = mBitmap.getWidth() / (float) bounds.outWidth;
                    for (int i = 0; i < 8; i++) {
                        mOffsets[i] = (int) (mOffsets[i] * scale);
                    }
                }
            } else {
                InputStream itemStream = new FileInputStream(new File(mMediaItem.getUri()));
                try {
                    mBitmap = BitmapFactory.decodeStream(itemStream);
                } finally {
                    closeQuietly(itemStream);
                }
                ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
                // getLargeMemoryClass is in megabytes; its product with the application's maxperm,
                // divided by 8 and capped at max, is the pixel-count limit tested below.
                int ll = am.getLargeMemoryClass()*myApplication.maxperm/8;
                ll = (ll > myApplication.max)?myApplication.max:ll;

                float picked = mBitmap.getWidth() * mBitmap.getHeight();
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                float scale = 1f;
                // At or above the limit, both sides are scaled by √(limit / pixels), so the pixel
                // count drops to about the limit: 12,000,000 pixels against 3,000,000 gives a
                // factor of 0.5 and a quarter of the pixels.
                if (picked >= ll) {
                    scale = (float) Math.sqrt(ll / picked);
                    Matrix mat = new Matrix();
                    mat.postScale(scale, scale);
                    mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, mat, true);
                    for (int i = 0; i < 8; i++) {
                        mOffsets[i] = (int) (mOffsets[i] * scale);
                    }
                }
                // A copy is cached as the thumbnail, so the next call takes the thumbnail branch
                // and rescales the offsets from the file width to this reduced width.
                mMediaItem.setThumbnail(mBitmap.copy(mBitmap.getConfig(), true));

            }

            // A checked count of 2 skips perspective correction and keeps the whole image.
            if(mMediaItem.getCheckedCount() != 2){
                mBitmap = AppUtils.perspectiveCorrect(mBitmap, mOffsets);
            }
            // Rotation is skipped for angle 0. Any other angle, not only multiples of 90, is
            // applied through the matrix.
            if(mMediaItem.getAngle() != 0){
                Matrix matrix = new Matrix();
                matrix.postRotate(mMediaItem.getAngle());
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),matrix,true);
            }

            applyBlurFilter(context, mBitmap, columns, rows);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;

    }

    /**
     * rows picks the blur strength: 0, 1, 2, 3 and 4 map to BLURSIZE_2, BLURSIZE_1, BLURSIZE_BASE,
     * BLURSIZE_1M and BLURSIZE_2M, and other values to BLURSIZE_BASE. columns picks the filter: 2
     * the colour effect, 3 Gaussian blur, 4 box blur; other values return the bitmap unchanged.
     */
    public static Bitmap applyBlurFilter(Context context,Bitmap mBitmap, int columns, int rows){
        DialogUtils.BlurSize blurSize = DialogUtils.BlurSize.BLURSIZE_BASE;
        if(rows == 0){
            blurSize = DialogUtils.BlurSize.BLURSIZE_2;
        }else if(rows == 1){
            blurSize = DialogUtils.BlurSize.BLURSIZE_1;
        }else if(rows == 2){
            blurSize = DialogUtils.BlurSize.BLURSIZE_BASE;
        }else if(rows == 3){
            blurSize = DialogUtils.BlurSize.BLURSIZE_1M;
        }else if(rows == 4){
            blurSize = DialogUtils.BlurSize.BLURSIZE_2M;

        }
        if(columns == 2){
            mBitmap = DialogUtils.applyColorEffect(context,mBitmap);
        }else if(columns == 3){
            mBitmap = DialogUtils.applyGaussianBlur(context,blurSize, mBitmap);
        }else if(columns == 4){
            mBitmap = DialogUtils.applyBoxBlur(context,blurSize, mBitmap);

        }
        return mBitmap;
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, and the catch returns
     * null. Valid Base64 that is not an image makes decodeByteArray return null.
     */
    public static Bitmap decodeBase64Image(String base64Image) {
        try {
            // 将 Base64 字符串解码为字节数组
            byte[] imageBytes = Base64.decode(base64Image, Base64.DEFAULT);

            // 使用 BitmapFactory 将字节数组解码为 Bitmap
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            return bitmap;
        } catch (Exception e) {
            // 解码失败，捕获异常并返回空值
            return null;
        }
    }

    /**
     * Indexes 0 to 5 load one of six bundled fonts from assets, creating a new Typeface on each
     * call. Any other index returns null, so a paint given the result keeps its default typeface.
     */
    public static Typeface loadTypeface(Context context , int typetface) {

        if (typetface == 0) {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/CourierPrime-Regular.ttf");
        } else if (typetface == 1) {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/GloriaHallelujah-Regular.ttf");
        } else if (typetface == 2) {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/LaBelleAurore-Regular.ttf");
        } else if (typetface == 3) {
            return Typeface
                    .createFromAsset(context.getAssets(),
                            "fonts/MarckScript-Regular.ttf");
        } else if (typetface == 4) {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/PTMono-Regular.ttf");
        } else if (typetface == 5) {
            return Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Medium.ttf");
        }
        return null;
    }

    /**
     * Rotates by rotate_angle and then applies the filter: 2 the colour effect, 3 and 5 Gaussian
     * blur, 4 and 6 box blur. Each blur maps blurSize 0 to 4 to the same strengths as
     * applyBlurFilter's rows. A blurSize outside 0–4, or any other filter value, returns the
     * rotated bitmap unfiltered.
     */
    public static Bitmap applyRotationAndFilter(Context context,Bitmap bitmap, int rotate_angle, int blurSize, int filtertype){
        Matrix matrix = new Matrix();
        // setRotate replaces the matrix instead of composing with it, and createBitmap grows the
        // output to the rotated bounds, so 90° turns a 2000 × 1000 image into 1000 × 2000.
        matrix.setRotate(rotate_angle);
        // 创建新的图片
        Bitmap  resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Bitmap mBitmap = resizedBitmap;
        if(filtertype == 5){
            filtertype = 3;
        }else if(filtertype == 6){
            filtertype = 4;
        }
        if(filtertype == 2){
            mBitmap = DialogUtils.applyColorEffect(context,resizedBitmap);
        }else if(filtertype == 3){
            if(blurSize == 0){
                mBitmap = DialogUtils.applyGaussianBlur(context, DialogUtils.BlurSize.BLURSIZE_2,resizedBitmap);
            }else if(blurSize == 1){
                mBitmap = DialogUtils.applyGaussianBlur(context,DialogUtils.BlurSize.BLURSIZE_1, resizedBitmap);
            }else if(blurSize == 2){
                mBitmap = DialogUtils.applyGaussianBlur(context,DialogUtils.BlurSize.BLURSIZE_BASE, resizedBitmap);
            }else if(blurSize == 3){
                mBitmap = DialogUtils.applyGaussianBlur(context,DialogUtils.BlurSize.BLURSIZE_1M, resizedBitmap);
            }else if(blurSize == 4){
                mBitmap = DialogUtils.applyGaussianBlur(context,DialogUtils.BlurSize.BLURSIZE_2M, resizedBitmap);

            }
        }else if(filtertype == 4){
            if(blurSize == 0){
                mBitmap = DialogUtils.applyBoxBlur(context,DialogUtils.BlurSize.BLURSIZE_2, resizedBitmap);
            }else if(blurSize == 1){
                mBitmap = DialogUtils.applyBoxBlur(context,DialogUtils.BlurSize.BLURSIZE_1, resizedBitmap);
            }else if(blurSize == 2){
                mBitmap = DialogUtils.applyBoxBlur(context,DialogUtils.BlurSize.BLURSIZE_BASE, resizedBitmap);
            }else if(blurSize == 3){
                mBitmap = DialogUtils.applyBoxBlur(context,DialogUtils.BlurSize.BLURSIZE_1M, resizedBitmap);
            }else if(blurSize == 4){
                mBitmap = DialogUtils.applyBoxBlur(context,DialogUtils.BlurSize.BLURSIZE_2M, resizedBitmap);

            }
        }else {
            mBitmap = resizedBitmap;

        }
        return mBitmap;

    }

    // The screens call the methods above under these names.
    public static Bitmap composePage(Context context, int paperType, MediaItem first, MediaItem second, int templateType) { return createPrintSheet(context, paperType, first, second, templateType); }
    public static Bitmap createMergedBitmap(Context context, int paperType, MediaItem first, MediaItem second, int templateType) { return createPrintSheet(context, paperType, first, second, templateType); }
    public static Bitmap mergeCardImages(Context context, int paperType, MediaItem first, MediaItem second, int templateType) { return createPrintSheet(context, paperType, first, second, templateType); }
    public static Bitmap decodePageBitmap(Context context, int paperType, MediaItem first, MediaItem second, int templateType) { return createPrintSheet(context, paperType, first, second, templateType); }
    /**
     * Unlike the other overloads of this name, this one rebuilds a stored page through
     * loadPageBitmap.
     */
    public static Bitmap decodePageBitmap(Context context, String path, Page page) { return loadPageBitmap(context, path, page); }
    public static Bitmap addWatermark(Context context, Bitmap bitmap, TextOverlay textOverlay, boolean isSaving) { return drawTextOverlay(context, bitmap, textOverlay, isSaving); }
    public static String readFile(File file) { return readFileText(file); }
    public static Bitmap loadBitmap(Context context, String path) { return loadRotatedBitmap(context, path); }
    /**
     * This is a plain full-size decode with no sampling and no EXIF rotation, unlike
     * loadBitmap(Context, String).
     */
    public static Bitmap loadBitmap(String path) { return BitmapFactory.decodeFile(path); }
    public static Bitmap decodeBitmap(String path) { return BitmapFactory.decodeFile(path); }
    /**
     * The Context overload handles content URIs and EXIF rotation; the other overload only
     * downsamples a file path.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int reqWidth, int reqHeight) { return loadRotatedSampledBitmap(context, path, reqWidth, reqHeight); }
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) { return decodeSampledFileOrNull(path, reqWidth, reqHeight); }
    public static Bitmap n(Resources resources, int resId, int reqWidth, int reqHeight) { return decodeSampledResource(resources, resId, reqWidth, reqHeight); }
    /**
     * This name and the four after it all apply the 1000 × 1800 limit of scaleToMaxSize.
     */
    public static Bitmap normalizeBitmap(Bitmap bitmap) { return scaleToMaxSize(bitmap); }
    public static Bitmap resizeForDetection(Bitmap bitmap) { return scaleToMaxSize(bitmap); }
    public static Bitmap scaleForDetection(Bitmap bitmap) { return scaleToMaxSize(bitmap); }
    public static Bitmap scaleDown(Bitmap bitmap) { return scaleToMaxSize(bitmap); }
    public static Bitmap resizeBitmap(Bitmap bitmap) { return scaleToMaxSize(bitmap); }
    /**
     * This method and the next scale to exactly width × height with filtering, so the aspect ratio
     * may change.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) { return Bitmap.createScaledBitmap(bitmap, width, height, true); }
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) { return Bitmap.createScaledBitmap(bitmap, width, height, true); }
    public static Bitmap scaleBitmapBy(Bitmap bitmap, float scale) { return scaleBitmap(bitmap, scale); }
    /**
     * Resizes the whole bitmap to the rectangle's width and height through scaleToRect. The
     * rectangle's position is not used, and no pixels are cut away.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, RectF rect) { return scaleToRect(bitmap, rect); }
    public static Bitmap createPageBitmap(Context context, String path, CropBounds cropBounds, ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int pageWidth, int pageHeight) { return loadFileWithWatermark(context, path, cropBounds, list, footerDao, numberingDao, pagenumber, totalnumber, pageWidth, pageHeight); }
    public static Bitmap getWatermarkedBitmap(Context context, String path, CropBounds cropBounds, ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int pageWidth, int pageHeight) { return loadFileWithWatermark(context, path, cropBounds, list, footerDao, numberingDao, pagenumber, totalnumber, pageWidth, pageHeight); }
    public static Bitmap loadFileWithDecorations(Context context, String path, CropBounds cropBounds, ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int pageWidth, int pageHeight) { return decodeFileWithOverlays(context, path, cropBounds, list, footerDao, numberingDao, pagenumber, totalnumber, pageWidth, pageHeight); }
    public static Bitmap loadPdfPageBitmap(Context context, String path, CropBounds cropBounds, ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int pageWidth, int pageHeight) { return decodeFileWithOverlays(context, path, cropBounds, list, footerDao, numberingDao, pagenumber, totalnumber, pageWidth, pageHeight); }
    public static Bitmap renderPageBitmap(Context context, String path, CropBounds cropBounds, ArrayList list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int pageWidth, int pageHeight) { return decodeFileWithOverlays(context, path, cropBounds, list, footerDao, numberingDao, pagenumber, totalnumber, pageWidth, pageHeight); }
    public static Bitmap renderWatermark(Context context, Bitmap bitmap, CropBounds cropBounds, List<SingleWaterMark> list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int pageWidth, int pageHeight) { return addWatermarkPage(context, bitmap, cropBounds, list, footerDao, numberingDao, pagenumber, totalnumber, pageWidth, pageHeight); }
    public static Bitmap drawPageExtras(Context context, Bitmap bitmap, int inSampleSize, CropBounds cropBounds, FooterDao footerDao, NumberingDao numberingDao, int i, int pagesize, float width, float height) { return drawPageOverlays(context, bitmap, inSampleSize, cropBounds, footerDao, numberingDao, i, pagesize, width, height); }
    public static Bitmap drawPageDecorations(Context context, Bitmap bitmap, int inSampleSize, CropBounds cropBounds, FooterDao footerDao, NumberingDao numberingDao, int i, int pagesize, float width, float height) { return drawPageOverlays(context, bitmap, inSampleSize, cropBounds, footerDao, numberingDao, i, pagesize, width, height); }
    public static Bitmap drawPageDecorations(Context context, Bitmap bitmap, CropBounds cropBounds, List<SingleWaterMark> list, FooterDao footerDao, NumberingDao numberingDao, int pagenumber, int totalnumber, int pageWidth, int pageHeight) { return addWatermarkPage(context, bitmap, cropBounds, list, footerDao, numberingDao, pagenumber, totalnumber, pageWidth, pageHeight); }
    public static Bitmap drawSignatures(Context context, String signatures, Bitmap bitmap, String basePath, float scale) { return applySignatures(context, signatures, bitmap, basePath, scale); }
    public static Bitmap getPageBitmap(Context context, String path, Page page) { return loadPageBitmap(context, path, page); }
    public static Bitmap downloadBitmap(String url) { return loadBitmapFromUrl(url); }
    public static Bitmap drawWaterMarks(Context context, Bitmap bitmap, List<SingleWaterMark> watermarks, boolean iswrite, int pageWidth, int pageHeight) { return drawWatermarks(context, bitmap, watermarks, iswrite, pageWidth, pageHeight); }
    /**
     * The forward name calls mapToPositionIndex, and the backward name below calls mapToTypeIndex.
     */
    public static int mapOrientationForward(int typeface) { return mapToPositionIndex(typeface); }
    public static int mapOrientationBackward(int position) { return mapToTypeIndex(position); }
    /**
     * Goes to reverseRotatePointList, which overwrites the given list and returns that same list.
     */
    public static List<Integer> rotatePointListInPlace(int previewWidth, int previewHeight, int outWidth, int outHeight, List<Integer> points, int cameraOrientation, int displayOrientation) { return reverseRotatePointList(previewWidth, previewHeight, outWidth, outHeight, points, cameraOrientation, displayOrientation); }
}
