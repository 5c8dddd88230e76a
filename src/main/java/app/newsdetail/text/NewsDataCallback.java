/*
 * View contract, extending BaseView, that is handed a loaded list through onDataLoaded.
 */
package app.newsdetail.text;

import app.core.base.BaseView;

import java.util.List;

public interface NewsDataCallback extends BaseView {
  void onDataLoaded(List list);
}
