/*
 * Converts sync records between three forms: rows from local SQLite cursors, the local DocSetting,
 * Page, SignDao, TagDao and ScanSettings objects, and Rlm* objects that carry RealmList fields.
 * The cursor readers build one local object per row, and the list readers drain a cursor and close
 * it. The to-Rlm converters turn local objects into Realm objects, and the reverse converters
 * bring Realm objects back. Several fields change encoding on the way: watermark line spacing,
 * blur level, tag lists, corner points and JSON resource lists. The *Changes methods compare an
 * incoming Realm object with a local one and return a new object that holds the id, the team id
 * and only the fields that differ.
 */
package app.sync3;

import app.util.AppUtils;

import app.util.JsonUtils;
import app.util.LogUtil;

import android.database.Cursor;
import android.text.TextUtils;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.entity.AntiData;
import com.obrevio.entity.PageResourceDao;
import com.obrevio.entity.SignDao;
import com.obrevio.entity.SignatureDao;
import com.obrevio.entity.SingleWaterMark;
import com.obrevio.entity.SyncImageState;
import com.obrevio.entity.TagDao;
import com.obrevio.entity.ScanSettings;
import com.obrevio.login.loginbean.RlmDoc;
import com.obrevio.login.loginbean.RlmFolder;
import com.obrevio.login.loginbean.RlmPageItem;
import com.obrevio.login.loginbean.RlmSign;
import com.obrevio.login.loginbean.RlmTag;
import com.obrevio.login.loginbean.RlmWatermark;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static converters and no state. Because the class is abstract, it cannot be
 * instantiated directly.
 */
public abstract class EntityConverter {

