package cn.mj.sdk.downloadMeans;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Shared worker pool; unbounded, as each request holds its worker while it waits on the network.
public class ThreadManager {

    private static ThreadManager instance;

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable r) {
        pool.execute(r);
    }
}
