/*
 * Makes and restores backups of the app's documents as a started service. onStartCommand runs one
 * job on a new thread: with no EXTRA_RESTORE extra it calls backUp, which zips the database and
 * the MyTinyScan folder into the cache directory and sends the zip to the target that target()
 * reads. With the extra it calls restore, which fetches that zip, unpacks the document files under
 * the external files folder and copies the database rows into the open database through
 * replaceRows. The result is shown as a toast on the main thread, which then stops that start. The
 * static target, backups and client helpers are also called by the detail screen to list backups.
 */
package com.obrevio.AutoUpload;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import app.dialog.ToastBuilder;
import app.dropbox.DropboxClientHolder;
import app.sync3.AppDatabaseHelper;
import app.util.AppPrefs;
import app.util.EventPoster;
import app.util.OneDriveSession;

import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.WriteMode;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backs the documents up to the chosen target ("googledrive_onedrive_dropbox": 1 Google Drive,
 * 2 Dropbox, 3 OneDrive, 4 this device's storage) as one zip of the MyTinyScan folder and the
 * database, or, started with EXTRA_RESTORE, puts a backup of that name back in their place.
 */
public class BackUpZIPFileService extends Service {
    /**
     * Extra holding the file name of the backup to restore; its presence switches onStartCommand
     * from backing up to restoring.
     */
    public static final String EXTRA_RESTORE = "restore_backup";
    /**
     * Folder path used as is on Dropbox and OneDrive; on Drive its name without the leading slash
     * names a folder made under the drive root.
     */
    static final String BACKUP_FOLDER = "/TinyScanBackup";
    /**
     * MIME type that marks a Drive file as a folder; used only when the backup folder has to be
     * created.
     */
    static final String DRIVE_FOLDER_TYPE = "application/vnd.google-apps.folder";
    /**
     * Name of the app database, used both for getDatabasePath and for the zip entry
     * databases/<name>; restore recognises the database by that exact entry name.
     */
    static final String DATABASE = "PageScan.com.example.db";

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the detail screen starts it with startService
        // instead.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a missing extra both lead to a backup.
        String restore = intent == null ? null : intent.getStringExtra(EXTRA_RESTORE);
        // The network and file work blocks, so it runs off the main thread; each start gets its
        // own thread, so two starts can run at the same time.
        new Thread(() -> {
            int message;
            try {
                if (restore == null) {
                    backUp();
                    message = R.string.Successful_backup;
                } else {
                    restore(restore);
                    // Set only after restore returned without throwing.
                    AppPrefs.getInstance(this).setHasRestore(true);
                    // The main tab reloads its lists, as after a sync brought documents down.
                    EventPoster.postDownloadImage();
                    message = R.string.restore_success;
                }
            } catch (Exception e) {
                // Any exception from either job lands here: a failed backup reports
                // Failed_connect, a failed restore backup_restore_failed.
                message = restore == null ? R.string.Failed_connect : R.string.backup_restore_failed;
            }
            // Copied into an effectively final local so the lambda below can capture it.
            int text = message;
            new Handler(Looper.getMainLooper()).post(() -> {
                new ToastBuilder(this, text, Toast.LENGTH_LONG).show();
                // stopSelf with this start's id stops the service only if no later start has
                // arrived, so a newer job keeps it alive.
                stopSelf(startId);
            });
        }).start();
        // If the process is killed, the system does not restart the service, and the running job
        // is lost.
        return START_NOT_STICKY;
    }

    /**
     * The callers treat 1 to 4 as Drive, Dropbox, OneDrive and local storage; any other code falls
     * into their last branch.
     */
    static int target(Context context) {
        return AppPrefs.getInstance(context).getGoogleDriveOneDriveDropbox();
    }

    static File localFolder(Context context) {
        // A sibling of the MyTinyScan folder, not inside it, so backUp never zips earlier local
        // backups into a new one.
        return new File(context.getExternalFilesDir(""), "MyTinyScan_Backup");
    }

    /** The backups on the target, newest first. */
    static List<String> backups(Context context) throws Exception {
        List<String> names = new ArrayList<>();
        if (target(context) == 1) {
            // Drive backups come from a name-keyed map, so backups with the same name show up
            // once.
            names.addAll(driveBackups(drive(context)).keySet());
        } else if (target(context) == 2) {
            try {
                for (Metadata entry : dropbox(context).files().listFolder(BACKUP_FOLDER).getEntries()) {
                    names.add(entry.getName());
                }
            } catch (ListFolderErrorException e) {
                // no backup yet
            }
        } else if (target(context) == 3) {
            names.addAll(oneDrive(context).list(BACKUP_FOLDER));
        } else if (target(context) == 4) {
            String[] files = localFolder(context).list();
            if (files != null) {
                Collections.addAll(names, files);
            }
        } else {
            // Any code outside 1 to 4, such as 0 after the target is cleared, makes the listing
            // fail; the detail screen then shows no newest backup.
            throw new IOException("No backup target signed in");
        }
        // The names hold their time, so the newest sorts last.
        Collections.sort(names, Collections.reverseOrder());
        // Backup names differ only in their fixed-width yyyyMMdd_HHmmss digits, so reverse string
        // order is newest first and index 0 is what the detail screen shows and restores.
        return names;
    }

    /**
     * Builds the shared Dropbox client from the stored access token on first use; later calls
     * reuse the client already in the holder.
     */
    private static com.dropbox.core.v2.DbxClientV2 dropbox(Context context) {
        if (DropboxClientHolder.getClient() == null) {
            DropboxClientHolder.init(context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE)
                    .getString("access-token", null));
        }
        return DropboxClientHolder.getClient();
    }

    /** The Drive client of the last signed-in Google account. */
    private static Drive drive(Context context) {
        // Asks only for drive.file access, so Drive lists and serves just the files this app
        // created.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(GoogleSignIn.getLastSignedInAccount(context).getAccount());
        return new Drive.Builder(new NetHttpTransport(), new GsonFactory(), credential)
                .setApplicationName("TinyScan").build();
    }

    /** The Drive files that the app made (the only ones its drive.file access lists), by name. */
    private static Map<String, com.google.api.services.drive.model.File> driveFiles(Drive drive) throws IOException {
        Map<String, com.google.api.services.drive.model.File> files = new HashMap<>();
        // Lists the user's drive space, asking only for the fields used here; when names repeat,
        // HashMap.put keeps the last one listed.
        for (com.google.api.services.drive.model.File file : drive.files().list().setSpaces("drive")
                .setFields("files(id,name,mimeType,parents)").execute().getFiles()) {
            files.put(file.getName(), file);
        }
        return files;
    }

    /** The ids of the backups in the backup folder, by name. */
    private static Map<String, String> driveBackups(Drive drive) throws IOException {
        Map<String, com.google.api.services.drive.model.File> files = driveFiles(drive);
        // The backup folder is found by its bare name, with no check on its parent.
        com.google.api.services.drive.model.File folder = files.get(BACKUP_FOLDER.substring(1));
        Map<String, String> backups = new HashMap<>();
        for (com.google.api.services.drive.model.File file : files.values()) {
            // A file counts as a backup only if the folder exists and is one of its parents; with
            // no folder the map stays empty.
            if (folder != null && file.getParents() != null && file.getParents().contains(folder.getId())) {
                backups.put(file.getName(), file.getId());
            }
        }
        return backups;
    }

    private static OneDriveSession oneDrive(Context context) {
        // The OneDrive session held by the application object.
        return MyApplication.getApplication(context).getOneDriveSession();
    }

    private void backUp() throws Exception {
        // Locale.US keeps the digits ASCII so names sort by time; two backups made in the same
        // second get the same name.
        String name = "TinyScan_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".zip";
        // The finished zip is built in the cache first, so every target sends the same complete
        // file.
        File zip = new File(getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A checkpoint puts what the write-ahead log holds into the database file; the pragma
            // runs when its cursor is first moved.
            try (Cursor checkpoint = AppDatabaseHelper.getInstance(this).getWritableDatabase()
                    .rawQuery("PRAGMA wal_checkpoint(FULL)", null)) {
                // Moving the cursor runs the checkpoint, and this happens before the database file
                // is copied, so the copy holds the latest rows.
                checkpoint.moveToFirst();
            }
            // The fixed entry name lets restore tell the database apart from document files.
            add(out, getDatabasePath(DATABASE), "databases/" + DATABASE);
            // The whole folder is added recursively with entry paths relative to the external
            // files directory, the same root restore unpacks into.
            add(out, new File(getExternalFilesDir(""), "MyTinyScan"), "MyTinyScan");
        }
        // The stream is used by the Dropbox and local branches; Drive and OneDrive read the zip by
        // its path.
        try (InputStream in = new FileInputStream(zip)) {
            if (target(this) == 1) {
                Drive drive = drive(this);
                // Reuses a backup folder this app made before, and otherwise creates one under the
                // drive root.
                com.google.api.services.drive.model.File folder = driveFiles(drive).get(BACKUP_FOLDER.substring(1));
                if (folder == null) {
                    folder = drive.files().create(new com.google.api.services.drive.model.File()
                            .setName(BACKUP_FOLDER.substring(1)).setMimeType(DRIVE_FOLDER_TYPE)
                            .setParents(Collections.singletonList("root"))).execute();
                }
                drive.files().create(new com.google.api.services.drive.model.File().setName(name)
                        .setParents(Collections.singletonList(folder.getId())), new FileContent("application/zip", zip)).execute();
            } else if (target(this) == 2) {
                // In overwrite mode, an existing Dropbox file with the same name is replaced
                // instead of being renamed.
                dropbox(this).files().uploadBuilder(BACKUP_FOLDER + "/" + name)
                        .withMode(WriteMode.OVERWRITE).uploadAndFinish(in);
            } else if (target(this) == 3) {
                oneDrive(this).upload(BACKUP_FOLDER + "/" + name, zip);
            } else if (target(this) == 4) {
                localFolder(this).mkdirs();
                copy(in, new FileOutputStream(new File(localFolder(this), name)));
            } else {
                // Nothing is sent, and the finally block still removes the zip.
                throw new IOException("No backup target signed in");
            }
        } finally {
            // The cache zip is deleted whether the upload succeeded or failed.
            zip.delete();
        }
    }

    private void restore(String name) throws Exception {
        // The backup is downloaded into the cache under its own name before it is unpacked.
        File zip = new File(getCacheDir(), name);
        if (target(this) == 1) {
            Drive drive = drive(this);
            // Looks the name up among the backup folder's files to get the Drive file id needed
            // for the download.
            copy(drive.files().get(driveBackups(drive).get(name)).executeMediaAsInputStream(), new FileOutputStream(zip));
        } else if (target(this) == 2) {
            dropbox(this).files().download(BACKUP_FOLDER + "/" + name).download(new FileOutputStream(zip));
        } else if (target(this) == 3) {
            copy(oneDrive(this).download(BACKUP_FOLDER + "/" + name), new FileOutputStream(zip));
        } else {
            // Any target other than 1 to 3 reads the backup from the local folder.
            copy(new FileInputStream(new File(localFolder(this), name)), new FileOutputStream(zip));
        }
        // The backup's database is read from a copy, and its rows are brought into the open
        // database, so the screens that hold it keep a working connection.
        File database = new File(getCacheDir(), DATABASE);
        // Root for every entry except the database; backUp took MyTinyScan from this same
        // directory.
        File root = getExternalFilesDir("");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // The database entry goes to the cache copy; every other entry keeps its zip path
                // under root.
                File file = entry.getName().equals("databases/" + DATABASE) ? database : new File(root, entry.getName());
                // Entries whose resolved path leaves root, for example through ../ segments, are
                // skipped.
                if (file != database && !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    continue;
                }
                file.getParentFile().mkdirs();
                // Existing files are overwritten, while files on the device that the backup lacks
                // stay where they are.
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // in.read returns only the bytes of the current entry; getNextEntry then moves
                    // on to the next one.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // A zip without the database entry restores files only.
            if (database.exists()) {
                replaceRows(database);
            }
        } finally {
            zip.delete();
            // Deletes the cache copy and any side files that SQLite created next to it while
            // replaceRows had it open.
            for (String suffix : new String[]{"", "-wal", "-shm", "-journal"}) {
                new File(database.getPath() + suffix).delete();
            }
        }
    }

    /** Puts each table's rows of the backup's database in place of the open database's, in one transaction. */
    private void replaceRows(File backup) {
        // This is the app's shared open connection, so its rows change without any screen
        // reopening the database.
        SQLiteDatabase db = AppDatabaseHelper.getInstance(this).getWritableDatabase();
        // Opened read-only as a separate connection and closed in finally, so the file can be
        // deleted afterwards.
        SQLiteDatabase from = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Everything runs in one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every table.
        db.beginTransaction();
        // The tables are taken from the backup, so a table that exists only in the open database
        // keeps its rows.
        try (Cursor tables = from.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"})) {
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                // SQLite's internal tables and Android's locale table are left alone.
                if (table.startsWith("sqlite_") || table.equals("android_metadata")) {
                    continue;
                }
                // The table is emptied first, so its rows are replaced rather than merged.
                db.delete(table, null, null);
                try (Cursor rows = from.query(table, null, null, null, null, null, null)) {
                    while (rows.moveToNext()) {
                        ContentValues values = new ContentValues();
                        for (int i = 0; i < rows.getColumnCount(); i++) {
                            String column = rows.getColumnName(i);
                            // Each value keeps its stored type; text falls to the default branch.
                            switch (rows.getType(i)) {
                                case Cursor.FIELD_TYPE_NULL:
                                    values.putNull(column);
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    values.put(column, rows.getLong(i));
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    values.put(column, rows.getDouble(i));
                                    break;
                                case Cursor.FIELD_TYPE_BLOB:
                                    values.put(column, rows.getBlob(i));
                                    break;
                                default:
                                    values.put(column, rows.getString(i));
                            }
                        }
                        // Throws on a constraint clash or on a column the open table lacks, which
                        // rolls back the whole restore.
                        db.insertOrThrow(table, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            from.close();
        }
    }

    /**
     * Walks a directory depth first and names each file's entry by its path below the given entry
     * name; empty directories add nothing and missing files are skipped.
     */
    private static void add(ZipOutputStream out, File file, String entry) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, entry + "/" + child.getName());
                }
            }
        } else if (file.exists()) {
            out.putNextEntry(new ZipEntry(entry));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            out.closeEntry();
        }
    }

    /**
     * Copies all of in into out in 8 KB pieces and closes both streams, even when reading or
     * writing throws.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
        }
    }
}
