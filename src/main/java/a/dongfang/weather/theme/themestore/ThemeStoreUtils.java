/*
 * Turns theme-store server beans into the flat ListDataBean records the list views use, and
 * filters those records down to apps not yet on the device. createListDataBeanByThemeBaseBean
 * copies one content item's type, preview, name and package details, plus the module's button
 * action, into a new record; filterInstalledApp then drops records whose package is already
 * present.
 */
package a.dongfang.weather.theme.themestore;

import a.dongfang.weather.theme.bean.AppInfoBean;
import a.dongfang.weather.theme.bean.BtnInfo;
import a.dongfang.weather.theme.bean.ContentInfo;
import a.dongfang.weather.theme.bean.ContentItemBean;
import a.dongfang.weather.theme.bean.ListDataBean;
import a.dongfang.weather.theme.bean.ThemeBaseBean;
import a.dongfang.weather.utils.GoAppUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ThemeStoreUtils {
    /**
     * Builds the record for the content at index i, so i must be a valid index into the bean's
     * contents. A null bean, null contents or null item leaves the matching fields unset instead
     * of failing. The AppInfoBean is attached only when the item has content info, so a caller may
     * get a record with no app info.
     */
    public static ListDataBean createListDataBeanByThemeBaseBean(
            int i, ThemeBaseBean themeBaseBean) {
        ListDataBean listDataBean = new ListDataBean();
        AppInfoBean appInfoBean = new AppInfoBean();
        BtnInfo btnInfo = null;
        ContentInfo contentInfo = null;
        if (themeBaseBean != null) {
            List<ContentItemBean> contents = themeBaseBean.getContents();
            if (contents != null) {
                // The button action is read only when contents exist, so a bean without contents
                // never gets an action type or value.
                btnInfo = themeBaseBean.getBtnInfo();
                ContentItemBean contentItemBean = contents.get(i);
                if (contentItemBean != null) {
                    listDataBean.setmType(contentItemBean.getType());
                    contentInfo = contentItemBean.getContentInfo();
                }
            }
            if (btnInfo != null) {
                listDataBean.setmActType(btnInfo.getActtype());
                listDataBean.setmActValue(btnInfo.getActvalue());
            }
            if (contentInfo != null) {
                listDataBean.setmImageURL(contentInfo.getPreview());
                listDataBean.setName(contentInfo.getName());
                appInfoBean.setPackageName(contentInfo.getPkgname());
                appInfoBean.setName(contentInfo.getName());
                appInfoBean.setIconURL(contentInfo.getIcon());
                appInfoBean.setImagesURL(contentInfo.getImages());
                // Maps the server pay type to the bean's string code: -1 and any unknown value
                // give "0", 0 gives "1", and 2 gives "2".
                switch (contentInfo.getPaytype()) {
                    case -1:
                        appInfoBean.setmPayType("0");
                        break;
                    case 0:
                        appInfoBean.setmPayType("1");
                        break;
                    case 1:
                        // pay type 1 keeps the bean's current pay type
                        break;
                    case 2:
                        appInfoBean.setmPayType("2");
                        break;
                    default:
                        appInfoBean.setmPayType("0");
                        break;
                }
                appInfoBean.setDownloadType(contentInfo.getDowntype());
                appInfoBean.setDownloadUrl(contentInfo.getDownurl());
                listDataBean.setmAppInfoBean(appInfoBean);
            }
        }
        return listDataBean;
    }

    /**
     * Keeps, in their original order, only the records that have app info and whose package
     * GoAppUtils.isAppExist reports as absent. A null list yields a new empty list, never null.
     */
    public static List<ListDataBean> filterInstalledApp(Context context,
                                                        List<ListDataBean> list) {
        ArrayList<ListDataBean> arrayList = new ArrayList<>();
        if (list == null) {
            return arrayList;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ListDataBean listDataBean = list.get(i);
            if (!(listDataBean.getAppInfoBean() == null ||
                    GoAppUtils.isAppExist(context, listDataBean.getAppInfoBean().getPackageName()))) {
                arrayList.add(listDataBean);
            }
        }
        return arrayList;
    }
}
