/*
 * Keeps a process-wide list of refresh callbacks and runs them all on demand. After each callback
 * it sends an "IpcReceiver" broadcast through the application context.
 */
package a.dongfang.weather.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import a.dongfang.weather.applications.AppApplication;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 数据刷新管理和执行
 */
public final class AppDataRefresh {
    public static final AppDataRefresh INSTANCE = new AppDataRefresh();
    /**
     * This class only appends to the list, so registering the same action twice runs it twice on
     * each refresh.
     */
    public static ArrayList<Function0<Unit>> onRefresh = new ArrayList();

    public final void onRefreshOnIfOk(Function0<Unit> refreshAction) {
        Intrinsics.checkParameterIsNotNull(refreshAction, "onRefresh");
        onRefresh.add(refreshAction);
    }

    public final void startRefresh() {
        Iterator<Function0<Unit>> it = onRefresh.iterator();
        while (it.hasNext()) {
            // The broadcast sits inside the loop, so three actions send three broadcasts and an
            // empty list sends none.
            it.next().invoke();
            Application context = AppApplication.Companion.getContext();
            Intent intent = new Intent();
            intent.setAction("IpcReceiver");
            context.sendBroadcast(intent);
        }

    }
}
