/*
 * Tests of the sdk.storage.queue stores, whose writes run as tasks on the DbTask queue.
 * ConfigManager keeps its settings in static fields: report queues a write of them, and start puts
 * the stored values back, then runs loadCallback. Under start, a value never stored is reset to
 * its default. CaStore.replace and UnsendDataStore.save overwrite a row with the same key, and
 * delete removes one id. rows() reads a table back and also serves to wait for queued work. The
 * static fields carry over between tests, so each test sets what it checks.
 */
package sdk.storage.queue;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.service.client.storage.db.task.DbTask;

@RunWith(RobolectricTestRunner.class)
public class StorageQueueTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ConfigManager cm = ConfigManager.getInstance();

	/** Queued after the others, so it also waits for them. */
	private List<String> rows(final String sql) throws Exception {
		final List<String> out = new ArrayList<String>();
		new DbTask(ctx) {
			@Override
			public void execute() {
				// Each row becomes its first two columns joined by =, so queries select exactly
				// the two columns to compare.
				Cursor c = db.rawQuery(sql, null);
				while (c.moveToNext())
					out.add(c.getString(0) + "=" + c.getString(1));
				c.close();
			}
		}.enqueue().get();
		return out;
	}

	@Test
	public void reportedConfigIsReadBackOnStart() throws Exception {
		ConfigManager.lastGetSdkConfigTime = 123L;
		ConfigManager.uploadAppList = true;
		ConfigManager.maxActiveFlow = 7;
		// Queues a write of the three static fields set just above.
		cm.report(ctx);
		ConfigManager.saveLastOfflineTime(ctx, 55L);
		// The result is ignored; the query only waits for the queued writes.
		rows("SELECT 1, 1");

		// Zeroed so that any value seen after start can only have come from the database.
		ConfigManager.lastGetSdkConfigTime = 0L;
		ConfigManager.uploadAppList = false;
		ConfigManager.maxActiveFlow = 0;
		ConfigManager.lastOfflineTime = 0L;
		final AtomicBoolean called = new AtomicBoolean();
		// Records whether the loaded maxActiveFlow was already applied when the callback ran.
		ConfigManager.loadCallback = new Runnable() {
			public void run() {
				called.set(ConfigManager.maxActiveFlow == 7);
			}
		};
		cm.start(ctx);
		rows("SELECT 1, 1");
		// Cleared so the callback does not fire in later tests.
		ConfigManager.loadCallback = null;

		assertEquals(123L, ConfigManager.lastGetSdkConfigTime);
		assertTrue(ConfigManager.uploadAppList);
		assertEquals(55L, ConfigManager.lastOfflineTime);
		assertTrue("callback runs after apply", called.get());
	}

	@Test
	public void neverStoredValuesGetDefaultsStoredOnesKeepTheirs() throws Exception {
		ConfigManager.saveLastBackupTime(ctx, 42L);
		// These two are set only in memory and not saved, so start replaces them with false and 0,
		// while the saved backup time comes back as 42.
		ConfigManager.domainBackup = true;
		ConfigManager.maxActiveFlow = 9;
		cm.start(ctx);
		rows("SELECT 1, 1");
		assertEquals(42L, ConfigManager.lastChange2BackupTime);
		assertFalse(ConfigManager.domainBackup);
		assertEquals(0, ConfigManager.maxActiveFlow);
	}

	@Test
	public void zeroSdkConfigTimeIsNotWritten() throws Exception {
		ConfigManager.lastGetSdkConfigTime = 5L;
		cm.report(ctx);
		rows("SELECT 1, 1"); // the task reads the field when it runs
		// A second report with 0 must leave the row with id 27 holding 5. rows, queued after that
		// report, sees its result.
		ConfigManager.lastGetSdkConfigTime = 0L;
		cm.report(ctx);
		assertEquals(Arrays.asList("27=5"), rows("SELECT id, value FROM config WHERE id = 27"));
	}

	@Test
	public void caReplaceOverwritesSameKey() throws Exception {
		CaStore store = new CaStore();
		store.replace(ctx, "a", "1");
		store.replace(ctx, "b", "2");
		store.replace(ctx, "a", "3");
		// The second write to a replaced the first, leaving two rows ordered by key.
		assertEquals(Arrays.asList("a=3", "b=2"), rows("SELECT key, value FROM ca ORDER BY key"));
	}

	@Test
	public void unsendSaveOverwritesAndDeleteRemovesOnlyThatId() throws Exception {
		UnsendDataStore store = new UnsendDataStore();
		store.save(ctx, "a", "x");
		store.save(ctx, "b", "y");
		store.save(ctx, "a", "z");
		// Three saves leave two rows. Ordered by key, the first row holds the id of a, which
		// splitting on = extracts.
		List<String> ids = rows("SELECT id, key FROM unSendData ORDER BY key");
		assertEquals(2, ids.size());
		store.delete(ctx, Long.parseLong(ids.get(0).split("=")[0]));
		// An id with no row deletes nothing.
		store.delete(ctx, 999L);
		assertEquals(Arrays.asList("b=y"), rows("SELECT key, data FROM unSendData"));
	}
}
