/*
 * Creates dynamic proxies for settings interfaces. Each call on a proxy goes to a PrefsHandler,
 * which takes the file name from the interface annotation once. On each call it opens that
 * SharedPreferences file and reads or writes the key named by the method's annotation. Nothing is
 * kept besides the file name and the optional context.
 */
package sdk.prefs.proxy.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.daemon.DaemonApplication;
import lib.prefs.config.annotation.ConfigFile;
import lib.prefs.config.annotation.ConfigGetter;
import lib.prefs.config.annotation.ConfigSetter;
import prefs.store.api.annotation.PrefsFile;
import prefs.store.api.annotation.PrefsGet;
import prefs.store.api.annotation.PrefsPut;

/**
 * Implements an annotated settings interface over SharedPreferences. Both annotation families
 * (ConfigFile/ConfigGetter/ConfigSetter and PrefsFile/PrefsGet/PrefsPut) are served here, so two
 * interfaces that name the same file share it.
 */
public class ConfigProxy {

    /**
     * The context is looked up at each call, so this works from field initializers that run
     * before the application is created.
     */
    public static <T> T create(Class<T> iface) {
        return create(iface, null);
    }

    /**
     * With a null context the application from DaemonApplication.getInstance() is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> iface, Context context) {
        // The proxy implements only the given interface and is loaded by that interface's class
        // loader.
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface},
                new PrefsHandler(iface, context));
    }

    /**
     * A getter reads its key by return type, with the single argument as default (else false, 0
     * or null); a setter writes its argument by its type and applies.
     */
    public static class PrefsHandler implements InvocationHandler {
        public final String mFileName;
        public final Context mContext;

        public PrefsHandler(Class<?> iface, Context context) {
            ConfigFile configFile = iface.getAnnotation(ConfigFile.class);
            // ConfigFile is used when both annotations are present; an interface with neither
            // fails here with a NullPointerException.
            mFileName = configFile != null ? configFile.name() : iface.getAnnotation(PrefsFile.class).name();
            mContext = context;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object methods are answered without touching preferences: equals compares identity,
            // hashCode returns the identity hash, and anything else returns a text naming the
            // file.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return method.getDeclaringClass().getName() + "@" + mFileName;
                }
            }
            Context context = mContext != null ? mContext : DaemonApplication.getInstance();
            SharedPreferences prefs = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);

            String key = getterKey(method);
            if (key != null) {
                // A default is taken only when there is exactly one argument; a getter with no
                // arguments gets null here.
                Object def = args != null && args.length == 1 ? args[0] : null;
                Class<?> type = method.getReturnType();
                // Only the primitive return types boolean, int, long and float get typed reads;
                // for example, an int getter with no argument and no stored key yields 0.
                if (type == boolean.class) {
                    return prefs.getBoolean(key, def != null && (Boolean) def);
                } else if (type == int.class) {
                    return prefs.getInt(key, def != null ? (Integer) def : 0);
                } else if (type == long.class) {
                    return prefs.getLong(key, def != null ? (Long) def : 0L);
                } else if (type == float.class) {
                    return prefs.getFloat(key, def != null ? (Float) def : 0f);
                }
                // Every other return type is read as a string, with the default cast to String.
                return prefs.getString(key, (String) def);
            }

            key = setterKey(method);
            // A method with neither a getter nor a setter annotation throws
            // UnsupportedOperationException.
            if (key == null) {
                throw new UnsupportedOperationException(method.toString());
            }
            // The runtime type of the argument, not the method signature, picks the editor call.
            Object value = args[0];
            SharedPreferences.Editor editor = prefs.edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // A null value lands here, and putString with null removes the key.
                editor.putString(key, (String) value);
            }
            // apply updates memory at once and writes to disk in the background, so the call
            // returns before the write finishes.
            editor.apply();
            return null;
        }

        /**
         * ConfigGetter wins over PrefsGet when a method carries both; null means it has neither.
         */
        public static String getterKey(Method method) {
            ConfigGetter getter = method.getAnnotation(ConfigGetter.class);
            if (getter != null) {
                return getter.key();
            }
            PrefsGet get = method.getAnnotation(PrefsGet.class);
            return get != null ? get.key() : null;
        }

        /**
         * Setters are checked in the same order: ConfigSetter before PrefsPut.
         */
        public static String setterKey(Method method) {
            ConfigSetter setter = method.getAnnotation(ConfigSetter.class);
            if (setter != null) {
                return setter.key();
            }
            PrefsPut put = method.getAnnotation(PrefsPut.class);
            return put != null ? put.key() : null;
        }
    }
}
