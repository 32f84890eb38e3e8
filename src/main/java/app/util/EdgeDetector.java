/*
 * Runs a TensorFlow Lite edge model on a bitmap and returns a 256 by 256 black-and-white edge
 * mask. The constructor memory-maps the model from assets and allocates direct input and output
 * buffers once. detectEdges scales the image, packs its pixels into the input buffer, runs the
 * interpreter and thresholds the output into a new bitmap. The buffers and pixel array are shared
 * across calls, which is why detectEdges is synchronized.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.tensorflow.lite.Interpreter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class EdgeDetector {

    private int inputSize = 256;
    /**
     * Reused scratch array holding one scaled bitmap's 65,536 pixels.
     */
    private int[] pixels = new int[inputSize * inputSize];

    protected Interpreter interpreter;
    protected ByteBuffer inputBuffer = null;
    protected ByteBuffer outputBuffer = null;

    public EdgeDetector(Context context, String modelName) throws IOException {
        if (TextUtils.isEmpty(modelName)) {
            // An empty or null name falls back to the bundled model path.
            modelName = "models/tinyscanner_hed_lite_model_quantize.tflite";
        }

        MappedByteBuffer modelFile = loadModelFile(context, modelName);
        Interpreter.Options options = new Interpreter.Options();
        interpreter = new Interpreter(modelFile, options);

        // 96 bits per pixel is three 4-byte floats: 256 * 256 * 12 = 786,432 bytes of RGB input.
        inputBuffer = ByteBuffer.allocateDirect(inputSize * inputSize * 96 / 8);
        inputBuffer.order(ByteOrder.nativeOrder());
        // One 4-byte float per pixel gives 262,144 bytes of output.
        outputBuffer = ByteBuffer.allocateDirect(inputSize * inputSize * 32 / 8);
        outputBuffer.order(ByteOrder.nativeOrder());
    }

    private void fillInputBuffer(Bitmap bitmap) {
        if(inputBuffer != null) {
            bitmap.getPixels(pixels, 0, inputSize, 0, 0, inputSize, inputSize);
            inputBuffer.rewind();
            int pos = 0;

            for(int i = 0; i < inputSize; ++i) {
                for(int j = 0; j < inputSize; ++j) {
                    int pixelValue = this.pixels[pos++];
                    // Alpha is dropped and channels go in as raw 0 to 255 floats; 0xFF336699
                    // becomes 51, 102, 153.
                    int red = pixelValue >> 16 & 255;
                    int green = pixelValue >> 8 & 255;
                    int blue = pixelValue & 255;

                    inputBuffer.putFloat((float)red);
                    inputBuffer.putFloat((float)green);
                    inputBuffer.putFloat((float)blue);
                }
            }
        }
    }

    private Bitmap toBitmap(ByteBuffer outBuff) {
        if (outBuff == null) return null;

        outBuff.rewind();
        Bitmap outImage = Bitmap.createBitmap(inputSize, inputSize, Bitmap.Config.ARGB_8888);
        int[] outPixels = new int[inputSize * inputSize];

        for (int i = 0; i < (inputSize * inputSize); i++) {
            // Only values strictly above 0.2 turn white: 0.25 gives white, 0.2 gives black.
            float output = outBuff.getFloat();
            // Values above the threshold become white, the rest black.
            if(output > 0.2) {
                outPixels[i] = 0xffffffff;
            }
            else {
                outPixels[i] = 0xff000000;
            }
        }
        outImage.setPixels(outPixels, 0, inputSize, 0, 0, inputSize, inputSize);
        return outImage;
    }

    private MappedByteBuffer loadModelFile(Context context, String modelName) throws IOException {
        try (AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(modelName);
             FileInputStream inputStream = new FileInputStream(assetFileDescriptor.getFileDescriptor());
             FileChannel fileChannel = inputStream.getChannel()) {
            long startOffset = assetFileDescriptor.getStartOffset();
            long declaredLength = assetFileDescriptor.getDeclaredLength();
            // openFd needs the asset stored uncompressed; the mapping stays valid after the
            // channel is closed.
            return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        }
    }

    public synchronized Bitmap detectEdges(Bitmap bitmap) {
        if(bitmap == null){
            return null;
        }

        inputBuffer.clear();
        outputBuffer.clear();

        // Scaling ignores aspect ratio and uses no filtering; the mask is 256 by 256 whatever the
        // input size.
        bitmap = Bitmap.createScaledBitmap(bitmap, inputSize, inputSize, false);

        fillInputBuffer(bitmap);

        interpreter.run(inputBuffer, outputBuffer);

        Bitmap outputBitmap = toBitmap(outputBuffer);

        return outputBitmap;
    }
}
