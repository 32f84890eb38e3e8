package app.util;

public class Matrix3 {
    /**
     * Row-major 3x3: indices 0-2 hold a, b, tx; 3-5 hold c, d, ty; 6-8 the bottom row. A new
     * Matrix3() is all zeros, not identity.
     */
    private float[] values = new float[9];

    public Matrix3() {
    }

    public Matrix3(float[] values) {
        this();
        setValues(values);
    }

    public Matrix3 copy(){
        // Goes through toArray, so the copy never shares this backing array.
        return new Matrix3(toArray());
    }

    public float[] toArray(){
        float[] mm = new float[9];
        System.arraycopy(values, 0, mm, 0, 9);
        return mm;
    }
/*
                        [a b tx]
    Transform Matrix    [c d ty]
                        [0 0 1 ]
*/
    public Matrix3 inverse() {    // inverse of a matrix holding only scale and translation
        // Assumes b and c are zero. Example: a=2, tx=4 gives 0.5 and -2. A zero a or d yields
        // Infinity or NaN, with no exception.
        float[] mm = copy().toArray();
        float a = mm[0];
        float d = mm[4];
        mm[0] = 1/a;
        mm[1] = 0;
        mm[2] = -1*(mm[2]/a);
        mm[3] = 0;
        mm[4] = 1/d;
        mm[5] = -1*mm[5]/d;
        mm[6] = 0;    //    numbers
        mm[7] = 0;    //     are
        mm[8] = 1;    //    constant
        return new Matrix3(mm);
    }

    /** The inverse, as the display matrix of an image matrix (same as inverse). */
    public Matrix3 compute() {
        return inverse();
    }

    public float[] getValues() {
        return toArray();
    }

    //Set the values of the matrix from the given float array.
    public void setValues(float[] _values) {
        // Copies the given length: fewer than 9 values leave later entries unchanged, more than 9
        // throw ArrayIndexOutOfBoundsException.
        for(int i=0, l=_values.length; i<l; i++) {
            values[i] = _values[i];
        }
    }
}
