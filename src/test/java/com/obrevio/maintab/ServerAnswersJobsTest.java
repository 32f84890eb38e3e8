/*
 * Robolectric tests that start a local account server and a tool server, point the app's HTTP
 * layer at them, and check what the app stores and shows from their answers. setUp resets process
 * state, starts both servers, switches PhpHttpMode to test mode, sets the sandbox URL and seeds
 * the test store, and tearDown stops both servers. The app fetches off the main thread, so tests
 * poll with await, which idles the main looper between checks until a condition holds or 30
 * seconds pass. Helpers open the main tab, navigate to the reward offers, lay out a list and read
 * its text, build a PDF and post multipart forms to the server scripts as another device would.
 */
package com.obrevio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.RoundImageItemBinding2;
import app.util.AppPrefs;
import app.util.QuestionnaireHelper;

import com.android.billingclient.api.TestStore;
import com.obrevio.cloud.SubscribeJobsTest;
import com.obrevio.cloud.SubscriptionManager2;
import com.obrevio.data.DocSetting;
import com.obrevio.db.ScannerDBHelper;
import com.obrevio.login.AccountDialogs;
import com.obrevio.login.AccountJobTest;
import com.obrevio.login.CheckLoginActivity;
import com.obrevio.promo.ActivityRewardOffers;
import com.obrevio.tinyscanfree.ActivityAIHistory;
import com.obrevio.tinyscanfree.ActivityAskAI;
import com.obrevio.tinyscanfree.ActivityConvertDoc;
import com.obrevio.tinyscanfree.Activity_EditPhoto;
import com.obrevio.tinyscanfree.Activity_Share;
import com.obrevio.tinyscanfree.Activity_WebActivity;
import com.obrevio.tinyscanfree.FreshProcess;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tinyscanfree.R;
import com.obrevio.tinyscanfree.TestPages;
import com.quatetro.phplogin.login.AppName;
import com.quatetro.phplogin.login.CHttpManager;
import com.quatetro.phplogin.login.PhpHttpMode;
import com.quatetro.phplogin.net.HttpRequest;

import io.realm.mongodb.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.AccountServer;
import server.ToolServer;

