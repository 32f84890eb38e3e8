/*
 * Turns finger strokes into a cropped, transparent PNG and records it in the database. Touch
 * events build one Path in SignaturePad, which draws it on screen and, on save, renders only its
 * bounding box into a new bitmap. The activity owns the buttons. Saving needs at least one stroke.
 * It writes the file first and adds the database row and the result only if the write succeeded,
 * so a failed write leaves no row and keeps the screen open.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.util.AppPrefs;

import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.SignDao;

import org.bson.types.ObjectId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a new signature for Activity_AllSignature (request 100, "type" 1): the finger's strokes
 * on a pad, "clear" starts again, "save" writes them as a PNG into the signature library
 * (MyTinyScan/Signature/&lt;id&gt;.png and a type 0 row of the sign table, as the library lists
 * them) and hands its path back as "savepath".
 */
public class Activity_Edit_Signature extends BaseAnalyticsActivity implements View.OnClickListener {

    /**
     * Created in onCreate and kept for the life of the screen; onClick and saveSignature reach the
     * strokes only through isEmpty, clear and getSignature.
     */
    private SignaturePad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        pad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.sign_pad_container)).addView(pad);
        findViewById(R.id.sign_cancel).setOnClickListener(this);
        findViewById(R.id.sign_clear).setOnClickListener(this);
        findViewById(R.id.sign_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sign_cancel) {
            finish();
        } else if (id == R.id.sign_clear) {
            pad.clear();
        } else if (id == R.id.sign_save && !pad.isEmpty()) {
            saveSignature();
        }
    }

    private void saveSignature() {
        // The same new id names the PNG and keys the row, so the file name and the row id match.
        String signId = ObjectId.get().toString();
        File dir = new File(getExternalFilesDir("") + "/MyTinyScan/Signature/");
        dir.mkdirs();
        File file = new File(dir, signId + ".png");
        // try-with-resources closes the stream even when writing fails; an IOException returns
        // before the row and the result are made, leaving the screen open.
        try (FileOutputStream out = new FileOutputStream(file)) {
            pad.getSignature().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        SignDao sign = new SignDao();
        sign.set_id(signId);
        sign.setUid(AppPrefs.getInstance(this).getUserId());
        sign.setType(0);
        // Creation time is in seconds, not milliseconds.
        sign.setCreate_time(System.currentTimeMillis() / 1000L);
        sign.setSyncstate(1);
        new ScannerDBHelper(this).insertSign(sign, true);
        // The caller gets the absolute file path under "savepath" only after the row is inserted.
        setResult(RESULT_OK, new Intent().putExtra("savepath", file.getPath()));
        finish();
    }

    /** The drawing surface: dark strokes on a transparent ground. */
    static class SignaturePad extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        SignaturePad(Context context) {
            super(context);
            paint.setColor(Color.rgb(33, 33, 33));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // The stroke width is four density-independent pixels, e.g. 11 px at density 2.75;
            // getSignature reuses it for its margin.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each finger-down starts a new subpath with moveTo, so separate strokes are not
            // joined by a line; move and up events extend the current subpath.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true on ACTION_DOWN claims the gesture, which is what lets the view
            // receive the move and up events that follow.
            return true;
        }

        boolean isEmpty() {
            return path.isEmpty();
        }

        void clear() {
            path.reset();
            invalidate();
        }

        /** The strokes cut to their bounds, with a margin of half a stroke. */
        Bitmap getSignature() {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            float margin = paint.getStrokeWidth();
            bounds.inset(-margin, -margin);
            // Width and height are truncated to whole pixels and kept at least 1, because
            // createBitmap rejects a zero size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) bounds.width()), Math.max(1, (int) bounds.height()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Shifting the canvas by the top-left of the inset bounds maps that corner to pixel
            // (0, 0): if the bounds start at (120, 80), a point there lands at the origin. The
            // rest of the bitmap stays transparent, and the PNG keeps that.
            canvas.translate(-bounds.left, -bounds.top);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
