/*
 * Opens an image InputStream for a uri. It chooses among a PNG video thumbnail, a content-resolver
 * stream, or a buffered file stream wrapped with the file's length.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import app.util.BaseStreamLoader;
import app.util.UriSource;
import app.util.SizedInputStream;

/**
 * Opens image streams from files and content URIs, using a thumbnail for video files.
 */
public class VideoThumbnailLoader extends BaseStreamLoader {


    public VideoThumbnailLoader(Context context, int maxWidth, int maxHeight) {
        super(context, maxWidth, maxHeight);
    }

    /**
     * Returns null when no thumbnail can be made, so openStream may return null for a video.
     */
    private InputStream createThumbnailStream(String path){
        // Create the thumbnail
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        // Write the thumbnail to bytes
        InputStream is = null;
        if (thumbnail != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 0, bos);
            is = new ByteArrayInputStream(bos.toByteArray());
        }
        return is;
    }

    private boolean isVideoUrl(String url){
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
         // Unknown or missing extensions give a null MIME type and count as not video.
         if (mimeType != null) {
             return mimeType.startsWith("video/");
         } else {
             return false;
         }
    }

    @Override
    protected InputStream openStream(String uri, Object extra) throws FileNotFoundException {
        // Url is the uri after the FILE scheme's stripPrefix. The original uri is kept for the
        // type and scheme checks.
        String Url = UriSource.Scheme.FILE.stripPrefix(uri);
        // The video check comes first, so a uri whose extension maps to a video/ type gets a
        // thumbnail whatever its scheme.
        if (isVideoUrl(uri)) {
            return createThumbnailStream(Url);
        } else if(uri.startsWith("content://")) {
                // Only uris with the content scheme take this branch.
                Uri mUri = Uri.parse(Url);
            InputStream is = context.getContentResolver().openInputStream(mUri);
            return is;
        }else {
            // The stream is opened before the length is read, so a missing file throws
            // FileNotFoundException rather than reporting size 0. 32768 is the buffer size in
            // bytes.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(Url), 32768);
            File file = new File(Url);
            return new SizedInputStream(bufferedInputStream, (int)file.length());
        }
    }
}
