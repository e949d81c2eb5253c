/*
 * Keeps one RNMonitor and one HttpMonitor for the whole process, handed out by the static getters.
 * RNMonitor passes each React method call, and later its result, to every registered observer in
 * the order they were added. HttpMonitor ignores request reports until init has been called, then
 * writes one log line per report.
 */
package com.pelverix.android.monitor;

import android.content.Context;

import com.pelverix.android.log.LogUtils;
import com.pelverix.android.monitor.interfaces.ICallbackObserver;
import com.pelverix.android.monitor.interfaces.IExecuteObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监控入口：RN 方法调用转给登记的观察者；HttpApi 的请求在 init 之后逐个记日志（方法、地址、状态码、耗时）。
 */
public class Monitor {

    /**
     * Built once when the class loads, so every caller shares the same observer lists.
     */
    private static final RNMonitor rnMonitor = new RNMonitor();
    private static final HttpMonitor httpMonitor = new HttpMonitor();

    public static RNMonitor getRNMonitor() {
        return rnMonitor;
    }

    public static HttpMonitor getHttpMonitor() {
        return httpMonitor;
    }

    public static class RNMonitor {
        /**
         * Copy-on-write lists let observers be added from any thread while another thread is
         * looping over them. Each loop sees the list as it was when the loop began.
         */
        private final List<IExecuteObserver> executeObservers = new CopyOnWriteArrayList<>();
        private final List<ICallbackObserver> callbackObservers = new CopyOnWriteArrayList<>();

        public void addExecuteObserver(IExecuteObserver observer) {
            // Null is ignored. The lists allow duplicates, so adding the same observer twice makes
            // it run twice per call.
            if (observer != null) {
                executeObservers.add(observer);
            }
        }

        public void addCallbackObserver(ICallbackObserver observer) {
            if (observer != null) {
                callbackObservers.add(observer);
            }
        }

        public void executeReactMethod(Context context, String promise, String pluginName, String methodName, Object[] args, String appId) {
            for (IExecuteObserver observer : executeObservers) {
                // Each observer gets its own try block, so one that throws does not stop the
                // observers after it.
                try {
                    observer.executeReactMethod(context, promise, pluginName, methodName, args, appId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        public void callbackReactMethod(Context context, String promise, Object response) {
            for (ICallbackObserver observer : callbackObservers) {
                try {
                    observer.callbackReactMethod(context, promise, response);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class HttpMonitor {
        /**
         * Volatile, so that init on one thread is seen by the network threads that report
         * requests.
         */
        private volatile boolean started;

        public void init() {
            started = true;
        }

        /**
         * 由 HttpApi 在每个请求结束时调用；code 为 HTTP 状态码，连接失败为 -1。
         */
        public void onRequestEnd(String requestId, String method, String url, int code, long millis) {
            // Reports made before init are dropped, not kept. For example, requestId r1, GET, code
            // 200 and 35 ms give "------http,r1,GET,<url>,200,35ms".
            if (started) {
                LogUtils.i("monitor", "------http," + requestId + "," + method + "," + url + "," + code + "," + millis + "ms");
            }
        }
    }
}
