// Stand-in for the Tencent MTA SDK's sender thread pool (not served by any registry).
package workers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PermissionManager {
    public final ExecutorService executor;

    public PermissionManager(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }
}
