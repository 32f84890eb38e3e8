package app.util;

/**
 * Names of intent extras and JSON fields shared by the account and backup screens. A screen that
 * puts an extra and the one that reads it use the same constant; names that stand for one extra
 * hold the same text.
 */
public class BackupExtras {
    // account screens: the email and password handed between login, register and validation
    public static final String EMAIL = "email";
    public static final String EXTRA_EMAIL = EMAIL;
    public static final String KEY_EMAIL = EMAIL;
    public static final String EMAIL_EXTRA = EMAIL;
    public static final String EXTRA_PASSWORD = "password";
    public static final String UID = "uid";
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_FROM_PAGE = "from_page";

    // fields of the account server's answers: the email check's answer is read under all four names
    public static final String RESULT_KEY = "result";
    public static final String KEY_RESULT = RESULT_KEY;
    public static final String CODE = RESULT_KEY;
    public static final String STATUS = RESULT_KEY;

    // the device entry stored with a signed-in account
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_NAME = "device_name";
    public static final String TIMESTAMP = "timestamp";

    // backup screens: where a backup goes; local storage backs up the database
    public static final String EXTRA_SOURCE = "backup_source";
    public static final String EXTRA_BACKUP_TYPE = EXTRA_SOURCE;
    public static final String SOURCE_DATABASE = "database";
    public static final String BACKUP_TYPE_LOCAL = SOURCE_DATABASE;
    public static final String EXTRA_BACKUP_OFF_KEY = "backup_off";
    public static final String EXTRA_BACKUP_OFF_VALUE = "off";
}
