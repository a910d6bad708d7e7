/*
 * A database task that writes ConfigManager's static settings into storage through saveConfig.
 * Each setting is written in its own call, under its name and with a numeric id from 27 to 36.
 */
package sdk.storage.queue;

import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

class ConfigReportTask extends DbTask {

	final ConfigManager owner;

	ConfigReportTask(ConfigManager configManager, Context context) {
		super(context);
		owner = configManager;
	}

	@Override
	public void execute() {
		// lastGetSdkConfigTime is not written while it is still 0. Every other value is written
		// each time, converted to a string with String.valueOf.
		if (ConfigManager.lastGetSdkConfigTime != 0L)
			owner.saveConfig(db, 27, "lastGetSdkConfigTime", String.valueOf(ConfigManager.lastGetSdkConfigTime));

		owner.saveConfig(db, 28, "doMainBackUp", String.valueOf(ConfigManager.domainBackup));
		owner.saveConfig(db, 29, "readLocalCell", String.valueOf(ConfigManager.readLocalCell));
		owner.saveConfig(db, 30, "uploadAppList", String.valueOf(ConfigManager.uploadAppList));
		owner.saveConfig(db, 31, "sendMessage", String.valueOf(ConfigManager.sendMessage));
		owner.saveConfig(db, 32, "setTag", String.valueOf(ConfigManager.setTag));
		owner.saveConfig(db, 33, "setSilentTime", String.valueOf(ConfigManager.setSilentTime));
		owner.saveConfig(db, 34, "ca", String.valueOf(ConfigManager.ca));
		owner.saveConfig(db, 35, "snl", String.valueOf(ConfigManager.snl));
		owner.saveConfig(db, 36, "maxActiveFlow", String.valueOf(ConfigManager.maxActiveFlow));
	}
}
