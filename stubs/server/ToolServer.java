// Stand-in for the maker's OCR, PDF-convert, AI-chat and math servers: they can't be had, so this
// small HTTP server on this machine does their work here. Text is read from images by Debian's
// `tesseract` command and from PDFs by PDFBox (a page without text is rendered and read by
// tesseract); a PDF becomes Word or Excel through Apache POI. The AI and the math solver are
// plain: the AI answers from the question and the text of the file it was given (a translation
// request gets that text back marked as translated), the solver evaluates the arithmetic it gets.
// Start it, then point the app at url(): HttpRequest.AUTH_SANDBOX_URL with PhpHttpMode's test mode
// for the convert, AI and math scripts (envelope {"sign": 1, "data": ...}), and OcrService.url at
// url() + "ocr" (answer {"status": 1, "text": ...}). It lists the conversions it holds by the
// user who asked for them (pdfConvertList), those a device made signed out going to the account it
// signs in to (merge, for the account server's pdfConvertMerge), and each user's AI conversations:
// the file given, the first question and when (ai_getTalkRecords).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ToolServer {
    private final HttpServer server;
    private final SlashFront front;
    /** The text of the file each AI conversation was given, by session id. */
    private final Map<String, String> sessionTexts = new HashMap<>();
    /** Converted files by transaction id: name, bytes and their list entry. */
    private final Map<String, Object[]> converted = new LinkedHashMap<>();
    /** Each AI conversation's list entry (uid, docId, displayName, content, createTime), by session id. */
    private final Map<String, JSONObject> talks = new LinkedHashMap<>();
    private static final Set<String> SCRIPTS = Set.of("ocr", "deviceAccess.php", "pdfConvert.php", "pdfConvertResult.php",
            "pdfConvertDownload.php", "pdfConvertList.php", "ai_uploadFile.php", "ai_communicate.php",
            "ai_getTalkRecords.php", "ai_deleteTalkRecord.php", "ocr_detection.php", "math_caculate.php");
    /** The formulas read from math photos, by the calculate id that the solver is later asked with. */
    private final Map<String, String> formulas = new HashMap<>();

    public ToolServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        front = new SlashFront(server);
    }

    /** The base address, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + front.port() + "/";
    }

    public void stop() {
        front.stop();
        server.stop(0);
    }

    /** Whether this is one of the tool scripts. */
    boolean serves(String script) {
        return SCRIPTS.contains(script);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = AccountServer.read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        if (exchange.getRequestURI().getRawQuery() != null) {
            params.putAll(AccountServer.form(exchange.getRequestURI().getRawQuery()));
        }
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(AccountServer.form(new String(body, StandardCharsets.UTF_8)));
        } else if (type != null && type.startsWith("application/json")) {
            AccountServer.json(body, params);
        }
        String answer;
        try {
            synchronized (this) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), params, files);
            }
        } catch (Exception e) {
            answer = fail(e.toString());
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String script, Map<String, String> params, Map<String, byte[]> files) throws Exception {
        byte[] file = files.isEmpty() ? null : files.values().iterator().next();
        switch (script) {
            case "ocr": {
                String text = file == null ? "" : textOf(file);
                return new JSONObject().put("status", text.isEmpty() ? 0 : 1).put("text", text).toString();
            }
            case "deviceAccess.php":
                return ok(new JSONObject().put("deviceId", params.get("deviceId"))
                        .put("privateKey", UUID.randomUUID().toString().replace("-", ""))
                        .put("expireTime", System.currentTimeMillis() + 3600_000L));
            case "pdfConvert.php": {
                if (file == null) {
                    return fail("No file");
                }
                boolean excel = "excel".equals(params.get("convertType"));
                String id = UUID.randomUUID().toString().replace("-", "");
                String base = params.getOrDefault("fileName", "converted");
                byte[] result = excel ? toExcel(file) : toWord(file);
                String name = base + (excel ? ".xlsx" : ".docx");
                long now = System.currentTimeMillis() / 1000;
                JSONObject entry = new JSONObject().put("uid", params.getOrDefault("uid", ""))
                        .put("deviceId", params.getOrDefault("deviceId", "")).put("transactionId", id)
                        .put("fileName", name).put("fileHash", sha256(file)).put("createTimestamp", now)
                        .put("expiredTimestamp", now + 7 * 24 * 3600);
                converted.put(id, new Object[]{name, result, entry});
                return ok(new JSONObject(entry.toString()).put("status", "Processing"));
            }
            case "pdfConvertResult.php":
                return ok(new JSONObject().put("status",
                        converted.containsKey(params.get("convertId")) ? "Processed" : "Failed"));
            case "pdfConvertDownload.php": {
                Object[] done = converted.get(params.get("transactionId"));
                if (done == null) {
                    return fail("No such conversion");
                }
                return ok(new JSONObject().put("transactionId", params.get("transactionId"))
                        .put("fileName", done[0]).put("fileBase64", Base64.getEncoder().encodeToString((byte[]) done[1])));
            }
            case "pdfConvertList.php": {
                JSONArray list = new JSONArray();
                long since = Long.parseLong(params.getOrDefault("since", "0"));
                for (Object[] done : converted.values()) {
                    JSONObject entry = (JSONObject) done[2];
                    if (entry.getString("uid").equals(params.get("uid")) && entry.getLong("createTimestamp") * 1000 >= since) {
                        list.put(entry);
                    }
                }
                return ok(new JSONObject().put("list", list.toString()));
            }
            case "ai_uploadFile.php": {
                if (file == null) {
                    return fail("No file");
                }
                String session = session(params.get("sessionId"));
                sessionTexts.put(session, textOf(file));
                talk(session, params).put("displayName", params.getOrDefault("fileName", ""));
                return ok(new JSONObject().put("sessionId", session)
                        .put("message", new JSONObject().put("role", "user").put("type", "image")));
            }
            case "ai_communicate.php": {
                String session = session(params.get("sessionId"));
                String question = params.getOrDefault("content", "");
                String text = sessionTexts.getOrDefault(session, "");
                JSONObject talk = talk(session, params);
                if (talk.optString("content").isEmpty()) {
                    talk.put("content", question).put("docId", params.getOrDefault("docId", ""));
                }
                String reply;
                if (question.toLowerCase().startsWith("translate")) {
                    reply = "[Translated to English] " + (text.isEmpty() ? question : text);
                } else {
                    reply = "You asked: " + question + (text.isEmpty() ? "" : "\nThe document reads: " + text);
                }
                return ok(new JSONObject().put("sessionId", session)
                        .put("message", new JSONObject().put("role", "assistant").put("type", "text").put("content", reply)));
            }
            case "ai_getTalkRecords.php": {
                JSONArray list = new JSONArray();
                for (JSONObject talk : talks.values()) {
                    if (talk.getString("uid").equals(params.get("uid")) && !talk.optString("content").isEmpty()) {
                        list.put(talk);
                    }
                }
                return ok(list);
            }
            case "ai_deleteTalkRecord.php":
                for (String id : params.getOrDefault("sessionIds", "").split(",")) {
                    if (talks.containsKey(id) && talks.get(id).getString("uid").equals(params.get("uid"))) {
                        talks.remove(id);
                    }
                }
                return ok(new JSONObject());
            case "ocr_detection.php": {
                String formula = file == null ? "" : textOf(file);
                if (formula.isEmpty()) {
                    return fail("No formula found");
                }
                String id = UUID.randomUUID().toString();
                formulas.put(id, formula);
                return ok(new JSONObject().put("latex", formula).put("calculateId", id));
            }
            case "math_caculate.php": {
                String formula = formulas.getOrDefault(params.get("formula"), params.getOrDefault("formula", ""));
                String value = format(new Arithmetic(formula.replace("=", "")).parse());
                return ok(new JSONObject().put("input", formula)
                        .put("solutionSteps", new JSONArray().put(new JSONObject().put("latex", formula + " = " + value)))
                        .put("graphSteps", new JSONArray()));
            }
            default:
                return fail("Unknown request " + script);
        }
    }

    /** Gives the conversions a device made signed out since that time (ms) to the account uid; returns how many. */
    synchronized int merge(String deviceId, long since, String uid) throws JSONException {
        int merged = 0;
        for (Object[] done : converted.values()) {
            JSONObject entry = (JSONObject) done[2];
            if (entry.getString("uid").isEmpty() && entry.getString("deviceId").equals(deviceId)
                    && entry.getLong("createTimestamp") * 1000 >= since) {
                entry.put("uid", uid);
                merged++;
            }
        }
        return merged;
    }

    private String session(String given) {
        return given == null || given.isEmpty() || "null".equals(given) ? UUID.randomUUID().toString() : given;
    }

    /** The list entry of a conversation, made on its first request. */
    private JSONObject talk(String session, Map<String, String> params) throws JSONException {
        if (!talks.containsKey(session)) {
            talks.put(session, new JSONObject().put("sessionId", session).put("uid", params.getOrDefault("uid", ""))
                    .put("createTime", System.currentTimeMillis() / 1000).put("sessionStatus", "active"));
        }
        return talks.get(session);
    }

    /** The text of a PDF (its text layer, or what tesseract reads on its rendered pages) or an image. */
    private static String textOf(byte[] file) throws IOException, InterruptedException {
        if (file.length > 4 && new String(file, 0, 4, StandardCharsets.ISO_8859_1).equals("%PDF")) {
            StringBuilder text = new StringBuilder();
            for (String page : pdfPages(file)) {
                text.append(page).append('\n');
            }
            return text.toString().trim();
        }
        return tesseract(file);
    }

    private static String[] pdfPages(byte[] pdf) throws IOException, InterruptedException {
        try (PDDocument document = PDDocument.load(pdf)) {
            String[] pages = new String[document.getNumberOfPages()];
            PDFTextStripper stripper = new PDFTextStripper();
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < pages.length; i++) {
                stripper.setStartPage(i + 1);
                stripper.setEndPage(i + 1);
                String text = stripper.getText(document).trim();
                if (text.isEmpty()) {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(renderer.renderImageWithDPI(i, 150), "png", png);
                    text = tesseract(png.toByteArray());
                }
                pages[i] = text;
            }
            return pages;
        }
    }

    private static String tesseract(byte[] image) throws IOException, InterruptedException {
        File in = File.createTempFile("ocr", ".img");
        try {
            Files.write(in.toPath(), image);
            Process process = new ProcessBuilder("tesseract", in.getPath(), "stdout").redirectErrorStream(false).start();
            byte[] out = AccountServer.read(process.getInputStream());
            process.waitFor();
            return new String(out, StandardCharsets.UTF_8).trim();
        } finally {
            in.delete();
        }
    }

    private static byte[] toWord(byte[] pdf) throws IOException, InterruptedException {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String page : pdfPages(pdf)) {
                for (String line : page.split("\n")) {
                    doc.createParagraph().createRun().setText(line);
                }
            }
            doc.write(out);
            return out.toByteArray();
        }
    }

    /** One sheet row a line, one cell a column (columns are separated by two or more spaces or tabs). */
    private static byte[] toExcel(byte[] pdf) throws IOException, InterruptedException {
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = book.createSheet();
            int row = 0;
            for (String page : pdfPages(pdf)) {
                for (String line : page.split("\n")) {
                    XSSFRow r = sheet.createRow(row++);
                    String[] cells = line.trim().split("\\s{2,}|\t");
                    for (int c = 0; c < cells.length; c++) {
                        r.createCell(c).setCellValue(cells[c]);
                    }
                }
            }
            book.write(out);
            return out.toByteArray();
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : Double.toString(value);
    }

    /** + - * / ^ and brackets over decimal numbers (× and ÷ too), by recursive descent. */
    static final class Arithmetic {
        private final String text;
        private int pos;

        Arithmetic(String text) {
            this.text = text.replace(" ", "").replace('×', '*').replace('÷', '/').replace('x', '*');
        }

        double parse() {
            double value = sum();
            if (pos != text.length()) {
                throw new IllegalArgumentException("Cannot read " + text.substring(pos));
            }
            return value;
        }

        private double sum() {
            double value = product();
            while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                value = text.charAt(pos++) == '+' ? value + product() : value - product();
            }
            return value;
        }

        private double product() {
            double value = power();
            while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
                value = text.charAt(pos++) == '*' ? value * power() : value / power();
            }
            return value;
        }

        private double power() {
            double base = unary();
            if (pos < text.length() && text.charAt(pos) == '^') {
                pos++;
                return Math.pow(base, power());
            }
            return base;
        }

        private double unary() {
            if (pos < text.length() && text.charAt(pos) == '-') {
                pos++;
                return -unary();
            }
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                double value = sum();
                pos++;
                return value;
            }
            int start = pos;
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Cannot read " + text.substring(start));
            }
            return Double.parseDouble(text.substring(start, pos));
        }
    }

    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String ok(Object data) throws JSONException {
        return new JSONObject().put("sign", 1).put("data", data).toString();
    }

    private static String fail(String error) {
        try {
            return new JSONObject().put("sign", 0).put("error", error).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Splits a multipart/form-data body: text parts go to params, file parts (with a filename) to files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
            if (headers.contains("filename=")) {
                files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                int fn = headers.indexOf("filename=\"") + 10;
                String fileName = headers.substring(fn, headers.indexOf('"', fn));
                params.putIfAbsent("fileName", fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName);
            } else {
                params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
            }
        }
    }
}
