// Stand-in for TensorFlow Lite's DataType (org.tensorflow.lite): the stand-in Interpreter works on
// float tensors only.
package org.tensorflow.lite;

public enum DataType {
    FLOAT32
}
