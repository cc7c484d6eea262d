// Stand-in for the Alipay security SDK's data reporter (not served by any registry): its RPC service
// sends a data report as an Alipay mobile-RPC call, written and read by the tree's own request
// writer and reply parser (com.alipay.android.phone.mrpc.core.a), through the gateway (see
// response.RpcResponse). The last result is kept.
package report;

import com.alipay.android.phone.mrpc.core.a.JsonDeserializer;
import com.alipay.android.phone.mrpc.core.a.JsonSerializer;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import response.RpcResponse;

public class DataReporter {
    public static DataReportResult lastResult;

    public final RpcService rpcService = new RpcService();

    public static class RpcService {
        private static final String OPERATION_TYPE = "security.data.report";

        public DataReportResult upload(DataReportRequest request) throws IOException {
            byte[] body = new JsonSerializer(1, OPERATION_TYPE, new Object[]{request}).serialize();
            byte[] reply = RpcResponse.post(OPERATION_TYPE, body).body.getBytes(StandardCharsets.UTF_8);
            return (DataReportResult) new JsonDeserializer(DataReportResult.class, reply).deserialize();
        }
    }
}
