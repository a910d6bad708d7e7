/*
 * A database task that deletes every row of the ca table; the null where clause matches all rows.
 */
package sdk.storage.queue;

import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

class DeleteCaTask extends DbTask {

	final CaStore owner;

	DeleteCaTask(CaStore caStore, Context context) {
		super(context);
		owner = caStore;
	}

	@Override
	public void execute() {
		db.delete("ca", null, null);
	}
}
