/*
 * Runs one AI chat screen: onCreate reads the document, session and preset prompt from the intent
 * and builds the message list, and send() turns the typed question into either a first-page upload
 * followed by the question, or the question alone through sendTextToAI. Each request adds messages
 * with send status 0 and a placeholder reply, and the callbacks, on the UI thread, swap the
 * placeholder for the answer or mark pending messages failed. The sending and fileUploading flags
 * hold off a new question until the current one ends.
 */
package com.obrevio.tinyscanfree;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChatAdapter;
import app.tools.ToastHelper;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.PromoKind;

import com.obrevio.data.DocSetting;
import com.obrevio.data.Page;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.maintab.BaseActivity;
import com.quatetro.phplogin.bean.AIChatBean;
import com.quatetro.phplogin.bean.AIMessage;
import com.quatetro.phplogin.login.CHttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chat with the AI about a document ("doc_id") or a preset prompt from the AI tools ("prompt").
 * With a document, its first page goes to the AI first (SendFileCallback then sends the question);
 * the answers join the conversation of "session_id" when given.
 */
public class ActivityAskAI extends BaseActivity {

    /** ChatAdapter shows a reply with this content as still being written. */
    private static final String THINKING = "_$@THINKING";

    private ScannerDBHelper db;
    private AppPrefs spHelper;
    private String docId;
    private DocSetting docSetting;
    private String sessionId;
    private String imagePath;
    private boolean sending;
    private boolean fileUploading;
    /**
     * The conversation as shown, handed to the adapter in onCreate; each change to it is followed
     * by notifyDataSetChanged.
     */
    private final List<AIMessage> chatList = new ArrayList<>();
    private ChatAdapter adapter;
    private TextView titleView;
    private EditText inputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(false);
        setStatusBarEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_ai);
        db = new ScannerDBHelper(this);
        spHelper = AppPrefs.getInstance(this);
        docId = getIntent().getStringExtra("doc_id");
        sessionId = getIntent().getStringExtra("session_id");

        titleView = findViewById(R.id.ask_title);
        inputView = findViewById(R.id.ask_input);
        findViewById(R.id.ask_send).setOnClickListener(this);
        findViewById(R.id.ask_back).setOnClickListener(this);
        // The adapter gets the same folder that send() builds the page image path from.
        adapter = new ChatAdapter(this, getExternalFilesDir("") + "/MyTinyScan/Doc/", screenWidth / 2, screenHeight / 3);
        adapter.setMessages(chatList);
        RecyclerView chatView = findViewById(R.id.ask_chat_list);
        chatView.setLayoutManager(new LinearLayoutManager(this));
        chatView.setAdapter(adapter);

        // A document id that finds no record leaves docSetting null and the title as the layout
        // has it.
        if (!TextUtils.isEmpty(docId)) {
            docSetting = db.getDoc(docId);
            if (docSetting != null) {
                bindDocSetting(docSetting);
            }
        }
        // The preset prompt is only put in the input box; it goes out when the user taps send.
        String prompt = getIntent().getStringExtra("prompt");
        if (prompt != null) {
            inputView.setText(prompt);
        }
    }

    @Override
    public void parseIntentExtras(Bundle extras) {
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.ask_back) {
            finish();
        } else if (v.getId() == R.id.ask_send) {
            send();
        }
    }

    /** A new question: with a document and no conversation yet, its first page goes first. */
    private void send() {
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            runOnUiThread(new DismissDialogAndToast(this));
            return;
        }
        // One question at a time: a tap while an answer or the first-page upload is pending is
        // dropped, and the typed text stays in the box.
        if (sending || fileUploading) {
            return;
        }
        // Where the free AI allowance applies (as ActivityAITool and the library's menu check it),
        // each question spends one; with none left, the subscribe page opens instead.
        if (mApp.getAdvOrChargeOrNormal() != 3 && AppUtils.shouldShowSubs(spHelper)) {
            if (spHelper.getAiFreeCount() <= 0) {
                AppUtils.openSubscribeOrPage(this, spHelper, 7, true, 15, PromoKind.ai.name());
                return;
            }
            // The allowance is spent here, before any request goes out.
            spHelper.setAiFreeCount(spHelper.getAiFreeCount() - 1);
        }
        inputView.setText("");
        ArrayList<Page> pages = TextUtils.isEmpty(docId) ? new ArrayList<>() : db.getDocPages(docId);
        // The page goes first only in a new conversation: once an answer sets sessionId, later
        // questions go straight to sendTextToAI. For example, with no session id and three pages,
        // the first page's image is uploaded and the question waits for the upload's callback.
        if (sessionId == null && !pages.isEmpty()) {
            String path = getExternalFilesDir("") + "/MyTinyScan/Doc/" + pages.get(0).getPage_name();
            // The image message carries no content; the adapter draws it from the path given
            // through setImagePath below. Status 0 marks it pending, so markPendingStatus can
            // later turn it sent or failed.
            AIMessage image = new AIMessage();
            image.setRole("user");
            image.setType("image");
            image.setSendStatus(0);
            chatList.add(image);
            setImagePath(path);
            // Both flags are set before the upload starts, so a second tap meanwhile returns
            // early.
            setFileUploading(true);
            setSending(true);
            adapter.notifyDataSetChanged();
            CHttpManager.getInstance().sendFileToAI(spHelper.getLoginUid(), spHelper.getLoginToken(), sessionId,
                    new File(path), new SendFileCallback(this, text, null, path));
        } else {
            sendTextToAI(text, null, false);
        }
    }

    /**
     * Adds the question and a placeholder reply, then asks the server. withFile flags the question
     * as following an uploaded page; fileUploading is cleared here, while sending stays set until
     * the answer or the failure arrives.
     */
    public void sendTextToAI(String text, String path, boolean withFile) {
        setFileUploading(false);
        AIMessage question = new AIMessage();
        question.setRole("user");
        question.setType("text");
        question.setContent(text);
        question.setSendWidthFile(withFile);
        question.setSendStatus(0);
        chatList.add(question);
        AIMessage thinking = new AIMessage();
        thinking.setRole("assistant");
        thinking.setContent(THINKING);
        chatList.add(thinking);
        setSending(true);
        adapter.notifyDataSetChanged();
        // sessionId is null for the first question and docId is null for a prompt chat; the
        // language is the device's language code, such as "en".
        CHttpManager.getInstance().sendAIChat(spHelper.getLoginUid(), spHelper.getLoginToken(), sessionId, docId, text,
                Locale.getDefault().getLanguage(), new CHttpManager.CHttpObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The list and adapter are changed inside runOnUiThread, whatever thread
                        // the callback arrives on.
                        runOnUiThread(() -> {
                            // The placeholder created above is removed whatever the outcome.
                            chatList.remove(thinking);
                            AIChatBean answer = (AIChatBean) object;
                            // When the daily allowance is used up, no answer is added, the session
                            // id is not kept and the question stays at status 0.
                            if (!checkDailyQuota(answer)) {
                                setSessionId(answer.getSessionId());
                                question.setSendStatus(1);
                                chatList.add(answer.getMessage());
                            }
                            setSending(false);
                            adapter.notifyDataSetChanged();
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        runOnUiThread(() -> {
                            chatList.remove(thinking);
                            // Every still-pending message is marked failed, including a page image
                            // still at status 0; markPendingStatus also refreshes the adapter, so
                            // no notifyDataSetChanged follows here.
                            markPendingStatus(2);
                            ToastHelper.showText(ActivityAskAI.this, msg, 1);
                            setSending(false);
                        });
                    }
                });
    }

    /** True when today's AI allowance is used up: the question stays unanswered and the footer says so. */
    public boolean checkDailyQuota(AIChatBean answer) {
        // A maximum of zero or less never counts as used up. For example, max 1000 and used 1000
        // returns true; max 0 with any usage returns false.
        if (answer.getDailyMaxToken() > 0 && answer.getDailyUsedToken() >= answer.getDailyMaxToken()) {
            adapter.setFooterState(0);
            adapter.setFooterTextFirst(getString(R.string.no_para));
            adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /** Every message still waiting to be sent takes this status (1 sent, 2 failed). */
    public void markPendingStatus(int status) {
        // Messages already at 1 or 2 keep their status.
        for (AIMessage message : chatList) {
            if (message.getSendStatus() == 0) {
                message.setSendStatus(status);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void bindDocSetting(DocSetting setting) {
        titleView.setText(setting.getDoc_name());
    }

    public List<AIMessage> getChatList() {
        return chatList;
    }

    public String getDocId() {
        return docId;
    }

    public DocSetting getDocSetting() {
        return docSetting;
    }

    public void setDocSetting(DocSetting docSetting) {
        this.docSetting = docSetting;
    }

    public ScannerDBHelper getDb() {
        return db;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The path also goes to the adapter, which shows the uploaded page image from it.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        adapter.setImagePath(imagePath);
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setFileUploading(boolean fileUploading) {
        this.fileUploading = fileUploading;
    }
}
