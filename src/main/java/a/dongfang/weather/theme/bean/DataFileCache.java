/*
 * Persists cache beans as JSON text files, one file per key, in a directory chosen from the main
 * controller's client id. Saving writes bean.toJSON() as bytes. Loading reads the file back and
 * parses it into a new bean. clean deletes the current client's whole directory. Every method
 * recomputes the path, so if the main controller or its client id changes, later calls use a
 * different directory.
 */
package a.dongfang.weather.theme.bean;

import core.utils.io.file.FileUtils;

import a.dongfang.weather.theme.AppEnv;
import a.dongfang.weather.theme.presenter.PlayManager;

import java.io.File;

import org.json.JSONObject;

/**
 * 数据文件缓存
 */
public class DataFileCache implements IDataBeanCache {

    @Override
    public boolean clean() {
        try {
            // 文件夹删除
            FileUtils.delete(new File(getSaveDataPath()));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按客户端ID选择缓存子目录
     */
    public String getSaveDataPath() {
        // 80 is used when there is no main controller, so the "sms" directory is chosen.
        int controllerId = 80;
        if (null != PlayManager.getInstance().getMainController()) {
            controllerId = PlayManager.getInstance().getMainController().getClientId();
        }

        String path = "";
        // A client id not listed below leaves path empty, so files are written directly into
        // LAUNCHER_DIR.
        switch (controllerId) {
            case 80:
                path = "sms";
                break;

            case 81:
                path = "keyboard";
                break;

            case 84:
                path = "weather";
                break;
            case 83:
                path = "locker";
                break;
            case 82:
                path = "launcher";
                break;
            default:
                break;
        }

        return AppEnv.Path.LAUNCHER_DIR + path + "/";
    }

    @Override
    public boolean isCache(String key) {
        // The key is appended to the directory as the file name, so keys must be valid file names.
        return FileUtils.exists(getSaveDataPath() + key);
    }

    @Override
    public ClassificationItemBean loadDataBean(String key) {

        ClassificationItemBean bean = null;

        try {
            // A read or parse failure returns null. The path depends on the current client id,
            // so save and load must run under the same client.
            String json = new String(FileUtils.read(getSaveDataPath() + key));
            bean = new ClassificationItemBean();
            bean.parseJSON(json);
        } catch (Exception e) {
            e.printStackTrace();
            // Reset because the bean was created before parsing; without this, a parse failure
            // would return a partly filled bean.
            bean = null;
        }

        return bean;
    }

    @Override
    public boolean removeDataBean(String key) {

        return FileUtils.remove(getSaveDataPath() + key);
    }

    @Override
    public boolean saveDataBean(String key, ClassificationItemBean bean) {

        try {
            JSONObject json = bean.toJSON();
            // getBytes and the loaders' new String both use the platform default charset, so they
            // match on the same device. A null bean throws inside the try and returns false.
            FileUtils.write(json.toString().getBytes(), getSaveDataPath() + key);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ThemeBaseBean loadDataBeanForThemeBase(String key) {

        ThemeBaseBean bean = null;

        try {
            String json = new String(FileUtils.read(getSaveDataPath() + key));
            bean = new ThemeBaseBean();
            bean.parseJSON(json);
        } catch (Exception e) {
            // Unlike loadDataBean, a parse failure here still returns the partly filled bean. Only
            // a failure before the bean is created yields null.
            e.printStackTrace();
        }

        return bean;
    }

    @Override
    public boolean saveDataBean(String key, ThemeBaseBean bean) {

        try {
            JSONObject json = bean.toJSON();
            FileUtils.write(json.toString().getBytes(), getSaveDataPath() + key);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
