/*
 * Uploads a local .docx or spreadsheet file to the signed-in user's Google Drive, inside one
 * fixed-name folder, makes it readable by anyone with the link, and returns that link through
 * UploadListener. upload stores the file, the document and the MIME type in fields, builds the
 * Drive client from the last signed-in account, and lists the Drive on a shared single-thread
 * executor. uploadInFolder then chooses one of three paths: create the folder, update a file with
 * the same name and type, or create a new file. With no account the listener is told, and a later
 * signIn followed by handleSignInResult rebuilds the client and resumes at the listing step, using
 * the fields that upload stored. Every path that calls onUploaded runs it on a worker thread,
 * never on the main thread.
 */
package app.tools;

import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;

import com.google.api.client.http.FileContent;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import com.google.api.client.http.javanet.NetHttpTransport;

import com.google.api.client.json.gson.GsonFactory;

import app.dialog.ToastBuilder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.entity.ConvertDoc;
import com.obrevio.tinyscanfree.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DriveUploader {

    /**
     * One worker thread shared by every instance. Listing, folder creation and createFileInFolder
     * queue on it and run one at a time. createFileInBackground and updateFileInBackground start
     * their own threads instead, so they can overlap this queue.
     */
    private static final ExecutorService DRIVE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Built in upload or in handleSignInResult and replaced on each of those calls. Every Drive
     * request in this class reads it, so one of the two must have run first.
     */
    private Drive drive;

    private Activity activity;
    /**
     * The last file returned by a create or update request. Each upload overwrites it on whichever
     * worker thread ran that request.
     */
    private com.google.api.services.drive.model.File driveFile;
    private ConvertDoc convertDoc;

    /**
     * The share link of the most recently uploaded file. It is null when createShareLink failed.
     */
    private String webViewLink;

    /**
     * The create and update paths check it for null before onUploaded. upload calls
     * onAccountMissing on it without a check, so a listener must be set whenever sign-in may be
     * missing.
     */
    private UploadListener listener;

    /**
     * Saved by upload so that handleSignInResult can resume the same upload after sign-in. upload
     * must therefore run before the sign-in result is handled.
     */
    private File localFile;
    /**
     * Written by createFolder with the new folder's id. The folder-creation success callback reads
     * it when it starts createFileInFolder.
     */
    private String folderId;
    /**
     * Chosen in upload from the file extension. It is used both to match existing Drive files and
     * as the upload content type.
     */
    private String mimeType;

    /**
     * Scans every entry in the listing, not only the folder's children, for an exact match on name
     * and MIME type. If several match, the last one wins; no match gives an empty string, which
     * uploadInFolder tests with TextUtils.isEmpty. Example: two entries named a.docx with the Word
     * type return the second entry's id.
     */
    private String findFileId(String fileName, String mimeType, List<com.google.api.services.drive.model.File> files) {
        String fileId = "";
        for (com.google.api.services.drive.model.File driveFile : files) {
            Log.e("check drivefile", driveFile.getName() + "  " + driveFile.getMimeType() + "   " + driveFile.getWebViewLink());
            if (fileName.equals(driveFile.getName()) && mimeType.equals(driveFile.getMimeType())) {
                fileId = driveFile.getId();
            }
        }
        return fileId;
    }

    /**
     * onUploaded may receive a null link when sharing failed. onAccountMissing fires when no
     * cached account exists, or when listing fails with one of two auth-related messages.
     */
    public interface UploadListener {
        void onUploaded(String link, ConvertDoc convertDoc) throws UnsupportedEncodingException;

        void onAccountMissing();
    }

    public DriveUploader(Activity activity, UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Blocking: first grants an "anyone" reader permission so the link opens without sign-in, then
     * fetches the file's webViewLink. Network calls like these cannot run on the Android main
     * thread, and every caller here runs it on a worker. Any exception makes it return null, and
     * that null is passed on to onUploaded.
     */
    private String createShareLink(String fileId) {
        try {

            Permission userPermission = new Permission()
                    .setType("anyone")
                    .setRole("reader");

            List<Permission> permissionList = new ArrayList<>();
            permissionList.add(userPermission);
            drive.permissions().create(fileId, userPermission).execute();
            Drive.Files.Get request = drive.files().get(fileId);
            // Only webViewLink is requested, so the other fields of the returned file are unset.
            request.setFields("webViewLink");
            com.google.api.services.drive.model.File file = request.execute();
            String link = file.getWebViewLink();
            Log.e("get weblink", link + "  ");
            return link;
        }  catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the main thread from a listing's success callback and only picks the branch. With no
     * folder it calls createFolder, which then creates the file. If a file with the same name and
     * type exists, it updates that file in place; otherwise it creates a new file in the folder it
     * found. Example: a listing that holds the folder and report.docx with the Word type leads to
     * updateFileInBackground with report.docx's id.
     */
    private void uploadInFolder(FileList result, File localFile, ConvertDoc convertDoc) {
        // An empty response skips the scan and goes straight to folder creation.
        if (result.size() == 0) {
            createFolder(localFile, convertDoc);
            return;
        }
        Log.e("start upload drive file", ">>>>>>>>>>>>>>" + localFile.getName());
        List<com.google.api.services.drive.model.File> files = result.getFiles();
        boolean tinyScanFolder = false;
        // This local variable shadows the field of the same name; only createFolder writes the
        // field.
        String folderId = null;
        for (com.google.api.services.drive.model.File file : files) {
            // Only an entry with the fixed name and the folder MIME type counts, and the first
            // such entry is used.
            if (file.getName().equals("TinyScannerConvert") && file.getMimeType().equals("application/vnd.google-apps.folder")) {
                tinyScanFolder = true;
                folderId = file.getId();
                break;
            }
        }
        Log.e("driove has folder", ">>>>>>>>>>>>>>" + tinyScanFolder);
        if (!tinyScanFolder) {
            createFolder(localFile, convertDoc);
        } else {
            // The match ignores parents, so a same-named file of the same type anywhere in the
            // listing is updated rather than a new one created.
            String findFileId = findFileId(localFile.getName(), mimeType, files);
            if (!TextUtils.isEmpty(findFileId)) {
                updateFileInBackground(findFileId, localFile, convertDoc);
            } else {
                createFileInBackground(folderId, localFile, convertDoc);
            }
        }
    }

    /**
     * Entry point. It must be called before handleSignInResult, because the resumed flow reads the
     * file, document and MIME type stored here.
     */
    public void upload(File localFile, ConvertDoc convertDoc) {
        this.localFile = localFile;
        this.convertDoc = convertDoc;
        // Only a path ending in .docx selects the Word type. Every other path, such as report.xlsx
        // or report.pdf, gets the spreadsheet type.
        if (localFile.getPath().endsWith(".docx")) {
            mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else {
            mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        // Without a cached account, no request is sent and the listener is asked to deal with
        // sign-in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            // The DRIVE_FILE scope limits access to files this app created or opened, so both the
            // listing and the name match see only those files.
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(activity, Collections.singleton(DriveScopes.DRIVE_FILE));
            credential.setSelectedAccount(account.getAccount());
            drive = new Drive.Builder(
                    new NetHttpTransport(),
                    new GsonFactory(),
                    credential)
                    .setApplicationName("Drive API Migration")
                    .build();

            // Listing blocks on the network, so it runs on DRIVE_EXECUTOR. The success listener is
            // registered without an executor, so it runs on the main thread.
            Tasks.call(DRIVE_EXECUTOR, () -> {
                FileList result = drive.files().list()
                        .setSpaces("drive")
                        .execute();
                return result;
            }).addOnSuccessListener(new OnSuccessListener<FileList>() {
                @Override
                public void onSuccess(FileList result) {
                    uploadInFolder(result, localFile, convertDoc);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Only these two failure texts reach the listener; any other listing failure
                    // ends here with no callback.
                    if (e.toString().contains("UserRecoverableAuthIOException") || e.toString().contains("the name must not be empty")) {
                        listener.onAccountMissing();
                    }
                }
            });
        } else {
            listener.onAccountMissing();
        }
    }

    /**
     * Called after createFolder. On DRIVE_EXECUTOR it uploads the file into folderId, shares it,
     * calls onUploaded with the link and returns the new id as the Task result. Any failure,
     * including a null response, only fails the Task, and the empty failure listener ignores it.
     */
    public Task createFileInFolder(String folderId, File localFile, ConvertDoc convertDoc) {
        Log.e("create drive file", ">>>>>>>>>>>>>>");
        return Tasks.call(DRIVE_EXECUTOR, () -> {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
            fileMetadata.setName(localFile.getName());
            // The single parent places the file in the folder; without it the file would land in
            // the Drive root.
            fileMetadata.setParents(Collections.singletonList(folderId));
            FileContent mediaContent = new FileContent(mimeType, localFile);
            // The id is the only field the later steps read.
            AbstractGoogleClientRequest request = drive.files().create(fileMetadata, mediaContent).setFields("id, parents");
            // The media uploader calls this during execute. It only logs once the upload state
            // reaches MEDIA_COMPLETE and never triggers onUploaded.
            request.getMediaHttpUploader()
                    .setProgressListener(new MediaHttpUploaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpUploader mediaUploader) throws IOException {
                            if (mediaUploader.getUploadState() == MediaHttpUploader.UploadState.MEDIA_COMPLETE && listener != null) {
                                Log.e("drive upload complete", ">>>>>>>>>>>>>>" + localFile.getName());
                            }
                        }
                    });
            // execute blocks until the upload finishes. A null response becomes an IOException, so
            // the code never tries to share a missing id.
            driveFile = (com.google.api.services.drive.model.File) request.execute();
            if (driveFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }
            webViewLink = createShareLink(driveFile.getId());
            Log.e("create drive link", ">>>>>>>>>>>>>>" + webViewLink + "  " + driveFile.getId());
            if (listener != null) {
                listener.onUploaded(webViewLink, convertDoc);
            }
            return driveFile.getId();
        }).addOnFailureListener(exception -> {
        });
    }

    /**
     * Runs the same create, share and notify sequence as createFileInFolder, used when the folder
     * already exists. It runs on a new thread per call rather than DRIVE_EXECUTOR. Exceptions are
     * caught and printed, so onUploaded is not called when a step fails.
     */
    public void createFileInBackground(String folderId, File localFile, ConvertDoc convertDoc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    fileMetadata.setName(localFile.getName());
                    fileMetadata.setParents(Collections.singletonList(folderId));
                    FileContent mediaContent = new FileContent(mimeType, localFile);

                    AbstractGoogleClientRequest request = drive.files().create(fileMetadata, mediaContent).setFields("id, parents");
                    request.getMediaHttpUploader()
                            .setProgressListener(new MediaHttpUploaderProgressListener() {
                                @Override
                                public void progressChanged(MediaHttpUploader mediaUploader) throws IOException {
                                    if (mediaUploader.getUploadState() == MediaHttpUploader.UploadState.MEDIA_COMPLETE && listener != null) {
                                        Log.e("drive upload complete", ">>>>>>>>>>>>>>" + localFile.getName());
                                    }
                                }
                            });
                    driveFile = (com.google.api.services.drive.model.File) request.execute();
                    if (driveFile == null) {
                        throw new IOException("Null result when requesting file creation.");
                    }
                    // This happens after the upload returns an id; the link may be null if sharing
                    // threw.
                    webViewLink = createShareLink(driveFile.getId());
                    if (listener != null) {
                        listener.onUploaded(webViewLink, convertDoc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * On DRIVE_EXECUTOR, creates the fixed-name folder under the Drive root and stores its id in
     * the folderId field. The main-thread success callback then starts createFileInFolder with
     * that field. The field is written before the Task completes, so the callback sees the new id;
     * a failed creation stops the upload with no callback.
     */
    public Task createFolder(File localFile, ConvertDoc convertDoc) {
        Log.e("create drive folder", ">>>>>>>>>>>>>>");
        return Tasks.call(DRIVE_EXECUTOR, () -> {
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                    .setParents(Collections.singletonList("root"))
                    .setMimeType("application/vnd.google-apps.folder")
                    .setName("TinyScannerConvert");
            com.google.api.services.drive.model.File file =
                    drive.files().create(fileMetadata).execute();
            if (file == null) {
                throw new IOException("Null result when requesting file creation.");
            }
            folderId = file.getId();
            return file.getId();
        }).addOnSuccessListener(id -> {
            createFileInFolder(this.folderId, localFile, convertDoc);
        }).addOnFailureListener(exception -> {
        });
    }

    /**
     * Handles the Intent returned from the sign-in screen. On success it rebuilds the Drive client
     * for the chosen account and repeats upload's listing step with the localFile and convertDoc
     * fields saved by the earlier upload call. A failed sign-in prints the error and shows a
     * toast.
     */
    public void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        GoogleAccountCredential credential =
                                GoogleAccountCredential.usingOAuth2(activity, Collections.singleton(DriveScopes.DRIVE_FILE));
                        credential.setSelectedAccount(googleSignInAccount.getAccount());
                        drive = new Drive.Builder(
                                new NetHttpTransport(),
                                new GsonFactory(),
                                credential)
                                .setApplicationName("Drive API Migration")
                                .build();
                        Tasks.call(DRIVE_EXECUTOR, () -> {
                            FileList result = drive.files().list()
                                    .setSpaces("drive")
                                    .execute();
                            return result;
                        }).addOnSuccessListener(new OnSuccessListener<FileList>() {
                            @Override
                            public void onSuccess(FileList result) {
                                // These are the fields, not parameters, so they hold whatever the
                                // last upload call stored.
                                uploadInFolder(result, localFile, convertDoc);
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        new ToastBuilder(activity, R.string.google_login_fail).show();
                    }
                });
    }

    /**
     * Opens the sign-in screen, requesting email and the same DRIVE_FILE scope the client uses.
     * The result returns to the activity's onActivityResult under request code 5656, and its
     * Intent is what handleSignInResult takes.
     */
    public void signIn() {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, signInOptions);
        activity.startActivityForResult(client.getSignInIntent(), 5656);
    }

    /**
     * On a new thread, replaces the content of the existing file findFileId and keeps its parents,
     * since the metadata sets only the name. It then shares the file and reports the link just
     * like the create paths. Exceptions are caught and printed, with no listener callback.
     */
    public void updateFileInBackground(String findFileId, File localFile, ConvertDoc convertDoc) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File();
                    fileMetadata.setName(localFile.getName());
                    FileContent mediaContent = new FileContent(mimeType, localFile);
                    // Updating with media content uploads new bytes under the same id, so the
                    // returned file, and the link built from it, stay those of the existing Drive
                    // file.
                    AbstractGoogleClientRequest request = drive.files().update(findFileId, fileMetadata, mediaContent);

                    request.getMediaHttpUploader()
                            .setProgressListener(new MediaHttpUploaderProgressListener() {
                                @Override
                                public void progressChanged(MediaHttpUploader mediaUploader) throws IOException {
                                    if (mediaUploader.getUploadState() == MediaHttpUploader.UploadState.MEDIA_COMPLETE && listener != null) {
                                        Log.e("drive upload complete", ">>>>>>>>>>>>>>" + localFile.getName());
                                    }
                                }
                            });
                    driveFile = (com.google.api.services.drive.model.File) request.execute();
                    if (driveFile == null) {
                        throw new IOException("Null result when requesting file creation.");
                    }
                    webViewLink = createShareLink(driveFile.getId());
                    if (listener != null) {
                        listener.onUploaded(webViewLink, convertDoc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
