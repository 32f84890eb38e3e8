// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): the original decodes
// with native code. This drawable shows the GIF's first frame, decoded with BitmapFactory, and
// keeps the animation's timing: Glide's GIF decoder reads the frame delays and loop count, and
// the listeners hear of each loop that completes while it runs. It starts running when made.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final int[] frameDelays;
    private final int loopDuration;
    /** How many loops play; 0 for endless. */
    private final int loopCount;
    private int loopNumber;
    private boolean running;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int completed = loopNumber++;
            for (AnimationListener listener : listeners) {
                listener.onAnimationCompleted(completed);
            }
            if (loopCount == 0 || loopNumber < loopCount) {
                handler.postDelayed(this, loopDuration);
            } else {
                running = false;
            }
        }
    };

    private GifDrawable(Resources res, byte[] data) throws IOException {
        super(res, decodeFirstFrame(data));
        StandardGifDecoder decoder = new StandardGifDecoder(new ArrayProvider());
        decoder.read(data);
        frameDelays = new int[Math.max(decoder.getFrameCount(), 1)];
        int duration = 0;
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            frameDelays[i] = decoder.getDelay(i);
            duration += frameDelays[i];
        }
        loopDuration = Math.max(duration, 1);
        loopCount = decoder.getTotalIterationCount();
        start();
    }

    /** Null when the resource cannot be read as an image. */
    public static GifDrawable createFromResource(Resources res, int resourceId) {
        try {
            return new GifDrawable(res, readAll(res.openRawResource(resourceId)));
        } catch (IOException | Resources.NotFoundException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static Bitmap decodeFirstFrame(byte[] data) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("Not an image");
        }
        return bitmap;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(loopEnd, loopDuration);
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(loopEnd);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Moves the current loop to the frame's start and returns the picture shown (the first frame). */
    public Bitmap seekToFrameAndGet(int frameIndex) {
        int offset = 0;
        for (int i = 0; i < Math.min(frameIndex, frameDelays.length); i++) {
            offset += frameDelays[i];
        }
        if (running) {
            handler.removeCallbacks(loopEnd);
            handler.postDelayed(loopEnd, loopDuration - offset);
        }
        return getBitmap();
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Buffers for the decoder, which here only reads the frame delays and so asks for few. */
    private static final class ArrayProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
