package sdk.storage.queue;

import android.content.ContentValues;
import android.content.Context;

/** 推送 SDK 未发送数据的存储（unSendData 表：自增 id，key 唯一）。 */
public final class UnsendDataStore {

	/** 保存一条记录；同 key 覆盖。 */
	public void save(Context context, String key, String data) {
		ContentValues v = new ContentValues();
		v.put("key", key);
		v.put("data", data);
		new SaveUnsendDataTask(this, context, v).enqueue();
	}

	/** 按 id 删除一条；id 不存在则不删。 */
	public void delete(Context context, long id) {
		new DeleteUnsendDataTask(this, context, null, id).enqueue();
	}
}
