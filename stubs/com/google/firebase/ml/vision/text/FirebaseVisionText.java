// Stand-in for Firebase ML Vision's FirebaseVisionText (com.google.firebase.ml.vision.text): the
// text found in an image, which the stand-in's recognizer never gives.
package com.google.firebase.ml.vision.text;

public abstract class FirebaseVisionText {
    public abstract String getText();
}
