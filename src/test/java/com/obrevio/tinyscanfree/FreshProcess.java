package com.obrevio.tinyscanfree;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import app.sync2.SyncManager;
import app.sync3.AppDatabaseHelper;
import app.sync3.CloudSyncManager;
import app.util.AppPrefs;

/**
 * Robolectric gives each test a new app and new folders in the same JVM; the app's settings, sync and
 * database singletons, the app's static flags and FileProvider's cache of folder roots would keep
 * the first test's. Each test that calls this starts as a new process would.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void forget() throws Exception {
        for (Field field : new Field[] {AppPrefs.class.getDeclaredField("instance"),
                AppDatabaseHelper.class.getDeclaredField("instance"), AppDatabaseHelper.class.getDeclaredField("settings"),
                CloudSyncManager.class.getDeclaredField("instance"), CloudSyncManager.class.getDeclaredField("prefs"),
                CloudSyncManager.class.getDeclaredField("app"), SyncManager.class.getDeclaredField("instance"),
                com.obrevio.login.AccountDialogs.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        MyApplication.hasgetrealmfirst = false;
        MyApplication.hascheckrealm = false;
        MyApplication.hascheckaccount = false;
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
