package com.obrevio.tinyscanfree;
import app.ui.binding.CameraBinding;
import app.util.AppPrefs;
import app.util.IapLauncher;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import app.adapter.CountAdapter;
import app.gallery.GalleryImporter;
import app.dialog.ToastBuilder;

/**
 * Camera screen that also imports gallery images and picked PDF files, forwarding them to the
 * detect or edit screens or back to its caller.
 */
public class AutoCameraActivity extends BaseAnalyticsActivity implements SensorEventListener {

    private RelativeLayout bottomBar3;
    private IapLauncher iapLauncher;
    private CountAdapter countAdapter;
    GalleryImporter activityResultListener;
    private Context appContext;

    private Uri imageUri;
    private boolean isCapturing;


    private Drawable flashOnIcon;

    private String folderId;
    private String docId;
    private MyApplication myApplication;
    private String pdfDirPath;
    private String addPageWhere;
    private int editIndex = -1;
    private AppPrefs appPrefs;
    private boolean addPdfMode, exitRequested;

    ExecutorService backgroundExecutor;
    private LinearLayout bottomBar;
    private RelativeLayout cameraLayout;
    boolean autoFocusSuccess = false;
    boolean autoDetect = false;
    private boolean cameraReturned = false;
    private CameraBinding binding;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener gets every result first; the switch below still handles the same request
        // code afterwards.
        if (activityResultListener!=null){
            activityResultListener.onPickerResult(requestCode, resultCode, data);
        }
        Log.e("camera res",requestCode+"  "+resultCode);
        switch (requestCode) {
            // single photo picked from the gallery
            case 0:
                if (resultCode==RESULT_OK){
                    myApplication.setPhotofrom(false);
                    myApplication.setPhotopath(getPathFromUri(data.getData()));

                    if(myApplication.getPhotopath() != null){
                        if (new File(myApplication.getPhotopath()).exists()){
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            AppConfig.setIs_editphoto_clipping(false);
                            Intent intent = new Intent(appContext, Activity_Detect.class);
                            // A page added to an existing document is routed by doc_id, a new scan
                            // by folder_id; only one of the two extras is sent.
                            if(addPdfMode){
                                intent.putExtra("doc_id", docId);
                            }else {
                                intent.putExtra("folder_id", folderId);
                            }
                            intent.putExtra("add_page_where",addPageWhere);
                            startActivity(intent);

                        } else {
                            new ToastBuilder(appContext, 2131887074, Toast.LENGTH_SHORT).setGravity(Gravity.CENTER).show();
                        }
                    }else{
                        new ToastBuilder(appContext, 2131887075, Toast.LENGTH_SHORT).setGravity(Gravity.CENTER).show();
                    }
                }
                break;

            case 132:
                if (resultCode == RESULT_OK) {
                    iapLauncher.purchaseByType(2);
                }
                break;
            case 133:
                if (resultCode==RESULT_OK){
                    // Set only on a successful result; a cancelled one leaves the flag unchanged.
                    cameraReturned = true;
                }
                break;
            // images picked through the document picker
            case 555:
                if (resultCode==RESULT_OK) {
                    ClipData clipData = data.getClipData();
                    List<Uri> uriList = new ArrayList<>();
                    if (clipData != null) {
                        // Multi-select results arrive in ClipData; items without a uri are
                        // dropped.
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            if (uri != null) {
                                uriList.add(uri);
                            }
                        }
                    } else if (data.getData() != null) {
                        uriList.add(data.getData());
                    }

                    // The assignment stores the first picked uri in imageUri as a side effect; any
                    // further picked uris are ignored here.
                    if (uriList.size() > 0 && (imageUri = uriList.get(0)) != null) {
                        reportScannedCopyImport(appPrefs);
                        showLoadingDialog(getResources().getString(2131886529));

                        // Decoding and showing the bitmap run on the executor, off the UI thread.
                        backgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = loadBitmap(AutoCameraActivity.this, getImageUri(AutoCameraActivity.this));
                                showBitmap(AutoCameraActivity.this, bitmap);
                            }
                        });
                    }
                }
                break;
            // PDF files picked through the document picker
            case 111:
                if (resultCode==RESULT_OK){
                    DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                    ClipData clipData = data.getClipData();
                    List<String> uriList = new ArrayList<>();

                    List<String> pdfPathList = new ArrayList<>();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            if (uri != null) {
                                uriList.add(uri.toString());
                            }
                        }
                    } else if (data.getData() != null) {
                        uriList.add(data.getData().toString());
                    }

                    // Any .pdf files already in pdfDirPath are deleted first, so only this
                    // import's copies are in the directory afterwards; the directory is created if
                    // it does not exist.
                    File file = new File(pdfDirPath);
                    if(file.exists()){
                        File[] filelist = file.listFiles(new ExtensionFilter(".pdf"));
                        for (File value : filelist) {
                            value.delete();
                        }
                    }else{
                        file.mkdirs();
                    }

                    String setName = "";
                    for (int i = 0; i < uriList.size(); i++) {
                        try {
                            Uri cuUri = Uri.parse(uriList.get(i));

                            String displayName = null;
                            Cursor cursor = getContentResolver().query(cuUri, null, null, null, null);
                            if(cursor != null){
                                cursor.moveToFirst();
                                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                int cuIndex = -1;
                                displayName = cursor.getString(nameIndex);
                                try {
                                    if(displayName == null){
                                        // Without a display name, the name is taken from the last
                                        // path segment of the DATA column ("/x/report.pdf" gives
                                        // "report.pdf"), but only when the MIME type is
                                        // application/pdf.
                                        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                                        cuIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                                        if(mimeType != null && mimeType.equals("application/pdf")){
                                            String data_path = cursor.getString(cuIndex);
                                            displayName = data_path.substring(data_path.lastIndexOf("/") + 1);
                                        }else {
                                            // Skips this uri, so nothing is copied for it.
                                            continue;
                                        }
                                    }else{
                                        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                                        // A null MIME type is accepted; only a known non-PDF type
                                        // is skipped.
                                        if(mimeType != null && !mimeType.equals("application/pdf")){
                                            continue;
                                        }
                                    }

                                }catch (Exception e){

                                }

                                cursor.close();

                                // A title is kept only when exactly one file was picked; with
                                // several, setName stays "". Text from the last ".pdf" onward is
                                // dropped, so "report.pdf" becomes "report".
                                if(uriList.size() == 1 && i == 0){
                                    if (displayName != null && displayName.contains(".pdf")){
                                        setName = displayName.substring(0, displayName.lastIndexOf(".pdf"));
                                    }else {
                                        setName = displayName;
                                    }

                                    if(setName == null){
                                        setName = "";
                                    }
                                }
                            }

                            InputStream inputStream = appContext.getContentResolver().openInputStream(cuUri);
                            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
                            String stampString = df.format(timestamp);
                            // pdfDirPath is joined without a separator, so it must already end
                            // with one. Names are the yyyyMMddHHmmss time plus the list index, so
                            // two files copied in the same second still differ, e.g. "…120000" +
                            // "0" and "…120001" + "1".
                            File outFile = new File(pdfDirPath + stampString + i + ".pdf");

                            OutputStream fos = new FileOutputStream(outFile);
                            // Copies in 1 MiB chunks until read returns -1.
                            byte[] buf = new byte[1024*1024];
                            int len;

                            while ((len = inputStream.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }

                            fos.flush();
                            fos.close();

                            // Only copies that finished without an exception are listed; a failing
                            // uri is logged and the loop moves on.
                            pdfPathList.add(outFile.getPath());
                        } catch (Exception e) {
                            Log.v("mtest", "aaaaaaaaaaaeee"+e.toString());
                        }
                    }

                    // In addPdfMode the copied paths go back to the caller as the result;
                    // otherwise Activity_EditPhoto is opened with the target folder. Either way
                    // this screen closes.
                    if(pdfPathList.size() > 0){
                        Log.e("add pdf test>>>>><<<",addPdfMode+" ");
                        if (addPdfMode){
                            Intent intentBack = new Intent();
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("addpdf",true);
                            // The cast holds because pdfPathList is created as an ArrayList.
                            bundle.putStringArrayList("pdfpath", (ArrayList<String>) pdfPathList);
                            bundle.putString("filename",setName);
                            intentBack.putExtras(bundle);

                            setResult(RESULT_OK, intentBack);
                            finish();
                        }else{
                            Intent intentBack = new Intent(AutoCameraActivity.this, Activity_EditPhoto.class);
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("addpdf",true);
                            bundle.putStringArrayList("pdfpath", (ArrayList<String>) pdfPathList);
                            bundle.putString("filename",setName);
                            bundle.putString("folder_id",folderId);
                            intentBack.putExtras(bundle);
                            startActivity(intentBack);
                            finish();
                        }
                    }else{
                        new ToastBuilder(appContext, 2131887077, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // back from the capture screen, whatever the result
            case 12:
                // The camera layout is shown again whatever the result code is. Stored picture
                // paths are cleared only when no page is being edited (editIndex is -1).
                cameraLayout.setVisibility(View.VISIBLE);
                isCapturing = false;
                if (editIndex == -1){
                    myApplication.clearPicturepath();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public class ExtensionFilter implements FilenameFilter {
        String suffix;
        public ExtensionFilter(String extension) {
            this.suffix = extension;
        }
        @Override
        public boolean accept(File dir, String name) {
            // The match is case-sensitive, so "A.PDF" is not accepted by ExtensionFilter(".pdf").
            if (name.endsWith(suffix)) {
                return true;
            }
            return false;
        }
    }
}
