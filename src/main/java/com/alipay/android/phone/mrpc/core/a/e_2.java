package com.alipay.android.phone.mrpc.core.a;

import com.alipay.android.phone.mrpc.core.RpcException;

import java.util.ArrayList;
import java.util.Objects;

import com.alibaba.fastjson.JSON;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class e_2 extends b_2
{
  private Object d;
  private int c;

  public e_2(int paramInt, String paramString, Object paramObject)
  {
    super(paramString, paramObject);
    this.c = paramInt;
  }

  @Override
  public final void a(Object object)
  {
    this.d = object;
  }

  @Override
  public final byte[] a()
  {
    try
    {
      // Fields are written in order: extParam (only when set), operationType, id, requestData. For
      // example, id 5 becomes "id=5".
      ArrayList localArrayList = new ArrayList();
      if (this.d != null)
        localArrayList.add(new BasicNameValuePair("extParam", JSON.toJSONString(this.d)));
      localArrayList.add(new BasicNameValuePair("operationType", this.a));
      localArrayList.add(new BasicNameValuePair("id", "" + this.c));
      Objects.toString(this.b);
      // A null payload is sent as the JSON array "[]".
      String data = this.b == null ? "[]" : JSON.toJSONString(this.b);
      localArrayList.add(new BasicNameValuePair("requestData", data));
      String form = URLEncodedUtils.format(localArrayList, "utf-8");
      // The URL-encoded form is ASCII, so the default charset does not change the bytes.
      return form.getBytes();
    } catch (Exception e)
    {
      // Any failure while building the form becomes an RpcException with code 9.
      throw new RpcException(Integer.valueOf(9), "request  =" + this.b + ":" + (e == null ? "" : e.getMessage()), e);
    }
  }
}
