/*
 * Shows the signed-in user's converted Word and Excel documents and lets the user download, open,
 * share, select and delete them. It merges local database records with a server list. loadDocs
 * fills unloadDocs and loadedDocs, sorts each newest first and joins them into convertDocs, which
 * the adapter shows and whose positions every item callback indexes. The secondary item action
 * downloads a file into convertDir under its transaction id and moves the entry from unloadDocs to
 * loadedDocs. Select mode narrows the list to loaded entries, and the toolbar deletes the selected
 * ones; onCreate must build the lists, executor and adapter before loadDocs runs.
 */
package com.obrevio.tinyscanfree

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.ConvertListAdapter
import app.convert.MissionSyncer as MissionSyncKt
import app.ui.binding.MainBinding
import app.util.AppPrefs
import app.util.AppUtils
import app.util.ViewUtils
import com.obrevio.db.ScannerDBHelper
import com.obrevio.entity.ConvertDoc
import com.obrevio.login.AccountDialogs
import com.obrevio.maintab.BaseActivity
import com.obrevio.utiltools.BitmapTools
import com.quatetro.phplogin.bean.ConvertFile
import com.quatetro.phplogin.login.CHttpManager
import app.listener.ResultCallback
import app.tools.ToastHelper as ToastUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ActivityConvertDoc : BaseActivity() {

    lateinit var binding: MainBinding
    /**
     * Gets selectItems at construction and again through setSelectItems after every change, so
     * both must be updated together before notifying it.
     */
    lateinit var adapter: ConvertListAdapter
    /**
     * Rows on screen, normally unloadDocs followed by loadedDocs, but only loadedDocs while in
     * select mode; adapter positions index into this list, so rebuild it before notifying the
     * adapter.
     */
    lateinit var convertDocs: ArrayList<ConvertDoc>
    /**
     * Toggled one entry at a time by row clicks, or filled with every loaded entry by the
     * subtitle_text button.
     */
    lateinit var selectItems: ArrayList<ConvertDoc>
    /**
     * Entries without a downloaded file: database records read with the false flag, plus server
     * files for this user that have no local state row.
     */
    lateinit var unloadDocs: ArrayList<ConvertDoc>
    /**
     * Entries whose file was downloaded; select mode shows only these, so only they can be
     * selected and deleted.
     */
    lateinit var loadedDocs: ArrayList<ConvertDoc>
    /**
     * Copied from the stored showConvertNotice flag in onCreate; it decides whether listLayout
     * starts visible.
     */
    private var showBanner = true

    // 数据库-SP
    lateinit var db: ScannerDBHelper
    /**
     * Source of the login uid, first-open time, notice flag and convert private key used below.
     */
    lateinit var spHelper: AppPrefs

    //线程池
    lateinit var service: ExecutorService

    /**
     * Downloads are written here as "<transaction id>.<ext>", and a share subfolder holds renamed
     * copies for outgoing intents.
     */
    var convertDir: String? = null
    /**
     * Server entries whose uid differs from this value are dropped in loadDocs.
     */
    var userId: String? = null

    //加载文档
    fun loadDocs(){
        // The database reads run on the executor, and the list rebuild is posted to the UI thread
        // so the adapter is refreshed there. The server request starts from the worker thread
        // right after that post, so it may begin before the first refresh has run.
        service.execute {
            run {
                val unload = db.getProcessedConvertDocs(userId, false)
                val loaded = db.getProcessedConvertDocs(userId, true)
                runOnUiThread {
                loadedDocs.clear()
                unloadDocs.clear()
                unloadDocs.addAll(unload)
                loadedDocs.addAll(loaded)

                // Each group is sorted separately so that entries still to be downloaded stay
                // above loaded ones whatever their dates.
                unloadDocs.sortWith(comparator)
                loadedDocs.sortWith(comparator)

                convertDocs.clear()
                convertDocs.addAll(ArrayList(unloadDocs))
                convertDocs.addAll(ArrayList(loadedDocs))

                // The handler is null if the constructing thread had no looper; then the lists
                // change but the screen is not refreshed.
                handler?.sendEmptyMessage(0)
                }

                // Offline, the local result from the first pass is final.
                if (AppUtils.isNetworkConnected(this)){
                    CHttpManager.getInstance().getConvertFileList(userId,spHelper.firstOpenTime,token,
                        object : CHttpManager.CHttpObjectCallBack{
                            // Falls back to the database records alone, repeating the same clear,
                            // sort and join as the first pass.
                            override fun onFailure(errorMessage: String?) {
                                loadedDocs.clear()
                                unloadDocs.clear()
                                unloadDocs.addAll(db.getProcessedConvertDocs(userId, false))
                                loadedDocs.addAll(db.getProcessedConvertDocs(userId, true))

                                unloadDocs.sortWith(comparator)
                                loadedDocs.sortWith(comparator)

                                convertDocs.clear()
                                convertDocs.addAll(ArrayList(unloadDocs))
                                convertDocs.addAll(ArrayList(loadedDocs))

                                handler?.sendEmptyMessage(0)
                            }

                            override fun onSuccess(resultObject: Any?) {
                                loadedDocs.clear()
                                unloadDocs.clear()
                                // The success payload is cast to a list of ConvertFile; a payload
                                // of any other type throws here.
                                var files = resultObject as ArrayList<ConvertFile>
                                files.forEach { file ->
                                    Log.e("convert list test" ,"fileuid: "+file.uid +"  local： ${userId}  comp:"+(file.uid == userId))
                                    if (file.uid == userId){
                                        Log.e("add list",">>>>>>>>>>")
                                        var convertDoc = ConvertDoc()
                                        convertDoc.uid = file.uid
                                        convertDoc.id = file.transactionId
                                        convertDoc.fileHash = file.fileHash
                                        convertDoc.docName = file.fileName
                                        convertDoc.orgName = file.fileName
                                        convertDoc.createAt = file.createTimestamp
                                        convertDoc.expireAt = file.expiredTimestamp
                                        convertDoc.convertStatus =  "Processed"
                                        convertDoc.isDelete = 0
                                        // A file with any local state row is skipped here because
                                        // the local records are appended below; only files unknown
                                        // locally become entries with status 2.
                                        var queryDoc = db.getConvertDocState(file.transactionId)
                                        if (queryDoc == null){
                                            //需要下载
                                            convertDoc.loadStatus = 2
                                            unloadDocs.add(convertDoc)
                                        }
                                    }
                                }

                                // Local records are appended after the server-only entries; the
                                // comparator then reorders the whole group by date.
                                unloadDocs.addAll(db.getProcessedConvertDocs(userId, false))
                                loadedDocs.addAll(db.getProcessedConvertDocs(userId, true))

                                unloadDocs.sortWith(comparator)
                                loadedDocs.sortWith(comparator)

                                convertDocs.clear()
                                convertDocs.addAll(ArrayList(unloadDocs))
                                convertDocs.addAll(ArrayList(loadedDocs))

                                handler?.sendEmptyMessage(0)
                            }

                        })
                }
            }
        }
    }

    /**
     * Orders by createAt descending, so entries created at 200 and 100 sort as 200 then 100; equal
     * times keep their relative order, since sortWith is stable.
     */
    val comparator = object : Comparator<ConvertDoc> {
        override fun compare(o1: ConvertDoc, o2: ConvertDoc): Int {
            return if (o1.createAt > o2.createAt) {
                -1 // newer documents first
            } else if (o1.createAt < o2.createAt) {
                1
            } else {
                0
            }
        }
    }

    /**
     * Created while the activity is constructed, on that thread's looper; every message, whatever
     * its code, refreshes the empty view and hands convertDocs to the adapter.
     */
    val handler = Looper.myLooper()?.let {
        object : Handler(it) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                updateEmptyView()
                adapter.setDocs(convertDocs)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Set to the unique device id in onCreate and sent with the server list request.
     */
    private var token: String? = null

    /**
     * The toolbar acts as the delete button, so it is disabled and drawn in grey while nothing is
     * selected.
     */
    fun updateSelectionUi() {
        if (selectItems.size == 0) {
            binding.logoImage.setImageResource(R.drawable.logo_done_gray)
            binding.titleText.setTextColor(resources.getColor(R.color.c_indi))
            binding.toolbarLayout.isEnabled = false
        } else {
            binding.logoImage.setImageResource(R.drawable.logo_done)
            binding.titleText.setTextColor(resources.getColor(R.color.c_key))
            binding.toolbarLayout.isEnabled = true
        }
    }

    /**
     * The footer row is shown only when convertDocs is empty.
     */
    fun updateEmptyView() {
        if (convertDocs.size > 0) {
            binding.footerRow.visibility = View.GONE
        } else {
            binding.footerRow.visibility = View.VISIBLE
        }
    }

    /**
     * file share
     */
    private var docDir: String? = null

    /**
     * Opens or sends a converted file through a FileProvider URI, with action being ACTION_VIEW or
     * ACTION_SEND. When orgName is set, the file is first copied into the share folder so the
     * receiver sees a readable name instead of the transaction id.
     */
    private fun shareFile(orgName: String?,filePath :String,convertType :String?,action:String) {
        val mimetype: String //需要打开的文件的类型
        val typeExt: String
        // Any type other than "word" is treated as a spreadsheet.
        if ("word"==convertType){
            mimetype = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            typeExt = ".docx"
        }else{
            mimetype = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            typeExt = ".xlsx"
        }
        var shareFile: File
        // With no original name the stored file is shared under its transaction-id name.
        if (!TextUtils.isEmpty(orgName)) {
            val fromFile = File(filePath)
            // This check covers only the copy branch; in the other branch a missing file fails
            // silently at the exists test below.
            if (!fromFile.exists()) {
                ToastUtils.showText(this,"File not found.",1)
                return
            }

            val shareFolder = File(convertDir+"/share")
            if (!shareFolder.exists()){
                shareFolder.mkdirs()
            }

            // Keeps the original base name and swaps the extension, e.g. "invoice.pdf" becomes
            // "invoice.docx" for a word conversion.
            var newName = orgName!!.substringBeforeLast(".")
            newName = newName +typeExt
            shareFile = File(shareFolder, newName)
            // Kotlin's copyTo throws FileAlreadyExistsException when the target exists and
            // overwrite is false, so the old copy is removed first.
            if (shareFile.exists()) {
                shareFile.delete()
            }
            fromFile.copyTo(shareFile)
        } else {
            shareFile = File(filePath)
        }
        Log.e("share convert",shareFile.path+"    "+orgName)

        // Nothing is launched for a missing or zero-length file, and no message is shown.
        if (shareFile.exists()) {
            if (shareFile.length() > 0) {
                val it = Intent(action)
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                val fileUri = FileProvider.getUriForFile(
                    this,
                    "$packageName.fileprovider",
                    shareFile
                )
                // Lets the receiving app read the content URI without storage permission.
                it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // VIEW needs the URI as intent data, while SEND finds it in EXTRA_STREAM, so only
                // the type is set there.
                if (Intent.ACTION_VIEW == action) {
                    it.setDataAndType(fileUri, mimetype)
                } else {
                    it.setType(mimetype)
                }
                it.putExtra(Intent.EXTRA_SUBJECT, "Tiny Scanner")
                it.putExtra(Intent.EXTRA_STREAM, fileUri)
                val chooser = Intent.createChooser(it, "View Document")
                // Request code 998 is what onActivityResult matches to act on the share folder.
                startActivityForResult(chooser,998)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs whatever the result code, so a cancelled chooser is handled the same way as a
        // completed one.
        if (requestCode == 998){
            var shareFolder = File(convertDir+"/share")
            if (shareFolder.exists()){
                AppUtils.traverseFiles(shareFolder)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets tasks already submitted finish, but any execute call made after it is
        // rejected.
        service.shutdown()
    }

    override fun parseIntentExtras(bundle: Bundle?) {

    }

    override fun onCreate(saveInstanceState: Bundle?) {
        // These window options are set before super.onCreate, which presumably reads them.
        setFullScreen(false)
        setStatusBarEnabled(true)
        super.onCreate(saveInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewUtils.applyEdgeToEdge(binding.root)

        db = ScannerDBHelper(this)
        spHelper = AppPrefs.getInstance(this)

        convertDocs = ArrayList()
        selectItems = ArrayList()
        unloadDocs = ArrayList()
        loadedDocs = ArrayList()

        // Three worker threads; this activity submits to it only from loadDocs.
        service = Executors.newFixedThreadPool(3)

        docDir = "${this.getExternalFilesDir("")}/MyTinyScan/Doc/"
        convertDir = "${this.getExternalFilesDir("")}/MyTinyScan/Convert"
        userId = spHelper.loginUid
        // The same device id is fetched again at download time rather than reusing this field.
        token = AccountDialogs.getUniqueDeviceId(this)

        showBanner = spHelper.showConvertNotice
        if (showBanner) {
            binding.listLayout.visibility = View.VISIBLE
        } else {
            binding.listLayout.visibility = View.GONE
        }

        val robotoMedium = AppUtils.getRobotoMedium(this)
        binding.emptyText.typeface = robotoMedium
        binding.statusText.typeface = robotoMedium
        binding.countText.typeface = robotoMedium
        binding.subtitleText.typeface = robotoMedium

        binding.menuIcon.setColorFilter(ContextCompat.getColor(this, R.color.icon_tint))

        // Item callbacks below receive positions into convertDocs, so that list must match what
        // the adapter was last given.
        adapter = ConvertListAdapter(this, selectItems)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.itemList.layoutManager = manager
        binding.itemList.adapter = adapter

        adapter.actionListener = object : ConvertListAdapter.ItemActionListener {
            override fun onPrimaryAction(position: Int) {
                openDocument(position,Intent.ACTION_SEND)
            }

            // Only entries with loadStatus 0 (file downloaded) open on a card tap; others ignore
            // it.
            override fun onCardAction(position: Int) {
                var convertDoc = convertDocs[position]
                if (convertDoc.loadStatus == 0){
                    openDocument(position,Intent.ACTION_VIEW)
                }
            }

            // Starts a download. loadStatus means 1 while in progress, 0 once the file is written
            // and 2 when it is missing or failed, and each change is written both to the entry and
            // to the database.
            override fun onSecondaryAction(position: Int) {
                    var convertDoc = convertDocs[position]
                    var transId = convertDoc.id
                    // Set before the insert so a newly created row is stored with status 1.
                    convertDoc.loadStatus = 1
                    var queryDoc = db.getConvertDoc(transId)
                    if (queryDoc == null){
                        convertDoc.loadStatus = 1
                        // A server-only entry has no convertType yet, so it is derived from the
                        // file name: ".docx" means word, anything else excel.
                        if (convertDoc.docName!!.contains(".docx")){
                            convertDoc.convertType = "word"
                        }else{
                            convertDoc.convertType = "excel"
                        }
                        db.insertConvertDoc(convertDoc)
                    }else {
                        db.updateConvertLoadStatus(transId,1)
                    }
                    adapter.notifyDataSetChanged()

                    var missionSync = MissionSyncKt
                    // The callback result is cast to Boolean; false marks the entry as failed
                    // without contacting the server.
                    missionSync.checkConvertAccess(this@ActivityConvertDoc,spHelper,object : ResultCallback{
                        override fun onResult(result: Any?) {
                            var haveConvert =  result as Boolean
                            if (haveConvert){

                                var token = AccountDialogs.getUniqueDeviceId(this@ActivityConvertDoc)
                                var key = spHelper.convertPrivateKey
                                CHttpManager.getInstance().downloadConvertFile(userId,token,key,transId,
                                    object :  CHttpManager.CHttpObjectCallBack{
                                        override fun onFailure(errorMessage: String?) {
                                            Log.e("laod conent failed", errorMessage.toString())
                                            db.updateConvertLoadStatus(transId,2)
                                            convertDoc.loadStatus = 2
                                            adapter.notifyDataSetChanged()
                                        }

                                        override fun onSuccess(resultObject: Any?) {
                                            var convertFile = resultObject as ConvertFile
                                            var docName = convertFile.fileName
                                            var resultBase64 = convertFile.fileBase64
                                            var fileDir = File(convertDir)
                                            if (!fileDir.exists()){
                                                fileDir.mkdirs()
                                            }
                                            // Keeps only the server name's extension, e.g. transId
                                            // "t42" and "Report.v2.xlsx" give "t42.xlsx", the name
                                            // openDocument later rebuilds from id and type.
                                            var fileName = transId+docName.substring(docName.lastIndexOf("."),docName.length)
                                            var fileFinal = File(fileDir,fileName)
                                            if (fileFinal.exists()){
                                                fileFinal.delete()
                                            }
                                            try {
                                                // The decoded file replaces any earlier download; a
                                                // write error falls to the catch, which marks the
                                                // entry failed.
                                                BitmapTools.writeBase64File(resultBase64,fileFinal.path)
                                                db.updateConvertLoadStatus(transId,0)
                                                convertDoc.loadStatus = 0
                                                unloadDocs.remove(convertDoc)
                                                // The lists are rebuilt and regrouped only when the
                                                // entry was not already in loadedDocs; otherwise
                                                // only its status changed.
                                                if (!loadedDocs.contains(convertDoc)){
                                                    loadedDocs.add(convertDoc)
                                                    unloadDocs.sortWith(comparator)
                                                    loadedDocs.sortWith(comparator)

                                                    convertDocs.clear()
                                                    convertDocs.addAll(ArrayList(unloadDocs))
                                                    convertDocs.addAll(ArrayList(loadedDocs))
                                                    adapter.setDocs(convertDocs)
                                                    adapter.notifyDataSetChanged()
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                db.updateConvertLoadStatus(transId,2)
                                                convertDoc.loadStatus = 2
                                                adapter.notifyDataSetChanged()
                                            }
                                        }
                                    })

                            } else {
                                // Without convert access the row stays in the database with status
                                // 2.
                                db.updateConvertLoadStatus(transId,2)
                                convertDoc.loadStatus = 2
                                adapter.notifyDataSetChanged()
                            }
                        }

                    })
                }
        }

        // A click toggles membership, then the count text and toolbar state are updated to match.
        adapter.setItemClickListener { position, view ->
            val item = convertDocs[position]
            if (!selectItems.contains(item)) {
                selectItems.add(item)
            } else {
                selectItems.remove(item)
            }
            adapter.setSelectItems(selectItems)
            adapter.notifyDataSetChanged()
            binding.statusText.text = selectItems.size.toString() + " " +resources.getString(R.string.files_selected)
            updateSelectionUi()
        }

        // Runs after the adapter and listeners exist, because the UI-thread refresh in loadDocs
        // uses them.
        loadDocs()

        binding.coverImage.setOnClickListener(this)
        binding.menuIcon.setOnClickListener(this)
        binding.statusIcon.setOnClickListener(this)
        binding.countText.setOnClickListener(this)
        binding.subtitleText.setOnClickListener(this)
        binding.toolbarLayout.setOnClickListener(this)
    }

    /**
     * Rebuilds the stored file path from the entry's id and type and passes it to shareFile; an
     * out-of-range position does nothing. The share statistic is logged even when shareFile shows
     * nothing.
     */
    fun openDocument(position: Int,action: String){
        if (convertDocs.size > position){
            var convertDoc = convertDocs[position]
            var id = convertDoc.id
            var convertType = convertDoc.convertType
            var fileName = ""
            if (convertType == "word"){
                fileName = id+".docx"
            }else{
                fileName = id+".xlsx"
            }
            val filePath = convertDir+"/"+fileName
            Log.e("convert share file",filePath+"  "+convertDoc.orgName)
            shareFile(convertDoc.orgName,filePath,convertType,action)
            var fileTypetosta = 0
            if (convertType == "word") fileTypetosta = 5 else fileTypetosta = 6
            AppUtils.logScannedCopyShare(fileTypetosta,0,1,0,1,spHelper,"Share",true,false)
        }
    }


    override fun widgetClick(v: View?) {
        when (v?.id) {
            R.id.cover_image -> {
                finish()
            }
            // Hides the notice banner and stores the choice, so onCreate keeps it hidden on later
            // visits.
            R.id.menu_icon -> {
                binding.listLayout.visibility = View.GONE
                spHelper.showConvertNotice = false
            }
            // Enters select mode: the list is cut down to loadedDocs, and the toolbar starts
            // disabled because nothing is selected yet.
            R.id.status_icon -> {
                binding.bodyLayout.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
                adapter.setSelectMode(true)
                convertDocs.clear()
                convertDocs.addAll(ArrayList(loadedDocs))
                adapter.setDocs(convertDocs)
                adapter.notifyDataSetChanged()
                binding.toolbarLayout.visibility = View.VISIBLE
                binding.statusText.text = "0 " + resources.getString(R.string.files_selected)
                updateSelectionUi()
            }
            // Leaves select mode: it restores the full unloaded-then-loaded list and clears the
            // selection.
            R.id.countText -> {
                binding.bodyLayout.visibility = View.VISIBLE
                binding.emptyLayout.visibility = View.GONE
                adapter.setSelectMode(false)
                convertDocs.clear()
                convertDocs.addAll(ArrayList(unloadDocs))
                convertDocs.addAll(ArrayList(loadedDocs))
                selectItems.clear()
                adapter.setSelectItems(selectItems)
                adapter.setDocs(convertDocs)
                adapter.notifyDataSetChanged()
                binding.toolbarLayout.visibility = View.GONE
                binding.statusText.text = "0 " + resources.getString(R.string.files_selected)
            }
            // Selects every loaded entry at once, which is the whole list shown in select mode.
            R.id.subtitle_text -> {
                selectItems.clear()
                selectItems.addAll(loadedDocs)
                adapter.setSelectItems(selectItems)
                adapter.notifyDataSetChanged()
                binding.statusText.text = selectItems.size.toString() + " " + resources.getString(R.string.files_selected)
                updateSelectionUi()
            }
            // Deletes each selected entry's database row by its id, then drops the entries from
            // the lists. unloadDocs is untouched because select mode offers only loaded entries.
            R.id.toolbar_layout -> {
                if (selectItems!=null && selectItems.size>0){
                    for (convertDoc in selectItems) {
                        db.deleteConvertDoc(convertDoc.id)
                    }
                }
                loadedDocs.removeAll(selectItems)
                convertDocs.removeAll(selectItems)
                selectItems.clear()
                adapter.setDocs(convertDocs)
                adapter.setSelectItems(selectItems)
                adapter.notifyDataSetChanged()
                updateSelectionUi()
                binding.statusText.text = selectItems.size.toString() + " " + resources.getString(R.string.files_selected)
            }
        }
    }
}
