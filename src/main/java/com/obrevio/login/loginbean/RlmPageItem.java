/*
 * Defines the Realm-persisted record of one page, stored in the RlmPageItem table and keyed by
 * _id. It holds size, exposure, filter and geometry values, text and several lists of integers and
 * strings, all as plain private state behind setters and getters with no validation or
 * computation. A page refers to its document by the doc_id string, while RlmDoc holds the reverse
 * link through page_list, and nothing here keeps the two in step. Most columns are @Required and
 * must be non-null when the object is written.
 */
package com.obrevio.login.loginbean;

import androidx.annotation.NonNull;

import com.obrevio.syncsdk.CompareKey;
import com.obrevio.syncsdk.DBTable;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

@DBTable(tableName = "RlmPageItem")
public class RlmPageItem extends RealmObject {
    /**
     * The string primary key is unique per table; set it before the object becomes managed,
     * because Realm rejects a change to the primary key afterwards.
     */
    @PrimaryKey
    @Required
    private String _id;//主键id
    @Required
    private Double file_size;//文件大小
    @Required
    private Integer blur_size;//模糊度
    @Required
    private Double exposure;//曝光度
    @Required
    private Integer filter_type;
    @Required
    private Integer height;//长
    @Required
    private Integer width;//宽
    /**
     * index is stored as given; this class does not check that indexes within a document are
     * unique or contiguous.
     */
    @Required
    private Integer index;//序号
    @Required
    private String teamId;//团队id
    @Required
    private String uid;//用户id
    @Required
    private Integer page_type;
    @Required
    private String page_size;
    private Integer rotate_angle_cover;
    private String ocr_txt;
    private String doc_id;
    private Integer rotate_angle;
    private String page_name;
    private String marked_data_name;

    @Required
    private RealmList<Integer> marked_size;
    @Required
    private RealmList<Integer> point_a;
    @Required
    private RealmList<Integer> point_b;
    @Required
    private RealmList<Integer> point_c;
    @Required
    private RealmList<Integer> point_d;
    @Required
    private RealmList<String> watermark_list;
    @Required
    private RealmList<String> wartermark_list;
    @Required
    private RealmList<String> sign_list;
    @Required
    private RealmList<String> page_resources;
    @Required
    private Long create_time;
    @Required
    private Long delete_time;
    /**
     * update_time is the only field here with the sync library's CompareKey annotation.
     */
    @CompareKey
    @Required
    private Long update_time;
    /**
     * Never stored by Realm, so a page loaded from the database reports null from getType until
     * setType runs on that instance.
     */
    @Ignore
    private Integer type;
    /**
     * filter_value is nullable, unlike filter_type, so a page may be saved with a filter type and
     * no value.
     */
    private Double filter_value;

    public void setId(@NonNull String _id) {
        this._id = _id;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    public void setDocId(String doc_id) {
        this.doc_id = doc_id;
    }

    public void setTeamId(@NonNull String teamId) {
        this.teamId = teamId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setFileSize(@NonNull Double file_size) {
        this.file_size = file_size;
    }

    public void setRotateAngle(Integer rotate_angle) {
        this.rotate_angle = rotate_angle;
    }

    public void setPageName(String page_name) {
        this.page_name = page_name;
    }

    public void setExposure(@NonNull Double exposure) {
        this.exposure = exposure;
    }

    public void setFilter_value(Double filter_value) {
        this.filter_value = filter_value;
    }

    public void setFilterType(@NonNull Integer filter_type) {
        this.filter_type = filter_type;
    }

    public void setIndex(@NonNull Integer index) {
        this.index = index;
    }

    public void setPageType(@NonNull Integer page_type) {
        this.page_type = page_type;
    }

    public void setPageSize(@NonNull String page_size) {
        this.page_size = page_size;
    }

    public void setHeight(@NonNull Integer height) {
        this.height = height;
    }

    public void setWidth(@NonNull Integer width) {
        this.width = width;
    }

    public void setPointA(@NonNull RealmList<Integer> point_a) {
        this.point_a = point_a;
    }

    public void setPointB(@NonNull RealmList<Integer> point_b) {
        this.point_b = point_b;
    }

    public void setPointC(@NonNull RealmList<Integer> point_c) {
        this.point_c = point_c;
    }

    public void setPointD(@NonNull RealmList<Integer> point_d) {
        this.point_d = point_d;
    }

    public void setCreateTime(@NonNull Long create_time) {
        this.create_time = create_time;
    }

    public void setDeleteTime(@NonNull Long delete_time) {
        this.delete_time = delete_time;
    }

    public void setUpdateTime(@NonNull Long update_time) {
        this.update_time = update_time;
    }

    public void setWatermarkList(@NonNull RealmList<String> watermark_list) {
        this.watermark_list = watermark_list;
    }

    public void setRotateAngleCover(Integer rotate_angle_cover) {
        this.rotate_angle_cover = rotate_angle_cover;
    }

    public void setSignList(@NonNull RealmList<String> sign_list) {
        this.sign_list = sign_list;
    }

    public void setPageResources(@NonNull RealmList<String> page_resources) {
        this.page_resources = page_resources;
    }

    public void setOcrTxt(String ocr_txt) {
        this.ocr_txt = ocr_txt;
    }

    public void setBlurSize(@NonNull Integer blur_size) {
        this.blur_size = blur_size;
    }

    public void setMarkedDataName(String marked_data_name) {
        this.marked_data_name = marked_data_name;
    }

    public void setMarkedSize(@NonNull RealmList<Integer> marked_size) {
        this.marked_size = marked_size;
    }

    public String getId() {
        return _id;
    }

    public Double getExposure() {
        return exposure;
    }

    public String getUid() {
        return uid;
    }

    public String getDocId() {
        return doc_id;
    }

    public Integer getIndex() {
        return index;
    }

    public String getTeamId() {
        return teamId;
    }

    public Integer getFilterType() {
        return filter_type;
    }

    public Integer getPageType() {
        return page_type;
    }
    public Integer getRotateAngle() {
        return rotate_angle;
    }

    public Double getFileSize() {
        return file_size;
    }

    public String getPageName() {
        return page_name;
    }

    public Integer getWidth() {
        return width;
    }

    public String getPageSize() {
        return page_size;
    }

    public Double getFilter_value() {
        return filter_value;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getRotateAngleCover() {
        return rotate_angle_cover;
    }

    /**
     * Getters on a managed page read live from Realm, so they must be called on the thread that
     * owns the Realm instance.
     */
    public RealmList<Integer> getPointA() {
        return point_a;
    }

    public RealmList<Integer> getMarkedSize() {
        return marked_size;
    }

    public String getMarkedDataName() {
        return marked_data_name;
    }

    public Integer getBlurSize() {
        return blur_size;
    }

    public RealmList<Integer> getPointB() {
        return point_b;
    }

    public String getOcrTxt() {
        return ocr_txt;
    }

    public RealmList<Integer> getPointC() {
        return point_c;
    }

    public RealmList<String> getPageResources() {
        return page_resources;
    }

    public RealmList<Integer> getPointD() {
        return point_d;
    }

    public RealmList<String> getSignList() {
        return sign_list;
    }

    public Long getCreateTime() {
        return create_time;
    }

    public RealmList<String> getWatermarkList() {
        return watermark_list;
    }

    public Long getDeleteTime() {
        return delete_time;
    }

    public Long getUpdateTime() {
        return update_time;
    }

}
