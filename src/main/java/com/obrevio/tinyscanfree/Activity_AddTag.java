/*
 * Lets the user choose, create or delete a tag for one document, whose id comes from the intent
 * extra "doc_id", and then writes the choice into that document's record. When the activity is
 * created, a single background thread reads the document's stored tag list and the owner's tags,
 * and appends the built-in tags from two resource arrays. It then posts to the UI thread, which
 * sets allTags and sends message 0 to the handler; the handler fills the adapter and reapplies any
 * search. Typing updates searchText and calls filterTags. The click and delete listeners share
 * allTags, filteredTags, searchText, selectedTagId and initialTagId, and whether searchText is
 * empty decides which list an adapter position refers to.
 */
package com.obrevio.tinyscanfree;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.ViewUtils;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import app.adapter.TagListAdapter;
import app.ui.binding.AddTagBinding;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.entity.TagDao;
import com.obrevio.maintab.BaseActivity;

import app.listener.DeleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bson.types.ObjectId;

public class Activity_AddTag extends BaseActivity {

    private ScannerDBHelper dbHelper;

    private AddTagBinding binding;
    /**
     * The owner's tags followed by the built-in tags. It is null until the background load has
     * been posted back to the UI thread, and newly created tags are inserted at index 0.
     */
    private ArrayList allTags;
    /**
     * Colour span for the quoted search text in the "create tag" label; it is built once in
     * onCreate and reused on every filter pass.
     */
    private ForegroundColorSpan span;

    private String docId;
    private AppPrefs userPreferences;
    /**
     * First id in the document's stored tag list, or null when the list is empty. It is cleared
     * when that tag is deleted.
     */
    private String initialTagId;
    private String selectedTagId;
    /**
     * Tags whose names contain searchText, ignoring case. The adapter shows this list whenever
     * searchText is not empty.
     */
    private ArrayList filteredTags;
    /**
     * Ids of the current tag that have been tapped once; the item-click rule uses it so that a
     * second tap saves.
     */
    private ArrayList selectedIds = new ArrayList();
    private String searchText;
    /**
     * Owner of the document, or the stored preference user id when the document is not found; tag
     * lookups and new tags use it.
     */
    private String uid;
    private MyApplication myApplication;

    /**
     * Parallel to defaultTagIds: the name at index i belongs to the id at index i.
     */
    private List defaultTagNames;
    private List defaultTagIds;

