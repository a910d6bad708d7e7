/*
 * Lists apps from AppPageTask. onCreate starts that task on a thread with the stored uname and a
 * Handler bound to this activity, and message 7 copies AppPageTask.getItems into the adapter. The
 * other codes show toasts. A row click stores the item's url, package and id in static fields,
 * then runs AppStatusTask with whether the package is installed. openAppDetail opens
 * WebViewActivity with whatever bundle it receives.
 */
package com.ralnevo.shanzhuan.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnevo.common.util.ImageCallback;
import com.ralnevo.common.util.ImageLoader;
import com.ralnevo.common.util.PreferenceManager;
import com.ralnevo.shanzhuan.R;
import com.ralnevo.shanzhuan.network.AppItem;
import com.ralnevo.shanzhuan.network.AppPageTask;
import com.ralnevo.shanzhuan.network.AppStatusTask;

/**
 * 钻石开采区的应用列表。AppPageTask 的结果（消息7）由本界面显示，点击后由 AppStatusTask 查询状态，
 * AppListHandler 收到消息8后打开详情。
 */
public class AppListActivity extends ListActivity implements Handler.Callback, ImageCallback {
    /**
     * Set on each row click. They are package-private and static, so code in this package can read
     * the last clicked item.
     */
    static String url;
    static String packageName;
    static String appId;
    private static final PreferenceManager prefs = PreferenceManager.getInstance();
    private ArrayAdapter<AppItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource id 0 is never used, because getView is overridden and inflates its own layout.
        adapter = new ArrayAdapter<AppItem>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated every time, so convertView is ignored.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_iconable, parent, false);
                AppItem item = getItem(position);
                ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.app_item, item.title, item.diamond, item.introduce));
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                // Shows the cached icon, or null, right away. On a miss, onImageLoaded sets the
                // bitmap later on this same ImageView.
                icon.setImageBitmap(new ImageLoader().load(icon, item.imageUrl, AppListActivity.this));
                return view;
            }
        };
        setListAdapter(adapter);
        // Handler(this) is created on the main thread and uses this activity as its callback, so
        // handleMessage runs on the UI thread.
        new Thread(AppPageTask.getInstance(prefs.getString("uname", ""), new Handler(this))).start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 7:
            // Clearing first makes message 7 replace every row with the task's current items.
            adapter.clear();
            for (AppItem item : AppPageTask.getItems()) {
                adapter.add(item);
            }
            break;
        case 800001:
            Toast.makeText(this, R.string.msg_taskupdate_fail, Toast.LENGTH_SHORT).show();
            break;
        case 800003:
            Toast.makeText(this, R.string.msg_error_network, Toast.LENGTH_SHORT).show();
            break;
        case 800004:
            Toast.makeText(this, R.string.msg_empty_activity, Toast.LENGTH_SHORT).show();
            break;
        default:
        }
        // Returns true for every code, including unknown ones, so the Handler does no further
        // handling.
        return true;
    }

    @Override
    public void onImageLoaded(ImageView imageView, android.graphics.Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        AppItem item = adapter.getItem(position);
        url = AppPageTask.getUrl();
        packageName = item.packageName;
        appId = item.appId;
        AppStatusTask task = AppStatusTask.getInstance(new AppListHandler(this));
        task.id = item.appId;
        // The string BannerData put in the intent, for example "1" for the first row after the
        // server activities.
        task.tabId = getIntent().getStringExtra("tabId");
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which sets
            // isInstall to "0"; otherwise it is "1".
            getPackageManager().getPackageInfo(packageName, 0);
            task.isInstall = "1";
        } catch (PackageManager.NameNotFoundException e) {
            task.isInstall = "0";
        }
        // The status result goes to an AppListHandler that holds this activity.
        new Thread(task).start();
    }

    void openAppDetail(Bundle bundle) {
        startActivity(new Intent(this, WebViewActivity.class).putExtras(bundle));
    }
}
