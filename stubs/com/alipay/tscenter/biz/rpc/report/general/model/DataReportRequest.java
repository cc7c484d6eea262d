// Stand-in for the Alipay security SDK's data report request (not served by any registry); the
// tree reads none of its fields.
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}
