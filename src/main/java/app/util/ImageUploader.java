/*
 * Sends one image to an OCR service on a background thread and reports the outcome through
 * UploadCallback on the UI thread. uploadImage builds an ordered parameter map from the version
 * code, package name, a key derived from the url and a key cut from the signing fingerprint. It
 * adds the image as JPEG and passes the map to OcrService.requestOcr. The size of the returned
 * NameCount selects the outcome, including a fallback to on-device Firebase text recognition on
 * the same bitmap.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.obrevio.data.NameCount;
import com.obrevio.data.NamedStream;
import com.obrevio.utiltools.BitmapTools;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.convert.OcrService;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;

public class ImageUploader   {
    private Activity activity;

    /**
     * Results arrive on the UI thread. Every call site checks for null, so the callback may be
     * null.
     */
    public interface UploadCallback {
        void onError();
        void onResult(String result);
        void onCancel();

    }

    public ImageUploader(Activity activity) {
        this.activity = activity;
    }


    /**
     * Reads the versionCode of the app's own package through the stored activity.
     */
    public int getVersionCode()
    {
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = null;

        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pi.versionCode;

    }
    /**
     * Either imagePath or bitmap supplies the image. A non-null path wins, and bitmap is then not
     * read. url only feeds the api key.
     */
    public void uploadImage(final String url, final String imagePath, final Bitmap bitmap, final UploadCallback callback) {
        new Thread(new Runnable() {


            @Override
            public void run() {

                String mypackage = activity.getPackageName();

                int versionCode = getVersionCode();

                try {
                    // replaceAll removes every occurrence of "apps", so "x/apps/ocr" becomes
                    // "x//ocr".
                    String decodeUrl = url.replaceAll("apps", "");

                    ApiKeyEncoder apiKeyEncoder = new ApiKeyEncoder();
                    String apiKey = apiKeyEncoder.encode(decodeUrl);

                    // LinkedHashMap keeps insertion order, so the parameters reach requestOcr as
                    // version, packageName, apikey, seckey, then filename[0].
                    Map map = new LinkedHashMap();
                    map.put("version","" + versionCode);
                    map.put("packageName", mypackage);
                    map.put("apikey", apiKey);


                    String fp =  SignatureUtil.getSha1Fingerprint(activity, activity.getPackageName(), "SHA1");



                    // The key is three slices of the fingerprint, reordered: characters 2-7, then
                    // 10-15, then 8-9, fourteen in all. For "ABCDEFGHIJKLMNOP" it is
                    // "CDEFGHKLMNOPIJ". A fingerprint shorter than 16 characters throws, and the
                    // outer catch turns that into onError.
                    String buffer10 = fp.substring(2, 8);
                    String buffer17 = fp.substring(10, 16);
                    String buffer60 = fp.substring(8, 10);

                    String seckey = buffer10 + buffer17 + buffer60;

                    // Kept after the upload because the size-2 fallback runs on-device recognition
                    // on this same bitmap.
                    Bitmap sendBitmap = null;
                    Map<String, InputStream> fileList = new LinkedHashMap();
                    if(imagePath != null) {
                        sendBitmap = BitmapTools.loadBitmap(imagePath);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Compresses to JPEG at quality 80 in memory. The stream wraps a copy of
                        // those bytes, so no file is written.
                        sendBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        InputStream newIn = new ByteArrayInputStream(baos.toByteArray());
                        fileList.put("fileisbitmap", newIn);

                        } else {
                        // Without a path, the given bitmap is resized by BitmapTools before
                        // compressing.
                        sendBitmap = BitmapTools.resizeBitmap(bitmap);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        sendBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        InputStream newIn = new ByteArrayInputStream(baos.toByteArray());
                        fileList.put("fileisbitmap", newIn);
                    }

                    map.put("seckey", seckey);
                    // Both branches put the single "fileisbitmap" entry, so this loop adds exactly
                    // one key, filename[0].
                    int mpos = 0;
                    Iterator<Map.Entry<String, InputStream>> entries = fileList.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String , InputStream> entry = entries.next();
                        NamedStream namedStream = new NamedStream(entry.getValue(), entry.getKey());
                        String filekey = "filename["+ mpos + "]";
                        map.put(filekey, namedStream);
                        mpos = mpos + 1;
                    }


                    OcrService service = new OcrService();
                    final NameCount obj = service.requestOcr(map);

                    // Copied to a final local so the anonymous UI runnable can capture it.
                    final Bitmap finalSendBitmap = sendBitmap;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // getSize acts as a status. 1 carries the recognised text in
                                // getName, 0 means cancelled, 2 asks for local recognition, and
                                // any other value is an error.
                                if(obj.getSize() == 1) {
                                    String message = obj.getName();
                                    if(callback != null) {
                                        callback.onResult(message);
                                    }
                                } else if(obj.getSize() == 0){
                                    if(callback != null) {
                                        callback.onCancel();
                                    }
                                } else if(obj.getSize() == 2){
                                    // fall back to on-device text recognition
                                    final FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(finalSendBitmap);


                                    // Runs asynchronously. The listeners fire later with the
                                    // recognised text, or with onError if recognition fails.
                                    FirebaseVision
                                            .getInstance().getOnDeviceTextRecognizer().processImage(image)
                                            .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                                                @Override
                                                public void onSuccess(final FirebaseVisionText result) {

                                                    // getText is the whole recognised text as one
                                                    // string.
                                                    String message = result.getText().toString();
                                                    if(callback != null) {
                                                        callback.onResult(message);
                                                    }

                                                }
                                            })
                                            .addOnFailureListener(
                                                    new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {

                                                            if(callback != null) {
                                                                callback.onError();
                                                            }
                                                        }
                                                    });



                                } else {
                                    if(callback != null) {
                                        callback.onError();
                                    }
                                }

                           }
                    });


                } catch (Exception e) {
                    // A failure before the UI post, such as a fingerprint, image-load or request
                    // error, is logged and sent to onError on the UI thread.
                    Log.v("mtest", "jsonstr22" + e.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.onError();
                            }

                        }
                    });

                }



            }
        }).start();
    }


}
