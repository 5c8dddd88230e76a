/*
 * Creates fragments by class through reflection. It keeps one instance per class when that
 * fragment's needCacheInMemory allows it, so later calls reuse the instance until clear() runs.
 */
package a.dongfang.weather.ui;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    public Map<Class<?>, BaseFragment> mFragmentMap = new HashMap<>();

    public void clear() {
        mFragmentMap.clear();
    }

    public BaseFragment getFragment(Class<?> fragmentClazz) {
        if (fragmentClazz != null) {
            BaseFragment fragment = mFragmentMap.get(fragmentClazz);
            // An uncached class gets a new instance on each call. A class without an accessible
            // no-arg constructor is logged and yields null.
            if (fragment == null){
                try {
                    fragment = (BaseFragment) fragmentClazz.newInstance();
                    if (fragment.needCacheInMemory()) {
                        mFragmentMap.put(fragmentClazz, fragment);
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            return fragment;
        }
        return null;
    }

}
