/*
 * Mutable record of one document conversion: ids, names, timestamps, link and hash, with load
 * status starting at 2, type "word" and status "New".
 */
package com.obrevio.entity

class ConvertDoc {
    var id: String? = null
    var isDelete = 0
    var docID: String? = null
    var orgName: String? = null
    var docName: String? = null
    var orgDocUpdateTime: Long = 0
    var webViewLink: String? = null
    var createAt: Long = 0
    var expireAt: Long = 0
    var loadStatus = 2
    var convertType: String = "word"
    var convertStatus = "New"
    var fileHash: String? = null
    var uid: String? = null
}
