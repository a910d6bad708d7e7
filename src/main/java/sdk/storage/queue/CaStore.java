package sdk.storage.queue;

import android.content.ContentValues;
import android.content.Context;

/** 推送 SDK 的 CA 存储（ca 表，按 key 唯一）。 */
public final class CaStore {

	/** 写入一行；同 key 覆盖。 */
	public void replace(Context context, String key, String value) {
		ContentValues v = new ContentValues();
		v.put("key", key);
		v.put("value", value);
		new ReplaceCaTask(this, context, v).enqueue();
	}

	/** 删除全部行。 */
	public void clear(Context context) {
		new DeleteCaTask(this, context).enqueue();
	}
}
