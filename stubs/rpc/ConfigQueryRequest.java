// Stand-in for the Alipay SDK's dynamic-config query (not served by any registry): asks the gateway
// (see response.RpcResponse) for the SDK's settings; the reply's body is their JSON.
package rpc;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import response.RpcResponse;

public class ConfigQueryRequest {

    /** The SDK's request kind; the stand-in asks the same way for every kind. */
    public ConfigQueryRequest(int kind) {
    }

    public RpcResponse request(Context context, String data) throws IOException {
        return RpcResponse.post("sdk.config.query", data.getBytes(StandardCharsets.UTF_8));
    }
}
