// Stand-in for Firebase ML Vision's text recognizer (com.google.firebase.ml.vision.text): there is
// no on-device model here, so processing an image fails.
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class FirebaseVisionTextRecognizer {
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.forException(new FirebaseApiNotAvailableException("On-device text recognition is not available here"));
    }
}
