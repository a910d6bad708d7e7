/*
 * Holds the SDK config as static fields backed by rows of the config table, keyed by id. A load
 * must call readConfig, initDefaults and applyConfig in that order, on a database handed over by a
 * queue task. applyConfig parses every id from raw, so without initDefaults a missing numeric row
 * would reach parseLong or parseInt as null and throw. The save methods set their field at once
 * and leave the write to a task on the queue thread.
 */
package sdk.storage.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/** 推送 SDK 配置：字段按 id 存在 config 表中，start() 读回并在读完后回调 loadCallback。 */
public final class ConfigManager {

	private static final ConfigManager INSTANCE = new ConfigManager();
	/** 读出的原始文本，按 id。 */
	private static final Map<Integer, String> raw = new HashMap<Integer, String>();

	public static long lastGetSdkConfigTime, lastChange2BackupTime, lastOfflineTime;
	public static boolean domainBackup, readLocalCell, uploadAppList, sendMessage, setTag, setSilentTime, ca, snl;
	public static int maxActiveFlow;
	/** 配置读完并应用后调用（在队列线程上）。 */
	public static Runnable loadCallback;

	public static ConfigManager getInstance() {
		return INSTANCE;
	}

	/** 读配置：读存储、补默认值、应用到字段，再回调 loadCallback。 */
	public void start(Context context) {
		new StartupTask(this, context).enqueue();
	}

	/** 把当前字段写入存储。 */
	public void report(Context context) {
		new ConfigReportTask(this, context).enqueue();
	}

	public static void saveLastOfflineTime(Context context, long time) {
		lastOfflineTime = time;
		new LastOfflineTimeTask(context).enqueue();
	}

	public static void saveLastBackupTime(Context context, long time) {
		lastChange2BackupTime = time;
		new LastBackupTimeTask(context).enqueue();
	}

	void saveConfig(SQLiteDatabase db, int id, String key, String value) {
		ContentValues v = new ContentValues();
		v.put("id", id);
		v.put("key", key);
		v.put("value", value);
		// replace() inserts the row or overwrites the one with the same id primary key, so each id
		// holds one value.
		db.replace("config", null, v);
	}

	void readConfig(SQLiteDatabase db) {
		// Cleared first so that ids removed from the table since an earlier read do not linger.
		raw.clear();
		Cursor c = db.query("config", new String[]{"id", "value"}, null, null, null, null, null);
		while (c.moveToNext())
			raw.put(c.getInt(0), c.getString(1));
		c.close();
	}

	/** 从未存过的：时间与 maxActiveFlow 为 0，开关为 false。 */
	static void initDefaults() {
		// Example: with no row 36, raw gets "0" and applyConfig sets maxActiveFlow to 0. A stored
		// "abc" at id 18 still makes parseLong throw.
		for (int id : new int[]{18, 19, 27, 36})
			if (!raw.containsKey(id))
				raw.put(id, "0");
		for (int id = 28; id <= 35; id++)
			if (!raw.containsKey(id))
				raw.put(id, "false");
	}

	void applyConfig() {
		lastOfflineTime = Long.parseLong(raw.get(18));
		lastChange2BackupTime = Long.parseLong(raw.get(19));
		lastGetSdkConfigTime = Long.parseLong(raw.get(27));
		domainBackup = Boolean.parseBoolean(raw.get(28));
		readLocalCell = Boolean.parseBoolean(raw.get(29));
		uploadAppList = Boolean.parseBoolean(raw.get(30));
		sendMessage = Boolean.parseBoolean(raw.get(31));
		setTag = Boolean.parseBoolean(raw.get(32));
		setSilentTime = Boolean.parseBoolean(raw.get(33));
		ca = Boolean.parseBoolean(raw.get(34));
		snl = Boolean.parseBoolean(raw.get(35));
		maxActiveFlow = Integer.parseInt(raw.get(36));
	}

	static void notifyLoaded(Runnable callback) {
		if (callback != null)
			callback.run();
	}
}
