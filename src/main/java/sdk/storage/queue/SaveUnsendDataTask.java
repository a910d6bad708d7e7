/*
 * A database task that stores its values as a row of the unSendData table using replace, so a row
 * clashing on a unique key is overwritten rather than rejected.
 */
package sdk.storage.queue;

import android.content.ContentValues;
import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

class SaveUnsendDataTask extends DbTask {

    final UnsendDataStore owner;

    SaveUnsendDataTask(UnsendDataStore store, Context context, ContentValues values) {
        super(context, values);
        owner = store;
    }

    @Override
    public void execute() {
        db.replace("unSendData", null, values);
    }
}
