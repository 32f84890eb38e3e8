/*
 * Runs a TensorFlow Lite detection model on a bitmap and returns the boxes that survive overlap
 * suppression and edge filtering. getInstance keeps one shared detector per model type, and its
 * constructor maps the chosen asset model and reads the input size from its tensor. detect scales
 * the frame, turns it into RGB floats through preprocess and toByteBuffer, and runs the
 * interpreter into the shared output array. It then builds one BoundingBox per candidate column
 * and passes the list to nonMaxSuppression.
 */
package detection;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.Tensor;

public class ObjectDetector {
    private int inputSize = 224;

    private int scaleX;
    private int scaleY;
    private int[] intValues;
    private static ObjectDetector instance;

    protected Interpreter interpreter;

    protected ByteBuffer inputBuffer;
    protected ByteBuffer outputBuffer;
    /**
     * Filled by interpreter.run in detect, which reads rows 0 to 3 as center x, center y, width
     * and height and row 4 as confidence for each of 8400 candidates; every call reuses this
     * array.
     */
    float[][][] output = new float[1][5][8400];

    private int modelType;
    /**
     * If reading the asset throws, the exception is only printed and the interpreter is built with
     * tfLiteModel still null.
     */
    public ObjectDetector(Context context, int modelType) {
        inputBuffer = null;
        outputBuffer = null;
        scaleX = 1;
        scaleY = 1;
        intValues = new int[inputSize * inputSize];
        this.modelType = modelType;
        MappedByteBuffer tfLiteModel = null;
        try {
            tfLiteModel = loadModelFile(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Interpreter.Options options = new Interpreter.Options();
        interpreter = new Interpreter(tfLiteModel, options);
        int inputCount = interpreter.getInputTensorCount();


        interpreter.allocateTensors();
        Tensor input = interpreter.getInputTensor(0);
        Log.e("dev",Arrays.toString(input.shape()));

        for (int i = 0; i < inputCount; i++) {
            Tensor tensor = interpreter.getInputTensor(i);
            int[] dims = tensor.shape();
            tensor.dataType();
            // With several input tensors the last one's second dimension wins; a shape like [1,
            // 640, 640, 3] gives 640.
            inputSize = dims[1];
            intValues = new int[inputSize * inputSize];
        }

        // float value
        inputBuffer = ByteBuffer.allocateDirect( inputSize* inputSize * 96 / 8);
        // The buffer above holds 96 bits, three 4-byte floats, per pixel, so an input size of 640
        // gives 640*640*12 = 4,915,200 bytes.
        inputBuffer.order(ByteOrder.nativeOrder());
    }
    /**
     * Sorts the caller's list in place by descending confidence. It then keeps each unsuppressed
     * box and marks every later box whose IoU with it exceeds threshold; at 0.05, two boxes with
     * IoU 0.143 keep only the more confident one.
     */
    public static List nonMaxSuppression(List boxes, float threshold) {
        Collections.sort(boxes, new Comparator() {
            public int compareBoxes(BoundingBox a, BoundingBox b) {
                return Float.compare(b.getConfidence(), a.getConfidence());
            }

            @Override
            public int compare(Object a, Object b) {
                return compareBoxes((BoundingBox) a, (BoundingBox) b);
            }
        });

        List selected = new ArrayList();
        boolean[] isSuppressed = new boolean[boxes.size()];

        for (int i = 0; i < boxes.size(); i++) {
            if (!isSuppressed[i]) {
                // Boxes under 0.1 confidence are neither kept nor allowed to suppress others;
                // after the sort they all sit at the tail.
                if (((BoundingBox) boxes.get(i)).getConfidence() < 0.1F) {
                    continue;
                }
                BoundingBox box1 = (BoundingBox) boxes.get(i);
                selected.add(box1);
                for (int j = i + 1; j < boxes.size(); j++) {
                    if (!isSuppressed[j]) {
                        BoundingBox box2 = (BoundingBox) boxes.get(j);
                        if (box1.iou(box2) > threshold) {
                            isSuppressed[j] = true;
                        }
                    }
                }
            }
        }

        return selected;
    }
    /**
     * Builds a 1 x height x width x 3 array of RGB values scaled to 0..1 and drops alpha; pixel
     * 0xFF804020 gives red 128/255 ≈ 0.502, green 64/255 ≈ 0.251 and blue 32/255 ≈ 0.125.
     */
    private static float[][][][] bitmapToFloatArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float[][][][] floatArray = new float[1][height][width][3];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                float red = ((pixel >> 16) & 0xFF) / 255.0f;
                float green = ((pixel >> 8) & 0xFF) / 255.0f;
                float blue = (pixel & 0xFF) / 255.0f;
                floatArray[0][y][x][0] = red;
                floatArray[0][y][x][1] = green;
                floatArray[0][y][x][2] = blue;
            }
        }
        return floatArray;
    }

    /**
     * Writes row by row, pixel by pixel, as RGB floats in native byte order, 12 bytes per pixel;
     * width and height must not exceed the array's dimensions.
     */
    public static ByteBuffer toByteBuffer(float[][][][] floatArray, int width, int height) {
        int channels = 3;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * 4 * height * channels);
        byteBuffer.order(ByteOrder.nativeOrder());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byteBuffer.putFloat(floatArray[0][y][x][0]);
                byteBuffer.putFloat(floatArray[0][y][x][1]);
                byteBuffer.putFloat(floatArray[0][y][x][2]);
            }
        }

        return byteBuffer;
    }
    public static ObjectDetector getInstance(Context context,int modelType) {
        // Builds a detector on the first call and when the model type changes, closing the
        // previous interpreter; otherwise the one already built is returned.
        if (instance == null || instance.modelType != modelType) {
            if (instance != null) {
                instance.interpreter.close();
            }
            instance = new ObjectDetector(context,modelType);
        }
        return instance;
    }
    /**
     * The start offset and declared length pick out the asset's region inside the descriptor's
     * file. Types 2 and 3 load the same model, and any type other than 1, 2 or 3 loads the pipes
     * model.
     */
    private MappedByteBuffer loadModelFile(Context context) throws IOException {
        AssetFileDescriptor fileDescriptor;
        switch (modelType) {
            case 0:
            default:
                fileDescriptor = context.getAssets().openFd("models/pipes.tflite");
                break;
            case 1:
                fileDescriptor = context.getAssets().openFd("models/logs.tflite");
                break;
            case 2:
                fileDescriptor = context.getAssets().openFd("models/pills.tflite");
                break;
            case 3:
                fileDescriptor = context.getAssets().openFd("models/pills.tflite");
                break;
        }
        FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
        FileChannel fileChannel = inputStream.getChannel();
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
    }
    /**
     * Scales with filtering to width by height, then converts the result to the normalized layout
     * that toByteBuffer reads.
     */
    public static float[][][][] preprocess(Bitmap bitmap,int width, int height) {
        bitmap = scaleBitmap(bitmap, width, height);
        return bitmapToFloatArray(bitmap);
    }
    private static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        return Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    }

    /**
     * Synchronized because every call runs the shared interpreter into the same output array. A
     * null bitmap gives an empty set; otherwise the set holds the kept boxes in no particular
     * order.
     */
    public synchronized Set detect(Bitmap bitmap, int sensorOrientation, int screenOrientation) {
        Set<BoundingBox> set = new HashSet<>();
        if(bitmap == null){
            return set;
        }
        if (inputBuffer != null) {
            inputBuffer.clear();
        }

        if (outputBuffer != null) {
            outputBuffer.clear();
        }
        Bitmap newBitmap = bitmap;
        // Always 640 by 640 here, whatever input size the constructor read.
        float[][][][] inputData = preprocess(newBitmap, 640, 640);
        // float value
        ByteBuffer before = toByteBuffer(inputData, 640, 640);

        interpreter.run(before, output);
        List<BoundingBox> boundingBoxes = new ArrayList<>(set);
        for (int i = 0; i < output[0][0].length; i++) {
            float centerX = output[0][0][i];
            float centerY = output[0][1][i];
            float width = output[0][2][i];
            float height = output[0][3][i];
            float confidence = output[0][4][i];
            BoundingBox boundingBox = new BoundingBox();
            // The two arguments act as scale factors, x by screenOrientation and y by
            // sensorOrientation; centerX 0.5 and width 0.2 with screenOrientation 1000 give center
            // 500 and width 200.
            boundingBox.setCenterX(centerX * screenOrientation);
            boundingBox.setCenterY(centerY * sensorOrientation);
            boundingBox.setWidth(width * screenOrientation);
            boundingBox.setHeight(height * sensorOrientation);
            boundingBox.setConfidence(confidence);

            // Edges use absolute values, so a negative scaled size still puts left below right;
            // the example above gives left 400 and right 600.
            boundingBox.setLeft(Math.abs(boundingBox.getCenterX()) - Math.abs(boundingBox.getWidth()) / 2);
            boundingBox.setTop(Math.abs(boundingBox.getCenterY()) - Math.abs(boundingBox.getHeight() / 2));
            boundingBox.setRight(Math.abs(boundingBox.getCenterX()) + Math.abs(boundingBox.getWidth() / 2));
            boundingBox.setBottom(Math.abs(boundingBox.getCenterY()) + Math.abs(boundingBox.getHeight() / 2));
            boundingBoxes.add(boundingBox);
        }
        List<BoundingBox> smallestBoxes = (List<BoundingBox>)  nonMaxSuppression(boundingBoxes, 0.05f);
        Set<BoundingBox> detectionSet = new HashSet<>();
        for (BoundingBox smallestBox : smallestBoxes) {
            // Drops boxes with a negative left, right or bottom edge, or a top edge under 10.
            if (smallestBox.getLeft() < 0 || smallestBox.getRight() < 0 || smallestBox.getTop() < 10 || smallestBox.getBottom() < 0) {
                continue;
            }
            smallestBox.setLeft(smallestBox.getLeft());
            smallestBox.setTop(smallestBox.getTop());
            smallestBox.setRight(smallestBox.getRight());
            smallestBox.setBottom(smallestBox.getBottom());
            detectionSet.add(smallestBox);
        }

        return detectionSet;
    }
}
