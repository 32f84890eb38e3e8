/*
 * Fills one page with the given ids, name and index, and uses the one timestamp as both creation
 * and update time. Sets an A4 size and puts all four corner points at (0, 0), then inserts the
 * page through the database helper with both flags false.
 */
package com.obrevio.tinyscanfree;

import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;

import java.util.Arrays;
import java.util.List;

/** Stores a page row of a document, as the page editor saves an uncropped A4 page. */
public final class TestPages {
    private TestPages() {
    }

    public static void store(ScannerDBHelper db, String id, String uid, String docId, String name, int index, long time) {
        Page page = new Page();
        page.set_id(id);
        page.setUid(uid);
        page.setDoc_id(docId);
        page.setPage_name(name);
        page.setIndex(index);
        page.setCreate_time(time);
        page.setUpdate_time(time);
        page.setPage_size("A4");
        List<Integer> corner = Arrays.asList(0, 0);
        page.setPoint_a(corner);
        page.setPoint_b(corner);
        page.setPoint_c(corner);
        page.setPoint_d(corner);
        db.insertPage(page, false, false);
    }
}
