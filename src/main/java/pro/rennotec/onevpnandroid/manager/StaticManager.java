/*
 * Singleton that fetches URL bodies on a cached thread pool and hands them to a
 * GetIPAddressHandler on the main thread. getIPAddress is the IP look-up shortcut, and VpnManager
 * uses getString for the locations list. Every call gets its own task, so results may arrive in
 * any order.
 */
package pro.rennotec.onevpnandroid.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pro.rennotec.onevpnandroid.callback.GetIPAddressHandler;
import pro.vpn.mobilelegend.server.mobilelegend.server.rahul.R;

/**
 * Fetches the backend's documents.
 */
public class StaticManager {

    private static String logTag = "StaticManager";
    private static final StaticManager instance = new StaticManager();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static StaticManager getInstance() {
        return instance;
    }

    public void getIPAddress(GetIPAddressHandler handler) {
        this.getString(AppManager.getInstance().getString(R.string.url_ip_lookup), handler);
    }

    /**
     * Fetches the URL off the main thread and hands its body, or null on any failure, to the
     * handler on the main thread.
     */
    void getString(final String url, final GetIPAddressHandler handler) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token; an empty body has no token and throws
                    // NoSuchElementException, which counts as a failure.
                    body = scanner.useDelimiter("\\A").next();
                } catch (IOException | NoSuchElementException e) {
                    Log.w(logTag, "Request failed: " + url, e);
                }
                final String result = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(result);
                    }
                });
            }
        });
    }
}
