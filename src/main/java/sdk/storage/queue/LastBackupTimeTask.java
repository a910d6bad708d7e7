/*
 * A database task that saves ConfigManager's static lastChange2BackupTime as a string, under id
 * 19, through the shared ConfigManager instance.
 */
package sdk.storage.queue;

import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

final class LastBackupTimeTask extends DbTask {

	LastBackupTimeTask(Context context) {
		super(context);
	}

	@Override
	public void execute() {
		ConfigManager.getInstance().saveConfig(db, 19, "lastChange2BackupTime", String.valueOf(ConfigManager.lastChange2BackupTime));
	}
}
