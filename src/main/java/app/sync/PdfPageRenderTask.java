/*
 * Renders one PDF page with Pdfium into an RGB_565 bitmap, writes it as two JPEG files and inserts
 * a matching Page row through ScannerDBHelper. call() sizes the bitmap, renders it and writes both
 * files under one new ObjectId. It then removes its index from ThreadPoolManager.pendingIds and
 * saves the page. A task that finds the list empty after its save notifies the CompletionListener.
 * The caller must put every task's index into pendingIds, as a string, before the tasks run.
 */
package app.sync;

import app.util.AppUtils;

import android.graphics.Bitmap;

import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.SyncImageState;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bson.types.ObjectId;

public class PdfPageRenderTask  implements Callable {

    CompletionListener listener;
    /**
     * Stored as the Page index and used as the key this task removes from
     * ThreadPoolManager.pendingIds; it is separate from pageIndex, which selects the PDF page.
     */
    int index;
    PdfiumCore pdfiumCore;
    PdfDocument document;
    int pageIndex;
    String outputDir;
    String docId;
    String uid;
    boolean syncEnabled;
    ScannerDBHelper dbHelper;

    /**
     * Pixel cap for the rendered bitmap; at RGB_565's 2 bytes per pixel it keeps one bitmap near
     * 16 MB.
     */
    int maxPixels = 8000000;

    public interface CompletionListener {
        void onComplete();
    }


    public PdfPageRenderTask(PdfiumCore pdfiumCore, PdfDocument document, int pageIndex, String outputDir, String docId, String uid, boolean syncEnabled, int index, ScannerDBHelper dbHelper, CompletionListener listener) {
        this.document = document;
        this.pdfiumCore = pdfiumCore;
        this.pageIndex = pageIndex;
        this.outputDir = outputDir;
        this.syncEnabled = syncEnabled;
        this.docId = docId;
        this.index = index;
        this.uid = uid;
        this.dbHelper = dbHelper;
        this.listener = listener;
    }

    /**
     * Builds and inserts the Page row with times in Unix seconds, sync state 1 and filter type 1.
     * Its resources are a JSON list of three SyncImageState entries, named from pageId, for the
     * origin, result and thumb images.
     */
    private void savePage(int pageIndex, String pageId, String picName, long picSize, String docId, int height, int width, boolean isSync) {

        Page page = new Page();
        page.setUid(this.uid);
        page.set_id(pageId);
        page.setDoc_id(docId);
        page.setPage_name(picName);
        page.setPageName(picName);
        page.setHeight(height);
        page.setWidth(width);
        page.setIndex(pageIndex);

        page.setCreate_time(System.currentTimeMillis() / 1000);
        page.setDelete_time(0);
        page.setUpdate_time(System.currentTimeMillis() / 1000);



        long scantime = System.currentTimeMillis()/1000;
        ArrayList<SyncImageState> imageStates = new ArrayList<>();

        SyncImageState originState = new SyncImageState();

        originState.setState(1);
        originState.setUpload_time(scantime);
        originState.setName(page.get_id()+"_origin.jpg");
        imageStates.add(originState);

        SyncImageState resultState = new SyncImageState();

        resultState.setState(1);
        resultState.setUpload_time(scantime);
        resultState.setName(page.get_id()+"_result.jpg");
        imageStates.add(resultState);


        SyncImageState thumbState = new SyncImageState();

        thumbState.setState(1);
        thumbState.setUpload_time(scantime);
        thumbState.setName(pageId+"_thumb.jpg");
        imageStates.add(thumbState);
        page.setPage_resources(AppUtils.toJson(imageStates));
        page.setFilter_type(1);
        page.setExposure(0f);
        page.setBlur_size(0);
        page.setPage_size("Original");
        // picSize is in bytes and is stored in KB after AppUtils.roundTo2, e.g. 153600 bytes is
        // 150.0 KB.
        page.setFile_size(AppUtils.roundTo2(picSize/1024.0));
        page.setOcr_txt("");
        // Corner points a to d cover the whole image, clockwise from the top left: (0,0), (w,0),
        // (w,h), (0,h).
        List<Integer> pa = new ArrayList<>();
        pa.add(0);
        pa.add(0);
        List<Integer> pb = new ArrayList<>();
        pb.add(width);
        pb.add(0);
        List<Integer> pc = new ArrayList<>();
        pc.add(width);
        pc.add(height);
        List<Integer> pd = new ArrayList<>();
        pd.add(0);
        pd.add(height);
        page.setPoint_a(pa);
        page.setPoint_b(pb);
        page.setPoint_c(pc);
        page.setPoint_d(pd);
        page.setPage_type(0);
        page.setSyncstate(1);
        this.dbHelper.insertPage(page,true,isSync);

    }

