// Stand-in for the Tencent MTA SDK's sender thread pool (not served by any registry).
package workers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SenderThreadPool {
    public final ExecutorService executor;

    public SenderThreadPool(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }
}