    private TagListAdapter tagAdapter;
    private ExecutorService executor;
    /**
     * Created on the thread that constructs the activity, so its messages run on the UI thread.
     * Message 0 means the tag load has finished; obj carries initialTagId, which may be null.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what==0){
                tagAdapter.setTags(allTags);
                if(!TextUtils.isEmpty(searchText)){
                    // Reapplies text typed before the load finished. filterTags then replaces the
                    // list that setTags just gave the adapter.
                    filterTags();
                }
                if(msg.obj!=null){
                    String tagId = msg.obj.toString();
                    if(!TextUtils.isEmpty(tagId)){
                        tagAdapter.setSelectedId(tagId);
                    }
                }
                tagAdapter.notifyDataSetChanged();
            }

            return false;
        }
    });

    /**
     * Rebuilds filteredTags from allTags. It only returns while the load is pending, and it
     * decides whether to show the "create" row. A tag matches when its name contains the search
     * text ignoring case, but the row is hidden only on an exact, case-sensitive name match.
     * Example: with tags "Work" and "Homework", the search "work" matches both but the row stays
     * visible; the search "Work" hides it.
     */
    private void filterTags() {
        if(allTags==null){
            return;
        }
        String id="";
        filteredTags = new ArrayList();
        if(!TextUtils.isEmpty(searchText)){
            for (int i = 0; i <allTags.size(); i++) {
                TagDao tag = (TagDao) allTags.get(i);
                if(tag.getTag_name().toLowerCase().contains(searchText.toLowerCase())){
                    filteredTags.add(tag);
                }
                if(tag.getTag_name().equals(searchText)){
                    id = tag.get_id();
                }
            }

        }else{
            // With no search, a shallow copy of allTags is used, and initialTagId stands in for
            // the exact-match id.
            filteredTags = (ArrayList) allTags.clone();
            id = initialTagId;
        }

        // The create row is visible only when the search is not empty and no name equals it
        // exactly. The label is rebuilt either way.
        if(TextUtils.isEmpty(id)){
            if(TextUtils.isEmpty(searchText)){
                binding.createTagLayout.setVisibility(View.GONE);
            }else{
                binding.createTagLayout.setVisibility(View.VISIBLE);
            }
            String s = getResources().getString(R.string.addFromSidebar_newTagCreateLabel);
            String s1 = s+" \""+searchText+"\"";
            SpannableString binLabel = new SpannableString(s1);
            // The span runs from the end of the prefix through the closing quote, covering the
            // space, both quotes and the search text.
            binLabel.setSpan(span, s.length(),  s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.createTagLabel.setText(binLabel);
        }else{
            binding.createTagLayout.setVisibility(View.GONE);
        }
        tagAdapter.setTags(filteredTags);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the document with its pages, replaces its tag string, stamps the update time in
     * seconds and marks it with sync state 1. Callers pass ArrayList.toString(), so a single id x
     * is stored as "[x]" and an empty list as "[]". Type 1 returns selectedTagId as extra "tag"
     * with RESULT_OK and closes the screen; type 0 stays open.
     */
    private void saveDocTag(String tag,int type) {
        DocSetting doc = dbHelper.getDocWithPages(docId);
        doc.setTag(tag);
        doc.setUpdate_time(System.currentTimeMillis()/1000);
        doc.setSyncstate(1);
        dbHelper.updateDoc(doc,true,false);
        if(type==1){
            Intent result = new Intent();
            result.putExtra("tag", selectedTagId);
            setResult(RESULT_OK, result);
            finish();
        }

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void parseIntentExtras(Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        binding = AddTagBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        myApplication= (MyApplication) getApplication();
        dbHelper = new ScannerDBHelper(this);
        userPreferences = AppPrefs.getInstance(this);
        ViewUtils.applyEdgeToEdge(binding.getRoot());

        span = new ForegroundColorSpan(getResources().getColor(R.color.colorLightGreen));

        Typeface roboto_medium = AppUtils.getRobotoMedium(this);
        binding.doneButton.setTypeface(roboto_medium);
        docId = getIntent().getStringExtra("doc_id");
        // getDoc may return null here, in which case the owner falls back to the stored user id.
        DocSetting doc = dbHelper.getDoc(docId);
        if(doc!=null){
            uid = doc.getUid();
        }else{
            uid = userPreferences.getUserId();
        }
        tagAdapter = new TagListAdapter(this);
        binding.tagList.setAdapter(tagAdapter);
        defaultTagNames = Arrays.asList(getResources().getStringArray(R.array.default_tagName_list));
        defaultTagIds = Arrays.asList(getResources().getStringArray(R.array.default_tag_list));
        binding.tagInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a search made only of spaces counts as empty and shows the full
                // list.
                searchText = s.toString().trim();
                filterTags();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.createTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = binding.tagInput.getText().toString().trim();
                // A name that equals a built-in tag or an existing tag of this owner is ignored,
                // and the click does nothing.
                if(defaultTagNames.contains(s)){
                    return;
                }
                if (dbHelper.getTagIdByName(uid, s) != null) {
                    return;
                }
                // The new id is a fresh BSON ObjectId string. The tag is saved with a creation
                // time in seconds and sync state 1.
                String id =new ObjectId().toString();
                TagDao tagDao = new TagDao();
                tagDao.setTag_name(s);
                tagDao.setUid(uid);
                tagDao.set_id(id);
                tagDao.setCreate_time(System.currentTimeMillis()/1000);
                tagDao.setSyncstate(1);
                dbHelper.insertTag(tagDao,true);
                // Skipped while the load is still pending, because allTags is null then.
                if(allTags!=null){
                    allTags.add(0,tagDao);
                }
                selectedTagId = id;
                ArrayList tagIds = new ArrayList();
                tagIds.add(selectedTagId);

                saveDocTag(tagIds.toString(),1);
            }
        });


        binding.tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TagDao tag;
                // Reads the same list the adapter was given: allTags with no search, filteredTags
                // otherwise.
                if(TextUtils.isEmpty(searchText)){
                    tag  = (TagDao) allTags.get(position);
                }else{
                    tag  = (TagDao) filteredTags.get(position);
                }
                selectedTagId = tag.get_id();
                if(!TextUtils.isEmpty(selectedTagId)){
                    if (selectedTagId.equals(initialTagId)) {
                        // first tap on the current tag only marks it; a second tap saves it
                        if (!selectedIds.contains(selectedTagId)) {
                            selectedIds.add(tag.get_id());
                            // Clearing the selection means the adapter then shows nothing
                            // selected. Done in this state saves "[]" unless text has been typed.
                            selectedTagId = "";
                        } else {
                            ArrayList tagIds = new ArrayList();
                            tagIds.add(selectedTagId);

                            saveDocTag(tagIds.toString(),1);
                        }
                    } else {
                        ArrayList tagIds = new ArrayList();
                        tagIds.add(selectedTagId);

                        saveDocTag(tagIds.toString(),1);
                    }
                }else{
                    ArrayList tagIds = new ArrayList();
                    tagIds.add(selectedTagId);

                    saveDocTag(tagIds.toString(),1);
                }



                tagAdapter.setSelectedId(selectedTagId);
                tagAdapter.notifyDataSetChanged();

            }
        });

        tagAdapter.setListener(new DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the tag from the shown list and from allTags, refreshes the adapter,
                // then marks the tag deleted in the database.
                TagDao tagDao;
                if(TextUtils.isEmpty(searchText)){
                    tagDao = (TagDao) allTags.get(position);
                }else{
                    tagDao = (TagDao) filteredTags.get(position);
                    filteredTags.remove(tagDao);
                }
                allTags.remove(tagDao);
                if(TextUtils.isEmpty(searchText)){
                    tagAdapter.setTags(allTags);
                }else{
                    tagAdapter.setTags(filteredTags);
                }

                tagAdapter.notifyDataSetChanged();
                String tagId = tagDao.get_id();
                dbHelper.markTagDeleted(tagId);
                if(tagId.equals(selectedTagId)){
                    selectedTagId = "";
                }
                // Deleting the document's current tag clears its stored tag at once, with type 0,
                // so the screen stays open.
                if(tagId.equals(initialTagId)){
                    initialTagId = "";
                    saveDocTag("",0);
                }
            }

        });

        // With a selection that differs from the initial tag, the selection is saved. Otherwise,
        // non-empty input text creates a new tag and saves it, unless the name is built-in
        // (nothing happens) or already exists (the screen closes without saving). With no input,
        // the selection is saved; an empty selection saves "[]".
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!TextUtils.isEmpty(selectedTagId)){
                    if(selectedTagId.equals(initialTagId)){
                        if(!TextUtils.isEmpty(binding.tagInput.getText().toString().trim())){
                            String s = binding.tagInput.getText().toString().trim();

                            if(defaultTagNames.contains(s)){
                                return;
                            }
                            // An existing name ends the screen without changing the document.
                            if (dbHelper.getTagIdByName(uid, s) != null) {
                                if(TextUtils.isEmpty(selectedTagId)){
                                    Intent result = new Intent();
                                    result.putExtra("tag", "");
                                    setResult(RESULT_OK, result);
                                }
                                finish();
                                return;
                            }
                            String id =new ObjectId().toString();
                            TagDao tagDao = new TagDao();
                            tagDao.setTag_name(s);
                            tagDao.setUid(uid);
                            tagDao.set_id(id);
                            tagDao.setCreate_time(System.currentTimeMillis()/1000);
                            tagDao.setSyncstate(1);
                            dbHelper.insertTag(tagDao,true);
                            if(allTags!=null){
                                allTags.add(0,tagDao);
                            }
                            selectedTagId = id;
                            ArrayList tagIds = new ArrayList();
                            tagIds.add(selectedTagId);
                            saveDocTag(tagIds.toString(),1);
                        }else{
                            ArrayList tagIds = new ArrayList();
                            tagIds.add(selectedTagId);

                            saveDocTag(tagIds.toString(),1);
                        }
                    }else{
                        ArrayList tagIds = new ArrayList();
                        tagIds.add(selectedTagId);

                        saveDocTag(tagIds.toString(),1);
                    }
                }else{
                    if(!TextUtils.isEmpty(binding.tagInput.getText().toString().trim())){
                        String s = binding.tagInput.getText().toString().trim();
                        if(defaultTagNames.contains(s)){
                            return;
                        }
                        if (dbHelper.getTagIdByName(uid, s) != null) {
                            if(TextUtils.isEmpty(selectedTagId)){
                                Intent result = new Intent();
                                result.putExtra("tag", "");
                                setResult(RESULT_OK, result);
                            }
                            finish();
                            return;
                        }
                        String id =new ObjectId().toString();
                        TagDao tagDao = new TagDao();
                        tagDao.setTag_name(s);
                        tagDao.setUid(uid);
                        tagDao.set_id(id);
                        tagDao.setCreate_time(System.currentTimeMillis()/1000);
                        tagDao.setSyncstate(1);
                        dbHelper.insertTag(tagDao,true);
                        if(allTags!=null){
                            allTags.add(0,tagDao);
                        }
                        selectedTagId = id;
                        ArrayList tagIds = new ArrayList();
                        tagIds.add(selectedTagId);
                        saveDocTag(tagIds.toString(),1);
                    }else{
                        ArrayList tagIds = new ArrayList();
                        if(!TextUtils.isEmpty(selectedTagId)){
                            tagIds.add(selectedTagId);
                        }


                        saveDocTag(tagIds.toString(),1);
                    }

                }

            }
        });

        // Database reads run off the UI thread. allTags is set on the UI thread once this task has run.
        executor = Executors.newSingleThreadExecutor();
        // Uses one worker thread. Only the id values are set here; allTags itself is assigned on
        // the UI thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The first stored id becomes both the initial and the selected tag. Any further
                // ids are not used.
                List docTagList = AppUtils.parseStringList(dbHelper.getDocTagList(docId));
                if(docTagList!=null&&docTagList.size()>0){
                    initialTagId = (String) docTagList.get(0);
                    selectedTagId = (String) docTagList.get(0);
                }
                final ArrayList loaded = dbHelper.getTags(uid);
                // append the built-in tags after the user's own tags
                for(Object id : defaultTagIds){
                    // indexOf returns the first occurrence, so each built-in id is paired with the
                    // name at the same position as long as the ids are distinct.
                    int x = defaultTagIds.indexOf(id);
                    TagDao tagDao = new TagDao();
                    tagDao.set_id((String) id);
                    tagDao.setTag_name((String) defaultTagNames.get(x));
                    loaded.add(tagDao);
                }
                final Message message = new Message();
                message.what =0;
                message.obj = initialTagId;
                // Posting first makes sure allTags is assigned on the UI thread. The message sent
                // from there is queued behind, so the handler sees the loaded list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        allTags = loaded;
                        handler.sendMessage(message);
                    }
                });
            }
        });

        // Leaves without setting a result, so the document's tag is unchanged unless a delete
        // already saved it.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