    /**
     * Runs in each finally after the explicit close, so the stream is also closed when compress or
     * flush threw; any exception from close is dropped.
     */
    private static void closeQuietly(OutputStream out) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    public Object call() {
        String pageId;
        String fileName;
        pdfiumCore.openPage(document,pageIndex);
        int pdfPicW = pdfiumCore.getPageWidth(document, pageIndex);
        int pdfPicH = pdfiumCore.getPageHeight(document, pageIndex);
        // Division by 3 comes before multiplying by 5, so a 612 x 792 page becomes 204*5 by 264*5
        // = 1020 x 1320.
        pdfPicW = pdfPicW / 3 * 5;
        pdfPicH = pdfPicH / 3 * 5;
        int totalPixels = pdfPicW * pdfPicH;
        // Above the cap, both sides shrink by the square root of the area ratio. For example, 3000
        // x 4000 = 12,000,000 gives scale 0.8165 and 2449 x 3265 = 7,995,985, just under
        // maxPixels.
        if(totalPixels > maxPixels) {
            float scale = (float) Math.sqrt((double) maxPixels / totalPixels);
            pdfPicW = (int) (pdfPicW * scale);
            pdfPicH = (int) (pdfPicH * scale);
        }
        // ARGB_8888 - best quality, high memory usage, higher possibility of OutOfMemoryError
        // RGB_565 - little worse quality, twice less memory usage
        Bitmap bitmap = Bitmap.createBitmap(pdfPicW, pdfPicH,
                Bitmap.Config.RGB_565);
        pdfiumCore.renderPageBitmap(document, bitmap, pageIndex, 0, 0,
                pdfPicW, pdfPicH);
        //.原的文件
        pageId = ObjectId.get().toString();
        // The same bitmap is written twice at JPEG quality 75: first to a dot-prefixed
        // .original_<id>.jpg copy, then to <id>.jpg, whose name becomes the page name.
        fileName = this.outputDir + "/" + ".original"+"_"+pageId + ".jpg";
        File pdfimage = new File(fileName);
        OutputStream outs = null;
        try {
            outs = new BufferedOutputStream(new FileOutputStream(pdfimage));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outs);
            outs.flush();
            outs.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outs);
        }

        // File.length returns 0 for a missing file, so a failed write adds nothing to the stored
        // size, which is the sum of both files.
        long pdfPageSize = pdfimage.length();

        fileName = this.outputDir + "/" + pageId+".jpg";
         pdfimage = new File(fileName);
        try {
            outs = new BufferedOutputStream(new FileOutputStream(pdfimage));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outs);
            outs.flush();
            outs.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outs);
        }
        bitmap.recycle();

        pdfPageSize = pdfPageSize + pdfimage.length();

        // The index is removed before savePage and the empty check follows it, so this task can
        // call the listener only after its own row is inserted.
        ThreadPoolManager.pendingIds.remove(""+index);
        this.savePage(index,pageId,pdfimage.getName(),pdfPageSize,this.docId,pdfPicH,pdfPicW, this.syncEnabled);

        if(ThreadPoolManager.pendingIds.size()==0){
            if(this.listener!=null){
                this.listener.onComplete();
            }

        }
        return "";
    }
}