/**
 * What the app shows from the servers' answers (the account and the tool scripts at one address, as
 * the start command runs them): the questionnaire entry, the device limits, the reward offers, the
 * conversions and the AI conversations a user has.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestStore.Shadow.class, instrumentedPackages = TestStore.BUILDER)
public class ServerAnswersJobsTest {
    /**
     * The Robolectric application, shared by the prefs, database and intents of every test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Made anew in each setUp and kept in fields so tearDown can stop them.
     */
    private AccountServer accounts;
    private ToolServer tools;

    @Before
    public void setUp() throws Exception {
        FreshProcess.forget();
        // Nor the activity list an earlier start fetched.
        MyApplication.list = null;
        accounts = new AccountServer();
        tools = new ToolServer();
        // Tool scripts such as pdfConvert.php are posted below to accounts.url(), so the tool
        // server is reached through the account server's address.
        accounts.handOn(tools);
        // Both are set before any activity is built, so the app's first requests already see them.
        PhpHttpMode.getInstance().setTESTMODE(true);
        HttpRequest.AUTH_SANDBOX_URL = accounts.url();
        // Seeds the test store with the bsTsFc01 list and a monthly plan priced at $4.99, in the
        // same key=price form the screen walk uses.
        SubscribeJobsTest.storeLists(SubscriptionManager2.bsTsFc01,
                SubscriptionManager2.fcMonthly01 + "=$4.99");
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so each setUp starts its own servers.
        accounts.stop();
        tools.stop();
    }

    /**
     * The condition is checked before anything is idled, so one that already holds returns at
     * once; otherwise each turn checks the 30-second wall-clock deadline, then runs the main
     * looper and sleeps.
     */
    private static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the paused main looper's clock by 100 ms and runs what falls due, so
            // delayed posts fire as well as immediate ones.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // A real sleep gives the worker threads and the servers time to answer; an
                // interrupt fails the test instead of cutting the wait short.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app opened on the main tab's recent documents; it asks the server for a survey as it opens. */
    private ActivityController<ActivityMainTab> open() {
        ActivityController<ActivityMainTab> main = Robolectric.buildActivity(ActivityMainTab.class).setup();
        // Drains every start queued during setup, so a later getNextStartedActivity returns only
        // what the test's own clicks start.
        while (shadowOf(main.get()).getNextStartedActivity() != null) { }
        return main;
    }

    @Test
    public void questionnaireEntryShowsUntilTheSurveyIsAnswered() throws Exception {
        // The survey address lies on the account server, so its prefix can be checked against the
        // URL the app loads.
        String survey = accounts.url() + "survey";
        accounts.setSurvey("ration", survey);
        AppPrefs prefs = AppPrefs.getInstance(app);
        ActivityController<ActivityMainTab> main = open();
        // The stored value goes from 1 here, when the entry is offered, to 2 once the survey is
        // answered.
        await(() -> prefs.getShowQuestionnaireStationaryEntry() == 1);
        // Back to the app: the recent tab shows the entry, which opens the survey.
        main.pause().resume();
        View entry = main.get().findViewById(R.id.q_gif);
        assertTrue(entry.isShown());
        entry.performClick();
        // The click's effect is read from the shadow of QuestionnaireHelper's cached WebView,
        // which records the last URL loaded.
        String loaded = shadowOf(QuestionnaireHelper.cachedWebView).getLastLoadedUrl();
        // Requiring survey + "?" proves the app appended a query string; its uid and deviceId are
        // read back below.
        assertTrue(loaded, loaded.startsWith(survey + "?"));

        // The survey page posts its answers with who it was given to.
        Uri page = Uri.parse(loaded);
        // Posts the answer as the survey page does, to collectSurvey.php on the account server.
        HttpURLConnection post = (HttpURLConnection) new URL(accounts.url() + "appClass/tinyscan/collectSurvey.php").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("uid=" + page.getQueryParameter("uid") + "&deviceId=" + page.getQueryParameter("deviceId"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the body and waits for the reply; 200 means the server accepted
        // it.
        assertEquals(200, post.getResponseCode());

        // The next start offers it no more.
        main = open();
        // The second open() builds a new activity, whose start request now yields 2, so after
        // resume the entry is hidden.
        await(() -> prefs.getShowQuestionnaireStationaryEntry() == 2);
        main.pause().resume();
        assertFalse(main.get().findViewById(R.id.q_gif).isShown());
    }

    @Test
    public void shareScreenTakesTheDeviceLimitsTheServerHolds() throws Exception {
        // Each held limit is expected back in prefs: share 2 and 5 become "[2,5]", batch 4 becomes
        // getBatchPic 4, dailyPopupAds 1 becomes getDailyInterAds 1, and the share award 6 becomes
        // getDeviceMax 6.
        accounts.setLimit("share", 2, 5);
        accounts.setLimit("batch", 4);
        accounts.setLimit("dailyPopupAds", 1);
        accounts.setShareAward(6);
        String docId = "doc-limits";
        ScannerDBHelper db = new ScannerDBHelper(app);
        DocSetting doc = new DocSetting();
        doc.set_id(docId);
        doc.setUid("");
        doc.setDoc_name("Receipt");
        db.insertDoc(doc, false, false);
        // One stored page, so the editor has a document to share.
        TestPages.store(db, docId + "-page", "", docId, "page0.jpg", 0, System.currentTimeMillis() / 1000);

        // The page editor's share button.
        Activity_EditPhoto editor = Robolectric.buildActivity(Activity_EditPhoto.class,
                new Intent(app, Activity_EditPhoto.class).putExtra("doc_id", docId)).setup().get();
        editor.findViewById(R.id.edit_share).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Share.class.getName(), share.getComponent().getClassName());
        // Building the share screen is the step after which the limits are awaited.
        Robolectric.buildActivity(Activity_Share.class, share).setup();

        AppPrefs prefs = AppPrefs.getInstance(app);
        // deviceMax reaching 6 signals the answer was stored; the other values are then read
        // directly, from the same answer.
        await(() -> prefs.getDeviceMax() == 6);
        assertEquals("[2,5]", prefs.getShareTimesIap());
        assertEquals(4, prefs.getBatchPic());
        assertEquals(1, prefs.getDailyInterAds());
        // Opening the share screen counts no share.
        assertEquals(0, prefs.getShareDocCount());
    }

    @Test
    public void rewardOffersListTheActivitiesTheServerHolds() throws Exception {
        accounts.addActivity(new JSONObject().put("name", "holiday").put("title", "Holiday scans")
                .put("desc", "Scan your receipts").put("url", accounts.url() + "holiday")
                .put("cover_url", accounts.url() + "holiday.png").put("show_type", "web")
                .put("show_in_list", true).put("show_rule", 0));
        ActivityRewardOffers offers = rewardOffers(open().get());
        RecyclerView list = offers.getBinding().recyclerView;
        // The held activity, then the student plan offered to a signed-out user.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Raw ints as measure specs carry mode UNSPECIFIED (their top bits are zero), with sizes
        // 1000 and 2000; the layout gives the list bounds, without which
        // findViewHolderForAdapterPosition returns null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        // Position 0 is the held activity; its show_type "web" makes the click start
        // Activity_WebActivity with the activity's url as the "url" extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(offers).getNextStartedActivity();
        assertEquals(Activity_WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(accounts.url() + "holiday", web.getStringExtra("url"));
    }

    /** Opened again after the device's language changed, the offers are fetched anew and each is listed once. */
    @Test
    public void rewardOffersInANewLanguageListEachActivityOnce() throws Exception {
        accounts.addActivity(new JSONObject().put("name", "holiday").put("title", "Holiday scans")
                .put("cover_url", accounts.url() + "holiday.png").put("show_type", "web")
                .put("show_in_list", true).put("show_rule", 0));
        RecyclerView first = rewardOffers(open().get()).getBinding().recyclerView;
        // The first load finishes before the locale changes, so the second open is a fresh fetch
        // in the new language.
        await(() -> first.getAdapter().getItemCount() == 2);
        java.util.Locale before = java.util.Locale.getDefault();
        // Changes only the JVM default; the finally restores it so later tests keep the original
        // locale.
        java.util.Locale.setDefault(java.util.Locale.GERMAN);
        try {
            RecyclerView list = rewardOffers(open().get()).getBinding().recyclerView;
            // Waits for any rows, then requires exactly two, so a list holding the activity twice
            // (three rows) fails.
            await(() -> list.getAdapter().getItemCount() > 0);
            // The held activity and the student plan.
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** The reward offers, opened from the me tab's "Activity entrance" (the binding's arrowImage). */
    private static ActivityRewardOffers rewardOffers(ActivityMainTab main) {
        // The me tab's entry view exists only some time after the switch, so its lookup is polled
        // until it returns non-null.
        main.findViewById(R.id.rb_me).performClick();
        await(() -> main.findViewById(0x7f0907b3) != null);
        main.findViewById(0x7f0907b3).performClick();
        // The click queues the intent for the reward offers; the screen is built from that same
        // intent, extras included.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRewardOffers.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityRewardOffers.class, started).setup().get();
    }

    /** The texts a list shows once laid out. */
    private static String shown(RecyclerView list) {
        // EXACTLY specs fix the list at 1000 x 2000 px, so it creates rows for whatever fits in
        // that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Only attached rows are walked, so a row laid out beyond 2000 px is missing from the
        // text.
        return texts(list);
    }

    /**
     * Depth first in child order, each TextView's text followed by a newline, so a row's title and
     * kind read as, for example, "Invoice\nExcel format\n".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void conversionMadeOnAnotherDeviceIsListedToDownload() throws Exception {
        // The conversion below is posted with the same uid, so the list for this user should
        // include it.
        AppPrefs.getInstance(app).setLoginUid("ann");
        // Ann's other device sent a PDF to be converted to Word.
        post("pdfConvert.php", invoice(), "uid", "ann", "deviceId", "other-device", "convertType", "word");
        assertConversionListed();
    }

    /** Ann's Word and Excel conversions each show their kind, the Word one under its document's own name (a scan time). */
    @Test
    public void conversionsAreListedByKindUnderTheDocumentsName() throws Exception {
        AppPrefs.getInstance(app).setLoginUid("ann");
        // The Word conversion keeps a scan-time file name and the Excel one the default
        // Invoice.pdf; the list shows each name without ".pdf", followed by its kind.
        post("pdfConvert.php", "2026-12-18 09.30 AM.pdf", invoice(), "uid", "ann", "deviceId", "other-device", "convertType", "word");
        post("pdfConvert.php", invoice(), "uid", "ann", "deviceId", "other-device", "convertType", "excel");
        ActivityConvertDoc list = Robolectric.buildActivity(ActivityConvertDoc.class).setup().get();
        RecyclerView files = list.getBinding().itemList;
        // Both conversions must arrive before the text is read; otherwise the check could run on a
        // half-filled list.
        await(() -> files.getAdapter().getItemCount() == 2);
        String shown = shown(files);
        assertTrue(shown, shown.contains("2026-12-18 09.30 AM\nWord format\n"));
        assertTrue(shown, shown.contains("Invoice\nExcel format\n"));
    }

    /** The library's conversions folder opens the list of converted files, which shows the invoice. */
    private void assertConversionListed() {
        ActivityConvertDoc list = Robolectric.buildActivity(ActivityConvertDoc.class).setup().get();
        RecyclerView files = list.getBinding().itemList;
        // Exactly one row is awaited; a second conversion on the server would keep this waiting
        // until the timeout.
        await(() -> files.getAdapter().getItemCount() == 1);
        assertTrue(shown(files).contains("Invoice"));
    }

    /** A one-page PDF reading "Invoice 42". */
    private static byte[] invoice() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Helvetica 24 at 72, 700 points from the page's bottom-left corner; closing the content
        // stream before save writes the text into the page.
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(PDType1Font.HELVETICA, 24);
                text.newLineAtOffset(72, 700);
                text.showText("Invoice 42");
                text.endText();
            }
            document.save(pdf);
        }
        return pdf.toByteArray();
    }

    /** Sends a PDF to a script with these fields, as the app of another device (or an earlier start) did; returns its data. */
    private JSONObject post(String script, byte[] pdf, String... fields) throws Exception {
        // Every post through this overload names its file Invoice.pdf, which the lists show as
        // "Invoice".
        return post(script, "Invoice.pdf", pdf, fields);
    }

    /** The same, with the PDF under this file name. */
    private JSONObject post(String script, String name, byte[] pdf, String... fields) throws Exception {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(pdf, MediaType.get("application/pdf")));
        // Fields come in name, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.addFormDataPart(fields[i], fields[i + 1]);
        }
        // A blocking OkHttp call on the test thread to appClass/tinyscan/<script>; the response is
        // closed by try-with-resources.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(accounts.url() + "appClass/tinyscan/" + script).post(form.build()).build()).execute()) {
            // The reply must be JSON with a "data" object, or a JSONException fails the test.
            return new JSONObject(response.body().string()).getJSONObject("data");
        }
    }

    /** A PDF converted on this device before signing in becomes the account's when the user signs in. */
    @Test
    public void conversionMadeSignedOutJoinsTheAccountAtSignIn() throws Exception {
        // Sent with this device's own id and no account, so only the later sign-in can tie it to
        // the user.
        post("pdfConvert.php", invoice(), "uid", "", "deviceId", AccountDialogs.getUniqueDeviceId(app), "convertType", "word");
        signIn();
        // The library shows its conversions folder once the sign-in has joined the conversion to the account.
        await(() -> !AppPrefs.getInstance(app).getHideConvertFolder());
        // Checked only after the folder is shown, so the list is read once the conversion belongs
        // to the account.
        assertConversionListed();
    }

    /** Signing in does the day's login mission; the medal the server gives for it marks the green-scan offer. */
    @Test
    public void signInMissionEarnsTheServersMedal() throws Exception {
        // A medal given for a login mission at level 1, awaited below by its id.
        accounts.addMedal("first-login", "login", 1);
        accounts.addActivity(new JSONObject().put("name", "green_scan").put("title", "Green scan")
                .put("cover_url", accounts.url() + "green.png").put("show_type", "client")
                .put("show_in_list", true).put("show_rule", 0));
        signIn();
        // The medal id stored in prefs shows that the sign-in's mission reached the server and its
        // answer was kept.
        await(() -> "first-login".equals(AppPrefs.getInstance(app).getNewMedalId()));
        RecyclerView list = rewardOffers(open().get()).getBinding().recyclerView;
        // Only green_scan is listed here, so a single row is awaited.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Called for its layout only, so the row's view holder exists.
        shown(list);
        // The visible subtitle on the green-scan row is the medal's mark.
        assertEquals(View.VISIBLE, RoundImageItemBinding2.bind(list.findViewHolderForAdapterPosition(0).itemView).subtitleText.getVisibility());
    }

    /** Registers and signs in through the sign-in screens. */
    private void signIn() {
        App.setBaseUrl(accounts.url().replaceAll("/$", ""));
        // Set up before the sign-in screen is built, which then uses it.
        CHttpManager.getInstance().init(AppName.TinyScan, app);
        CheckLoginActivity check = Robolectric.buildActivity(CheckLoginActivity.class, new Intent()).setup().get();
        AccountJobTest.register(check, accounts, "sam@example.com", "Secret123");
    }

    /** A link shared from another device opens here: the app started with it brings the PDF into the page editor. */
    @Test
    public void openedShareLinkBringsItsPdfToThePageEditor() throws Exception {
        byte[] shared = invoice();
        // The script's data carries the link that another device would hand on.
        String link = post("createShareLink.php", shared, "key", "other-device", "name", "Invoice").getString("link");
        ActivityMainTab main = Robolectric.buildActivity(ActivityMainTab.class, new Intent(app, ActivityMainTab.class)
                .putExtra("linkid", link)).setup().get();
        // A one-element array lets the lambda keep the intent; each poll takes one started intent
        // off the queue, so starts for other screens are passed over until the page editor's.
        Intent[] editor = new Intent[1];
        await(() -> (editor[0] = shadowOf(main).getNextStartedActivity()) != null
                && Activity_EditPhoto.class.getName().equals(editor[0].getComponent().getClassName()));
        File pdf = new File(editor[0].getStringArrayListExtra("pdfpath").get(0));
        // Byte-for-byte equality shows the downloaded PDF is exactly the one posted.
        assertTrue(java.util.Arrays.equals(shared, java.nio.file.Files.readAllBytes(pdf.toPath())));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void askedQuestionIsListedInTheAiHistory() throws Exception {
        ActivityAITool tool = Robolectric.buildActivity(ActivityAITool.class).setup().get();
        // The summary control starts the chat screen, which is built from that intent.
        tool.findViewById(R.id.ll_summary).performClick();
        ActivityAskAI chat = Robolectric.buildActivity(ActivityAskAI.class, shadowOf(tool).getNextStartedActivity()).setup().get();
        // Sent with nothing typed; the history is then expected to list default_prompts[0] by its
        // name.
        chat.findViewById(R.id.ask_send).performClick();
        String prompt = app.getResources().getStringArray(R.array.default_prompts)[0];
        // Waits for at least two chat entries, with an "assistant" entry last, so the server's
        // reply has arrived before the history is opened.
        await(() -> chat.getChatList().size() > 1 && "assistant".equals(chat.getChatList().get(chat.getChatList().size() - 1).getRole()));

        ActivityAIHistory history = Robolectric.buildActivity(ActivityAIHistory.class).setup().get();
        RecyclerView list = history.getBinding().recyclerView;
        // The history screen is a new activity, so this single row comes from a fresh load.
        await(() -> list.getAdapter().getItemCount() == 1);
        // A known prompt is listed by its name.
        String[] keys = app.getResources().getStringArray(R.array.prompt_keys);
        // The name at the prompt's index in prompt_keys: if the prompt equals keys[k],
        // prompt_names[k] is expected; a prompt not among the keys gives index -1 and throws.
        String name = app.getResources().getStringArray(R.array.prompt_names)[java.util.Arrays.asList(keys).indexOf(prompt)];
        assertTrue(shown(list).contains(name));
    }
}
