/*
 * Parses response bytes as a JSON envelope and requires resultStatus 1000. It returns the "result"
 * field either as raw text when the target type is String, or bound to the target type by
 * fastjson. Every failure is raised as an RpcException.
 */
package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;

import java.lang.reflect.Type;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public final class JsonDeserializer extends AbstractDeserializer
{
  public JsonDeserializer(Type type, byte[] data) {
    super(type, data);
  }


  @Override
  public final Object deserialize() {
    try
    {
      // Decodes with the platform default charset.
      String jsonStr = new String(data);
      Thread.currentThread().getId();
      JSONObject resultJson = new JSONObject(jsonStr);
      // Throws when resultStatus is missing, and any status other than 1000 is an error carrying
      // "tips". Other failures end in an RpcException with code 10.
      int resultStatus = resultJson.getInt("resultStatus");
      if (resultStatus != 1000)
      {
        String tips = resultJson.optString("tips");
        throw new RpcException(Integer.valueOf(resultStatus), tips);
      }
      if (this.type == String.class) {
        // optString gives "" when result is missing, and this skips fastjson parsing of plain
        // text.
        return resultJson.optString("result");
      }
      return JSON.parseObject(resultJson.optString("result"), this.type);
    } catch (Exception e) {
      // Rethrown as is, so the server's status and tips are not replaced by code 10.
      if (e instanceof RpcException) throw (RpcException) e;
      // The message includes the whole response text.
      throw new RpcException(Integer.valueOf(10), "response  =" + new String(this.data) + ":" + (e == null ? "" : e.getMessage()));
    }
  }
}
