/*
 * A database task that writes its values into the ca table with replace, which inserts a row or
 * replaces one that clashes on a unique key.
 */
package sdk.storage.queue;

import android.content.ContentValues;
import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

class ReplaceCaTask extends DbTask {

	final CaStore owner;

	ReplaceCaTask(CaStore caStore, Context context, ContentValues values) {
		super(context, values);
		owner = caStore;
	}

	@Override
	public void execute() {
		db.replace("ca", null, values);
	}
}
