/*
 * Runs database work for subclasses one task at a time. enqueue() hands the task to a single
 * shared background thread. run() then opens sdk.db, creating the config, ca and unSendData tables
 * when the file is first created, stores the handle in db, calls execute() and closes the helper.
 */
package sdk.service.client.storage.db.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** 推送 SDK 数据库任务：enqueue() 后在同一个后台线程上按入队顺序逐个执行 execute()。 */
public abstract class DbTask implements Runnable {

	/**
	 * One thread serves every DbTask instance, so tasks run in the order they were enqueued and
	 * never overlap.
	 */
	private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

	private final Context context;
	protected SQLiteDatabase db;
	protected ContentValues values;

	public DbTask(Context context) {
		this(context, null);
	}

	public DbTask(Context context, ContentValues values) {
		this.context = context.getApplicationContext();
		this.values = values;
	}

	public abstract void execute();

	/** 入队；返回的 Future 在任务执行完后完成。 */
	public final Future<?> enqueue() {
		return QUEUE.submit(this);
	}

	@Override
	public final void run() {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "sdk.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				d.execSQL("CREATE TABLE config (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
				d.execSQL("CREATE TABLE ca (key TEXT PRIMARY KEY, value TEXT)");
				d.execSQL("CREATE TABLE unSendData (id INTEGER PRIMARY KEY, key TEXT UNIQUE, data TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		};
		try {
			// db is usable only inside execute(); the finally block closes the helper whether
			// execute() returns or throws.
			db = helper.getWritableDatabase();
			execute();
		} finally {
			helper.close();
		}
	}
}
