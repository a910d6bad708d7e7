/*
 * A database task that saves ConfigManager's static lastOfflineTime as a string, under id 18,
 * through the shared ConfigManager instance.
 */
package sdk.storage.queue;

import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

final class LastOfflineTimeTask extends DbTask {

	LastOfflineTimeTask(Context context) {
		super(context);
	}

	@Override
	public void execute() {
		ConfigManager.getInstance().saveConfig(db, 18, "lastOfflineTime", String.valueOf(ConfigManager.lastOfflineTime));
	}
}
