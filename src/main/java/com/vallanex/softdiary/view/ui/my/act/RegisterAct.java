/*
 * Registration form that checks an email address and a password typed twice, then hashes the
 * password and posts it with the stored user id to a registration endpoint. The response goes to a
 * ResultDispatcher, which also receives the user name and the hash.
 */
package com.vallanex.softdiary.view.ui.my.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.vallanex.softdiary.R;
import com.vallanex.softdiary.common.utils.CommonUtils;
import com.vallanex.softdiary.common.utils.MD5Utils;
import com.vallanex.softdiary.common.utils.NetWorkHelper;
import com.vallanex.softdiary.common.utils.ResultDispatcher;
import com.vallanex.softdiary.common.utils.SPUtils;
import com.vallanex.softdiary.view.base.BaseAct;

import org.xutils.http.RequestParams;

public class RegisterAct extends BaseAct {

    @BindView(R.id.btn_register)
    public Button btn_register;
    @BindView(R.id.et_user_name)
    public EditText et_user_name;
    @BindView(R.id.et_psw)
    public EditText et_psw;
    @BindView(R.id.et_psw_again)
    public EditText et_psw_again;

    /**
     * 获取内容布局的Id
     *
     * @return 内容布局Id
     */
    @Override
    public int getContentId() {
        return R.layout.act_register;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {

    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 携带数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 处理业务逻辑
     */
    @Override
    public void processLogic() {

    }

    /**
     * 初始化监听器
     */
    @Override
    public void initListen() {
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are trimmed, so leading or trailing spaces in a password are
                // removed before it is compared and hashed.
                String user_name=et_user_name.getText().toString().trim();
                String psw=et_psw.getText().toString().trim();
                String alsoPsw=et_psw_again.getText().toString().trim();
                // The checks run in this order and stop at the first failure with a toast: empty
                // name, empty password, empty confirmation, mismatch, then email format. For
                // example, two different passwords are reported as a mismatch even when the name
                // is not a valid email.
                if(TextUtils.isEmpty(user_name)){
                    Toast.makeText(RegisterAct.this,"请输入邮箱",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(psw)){
                    Toast.makeText(RegisterAct.this,"请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(alsoPsw)){
                    Toast.makeText(RegisterAct.this,"请再次输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!psw.equals(alsoPsw)){
                    Toast.makeText(RegisterAct.this,"两次密码不一致",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!CommonUtils.isEmail(user_name)){
                    Toast.makeText(RegisterAct.this,"邮箱格式错误",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the hex MD5 of the password is sent. If the helper returns null, the click
                // ends silently with no message.
                String newPsw = MD5Utils.md5Hex(psw);
                if(newPsw==null)
                    return;




    RequestParams params = new RequestParams("http://203.0.113.10:8080/qing-1.0/user/register", null, null, null);
    params.addBodyParameter("userId", SPUtils.getSingleValue());
                params.addBodyParameter("username", user_name);
        params.addBodyParameter("password", newPsw);
                // NetWorkHelper defines what the boolean flag means and how the response is passed
                // on. ResultDispatcher receives the user name and the hash alongside the response.
                NetWorkHelper.getInstance().requestByXutilsNotCheckResult(RegisterAct.this, params, true,
                        new ResultDispatcher(RegisterAct.this, user_name,newPsw));
            }
        });
    }



}
