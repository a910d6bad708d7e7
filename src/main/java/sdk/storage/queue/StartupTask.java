/*
 * A database task that loads stored configuration in a fixed order. It reads the config from the
 * database, fills in defaults, applies the result, and only then notifies the registered load
 * callback.
 */
package sdk.storage.queue;

import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

class StartupTask extends DbTask {

	final ConfigManager owner;

	StartupTask(ConfigManager configManager, Context context) {
		super(context);
		owner = configManager;
	}

	@Override
	public void execute() {

		owner.readConfig(db);

		ConfigManager.initDefaults();

		owner.applyConfig();

		ConfigManager.notifyLoaded(ConfigManager.loadCallback);
	}
}
