/*
 * Modal update prompt filled from the remote UpgradeConfig: a title with the version name, an HTML
 * description, and ignore and upgrade buttons. Both buttons post an UpgradeEvent, 1 for ignore and
 * 2 for upgrade, and dismiss the dialog. Upgrade enqueues the APK download with the system
 * DownloadManager only when the network is up and no earlier download is running. The static
 * downloadId, shared with isDownloading, links the enqueue to later status checks.
 */
package app.update;

import a.dongfang.weather.R;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import common.base.util.device.NetworkUtils;
import app.update.fetch.ServiceLocator;
import app.upgrade.config.UpgradeConfig;
import org.greenrobot.eventbus.EventBus;

/**
 * @info: Show Dialog message
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {
    /**
     * Id of the last enqueued download, 0 until the first enqueue. It is static so UpdateSdk can
     * call isDownloading without a dialog instance, and it lasts only for the process lifetime.
     */
    public static long downloadId;

    public UpgradeDialog(Context context) {
        // requestWindowFeature has to run before setupViews calls setContentView, because Android
        // rejects window features once content is added.
        super(context, R.style.UpgradeThemeTransparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews(context);
        this.setCanceledOnTouchOutside(false);
    }

    public final void setupViews(Context context) {
        UpgradeConfig config = ServiceLocator.create(UpgradeConfig.class);
        setContentView(R.layout.upgrade_dialog_layout);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.tv_ignore).setOnClickListener(this);
        findViewById(R.id.tv_upgrade).setOnClickListener(this);
        tvTitle.setText(context.getString(UpgradeStrings.upgrade_dialog_title, config.getVersionName()));
        tvContent.setText(Html.fromHtml(config.getDescription()));
    }

    /**
     * Returns true only when the system record for downloadId has status STATUS_RUNNING. Pending,
     * paused, finished or missing records, or a missing DownloadManager, all give false.
     */
    public static boolean isDownloading(Context context) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        DownloadManager downloadManager = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        if (downloadManager == null) {
            return false;
        }
        Cursor cursor = downloadManager.query(query);
        // The cursor is closed on both the found and not-found paths before returning.
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            cursor.close();
            return status == DownloadManager.STATUS_RUNNING;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ignore) {
            EventBus.getDefault().post(new UpgradeEvent(1));
            dismiss();
        } else if (v.getId() == R.id.tv_upgrade) {
            EventBus.getDefault().post(new UpgradeEvent(2));
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), UpgradeStrings.upgrade_network_error_toast, Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            if (isDownloading(getContext())) {
                Toast.makeText(getContext(), UpgradeStrings.upgrade_downloading_toast, Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            // Saves to upgrade.apk in the app's external files directory. When no DownloadManager
            // is available, downloadId keeps its previous value.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ServiceLocator.create(UpgradeConfig.class).getUrl()));
            request.setDestinationInExternalFilesDir(v.getContext(), null, "upgrade.apk");
            DownloadManager downloadManager = (DownloadManager) UpdateSdk.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                downloadId = downloadManager.enqueue(request);
            }
            dismiss();
        }
    }
}
