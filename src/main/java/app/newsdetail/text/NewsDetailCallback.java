/*
 * Presenter contract that declares nothing beyond what BasePresenter declares.
 */
package app.newsdetail.text;

import dpsdk.internal.dp.impl.core.base.BasePresenter;

public interface NewsDetailCallback extends BasePresenter {

}
