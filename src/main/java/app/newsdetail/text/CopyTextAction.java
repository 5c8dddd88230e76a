/*
 * DetailAction that, after the base action runs, copies the news URL from the fragment's detail
 * params to the clipboard and shows the copy success toast.
 */
package app.newsdetail.text;

import android.text.TextUtils;

import com.bytedance.sdk.dp.R;

import app.core.utils.ClipboardUtil;
import app.dp.ui.core.util.DpViewUtils;
import app.newsdetail.common.DetailAction;

/**
 * Copies the news url to the clipboard.
 */
public class CopyTextAction extends DetailAction {

  public final NewsDetailTextFragment fragment;

  public CopyTextAction(NewsDetailTextFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void perform() {
    super.perform();
    if (NewsDetailTextFragment.getDetailParams(fragment) != null) {
      String content = NewsDetailTextFragment.getDetailParams(fragment).getNewsUrl();
      // A null or empty URL leaves the clipboard unchanged and shows no toast; null detail params
      // skip everything as well.
      if (TextUtils.isEmpty(content)) {
        return;
      }
      ClipboardUtil.copy(fragment.getHostContext(), content);
      DpViewUtils.showToast(fragment.getHostContext(), fragment.getHostResources().getString(R.string.ttdp_str_copy_success));
    }
  }
}
