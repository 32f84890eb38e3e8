// Stand-in for TensorFlow Lite's Tensor (org.tensorflow.lite): the shape of the stand-in
// Interpreter's input.
package org.tensorflow.lite;

public class Tensor {
    private final int[] shape;

    Tensor(int[] shape) {
        this.shape = shape;
    }

    public int[] shape() {
        return shape;
    }

    public DataType dataType() {
        return DataType.FLOAT32;
    }
}
