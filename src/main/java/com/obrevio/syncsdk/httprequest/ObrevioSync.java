/*
 * Owns the sync session: a process-wide instance holding the socket client, AppUser and DBMapper.
 * When a device id is saved in SPUtils, the constructor and getMapper rebuild the session from the
 * saved values. init saves a new configuration and then rebuilds. disponce disconnects and clears
 * the instance, so the next getInstance starts fresh. The class also merges table metadata into
 * storage and fills objects from maps by reflection.
 */
package com.obrevio.syncsdk.httprequest;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrevio.syncsdk.AppUser;
import com.obrevio.syncsdk.DBMapper;
import com.obrevio.syncsdk.beans.TableInfo;
import com.obrevio.syncsdk.utils.GsonUtils;
import com.obrevio.syncsdk.utils.SPUtils;
import com.obrevio.syncsdk.utils.TableHelper;
import com.google.gson.reflect.TypeToken;

import io.realm.mongodb.User;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ObrevioSync {
    private Context context;
    private AppUser appUser;
    /**
     * Created lazily by getInstance and cleared by disponce.
     */
    private static ObrevioSync obrevioSync;
    private DBMapper mapper;
    private SocketClient socketClient;
    private SPUtils spUtils;
    /**
     * True while the session came from saved values. This lets init replace it once with an
     * explicit configuration.
     */
    private boolean restoredFromStorage;

    public ObrevioSync(Context context) {
        this.context = context;
        spUtils = SPUtils.getInstance(context);
        // A saved device id is treated as the sign that a session exists. The other three values
        // are read as they were stored.
        if (!TextUtils.isEmpty(spUtils.getDeviceId())) {
            ObrevioConfiguration obrevioConfiguration = new ObrevioConfiguration();
            obrevioConfiguration.setUid(spUtils.getUserID());
            obrevioConfiguration.setDeviceId(spUtils.getDeviceId());
            obrevioConfiguration.setPartitionKey(spUtils.getPartitionKey());
            obrevioConfiguration.setToken(spUtils.getToken());
            initNet(obrevioConfiguration);
            restoredFromStorage = true;
        }

    }

    public static ObrevioSync getInstance(Context context) {
        if (obrevioSync == null) {
            // The application context is kept, so the singleton never holds an activity.
            obrevioSync = new ObrevioSync(context.getApplicationContext());
        }
        return obrevioSync;
    }

    private void initNet(ObrevioConfiguration obrevioConfiguration) {
        // Order matters: the socket is built and started before DBMapper, which is handed the
        // socket.
        socketClient = new SocketClient(context, obrevioConfiguration);
        socketClient.init();
        appUser = new AppUser(context);
        mapper = new DBMapper(context, socketClient);
        Log.v("mtest", "syncsdk mapper " + mapper);

    }

    public void disponce() {
        if (socketClient != null) {
            socketClient.disconnect();
        }
        // Only the static reference is cleared. This object's fields stay set, so a caller still
        // holding it keeps its old mapper.
        obrevioSync = null;
    }

    public AppUser getCurrentUser() {
        if (appUser == null) {
            return null;
        }
        // Also returns null when AppUser reports no login, not only before setup.
        if (appUser.hasLog()) {
            return appUser;
        } else {
            return null;
        }
    }

    public DBMapper getMapper() {
        if (mapper == null) {
            // Rebuilds lazily when no session exists yet. With no saved device id, the result
            // stays null.
            if (!TextUtils.isEmpty(spUtils.getDeviceId())) {
                ObrevioConfiguration obrevioConfiguration = new ObrevioConfiguration();
                obrevioConfiguration.setUid(spUtils.getUserID());
                obrevioConfiguration.setDeviceId(spUtils.getDeviceId());
                obrevioConfiguration.setPartitionKey(spUtils.getPartitionKey());
                obrevioConfiguration.setToken(spUtils.getToken());
                initNet(obrevioConfiguration);
            }
        }
        return mapper;
    }

    /**
     * Takes effect while no mapper exists or the mapper was restored from stored values; later
     * configurations are ignored until disponce.
     * Values are saved before connecting so a restart can restore them.
     */
    public void init(ObrevioConfiguration obrevioConfiguration) {
        if (mapper == null || restoredFromStorage) {
            if (socketClient != null) {
                // The old connection is closed before the new one is built.
                socketClient.disconnect();
            }
            restoredFromStorage = false;
            spUtils.setDeviceId(obrevioConfiguration.getDeviceId());
            spUtils.setPartitionKey(obrevioConfiguration.getPartitionKey());
            spUtils.setUserID(obrevioConfiguration.getUid());
            spUtils.setToken(obrevioConfiguration.getToken());
            initNet(obrevioConfiguration);
        }
    }

    public void logOutAsync(AppUser.Callback<User> callback) {
        AppUser appUser = getCurrentUser();
        if (appUser != null) {
            appUser.logOutAsync(callback);
        }
        // disponce runs even when no user is logged in. It also runs right after the async logout
        // starts, without waiting for it to finish.
        disponce();
    }

    public <T> T query(Class<T> clazz, Map<String, Object> requiredMap) {
        try {
            // Needs a no-argument constructor. Only fields declared in clazz itself are set, not
            // inherited ones. A key that is missing or mapped to null leaves its field at the
            // default. Any failure, such as a type mismatch, makes the whole call return null.
            T instance = clazz.newInstance();
            Class instanceClass = instance.getClass();
            Field[] fields = instanceClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (requiredMap.get(field.getName()) == null) {
                    continue;
                } else {
                    field.set(instance, requiredMap.get(field.getName()));
                    Log.v("mtest", "eeea  required name " + field.getName() + "    " + field.get(instance));
                }

            }

            return instance;
        } catch (Exception e) {
            return null;
        }

    }


    public void setClassInfos(List<Class> list) {
        // TreeMap keeps tables sorted by name, so the saved JSON has a stable order.
        Map<String, TableInfo> map = new TreeMap<>();
        String json = spUtils.getTableinfos();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<TreeMap<String, TableInfo>>() {
            }.getType();
            map = GsonUtils.jsontoMaps(json, type);
        }
        for (int i = 0; i < list.size(); i++) {
            String tableName = TableHelper.getTableName(list.get(i));
            String primaryKey = TableHelper.getPrimaryKey(list.get(i));
            String compareKey = TableHelper.getCompareKey(list.get(i));
            // An existing entry keeps its other stored fields, and only its primary and compare
            // keys are overwritten. Tables saved earlier but absent from the list stay in the map.
            if (map.containsKey(tableName)) {
                TableInfo tableInfo = map.get(tableName);
                tableInfo.setPrimaryKey(primaryKey);
                tableInfo.setCompareKey(compareKey);
                map.put(tableName, tableInfo);
            } else {
                TableInfo tableInfo = new TableInfo();
                tableInfo.setPrimaryKey(primaryKey);
                tableInfo.setCompareKey(compareKey);
                map.put(tableName, tableInfo);
            }
        }

        Log.v("mtest", "syncsdk table " + GsonUtils.t2Json2(map));

        // The merged map replaces the stored JSON.
        spUtils.setTableinfos(GsonUtils.t2Json2(map));
    }


}
