/*
 * A database task that deletes the unSendData row whose id equals rowId, bound as a string
 * argument to the id=? clause. The values given to the constructor go to the base task and are not
 * read here.
 */
package sdk.storage.queue;

import android.content.ContentValues;
import android.content.Context;

import sdk.service.client.storage.db.task.DbTask;

class DeleteUnsendDataTask extends DbTask {

    final UnsendDataStore owner;
    final long rowId;

    DeleteUnsendDataTask(UnsendDataStore store, Context context, ContentValues values, long rowId) {
        super(context, values);
        owner = store;
        this.rowId = rowId;
    }

    @Override
    public void execute() {
        db.delete("unSendData", "id=?", new String[]{
                String.valueOf(rowId)
        });
    }
}
