/*
 * Turns an RPC call into a URL-encoded form body. The request parameters and the optional extra
 * parameter become JSON text with fastjson, and the call id and operation type are sent as plain
 * fields. setExtParam must be called before serialize() for the extra field to appear.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;

import java.util.ArrayList;
import java.util.Objects;

import com.alibaba.fastjson.JSON;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class JsonSerializer extends AbstractSerializer
{
  private Object extParam;
  private int id;

  public JsonSerializer(int id, String operationType, Object params)
  {
    super(operationType, params);
    this.id = id;
  }

  @Override
  public final void setExtParam(Object extParam)
  {
    this.extParam = extParam;
  }

  @Override
  public final byte[] serialize()
  {
    try
    {
      ArrayList pairs = new ArrayList();
      // extParam goes in only when it has been set, so it is either the first field or absent.
      if (this.extParam != null)
        pairs.add(new BasicNameValuePair("extParam", JSON.toJSONString(this.extParam)));
      pairs.add(new BasicNameValuePair("operationType", this.operationType));
      pairs.add(new BasicNameValuePair("id", "" + this.id));
      Objects.toString(this.params);
      // A null params value is sent as an empty JSON array "[]" rather than "null".
      String data = this.params == null ? "[]" : JSON.toJSONString(this.params);
      pairs.add(new BasicNameValuePair("requestData", data));
      // Example: operationType "op", id 3 and no params give
      // "operationType=op&id=3&requestData=%5B%5D".
      String form = URLEncodedUtils.format(pairs, "utf-8");
      return form.getBytes();
    } catch (Exception e)
    {
      // Any failure while encoding becomes an RpcException with local code 9, the request-side
      // code.
      throw new RpcException(Integer.valueOf(9), "request  =" + this.params + ":" + (e == null ? "" : e.getMessage()), e);
    }
  }
}
