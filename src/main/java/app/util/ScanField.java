/*
 * Three scan field names: document count, country level and scan type.
 */
package app.util;

public enum ScanField {
	scan_doc_number,//当前文档的总数
	user_country_level, //国家等级
	scan_type

}