    /**
     * Reads every remaining row with toPage and then closes the cursor. The loop sits in a try
     * whose catch is empty, so an exception from any row, such as an unparsable point column, ends
     * the read. The method then returns the pages added before that row. A null cursor gives an
     * empty list.
     */
    public static ArrayList toPageList(Cursor cursor) {
        ArrayList pages = new ArrayList<>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    pages.add(toPage(cursor));
                }
                cursor.close();
            }
        }catch (Exception e){
        }
        return pages;
    }



    /**
     * Reads the sign row at the cursor's current position, so the caller must already have moved
     * onto a row. Each column is looked up by name, so the query must select every column read
     * here. is_hollow is stored as an integer and becomes true only for 1, so 0, 2 or -1 all give
     * false.
     */
    public static SignDao toSignDao(Cursor cursor) {
        SignDao signDao = new SignDao();
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String md5 = cursor.getString(cursor.getColumnIndex("md5"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int index = cursor.getInt(cursor.getColumnIndex("_index"));
        long create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
        int ishollow = cursor.getInt(cursor.getColumnIndex("is_hollow"));
        int syncstate = cursor.getInt(cursor.getColumnIndex("syncstate"));

        signDao.set_id(id);
        signDao.setUid(uid);
        signDao.setMd5(md5);
        signDao.setType(type);
        signDao.setIndex(index);
        signDao.setCreate_time(create_time);
        signDao.setIs_hollow(ishollow == 1);
        signDao.setSyncstate(syncstate);
        return signDao;
    }

    /**
     * Starts from the cursor's current position, converts each following row with toSignDao and
     * closes the cursor. A null cursor gives an empty list. Unlike toPageList, this has no try
     * block, so an exception from a row reaches the caller.
     */
    public static ArrayList toSignDaoList(Cursor cursor) {
        ArrayList signs = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                signs.add(toSignDao(cursor));
            }
            cursor.close();
        }
        return signs;
    }

    /**
     * Reads the tag row at the current cursor position into a TagDao. The syncstate column is kept
     * along with the tag's identity and name.
     */
    public static TagDao toTagDao(Cursor cursor) {
        TagDao tagDao = new TagDao();
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String tag_name = cursor.getString(cursor.getColumnIndex("tag_name"));
        long create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
        int syncstate = cursor.getInt(cursor.getColumnIndex("syncstate"));

        tagDao.set_id(id);
        tagDao.setUid(uid);
        tagDao.setTag_name(tag_name);
        tagDao.setCreate_time(create_time);
        tagDao.setSyncstate(syncstate);
        return tagDao;
    }

    /**
     * Uses the same drain-then-close pattern as toSignDaoList, with toTagDao for each row. A null
     * cursor gives an empty list.
     */
    public static ArrayList toTagDaoList(Cursor cursor) {
        ArrayList tags = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                tags.add(toTagDao(cursor));
            }
            cursor.close();
        }
        return tags;
    }

    /**
     * Reads one watermark row into a ScanSettings object. transparency is read as a double, and
     * line_space stays as the stored integer, because no scaling happens here.
     */
    public static ScanSettings toWatermarkDao(Cursor cursor) {
        ScanSettings watermarkDao = new ScanSettings();
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String color_str = cursor.getString(cursor.getColumnIndex("color_str"));
        int font_size = cursor.getInt(cursor.getColumnIndex("font_size"));
        int line_space = cursor.getInt(cursor.getColumnIndex("line_space"));
        long create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
        double transparency = cursor.getDouble(cursor.getColumnIndex("transparency"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int syncstate = cursor.getInt(cursor.getColumnIndex("syncstate"));

        watermarkDao.set_id(id);
        watermarkDao.setUid(uid);
        watermarkDao.setColor_str(color_str);
        watermarkDao.setFont_size(font_size);
        watermarkDao.setLine_space(line_space);
        watermarkDao.setCreate_time(create_time);
        watermarkDao.setTransparency(transparency);
        watermarkDao.setText(text);
        watermarkDao.setSyncstate(syncstate);
        return watermarkDao;
    }

    /**
     * Uses the same drain-then-close pattern as the other list readers, with toWatermarkDao for
     * each row.
     */
    public static ArrayList toWatermarkDaoList(Cursor cursor) {
        ArrayList watermarks = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                watermarks.add(toWatermarkDao(cursor));
            }
            cursor.close();
        }
        return watermarks;
    }


    /**
     * Builds the Realm document from a local DocSetting, with teamid stored as given. The share
     * password and folder id are copied only when non-empty, so otherwise the RlmDoc keeps its own
     * default. Footer and numbering always receive a value, falling back to an empty string.
     */
    public static RlmDoc toRlmDoc(DocSetting setting, String teamid, ArrayList<?> rlmPageItems) {
        RlmDoc rlmDoc =new RlmDoc();
        rlmDoc.setId(setting.get_id());
        rlmDoc.setUid(setting.getUid());
        rlmDoc.setTeamId(teamid);
        rlmDoc.setDocName(setting.getDoc_name());
        rlmDoc.setCreateTime(setting.getCreate_time());
        rlmDoc.setUpdateTime(setting.getUpdate_time());
        rlmDoc.setDeleteTime(setting.getDelete_time());
        rlmDoc.setDocType(setting.getDoc_type());
        if (!TextUtils.isEmpty(setting.getPdf_share_pwd())) {
            rlmDoc.setPdfSharePwd(setting.getPdf_share_pwd());
        }
        if (!TextUtils.isEmpty(setting.getFolderid())) {
            rlmDoc.setFolder_id(setting.getFolderid());
        }
        // The watermark JSON is parsed into AntiData, only its line spacing is rewritten, and the
        // object is serialized back into the document's watermark string.
        String watermark = setting.getWatermark();
        if (!TextUtils.isEmpty(watermark)){
            AntiData antiData = JsonUtils.fromJson(watermark, AntiData.class);
            int line_space = antiData.getLine_space();
            line_space = 100 + (line_space - 10) * 4;
            antiData.setLine_space(line_space);
            rlmDoc.setWatermark(JsonUtils.toJson(antiData));
        }
        String tag_list = setting.getTag();
        if (!TextUtils.isEmpty(tag_list)) {
            RealmList<String> tags = new RealmList<>();
            tag_list = String.valueOf(tag_list.substring(1,tag_list.length()-1));
            String[] split = tag_list.split(",");

            for (String s : split) {
                tags.add(s.trim());
            }

            rlmDoc.setTagList(tags);
        }

        if (!TextUtils.isEmpty(setting.getDoc_footer())) {
            rlmDoc.setDoc_footer(setting.getDoc_footer());
        }else {
            rlmDoc.setDoc_footer("");
        }

        if (!TextUtils.isEmpty(setting.getDoc_numbering())) {
            rlmDoc.setDoc_numbering(setting.getDoc_numbering());
        }else {
            rlmDoc.setDoc_numbering("");
        }

        boolean isimagechaged = false;

        if (rlmPageItems != null){
            rlmPageItems.size();
        }

        // Each kept resource is re-serialized as a PageResourceDao, and only its name and upload
        // time are set on it. If the JSON array has no entries, the document receives an empty
        // list rather than null.
        if (!TextUtils.isEmpty(setting.getDoc_resources())) {
            List<SyncImageState> resourceList = JsonUtils.parseJsonList(setting.getDoc_resources(),
                    SyncImageState.class);

            RealmList<String> imglist = new RealmList<>();
            for (int i = 0; i < resourceList.size(); i++) {

                // any resource in state 1 drops the whole resource list
                if (resourceList.get(i).getState() == 1){
                    isimagechaged = true;
                    break;
                }


                PageResourceDao pageResourceDao = new PageResourceDao();
                pageResourceDao.setName(resourceList.get(i).getName());
                pageResourceDao.setUpload_time(resourceList.get(i).getUpload_time());
                String s = JsonUtils.toJson(pageResourceDao);
                imglist.add(s);
            }
            // The list is set first and then replaced by null when the loop broke early. As a
            // result, a partly built list never stays on the document.
            rlmDoc.setDocResources(imglist);

            if (isimagechaged){
                rlmDoc.setDocResources(null);
            }
        }

        return rlmDoc;
    }

    /**
     * Folders are held locally as DocSetting objects. doc_name becomes the folder name, and
     * folderid becomes the parent folder id. The parent is set only when non-empty, so a folder
     * with no parent leaves that field at its default.
     */
    public static RlmFolder toRlmFolder(DocSetting setting, String teamId) {
        RlmFolder folder = new RlmFolder();
        folder.setFolderName(setting.getDoc_name());
        folder.setUid(setting.getUid());
        folder.setId(setting.get_id());
        folder.setTeamId(teamId);
        folder.setUpdateTime(setting.getUpdate_time());
        folder.setCreateTime(setting.getCreate_time());
        folder.setDeleteTime(setting.getDelete_time());
        if (!TextUtils.isEmpty(setting.getFolderid())){
            folder.setParentFolderId(setting.getFolderid());
        }
        return folder;
    }

    /**
     * Builds the Realm page from a local Page. Signatures, watermarks and resources are stored
     * locally as JSON strings and become lists of one JSON string per entry. The blur level is
     * remapped and the corner points are regrouped. Each local corner list must hold at least two
     * values, or get(1) throws.
     */
    public static RlmPageItem toRlmPageItem(Page page, String teamid) {
        RlmPageItem item = new RlmPageItem();
        String sign_list = page.getSign_list();
        boolean isSignChange = false;
        if (!TextUtils.isEmpty(sign_list)){
            RealmList<String> rlmSigns = new RealmList<>();
            List<SignatureDao> signs = JsonUtils.parseJsonList(sign_list, SignatureDao.class);
            for (int i = 0; i < signs.size(); i++) {

                // Only a signature in state 1 whose type is 0, 1 or 3 stops the loop. A state-1
                // signature of another type, such as 2, is converted like any other. For example,
                // [type 2 state 1, type 0 state 1] adds the first entry and then sets
                // isSignChange.
                if (signs.get(i).getState() == 1 && (signs.get(i).getType() == 0 ||
                        signs.get(i).getType() == 1 || signs.get(i).getType() == 3)){
                    isSignChange = true;
                    break;
                }

                String signJson = AppUtils.toPageSignatureJson(signs.get(i));
                rlmSigns.add(signJson);
            }
            item.setSignList(rlmSigns);

            // When the loop stopped early, both the sign list and the page resources are set to
            // null. The resource block further down runs afterwards and, if the page has
            // resources, sets that field again.
            if (isSignChange){
                item.setSignList(null);
                item.setPageResources(null);
            }
        }

        item.setDocId(page.getDoc_id());
        // Adding 0d widens the float exposure to a double. toPageFromItem narrows it back through
        // a string.
        item.setExposure(page.getExposure() + 0d);
        item.setHeight(page.getHeight());
        item.setId(page.get_id());

        // Mirrors the local blur levels: 0, 1, 3 and 4 become 4, 3, 1 and 0. Level 2 and any other
        // value pass through unchanged, so 2 stays 2 and 7 stays 7. toPageFromItem applies the
        // reverse mapping.
        int filter_id = page.getBlur_size();
        switch (page.getBlur_size()) {
            case 0:
                filter_id = 4;
                break;
            case 1:
                filter_id = 3;
                break;
            case 3:
                filter_id = 1;
                break;
            case 4:
                filter_id = 0;
                break;
            default:
                break;
        }

        item.setBlurSize(filter_id);
        item.setCreateTime(page.getCreate_time());
        item.setDeleteTime(page.getDelete_time());
        item.setFileSize(page.getFile_size());

        item.setFilterType(page.getFilter_type());
        item.setIndex(page.getIndex());
        // OCR text is copied only when it is neither null nor empty, so a page without text leaves
        // the item's field at its default.
        if (page.getOcr_txt() != null && !page.getOcr_txt().equals("")){
            item.setOcrTxt(page.getOcr_txt());
        }
        item.setPageType(page.getPage_type());

        // Each corner point holds either two values or four, and must hold at least two.
        // firstPairs gathers the first pair of every corner in A, B, C, D order, and secondPairs
        // gathers the second pair. Either all four corners carry a second pair or none do. If only
        // some do, secondPairs has fewer than eight entries and the indices below pick the wrong
        // corner or throw.
        List<Integer> firstPairs = new ArrayList<>();
        firstPairs.add(page.getPoint_a().get(0));
        firstPairs.add(page.getPoint_a().get(1));
        firstPairs.add(page.getPoint_b().get(0));
        firstPairs.add(page.getPoint_b().get(1));
        firstPairs.add(page.getPoint_c().get(0));
        firstPairs.add(page.getPoint_c().get(1));
        firstPairs.add(page.getPoint_d().get(0));
        firstPairs.add(page.getPoint_d().get(1));

        List<Integer> secondPairs = new ArrayList<>();
        if (page.getPoint_a().size() > 2){
            secondPairs.add(page.getPoint_a().get(2));
            secondPairs.add(page.getPoint_a().get(3));
        }

        if (page.getPoint_b().size() > 2){
            secondPairs.add(page.getPoint_b().get(2));
            secondPairs.add(page.getPoint_b().get(3));
        }

        if (page.getPoint_c().size() > 2){
            secondPairs.add(page.getPoint_c().get(2));
            secondPairs.add(page.getPoint_c().get(3));
        }

        if (page.getPoint_d().size() > 2){
            secondPairs.add(page.getPoint_d().get(2));
            secondPairs.add(page.getPoint_d().get(3));
        }

        // secondPairs holds pairs in corner order, so A takes entries 0 and 1, B takes 2 and 3, C
        // takes 4 and 5, and D takes 6 and 7. For example, A = [1, 2, 3, 4] and B = [5, 6, 7, 8]
        // give firstPairs starting 1, 2, 5, 6 and secondPairs starting 3, 4, 7, 8.
        RealmList<Integer> alist = new RealmList<>();
        alist.add(firstPairs.get(0));
        alist.add(firstPairs.get(1));
        if (secondPairs.size() > 0){
            alist.add(secondPairs.get(0));
            alist.add(secondPairs.get(1));
        }
        item.setPointA(alist);

        RealmList<Integer> blist = new RealmList<>();
        blist.add(firstPairs.get(2));
        blist.add(firstPairs.get(3));
        if (secondPairs.size() > 0){
            blist.add(secondPairs.get(2));
            blist.add(secondPairs.get(3));
        }
        item.setPointB(blist);

        RealmList<Integer> clist = new RealmList<>();
        clist.add(firstPairs.get(4));
        clist.add(firstPairs.get(5));
        if (secondPairs.size() > 0){
            clist.add(secondPairs.get(4));
            clist.add(secondPairs.get(5));
        }
        item.setPointC(clist);

        RealmList<Integer> dlist = new RealmList<>();
        dlist.add(firstPairs.get(6));
        dlist.add(firstPairs.get(7));
        if (secondPairs.size() > 0){
            dlist.add(secondPairs.get(6));
            dlist.add(secondPairs.get(7));
        }
        item.setPointD(dlist);

        item.setTeamId(teamid);
        item.setUid(page.getUid());
        item.setPageSize(page.getPage_size());
        item.setUpdateTime(page.getUpdate_time());
        item.setRotateAngle(page.getRotate_angle());
        item.setRotateAngleCover(page.getRotate_angle_cover());

        // Each watermark is serialized on its own, so the Realm list holds one JSON object string
        // per watermark instead of the page's whole array string. An empty or missing string
        // leaves the list unset.
        String water_list = page.getWartermark();
        if(!TextUtils.isEmpty(water_list)) {
            List<SingleWaterMark> singleWaterMarks = JsonUtils.parseJsonList(water_list, SingleWaterMark.class);
            RealmList<String> markArrayList = new RealmList<>();
            for (int i = 0; i < singleWaterMarks.size(); i++) {
                String s = JsonUtils.toJson(singleWaterMarks.get(i));
                markArrayList.add(s);
            }
            item.setWatermarkList(markArrayList);
        }
        item.setWidth(page.getWidth());

        boolean isimagechaged = false;
        // Resources are handled as in toRlmDoc. Each entry keeps only its name and upload time, an
        // empty array gives an empty list, and an entry in state 1 leaves the field null. Because
        // this block runs last, it decides the final resource field even after a signature change
        // cleared it.
        if (!TextUtils.isEmpty(page.getPage_resources())) {
            List<SyncImageState> resourceList = JsonUtils.parseJsonList(page.getPage_resources(),
                    SyncImageState.class);

            RealmList<String> imglist = new RealmList<>();
            for (int i = 0; i < resourceList.size(); i++) {

                // any resource in state 1 drops the whole resource list
                if (resourceList.get(i).getState() == 1){
                    isimagechaged = true;
                    break;
                }


                PageResourceDao pageResourceDao = new PageResourceDao();
                pageResourceDao.setName(resourceList.get(i).getName());
                pageResourceDao.setUpload_time(resourceList.get(i).getUpload_time());
                String s = JsonUtils.toJson(pageResourceDao);
                imglist.add(s);
            }
            item.setPageResources(imglist);

            if (isimagechaged){
                item.setPageResources(null);
            }
        }

        return item;
    }

    /**
     * Copies a SignDao into an RlmSign and adds the given team id. The local syncstate is not
     * copied, and the hollow flag passes through as a boolean.
     */
    public static RlmSign toRlmSign(SignDao signDao, String teamid) {
        RlmSign rlmSign = new RlmSign();
        rlmSign.setId(signDao.get_id());
        rlmSign.setUid(signDao.getUid());
        rlmSign.setIndex(signDao.getIndex());
        rlmSign.setCreateTime(signDao.getCreate_time());
        rlmSign.setMd5(signDao.getMd5());
        rlmSign.setIsHollow(signDao.isIs_hollow());
        rlmSign.setType(signDao.getType());
        rlmSign.setTeamId(teamid);
        return rlmSign;
    }

    /**
     * Copies a TagDao into an RlmTag with the given team id. syncstate is not carried over.
     */
    public static RlmTag toRlmTag(TagDao tagDao, String teamid) {
        RlmTag rlmTag = new RlmTag();
        rlmTag.setId(tagDao.get_id());
        rlmTag.setUid(tagDao.getUid());
        rlmTag.setTagName(tagDao.getTag_name());
        rlmTag.setCreateTime(tagDao.getCreate_time());
        rlmTag.setTeamId(teamid);
        return rlmTag;
    }

    public static RlmWatermark toRlmWatermark(ScanSettings watermarkDao, String teamid) {
        RlmWatermark rlmWatermark = new RlmWatermark();
        rlmWatermark.setId(watermarkDao.get_id());
        rlmWatermark.setUid(watermarkDao.getUid());
        rlmWatermark.setColorStr(watermarkDao.getColor_str());
        rlmWatermark.setCreateTime(watermarkDao.getCreate_time());
        rlmWatermark.setFontSize(watermarkDao.getFont_size());
        rlmWatermark.setLineSpace(watermarkDao.getLine_space());
        rlmWatermark.setText(watermarkDao.getText());
        rlmWatermark.setTransparency(watermarkDao.getTransparency());
        rlmWatermark.setTeamId(teamid);
        return rlmWatermark;
    }

    /**
     * Rebuilds a local DocSetting from a Realm document, reversing toRlmDoc. The password and
     * folder id are copied only when non-empty. Footer and numbering are copied as they are, so a
     * null there stays null.
     */
    public static DocSetting toDocSetting(RlmDoc rlmDoc) {
        DocSetting docSetting = new DocSetting();
        docSetting.set_id(rlmDoc.getId());
        docSetting.setUid(rlmDoc.getUid());
        docSetting.setDoc_name(rlmDoc.getDocName());
        docSetting.setCreate_time(rlmDoc.getCreateTime());
        docSetting.setUpdate_time(rlmDoc.getUpdateTime());
        docSetting.setDelete_time(rlmDoc.getDeleteTime());
        docSetting.setDoc_type(rlmDoc.getDocType());
        if (!TextUtils.isEmpty(rlmDoc.getPdfSharePwd())) {
            docSetting.setPdf_share_pwd(rlmDoc.getPdfSharePwd());
        }
        if (!TextUtils.isEmpty(rlmDoc.getFolder_id())) {
            docSetting.setFolderid(rlmDoc.getFolder_id());
        }
        String watermark = rlmDoc.getWatermark();
        if (!TextUtils.isEmpty(watermark)){
            AntiData antiData = JsonUtils.fromJson(watermark, AntiData.class);
            int line_space = antiData.getLine_space();
            // Inverts toRlmDoc's scaling, with integer division truncating toward zero. 120 gives
            // 20 / 4 + 10 = 15, and 122 also gives 15. 98 gives -2 / 4 = 0, plus 10, so 10.
            line_space = (line_space-100)/4 + 10;
            antiData.setLine_space(line_space);
            docSetting.setWatermark(JsonUtils.toJson(antiData));
        }
        docSetting.setDoc_footer(rlmDoc.getDoc_footer());
        docSetting.setDoc_numbering(rlmDoc.getDoc_numbering());
        // List.toString writes the tags as "[a, b]", which is the form toRlmDoc parses back. A
        // null or empty list leaves the tag string unset.
        RealmList<String> tagList = rlmDoc.getTagList();
        if (tagList != null && tagList.size() > 0) {
            List<String> list = new ArrayList<>();
            list.addAll(tagList);
            docSetting.setTag(list.toString());
        }
        // Each resource string is parsed as a SyncImageState, and its state is reset to 0. As a
        // result, a document that later goes back through toRlmDoc keeps its resource list instead
        // of having it dropped.
        RealmList<String> docResources = rlmDoc.getDocResources();
        if (docResources != null && docResources.size() > 0) {
            ArrayList<SyncImageState> resources = new ArrayList<>();
            for (int i = 0; i < docResources.size(); i++) {
                SyncImageState resource  = JsonUtils.fromJson(docResources.get(i),SyncImageState.class);
                resource.setState(0);
                resources.add(resource);
            }
            docSetting.setDoc_resources(JsonUtils.toJson(resources));
        }
        return docSetting;
    }

    /**
     * Rebuilds the local DocSetting used for folders. A missing or empty parent id is stored as ""
     * rather than null, so folderid always holds a string after this call.
     */
    public static DocSetting toDocSettingFromFolder(RlmFolder rlmFolder) {
        DocSetting setting = new DocSetting();
        setting.setDoc_name(rlmFolder.getFolderName());
        setting.setUid(rlmFolder.getUid());
        setting.set_id(rlmFolder.getId());
        setting.setUpdate_time(rlmFolder.getUpdateTime());
        setting.setCreate_time(rlmFolder.getCreateTime());
        setting.setDelete_time(rlmFolder.getDeleteTime());
        if (rlmFolder.getParentFolderId() != null && !rlmFolder.getParentFolderId().equals("")){
            setting.setFolderid(rlmFolder.getParentFolderId());
        } else {
            setting.setFolderid("");
        }
        return setting;
    }

    /**
     * Reverses toRlmPageItem. Each signature JSON string is parsed, its state is reset to 0, and
     * the whole list is written back as one JSON array string. An empty or null list leaves
     * sign_list unset.
     */
    public static Page toPageFromItem(RlmPageItem item) {
        Page page = new Page();
        RealmList<String> signList = item.getSignList();
        if (signList != null && signList.size() > 0) {
            ArrayList<SignatureDao> signatures = new ArrayList<>();
            for (int i = 0; i < signList.size(); i++) {
                SignatureDao signature = JsonUtils.fromJson(signList.get(i),SignatureDao.class);
                signature.setState(0);
                signatures.add(signature);
            }
            page.setSign_list(JsonUtils.toJson(signatures));
        }
        page.setDoc_id(item.getDocId());
        // The double exposure is converted through its decimal string, so 0.5 becomes "0.5" and
        // then 0.5f.
        page.setExposure(Float.valueOf(""+item.getExposure()));
        page.setHeight(item.getHeight());
        page.set_id(item.getId());

        int filter_id = item.getBlurSize();

        // When filter_value is present and non-zero, it replaces the blur size as the source: (v -
        // 1) / 20, truncated. So 1 to 20 give 0, 21 to 40 give 1, 41 gives 2 and 100 gives 4.
        if (item.getFilter_value() != null && item.getFilter_value() != 0){
            filter_id = (int) ((item.getFilter_value() - 1) /20);
        }


        // Mirrors the levels back: 0 to 4, 1 to 3, 2 to 2 and 3 to 1. Every other value, 4
        // included, becomes 0. So a stored blur of 4, or a filter value of 100, ends as blur 0.
        switch (filter_id) {
            case 0:
                filter_id = 4;
                break;
            case 1:
                filter_id = 3;
                break;
            case 2:
                filter_id = 2;
                break;
            case 3:
                filter_id = 1;
                break;
            default:
                filter_id = 0;
                break;
        }

        page.setBlur_size(filter_id);
        page.setCreate_time(item.getCreateTime());
        page.setDelete_time(item.getDeleteTime());
        page.setFile_size(item.getFileSize());
        page.setFilter_type(item.getFilterType());
        page.setIndex(item.getIndex());
        if (item.getOcrTxt() != null && !item.getOcrTxt().equals("")){
            page.setOcr_txt(item.getOcrTxt());
        }
        page.setPage_type(item.getPageType());
        // A null rotation angle from Realm becomes 0, and the same rule applies to the cover angle
        // below.
        if (item.getRotateAngle() == null){
            page.setRotate_angle(0);
        }else {
            page.setRotate_angle(item.getRotateAngle());
        }

        if (item.getRotateAngleCover() == null){
            page.setRotate_angle_cover(0);
        }else {
            page.setRotate_angle_cover(item.getRotateAngleCover());
        }


        // Regroups the corners the same way toRlmPageItem does. First pairs are taken in A, B, C,
        // D order, and when corners carry four values, second pairs follow in the same order, with
        // the same all-or-none rule. Each Realm corner list needs at least two entries.
        List<Integer> firstPairs = new ArrayList<>();
        firstPairs.add(item.getPointA().get(0));
        firstPairs.add(item.getPointA().get(1));
        firstPairs.add(item.getPointB().get(0));
        firstPairs.add(item.getPointB().get(1));
        firstPairs.add(item.getPointC().get(0));
        firstPairs.add(item.getPointC().get(1));
        firstPairs.add(item.getPointD().get(0));
        firstPairs.add(item.getPointD().get(1));

        List<Integer> secondPairs = new ArrayList<>();
        if (item.getPointA().size() > 2){
            secondPairs.add(item.getPointA().get(2));
            secondPairs.add(item.getPointA().get(3));
        }

        if (item.getPointB().size() > 2){
            secondPairs.add(item.getPointB().get(2));
            secondPairs.add(item.getPointB().get(3));
        }

        if (item.getPointC().size() > 2){
            secondPairs.add(item.getPointC().get(2));
            secondPairs.add(item.getPointC().get(3));
        }

        if (item.getPointD().size() > 2){
            secondPairs.add(item.getPointD().get(2));
            secondPairs.add(item.getPointD().get(3));
        }

        List<Integer> alist = new ArrayList<>();
        alist.add(firstPairs.get(0));
        alist.add(firstPairs.get(1));
        if (secondPairs.size() > 0){
            alist.add(secondPairs.get(0));
            alist.add(secondPairs.get(1));
        }
        page.setPoint_a(alist);

        List<Integer> blist = new ArrayList<>();
        blist.add(firstPairs.get(2));
        blist.add(firstPairs.get(3));
        if (secondPairs.size() > 0){
            blist.add(secondPairs.get(2));
            blist.add(secondPairs.get(3));
        }
        page.setPoint_b(blist);

        List<Integer> clist = new ArrayList<>();
        clist.add(firstPairs.get(4));
        clist.add(firstPairs.get(5));
        if (secondPairs.size() > 0){
            clist.add(secondPairs.get(4));
            clist.add(secondPairs.get(5));
        }
        page.setPoint_c(clist);

        List<Integer> dlist = new ArrayList<>();
        dlist.add(firstPairs.get(6));
        dlist.add(firstPairs.get(7));
        if (secondPairs.size() > 0){
            dlist.add(secondPairs.get(6));
            dlist.add(secondPairs.get(7));
        }
        page.setPoint_d(dlist);

        page.setUid(item.getUid());
        page.setPage_size(item.getPageSize());
        page.setUpdate_time(item.getUpdateTime());
        // Each watermark string is parsed into a SingleWaterMark, and the list is written back as
        // one JSON array string. This is the form toRlmPageItem splits into separate entries.
        RealmList<String> watermarkList = item.getWatermarkList();
        if (watermarkList != null && watermarkList.size() > 0) {
            ArrayList<SingleWaterMark> singleWaterMarks = new ArrayList<>();
            for (int i = 0; i < watermarkList.size(); i++) {
                SingleWaterMark singleWaterMark = JsonUtils.fromJson(watermarkList.get(i), SingleWaterMark.class);
                singleWaterMarks.add(singleWaterMark);
            }
            page.setWartermark(JsonUtils.toJson(singleWaterMarks));
        }
        page.setWidth(item.getWidth());
        // As with documents, each resource's state is reset to 0 before the list is serialized
        // back into page_resources.
        RealmList<String> pageResources = item.getPageResources();
        if (pageResources != null && pageResources.size() > 0) {
            ArrayList<SyncImageState> resources = new ArrayList<>();
            for (int i = 0; i < pageResources.size(); i++) {
                SyncImageState resource  = JsonUtils.fromJson(pageResources.get(i),SyncImageState.class);
                resource.setState(0);
                resources.add(resource);
            }
            page.setPage_resources(JsonUtils.toJson(resources));
        }

        return page;
    }

    /**
     * Builds a SignDao from a Realm sign. A null isHollow leaves the SignDao's own default in
     * place, and syncstate is not set here.
     */
    public static SignDao toSignDaoFromRlm(RlmSign rlmSign) {
        SignDao sign = new SignDao();
        sign.set_id(rlmSign.getId());
        sign.setUid(rlmSign.getUid());
        sign.setIndex(rlmSign.getIndex());
        sign.setCreate_time(rlmSign.getCreateTime());
        sign.setMd5(rlmSign.getMd5());
        if (rlmSign.getIsHollow() != null) {
            sign.setIs_hollow(rlmSign.getIsHollow());
        }
        sign.setType(rlmSign.getType());
        return sign;
    }

    /**
     * Copies a Realm tag back into a TagDao. The team id and syncstate are not set.
     */
    public static TagDao toTagDaoFromRlm(RlmTag rlmTag) {
        TagDao tag = new TagDao();
        tag.set_id(rlmTag.getId());
        tag.setUid(rlmTag.getUid());
        tag.setTag_name(rlmTag.getTagName());
        tag.setCreate_time(rlmTag.getCreateTime());
        return tag;
    }

    /**
     * Copies a Realm watermark back into ScanSettings with no line-spacing scaling. The team id is
     * not set.
     */
    public static ScanSettings toWatermarkDaoFromRlm(RlmWatermark rlmWatermark) {
        ScanSettings wartermark = new ScanSettings();
        wartermark.set_id(rlmWatermark.getId());
        wartermark.setUid(rlmWatermark.getUid());
        wartermark.setColor_str(rlmWatermark.getColorStr());
        wartermark.setCreate_time(rlmWatermark.getCreateTime());
        wartermark.setFont_size(rlmWatermark.getFontSize());
        wartermark.setLine_space(rlmWatermark.getLineSpace());
        wartermark.setText(rlmWatermark.getText());
        wartermark.setTransparency(rlmWatermark.getTransparency());
        return wartermark;
    }




    //------------------------------------ Compare fields changed ----------------------------------------------------------------
    public static boolean listChanged(RealmList changes, RealmList local) {
        // Lists that are the same object, including both null, count as unchanged. If they differ
        // by reference and either one is null or empty, the result is true, even for two distinct
        // empty lists. Otherwise the result is true when the sizes differ or any element differs
        // at the same position.
        boolean changed = false;
        if (changes != local) {
            if (changes == null || changes.size() == 0 || local == null || local.size() == 0) {
                changed = true;
            } else {
                changed = !changes.equals(local);
            }
        }
        return changed;
    }

    /**
     * Returns a sparse RlmDoc. The team id, id and update time always come from changes, and every
     * other field is set only when it differs from local. uid and docName are compared with
     * equals, so changes must hold non-null values for them. For example, the same name with
     * folder "f1" against "" gives a result with folder id "f1" and no name.
     */
    public static RlmDoc docChanges(RlmDoc changes, RlmDoc local) {
        RlmDoc differentDoc = new RlmDoc();
        differentDoc.setTeamId(changes.getTeamId());
        differentDoc.setId(changes.getId());
        differentDoc.setUpdateTime(changes.getUpdateTime());
        if (!changes.getUid().equals(local.getUid())){
            differentDoc.setUid(changes.getUid());
        }

        if (!changes.getDocName().equals(local.getDocName())) {
            differentDoc.setDocName(changes.getDocName());
        }
        if (!Objects.equals(changes.getCreateTime(), local.getCreateTime())) {
            differentDoc.setCreateTime(changes.getCreateTime());
        }
        if (!Objects.equals(changes.getDeleteTime(), local.getDeleteTime())) {
            differentDoc.setDeleteTime(changes.getDeleteTime());
        }

        if (!Objects.equals(changes.getDocType(), local.getDocType())) {
            differentDoc.setDocType(changes.getDocType());
        }
        // stringChanged treats null and "" alike. When changes has cleared the value, "" is
        // written, so the clearing still appears in the result instead of an unset field.
        if (stringChanged(changes.getPdfSharePwd(), local.getPdfSharePwd())) {
            if (!TextUtils.isEmpty(changes.getPdfSharePwd())) {
                differentDoc.setPdfSharePwd(changes.getPdfSharePwd());
            }else {
                differentDoc.setPdfSharePwd("");
            }
        }
        if (stringChanged(changes.getFolder_id(), local.getFolder_id())) {
            if (!TextUtils.isEmpty(changes.getFolder_id())) {
                differentDoc.setFolder_id(changes.getFolder_id());
            }else {
                differentDoc.setFolder_id("");
            }
        }
        if (stringChanged(changes.getWatermark(), local.getWatermark())) {
            if (!TextUtils.isEmpty(changes.getWatermark())) {
                differentDoc.setWatermark(changes.getWatermark());
            }else {
                differentDoc.setWatermark("");
            }
        }


        if (stringChanged(changes.getDoc_footer(), local.getDoc_footer())) {
            if (!TextUtils.isEmpty(changes.getDoc_footer())) {
                differentDoc.setDoc_footer(changes.getDoc_footer());
            }else {
                differentDoc.setDoc_footer("");
            }
        }

        if (stringChanged(changes.getDoc_numbering(), local.getDoc_numbering())) {
            if (!TextUtils.isEmpty(changes.getDoc_numbering())) {
                differentDoc.setDoc_numbering(changes.getDoc_numbering());
            }else {
                differentDoc.setDoc_numbering("");
            }
        }

        // An emptied tag list in changes counts as changed through listChanged. The empty or null
        // list from changes is then copied into the result.
        if (listChanged(changes.getTagList(), local.getTagList())) {
            differentDoc.setTagList(changes.getTagList());
        }
        // Resources are compared by reference rather than by content, so two distinct lists with
        // equal entries still count as changed.
        if (changes.getDocResources() != local.getDocResources()) {
            differentDoc.setDocResources(changes.getDocResources());
        }
        return differentDoc;
    }

    /**
     * Works like docChanges, except that the update time is included only when it differs. uid and
     * folder name are compared with equals and must be non-null in changes. A cleared parent id is
     * written as "".
     */
    public static RlmFolder folderChanges(RlmFolder changes, RlmFolder local) {
        RlmFolder differentFolder = new RlmFolder();
        differentFolder.setId(changes.getId());
        differentFolder.setTeamId(changes.getTeamId());
        if (!changes.getUid().equals(local.getUid())){
            differentFolder.setUid(changes.getUid());
        }
        if (!changes.getFolderName().equals(local.getFolderName())){
            differentFolder.setFolderName(changes.getFolderName());
        }
        if (!Objects.equals(changes.getUpdateTime(), local.getUpdateTime())){
            differentFolder.setUpdateTime(changes.getUpdateTime());
        }
        if (!Objects.equals(changes.getCreateTime(), local.getCreateTime())){
            differentFolder.setCreateTime(changes.getCreateTime());
        }
        if (!Objects.equals(changes.getDeleteTime(), local.getDeleteTime())){
            differentFolder.setDeleteTime(changes.getDeleteTime());
        }


        if (stringChanged(changes.getParentFolderId(), local.getParentFolderId())) {
            if (!TextUtils.isEmpty(changes.getParentFolderId())) {
                differentFolder.setParentFolderId(changes.getParentFolderId());
            } else {
                differentFolder.setParentFolderId("");
            }
        }
        return differentFolder;
    }

    /**
     * Builds a sparse page diff in which the id and team id are always set. docId, uid and
     * pageSize are compared with equals, so changes must hold non-null values for them. The other
     * scalar fields use Objects.equals and accept nulls. List fields go through listChanged.
     */
    public static RlmPageItem pageItemChanges(RlmPageItem changes, RlmPageItem local) {
        RlmPageItem rlmPageItem = new RlmPageItem();
        rlmPageItem.setId(changes.getId());
        rlmPageItem.setTeamId(changes.getTeamId());

        if (listChanged(changes.getSignList(), local.getSignList())) {
            rlmPageItem.setSignList(changes.getSignList());
        }
        if (!changes.getDocId().equals(local.getDocId())) {
            rlmPageItem.setDocId(changes.getDocId());
        }
        if (!Objects.equals(changes.getExposure(), local.getExposure())) {
            rlmPageItem.setExposure(changes.getExposure());
        }
        if (!Objects.equals(changes.getHeight(), local.getHeight())) {
            rlmPageItem.setHeight(changes.getHeight());
        }
        if (!Objects.equals(changes.getBlurSize(), local.getBlurSize())) {
            rlmPageItem.setBlurSize(changes.getBlurSize());
        }
        if (!Objects.equals(changes.getCreateTime(), local.getCreateTime())) {
            rlmPageItem.setCreateTime(changes.getCreateTime());
        }
        if (!Objects.equals(changes.getDeleteTime(), local.getDeleteTime())) {
            rlmPageItem.setDeleteTime(changes.getDeleteTime());
        }
        if (!Objects.equals(changes.getFileSize(), local.getFileSize())) {
            rlmPageItem.setFileSize(changes.getFileSize());
        }
        if (!Objects.equals(changes.getFilterType(), local.getFilterType())) {
            rlmPageItem.setFilterType(changes.getFilterType());
        }
        if (!Objects.equals(changes.getIndex(), local.getIndex())) {
            rlmPageItem.setIndex(changes.getIndex());
        }
        // Unlike the document's optional strings, OCR text that changes to empty is not written. A
        // cleared OCR text therefore leaves the field unset in the result.
        if (stringChanged(changes.getOcrTxt(), local.getOcrTxt())) {
            if (!TextUtils.isEmpty(changes.getOcrTxt())) {
                rlmPageItem.setOcrTxt(changes.getOcrTxt());
            }
        }
        if (!Objects.equals(changes.getPageType(), local.getPageType())) {
            rlmPageItem.setPageType(changes.getPageType());
        }
        if (listChanged(changes.getPointA(), local.getPointA())) {
            rlmPageItem.setPointA(changes.getPointA());
        }
        if (listChanged(changes.getPointB(), local.getPointB())) {
            rlmPageItem.setPointB(changes.getPointB());
        }
        if (listChanged(changes.getPointC(), local.getPointC())) {
            rlmPageItem.setPointC(changes.getPointC());
        }
        if (listChanged(changes.getPointD(), local.getPointD())) {
            rlmPageItem.setPointD(changes.getPointD());
        }
        if (!changes.getUid().equals(local.getUid())) {
            rlmPageItem.setUid(changes.getUid());
        }
        if (!changes.getPageSize().equals(local.getPageSize())) {
            rlmPageItem.setPageSize(changes.getPageSize());
        }
        if (!Objects.equals(changes.getUpdateTime(), local.getUpdateTime())) {
            rlmPageItem.setUpdateTime(changes.getUpdateTime());
        }
        if (!Objects.equals(changes.getRotateAngle(), local.getRotateAngle())) {
            rlmPageItem.setRotateAngle(changes.getRotateAngle());
        }
        if (!Objects.equals(changes.getRotateAngleCover(), local.getRotateAngleCover())) {
            rlmPageItem.setRotateAngleCover(changes.getRotateAngleCover());
        }
        if (listChanged(changes.getWatermarkList(), local.getWatermarkList())) {
            rlmPageItem.setWatermarkList(changes.getWatermarkList());
        }

        if (!Objects.equals(changes.getWidth(), local.getWidth())) {
            rlmPageItem.setWidth(changes.getWidth());
        }
        LogUtil.log("mtest","syncsdk page " + changes.getPageResources() + "  " + local.getPageResources());
        if (listChanged(changes.getPageResources(), local.getPageResources())) {
            rlmPageItem.setPageResources(changes.getPageResources());
        }
        return rlmPageItem;
    }

    /**
     * Sets the id and team id, then copies each differing field. uid is compared with equals and
     * must be non-null in changes, while index, creation time, md5 and type use Objects.equals.
     */
    public static RlmSign signChanges(RlmSign changes, RlmSign local) {
        RlmSign rlmSign = new RlmSign();
        rlmSign.setId(changes.getId());
        rlmSign.setTeamId(changes.getTeamId());
        if (!changes.getUid().equals(local.getUid())){
            rlmSign.setUid(changes.getUid());
        }
        if (!Objects.equals(changes.getIndex(), local.getIndex())){
            rlmSign.setIndex(changes.getIndex());
        }
        if (!Objects.equals(changes.getCreateTime(), local.getCreateTime())){
            rlmSign.setCreateTime(changes.getCreateTime());
        }

        if (!Objects.equals(changes.getMd5(), local.getMd5())) {
            rlmSign.setMd5(changes.getMd5());
        }
        if (changes.getIsHollow() != local.getIsHollow()) {
            rlmSign.setIsHollow(changes.getIsHollow());
        }
        if (!Objects.equals(changes.getType(), local.getType())) {
            rlmSign.setType(changes.getType());
        }
        return rlmSign;
    }

    /**
     * Sets the id and team id, then the creation time, uid and tag name when they differ. uid and
     * tag name are compared with equals and must be non-null in changes.
     */
    public static RlmTag tagChanges(RlmTag changes, RlmTag local) {
        RlmTag tag = new RlmTag();
        tag.setId(changes.getId());
        tag.setTeamId(changes.getTeamId());
        if (!Objects.equals(changes.getCreateTime(), local.getCreateTime())) {
            tag.setCreateTime(changes.getCreateTime());
        }
        if (!changes.getUid().equals(local.getUid())){
            tag.setUid(changes.getUid());
        }
        if (!changes.getTagName().equals(local.getTagName())){
            tag.setTagName(changes.getTagName());
        }
        return tag;
    }

    /**
     * uid, colorStr, text and transparency are compared with equals, so all four must be non-null
     * in changes. Creation time, font size and line space use Objects.equals.
     */
    public static RlmWatermark watermarkChanges(RlmWatermark changes, RlmWatermark local) {
        RlmWatermark watermark = new RlmWatermark();
        watermark.setId(changes.getId());
        watermark.setTeamId(changes.getTeamId());
        if (!changes.getUid().equals(local.getUid())) {
            watermark.setUid(changes.getUid());
        }

        if (!changes.getColorStr().equals(local.getColorStr())) {
            watermark.setColorStr(changes.getColorStr());
        }
        if (!Objects.equals(changes.getCreateTime(), local.getCreateTime())) {
            watermark.setCreateTime(changes.getCreateTime());
        }
        if (!Objects.equals(changes.getFontSize(), local.getFontSize())) {
            watermark.setFontSize(changes.getFontSize());
        }
        if (!Objects.equals(changes.getLineSpace(), local.getLineSpace())) {
            watermark.setLineSpace(changes.getLineSpace());
        }
        if (!changes.getText().equals(local.getText())) {
            watermark.setText(changes.getText());
        }
        if (!changes.getTransparency().equals(local.getTransparency())) {
            watermark.setTransparency(changes.getTransparency());
        }
        return watermark;
    }

    //例如 null和空("")判断为无改变
    public static boolean stringChanged(String changes, String local) {
        // Apart from the null and empty rule above, the check is exact and case-sensitive. The ""
        // + changes concatenation leaves the value unchanged, since changes is non-empty on that
        // branch.
        boolean changed = true;
        // Examples: ("", null) gives false, ("a", null) gives true, ("a", "A") gives true, and
        // ("a", "a") gives false.
        if (TextUtils.isEmpty(changes) && TextUtils.isEmpty(local)){
            changed = false;
        }else if (TextUtils.isEmpty(changes) && !TextUtils.isEmpty(local)) {
            changed = true;
        }else if (!TextUtils.isEmpty(changes) && TextUtils.isEmpty(local)) {
            changed = true;
        }else {
            changes = "" + changes;
            changed = !changes.equals(local);
        }
        return changed;
    }

    //------------------------------------ Compare fields changed ----------------------------------------------------------------


    public static SignDao toSignDaoLite(Cursor cursor) {
        // Reads the same sign row as toSignDao but leaves uid and md5 unset, so the query may
        // leave out those two columns.
        SignDao signDao = new SignDao();
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        int index = cursor.getInt(cursor.getColumnIndex("_index"));
        long create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int ishollow = cursor.getInt(cursor.getColumnIndex("is_hollow"));
        int syncstate = cursor.getInt(cursor.getColumnIndex("syncstate"));

        signDao.setSyncstate(syncstate);
        signDao.set_id(id);
        signDao.setIndex(index);
        signDao.setCreate_time(create_time);
        signDao.setType(type);
        signDao.setIs_hollow(ishollow == 1);
        return signDao;
    }

    public static ArrayList toDocSettingList(Cursor cursor) {
        ArrayList docs = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                docs.add(toDocSetting(cursor));
            }
            cursor.close();
        }
        return docs;
    }

    /**
     * Copies each document column straight into DocSetting with no conversion. tag_list, watermark
     * and doc_resources stay as stored strings, which toRlmDoc parses later. Each column is looked
     * up by name, so the query must select all of them.
     */
    public static DocSetting toDocSetting(Cursor cursor) {
        DocSetting item = new DocSetting();
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String folderid = cursor.getString(cursor.getColumnIndex("folderid"));
        String docname = cursor.getString(cursor.getColumnIndex("doc_name"));
        int doctype = cursor.getInt(cursor.getColumnIndex("doc_type"));
        String watermark = cursor.getString(cursor.getColumnIndex("watermark"));
        long createtime = cursor.getLong(cursor.getColumnIndex("create_time"));
        String taglist = cursor.getString(cursor.getColumnIndex("tag_list"));
        long updatetime = cursor.getLong(cursor.getColumnIndex("update_time"));
        long deletetime = cursor.getLong(cursor.getColumnIndex("delete_time"));
        String pdfpassword = cursor.getString(cursor.getColumnIndex("pdf_share_pwd"));
        String doc_resources = cursor.getString(cursor.getColumnIndex("doc_resources"));
        int syncstate = cursor.getInt(cursor.getColumnIndex("syncstate"));
        int reachmax = cursor.getInt(cursor.getColumnIndex("reachmax"));
        int pdfsize = cursor.getInt(cursor.getColumnIndex("pdfsize"));
        String doc_footer = cursor.getString(cursor.getColumnIndex("doc_footer"));
        String doc_numbering = cursor.getString(cursor.getColumnIndex("doc_numbering"));


        item.set_id(id);
        item.setUid(uid);
        item.setFolderid(folderid);
        item.setDoc_name(docname);
        item.setDoc_type(doctype);
        item.setWatermark(watermark);
        item.setCreate_time(createtime);
        item.setTag(taglist);
        item.setUpdate_time(updatetime);
        item.setDelete_time(deletetime);
        item.setPdf_share_pwd(pdfpassword);
        item.setDoc_resources(doc_resources);
        item.setSyncstate(syncstate);
        item.setReachmax(reachmax);
        item.setPdfsize(pdfsize);
        item.setDoc_footer(doc_footer);
        item.setDoc_numbering(doc_numbering);
        return item;
    }

    /**
     * Folder rows reuse DocSetting. parent_folder_id goes into folderid and folder_name into
     * doc_name, which are the same slots toRlmFolder reads back. Document-only fields such as
     * type, watermark and tags stay at their defaults.
     */
    public static DocSetting toFolderSetting(Cursor cursor) {
        DocSetting item = new DocSetting();
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String folderid = cursor.getString(cursor.getColumnIndex("parent_folder_id"));
        String folder_name = cursor.getString(cursor.getColumnIndex("folder_name"));
        long createtime = cursor.getLong(cursor.getColumnIndex("create_time"));
        long deletetime = cursor.getLong(cursor.getColumnIndex("delete_time"));
        long updatetime = cursor.getLong(cursor.getColumnIndex("update_time"));
        int syncstate = cursor.getInt(cursor.getColumnIndex("syncstate"));

        item.set_id(id);
        item.setUid(uid);
        item.setFolderid(folderid);
        item.setDoc_name(folder_name);
        item.setCreate_time(createtime);
        item.setDelete_time(deletetime);
        item.setUpdate_time(updatetime);
        item.setSyncstate(syncstate);
        return item;
    }

    /**
     * Drains the cursor with toFolderSetting for each row and then closes it. A null cursor gives
     * an empty list.
     */
    public static ArrayList toFolderSettingList(Cursor cursor) {
        ArrayList folders = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                folders.add(toFolderSetting(cursor));
            }
            cursor.close();
        }
        return folders;
    }

    public static Page toPage(Cursor cursor) {
        Page page = new Page();
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String doc_id = cursor.getString(cursor.getColumnIndex("doc_id"));
        String page_name = cursor.getString(cursor.getColumnIndex("page_name"));
        int pageindex = cursor.getInt(cursor.getColumnIndex("pageindex"));
        long createtime = cursor.getLong(cursor.getColumnIndex("create_time"));
        long updatetime = cursor.getLong(cursor.getColumnIndex("update_time"));
        String page_resources = cursor.getString(cursor.getColumnIndex("page_resources"));
        int width = cursor.getInt(cursor.getColumnIndex("width"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        int blur_size = cursor.getInt(cursor.getColumnIndex("blur_size"));
        float exposure = cursor.getFloat(cursor.getColumnIndex("exposure"));
        int filter_type = cursor.getInt(cursor.getColumnIndex("filter_type"));
        String sign_list = cursor.getString(cursor.getColumnIndex("sign_list"));
        // A non-empty sign list sets the page's signatures object to null. The raw JSON string is
        // still stored through setSign_list further down.
        if (sign_list != null && !sign_list.equals("")){
            page.setSignatures(null);
        }
        String page_size = cursor.getString(cursor.getColumnIndex("page_size"));
        int page_type = cursor.getInt(cursor.getColumnIndex("page_type"));
        String wartermark_list = cursor.getString(cursor.getColumnIndex("wartermark_list"));
        long deletetime = cursor.getLong(cursor.getColumnIndex("delete_time"));
        double file_size = cursor.getDouble(cursor.getColumnIndex("file_size"));
        String ocr_txt = cursor.getString(cursor.getColumnIndex("ocr_txt"));
        int rotate_angle = cursor.getInt(cursor.getColumnIndex("rotate_angle"));
        int rotate_angle_cover = cursor.getInt(cursor.getColumnIndex("rotate_angle_cover"));
        // Each point column holds a bracketed list such as "[10, 20]" or "[10, 20, 30, 40]". The
        // brackets are cut, and the values are split on commas and trimmed before parsing. Exactly
        // four values add a second pair, while three values keep only the first two. A null column
        // or fewer than two integers makes the read throw, and toPageList catches that.
        String point_a = cursor.getString(cursor.getColumnIndex("point_a"));
        point_a = String.valueOf(point_a.substring(1,point_a.length()-1));
        String[] point_a_value = point_a.split(",");
        List<Integer> point_a_list=new ArrayList<>();
        point_a_list.add(Integer.parseInt(point_a_value[0].trim()));
        point_a_list.add(Integer.parseInt(point_a_value[1].trim()));
        if (point_a_value.length==4){
            point_a_list.add(Integer.parseInt(point_a_value[2].trim()));
            point_a_list.add(Integer.parseInt(point_a_value[3].trim()));
        }
        // Corners B, C and D are parsed exactly as A is, and each corner decides on its own
        // whether it gets a second pair.
        String point_b = cursor.getString(cursor.getColumnIndex("point_b"));
        point_b = String.valueOf(point_b.substring(1,point_b.length()-1));
        String[] point_b_value = point_b.split(",");
        List<Integer> point_b_list= new ArrayList<>();
        point_b_list.add(Integer.parseInt(point_b_value[0].trim()));
        point_b_list.add(Integer.parseInt(point_b_value[1].trim()));
        if (point_b_value.length==4){
            point_b_list.add(Integer.parseInt(point_b_value[2].trim()));
            point_b_list.add(Integer.parseInt(point_b_value[3].trim()));
        }
        String point_c = cursor.getString(cursor.getColumnIndex("point_c"));
        point_c = String.valueOf(point_c.substring(1,point_c.length()-1));
        String[] point_c_value = point_c.split(",");
        List<Integer> point_c_list= new ArrayList<>();
        point_c_list.add(Integer.parseInt(point_c_value[0].trim()));
        point_c_list.add(Integer.parseInt(point_c_value[1].trim()));
        if (point_c_value.length==4){
            point_c_list.add(Integer.parseInt(point_c_value[2].trim()));
            point_c_list.add(Integer.parseInt(point_c_value[3].trim()));
        }
        String point_d = cursor.getString(cursor.getColumnIndex("point_d"));
        point_d = String.valueOf(point_d.substring(1,point_d.length()-1));
        String[] point_d_value = point_d.split(",");
        List<Integer> point_d_list= new ArrayList<>();
        point_d_list.add(Integer.parseInt(point_d_value[0].trim()));
        point_d_list.add(Integer.parseInt(point_d_value[1].trim()));
        if (point_d_value.length==4){
            point_d_list.add(Integer.parseInt(point_d_value[2].trim()));
            point_d_list.add(Integer.parseInt(point_d_value[3].trim()));
        }
        int syncstate = cursor.getInt(cursor.getColumnIndex("syncstate"));

        page.set_id(id);
        page.setUid(uid);
        page.setDoc_id(doc_id);
        page.setPage_name(page_name);
        page.setIndex(pageindex);
        page.setCreate_time(createtime);
        page.setUpdate_time(updatetime);
        page.setPage_resources(page_resources);
        page.setWidth(width);
        page.setHeight(height);
        page.setBlur_size(blur_size);
        page.setExposure(exposure);
        page.setFilter_type(filter_type);
        page.setSign_list(sign_list);
        page.setPage_size(page_size);
        page.setPage_type(page_type);
        page.setWartermark(wartermark_list);
        page.setDelete_time(deletetime);
        page.setFile_size(file_size);
        page.setOcr_txt(ocr_txt);
        page.setRotate_angle(rotate_angle);
        page.setRotate_angle_cover(rotate_angle_cover);
        page.setPoint_a(point_a_list);
        page.setPoint_b(point_b_list);
        page.setPoint_c(point_c_list);
        page.setPoint_d(point_d_list);
        page.setSyncstate(syncstate);
        return page;
    }

    // The names ScannerDBHelper and TransLocalFileHelper call these readers by.
    public static ArrayList toDocList(Cursor cursor) {
        return toDocSettingList(cursor);
    }

    public static ArrayList toFolderList(Cursor cursor) {
        return toFolderSettingList(cursor);
    }

    public static ArrayList toSignList(Cursor cursor) {
        return toSignDaoList(cursor);
    }

    public static ArrayList toTagList(Cursor cursor) {
        return toTagDaoList(cursor);
    }

    public static ArrayList toWatermarkList(Cursor cursor) {
        return toWatermarkDaoList(cursor);
    }

    public static DocSetting toDoc(Cursor cursor) {
        return toDocSetting(cursor);
    }

    public static SignDao toSign(Cursor cursor) {
        return toSignDao(cursor);
    }

    public static DocSetting toFolder(Cursor cursor) {
        return toFolderSetting(cursor);
    }

    /**
     * This overload takes a Realm folder and is separate from the cursor reader of the same name.
     * Overload resolution picks between them by argument type.
     */
    public static DocSetting toFolder(RlmFolder rlmFolder) {
        return toDocSettingFromFolder(rlmFolder);
    }

    /**
     * Takes a Realm page item, while toPage(Cursor) reads a database row. Both return a local
     * Page.
     */
    public static Page toPage(RlmPageItem item) {
        return toPageFromItem(item);
    }

    public static SignDao toSignDao(RlmSign rlmSign) {
        return toSignDaoFromRlm(rlmSign);
    }

    public static TagDao toTagDao(RlmTag rlmTag) {
        return toTagDaoFromRlm(rlmTag);
    }

    public static ScanSettings toWatermark(RlmWatermark rlmWatermark) {
        return toWatermarkDaoFromRlm(rlmWatermark);
    }
}
