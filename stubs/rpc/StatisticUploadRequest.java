// Stand-in for the Alipay SDK's statistic upload request (not served by any registry): sends a
// statistic record to the gateway (see response.RpcResponse).
package rpc;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import response.RpcResponse;

public class StatisticUploadRequest {

    /** The SDK's request kind; the stand-in sends every record the same way. */
    public StatisticUploadRequest(int kind) {
    }

    public RpcResponse request(Context context, String record) throws IOException {
        return RpcResponse.post("sdk.statistic.upload", record.getBytes(StandardCharsets.UTF_8));
    }
}
