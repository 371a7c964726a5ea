/*
 * Login screen: it collects an account and a password, checks that neither is empty, and sends
 * them in a GET request through DialogNetHelper. A non-null UserInfo reply is stored in the local
 * user database and in the shared preferences opened in onCreate. The screen then hands that
 * UserInfo to MainActivity and finishes. onClick routes the four listeners wired in initView to
 * clearing the account field, logging in, the forgotten-password dialog or the registration
 * screen.
 */
package com.selvovik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovik.bean.UserInfo;
import com.selvovik.db.UserDBManager;
import com.selvovik.net.DialogNetHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.Base64Utils;
import xiaoyu.strong.util.MToast;

/**
 * 登录界面
 */
public class LoginAty extends BaseActivity {

    private EditText mEtAccount;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private TextView mTvForgetpw;
    private TextView mTvRegist;
    private ImageView mIvDelAccount;
    private LinearLayout mLlAccount;
    private LinearLayout mLlPassword;
    /**
     * Opened in onCreate and written after a successful login. The keys cID, userinfologo,
     * username and password are read by other screens; MainActivity, for example, reads username
     * and password.
     */
    private SharedPreferences sp;
    /**
     * Holds the UserInfo returned by the last successful login request; this is the object passed
     * on to MainActivity.
     */
    UserInfo userInfo=null;

    /**
     * onCreate 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        // Must be set before a login reply can arrive, since the success callback writes through
        // sp.
        sp = this.getSharedPreferences(
                "selvoVik", Context.MODE_PRIVATE);

    }


    /**
     * btn 监听
     */
    @Override
    public void onClick(View v) {
        // Only the four views registered in initView reach this switch; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            // 清空账号
            case R.id.login_iv_deleteaccount:
                clearAccount();
                break;
            // 登录按钮
            case R.id.login_btn_login:
                login();
                break;
            // 忘记密码
            case R.id.login_tv_forgetpw:
                forgetPwd();
                break;
            // 注册
            case R.id.login_tv_regist:
                register();
                break;

            default:
                break;
        }
    }

    /**
     * 注册事件
     */
    private void register() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), RegisterAty.class);
        startActivity(intent);
    }


    /**
     * 忘记密码事件
     */
    private void forgetPwd() {
        // Shows the layout in a bare AlertDialog sized from the screen: the width is the display
        // width minus 100 pixels and the height a quarter of the display height, so a 1080 by 1920
        // display gives a 980 by 480 dialog. No listener is attached, so it closes only through
        // the dialog's default cancel behaviour.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(LoginAty.this).inflate(R.layout.dialog, null);
        Dialog alertDialog = new AlertDialog.Builder(LoginAty.this).create();
        alertDialog.show();
        // Content is set after show() because the AlertDialog installs its own layout when it is
        // first shown, and that layout would otherwise replace this one.
        alertDialog.getWindow().setContentView(ll);
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        attributes.width = width - 100;
        attributes.height = height / 4;
        alertDialog.getWindow().setAttributes(attributes);
    }

    /**
     * 设置 Dialog
     */
    private void setDialog(int id) {
        // Uses the same sizing as forgetPwd but a third of the display height. The given layout
        // must contain a dialog_iknow3 view, whose click dismisses the dialog.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(LoginAty.this).inflate(id, null);
        TextView mIknow = (TextView) ll.findViewById(R.id.dialog_iknow3);
        final Dialog alertDialog = new AlertDialog.Builder(LoginAty.this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(ll);
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        attributes.width = width - 100;
        attributes.height = height / 3;
        alertDialog.getWindow().setAttributes(attributes);
        mIknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * 登录事件
     */
    private void login() {
        try {
            // The account is URL-encoded before the empty check and stays encoded afterwards, so
            // an entered "a b" is both sent and saved as "a+b". Trimming first means an account
            // made only of spaces counts as empty. Every Java platform must support UTF-8, so the
            // catch below exists only for the checked exception.
            final String account = URLEncoder.encode(mEtAccount.getText().toString().trim(), "UTF-8");//编码

            if (TextUtils.isEmpty(account)) {
                MToast.showToast(getApplicationContext(), R.string.login_hint_account);
            } else {
                // The password is read only once the account is known to be non-empty, and it is
                // checked on its own so each missing field gets its own hint.
                final String password = mGetEditTextContent(mEtPassword);
                if (TextUtils.isEmpty(password)) {
                    MToast.showToast(getApplicationContext(), R.string.login_hint_password);
                } else {

                    DialogNetHelper<UserInfo> userInfoDialogNetHelper = new DialogNetHelper<>(this);
                    userInfoDialogNetHelper.setClass(UserInfo.class);
                    userInfoDialogNetHelper.setDataListener(new UIDataListener<UserInfo>() {
                        @Override
                        public void onError(String msg) {
                            //网络
                            MToast.showToast(getApplicationContext(), "网络异常");
                        }

                        @Override
                        public void onDataChanged(UserInfo data) {

                            // A null reply is treated as a server-side problem: it only shows a
                            // toast, and the screen stays open for another try.
                            if (data != null) {

                                //添加到数据库中
                                UserDBManager userDBManager = new UserDBManager(AppContext.getInstance());
                                // Saved locally before leaving, so MainActivity can look the user
                                // up by id.
                                userDBManager.insertUserInfo(data);
                                //保存cID 密码 账号
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putInt("cID", data.getCid());
                                edit.putString("userinfologo",data.getLogo());
                                edit.putString("username", account);
                                // The password is stored Base64-encoded from its bytes in the
                                // platform default charset.
                                edit.putString("password", Base64Utils.encode(password.getBytes()));
                                // commit() writes synchronously, so the values are in place before
                                // MainActivity starts and reads them.
                                edit.commit();


                                Intent intent = new Intent(LoginAty.this, MainActivity.class);
                                userInfo = data;
                                intent.putExtra("userInfo",userInfo);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so
                                // pressing back in MainActivity does not return here.
                                finish();
                            } else {
                                //服务器问题
                                MToast.showToast(getApplicationContext(), "后台小二出了点小问题");
                            }
                        }
                    });
                    // The account is already URL-encoded. The password is escaped here with
                    // Uri.encode, which turns a space into %20.
                    userInfoDialogNetHelper.doHttpGet("http://rundream.example/appRunDream/loginRunDream?account=" + account + "&pwd=" + Uri.encode(password));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除账号内容
     */
    private void clearAccount() {
        // Only the account field is cleared; the password is kept.
        mEtAccount.setText("");
    }

    @Override
    protected void initView() {
        // Binds the views and registers this activity as the click listener for the four views
        // that onClick handles.
        mEtAccount = (EditText) mGetView(R.id.login_et_account);
        mEtPassword = (EditText) mGetView(R.id.login_et_password);
        mBtnLogin = (Button) mGetView(R.id.login_btn_login);
        mTvForgetpw = (TextView) mGetView(R.id.login_tv_forgetpw);
        mTvRegist = (TextView) mGetView(R.id.login_tv_regist);
        mIvDelAccount = (ImageView) mGetView(R.id.login_iv_deleteaccount);
        mLlAccount = (LinearLayout) mGetView(R.id.login_ll_account);
        mLlPassword = (LinearLayout) mGetView(R.id.login_ll_password);
        mBtnLogin.setOnClickListener(this);
        mTvForgetpw.setOnClickListener(this);
        mTvRegist.setOnClickListener(this);
        mIvDelAccount.setOnClickListener(this);
    }


}
