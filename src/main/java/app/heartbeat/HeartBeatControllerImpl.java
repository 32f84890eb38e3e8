/*
 * Records heartbeats, each a timestamp with a user agent, in HeartBeatStorage, and later drains
 * them into a compressed header string. flushHeartBeats stores one entry on the executor.
 * getHeartBeatsHeader reads and clears all entries on the executor and encodes them, and
 * getHeartBeatCode reports whether a global heartbeat is due, marking it sent. All three lock this
 * instance while using storage, so a read-and-clear cannot interleave with a store.
 */
package app.heartbeat;

import app.annotations.Background;
import app.components.Component;
import app.components.Dependency;
import app.components.Qualified;
import app.inject.Provider;
import app.useragent.UserAgentPublisher;
import app.util.PlayServicesUtils;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stores heartbeats locally and builds the compressed heartbeat header from them. */
public class HeartBeatControllerImpl implements HeartBeatController, HeartBeatInfo {
    /**
     * Only its size is read, in flushHeartBeats, to skip storing when no consumer is registered.
     */
    private final Set<HeartBeatConsumer> heartbeats;
    private final Executor executor;

    private final Provider<HeartBeatStorage> storageProvider;
    private final Provider<UserAgentPublisher> userAgentProvider;
    private final Context context;

    HeartBeatControllerImpl(
        Provider<HeartBeatStorage> storageProvider,
        Set<HeartBeatConsumer> heartbeats,
        Executor executor,
        Provider<UserAgentPublisher> userAgentProvider,
        Context context) {
        this.storageProvider = storageProvider;
        this.heartbeats = heartbeats;
        this.executor = executor;
        this.userAgentProvider = userAgentProvider;
        this.context = context;
    }

    private HeartBeatControllerImpl(
        Context context,
        String firebaseApp,
        Set<HeartBeatConsumer> heartbeats,
        Provider<UserAgentPublisher> uaProvider,
        Executor executor) {
        // Each storageProvider.get() builds a new HeartBeatStorage for this context and name.
        this(() -> new HeartBeatStorage(context, firebaseApp), heartbeats, executor, uaProvider, context);
    }

    public static Component<?> createComponent() {
        // The executor registered under the Background qualifier runs both the header and the
        // flush tasks.
        Qualified<Executor> blockingExecutor = Qualified.qualified(Background.class, Executor.class);
        return Component.builder(HeartBeatControllerImpl.class, HeartBeatController.class, HeartBeatInfo.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(com.google.firebase.f_2.class))
                .add(Dependency.setOf(HeartBeatConsumer.class))
                .add(Dependency.optionalProvider(UserAgentPublisher.class))
                .add(Dependency.requiredQualified(blockingExecutor))
                .factory(
                        container ->
                                new HeartBeatControllerImpl(
                                        container.get(Context.class),
                                        container.get(com.google.firebase.f_2.class).q(),
                                        container.setOf(HeartBeatConsumer.class),
                                        container.getProvider(UserAgentPublisher.class),
                                        container.getQualified(blockingExecutor)))
                .build();
    }

    @Override
    public synchronized HeartBeatCode getHeartBeatCode(String heartBeatTag) {
        long currentTime = System.currentTimeMillis();
        HeartBeatStorage storage = storageProvider.get();
        if (storage.isHeartBeatDue(currentTime)) {
            storage.markHeartBeatSent();
            return HeartBeatCode.GLOBAL;
        }
        return HeartBeatCode.NONE;
    }

    @Override
    public Task<String> getHeartBeatsHeader() {
        if (!PlayServicesUtils.isAvailable(context)) {
            // Without Play Services, returns an already completed task holding "" and leaves
            // storage untouched.
            return Tasks.forResult("");
        }
        return Tasks.call(
                executor,
                () -> {
                    synchronized (HeartBeatControllerImpl.this) {
                        HeartBeatStorage storage = storageProvider.get();
                        List<HeartBeatResult> heartBeats = storage.getAllHeartBeats();
                        // Storage is cleared before the JSON is built, so an exception later in
                        // this task fails the Task after the entries are already removed.
                        storage.clearHeartBeats();
                        JSONArray heartBeatsArray = new JSONArray();
                        for (int i = 0; i < heartBeats.size(); i++) {
                            HeartBeatResult result = heartBeats.get(i);
                            JSONObject singleHeartBeat = new JSONObject();
                            singleHeartBeat.put("agent", result.getUserAgent());
                            singleHeartBeat.put("dates", new JSONArray(result.getUsedDates()));
                            heartBeatsArray.put(singleHeartBeat);
                        }
                        JSONObject heartBeatsPayload = new JSONObject();
                        heartBeatsPayload.put("heartbeats", heartBeatsArray);
                        // The payload takes the form {"heartbeats":[{"agent":..., "dates":[...]}],
                        // "version":"2"}.
                        heartBeatsPayload.put("version", "2");

                        // gzip, then URL-safe base64 without padding or line breaks
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // Resources close in reverse order: the gzip stream writes its trailer
                        // into the base64 stream, which then flushes its last bytes into out, so
                        // out is read only after the try block.
                        try (Base64OutputStream base64out =
                                     new Base64OutputStream(out, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                             GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64out)) {
                            gzipOutputStream.write(heartBeatsPayload.toString().getBytes("UTF-8"));
                        }
                        // Base64 output is plain ASCII, so decoding it as UTF-8 returns the
                        // encoded characters unchanged.
                        return out.toString("UTF-8");
                    }
                });
    }

    public Task<Void> flushHeartBeats() {
        if (heartbeats.size() <= 0) {
            return Tasks.forResult(null);
        }
        // Returns an already completed null task, storing nothing, when no consumer is registered
        // or Play Services is missing.
        if (!PlayServicesUtils.isAvailable(context)) {
            return Tasks.forResult(null);
        }
        return Tasks.call(
                executor,
                () -> {
                    synchronized (HeartBeatControllerImpl.this) {
                        HeartBeatStorage storage = storageProvider.get();
                        // The current time becomes the stored heartbeat's timestamp, paired with
                        // the user agent read at flush time.
                        long lastStoredTimeStamp = System.currentTimeMillis();
                        String userAgentString = userAgentProvider.get().getUserAgent();
                        storage.storeHeartBeat(lastStoredTimeStamp, userAgentString);
                    }
                    return null;
                });
    }
}
