package sdk.storage.queue;

import android.content.ContentValues;
import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

class ReplaceCaTask extends DbTask {

	final CaStore owner;

	ReplaceCaTask(CaStore caStore, Context context, ContentValues contentvalues) {
		super(context, contentvalues);
		owner = caStore;
	}

	@Override
	public void execute() {
		// replace overwrites any row with the same key instead of adding a duplicate.
		db.replace("ca", null, values);
	}
}
