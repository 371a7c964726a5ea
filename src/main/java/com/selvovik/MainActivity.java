/*
 * Main screen: a three-page ViewPager holding talent, company-self and information fragments, plus
 * three icons that switch pages and show which page is selected. onCreate opens the shared
 * preferences and starts a request that records in "hasmess" whether there are notification
 * messages. It also checks for an app update and loads the first page of job data; onResume loads
 * that data again, and onDestroy stops the background service that onCreate started. Every data
 * load rebuilds the pager from new fragments, using the user id, the saved username and password,
 * and the UserInfo read in initView. The selected page is kept in the launching Intent's "page"
 * extra, so each rebuild returns to it.
 */
package com.selvovik;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvovik.adapter.CommonFgtAdapter;
import com.selvovik.bean.MessInfo;
import com.selvovik.bean.UserInfo;
import com.selvovik.bean.centerMainListInfo;
import com.selvovik.db.UserDBManager;
import com.selvovik.fragment.CompanySelfInfoFragment;
import com.selvovik.fragment.InfoManageFragment;
import com.selvovik.fragment.TalentFragment;
import com.selvovik.net.AppUpDateNetHelper;
import com.selvovik.service.LongRunningService;
import com.selvovik.utils.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;

/**
 * MainActivity 主界面(人才、企业自身、资讯)
 */
public class MainActivity extends BaseFgtActivity {

    private ImageView mIvTalent;
    private ImageView mIvcompanySelf;
    private ViewPager mVpMainViewpager;
    private TalentFragment talentFragment;
    private CompanySelfInfoFragment companySelfInfoFragment;
    private CommonFgtAdapter mAdapter;
    private SharedPreferences sp;
    private ImageView mIvNews;
    private Intent intentservice;
    /**
     * User id read in initView through UserUtil and sent with the job-list request.
     */
    private int cid;
    /**
     * Loaded from the local user database in initView. It is null when no stored user matches cid,
     * and then the company fragment gets no user object.
     */
    private UserInfo userInfo;
    private InfoManageFragment infoManageFragment;
    /**
     * Page index sent with the job request. Nothing in this class changes it, so only the first
     * ten items are requested.
     */
    private int pageNumber = 1;



    /**
     * onCreate 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before initMess because that method takes an editor from sp straight away.
        sp = this.getSharedPreferences(
                "selvoVik", Context.MODE_PRIVATE);
        initMess();
        setContentView(R.layout.activity_main);
        // The update check and both data requests are handled through listeners, which act when
        // the replies arrive.
        update();
        // InitViewPager uses mVpMainViewpager, which initView binds, so the view setup must have
        // run before this call.
        initData();
        intentservice = new Intent(this, LongRunningService.class);
        // Started here and stopped in onDestroy with the same Intent, which ties the service's
        // life to this activity.
        startService(intentservice);

    }

    /**
     * btn 监听
     */
    @Override
    public void onClick(View v) {
        // Each icon selects its page and updates the icons directly. The page listener also calls
        // buttonToggle, so the icons stay in step whether pages change by tap or by swipe.
        switch (v.getId()) {
            // 人才
            case R.id.mian_iv_talent:
                mVpMainViewpager.setCurrentItem(0);
                buttonToggle(R.id.mian_iv_talent);
                break;
            // 企业自身
            case R.id.mian_iv_companyself:
                mVpMainViewpager.setCurrentItem(1);
                buttonToggle(R.id.mian_iv_companyself);
                break;
            // 资讯
            case R.id.mian_iv_news:
                mVpMainViewpager.setCurrentItem(2);
                buttonToggle(R.id.mian_iv_news);
                break;

            default:
                break;
        }
    }

    /**
     * 按钮状态更新
     */
    private void buttonToggle(int id) {
        // Zero means no selection and leaves the icons unchanged, as does any id not matched
        // below. In each branch the selected icon gets the drawable without the trailing 1, and
        // the other two get the variant ending in 1.
        if (id == 0) {
            return;
        } else if (id == R.id.mian_iv_talent) {
            mIvTalent.setImageResource(R.drawable.company_talented_person);
            mIvcompanySelf.setImageResource(R.drawable.company_myself1);
            mIvNews.setImageResource(R.drawable.company_news1);
        } else if (id == R.id.mian_iv_companyself) {
            mIvTalent.setImageResource(R.drawable.company_talented_person1);
            mIvcompanySelf.setImageResource(R.drawable.company_myself);
            mIvNews.setImageResource(R.drawable.company_news1);
        } else if (id == R.id.mian_iv_news) {
            mIvTalent.setImageResource(R.drawable.company_talented_person1);
            mIvcompanySelf.setImageResource(R.drawable.company_myself1);
            mIvNews.setImageResource(R.drawable.company_news);
        }
    }

    @Override
    protected void initView() {
        // Reads the id, then looks up the stored UserInfo by its string form; a cid of 42, for
        // example, queries "42".
        cid = UserUtil.getUserId(getApplicationContext());
        UserDBManager userDBManager = new UserDBManager(AppContext.getInstance());
        userInfo = userDBManager.findUserById(String.valueOf(cid));
        mVpMainViewpager = (ViewPager) mGetView(R.id.mian_vp_viewpager);
        mIvTalent = (ImageView) mGetView(R.id.mian_iv_talent);
        mIvcompanySelf = (ImageView) mGetView(R.id.mian_iv_companyself);
        mIvNews = (ImageView) mGetView(R.id.mian_iv_news);
        mIvTalent.setOnClickListener(this);
        mIvcompanySelf.setOnClickListener(this);
        mIvNews.setOnClickListener(this);
    }

    //判断是否有更新
    private void update() {
        // Errors are ignored. A non-empty reply is treated as a link and offered in dialog4; an
        // empty one shows nothing.
        AppUpDateNetHelper appUpDateNetHelper = new AppUpDateNetHelper(this);
        appUpDateNetHelper.setDataListener(new UIDataListener<String>() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onDataChanged(final String data) {
                if (!TextUtils.isEmpty(data)) {
                    setDialog(R.layout.dialog4, data);
                }
            }
        });

        PackageManager packageManager = getApplicationContext().getPackageManager();
        PackageInfo packInfo = null;
        try {
            // The installed versionName is sent with the request, and nothing is requested if it
            // is empty. A NameNotFoundException for the app's own package is only logged.
            packInfo = packageManager.getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version = packInfo.versionName;
            if (!TextUtils.isEmpty(version)) {
                appUpDateNetHelper.doHttpGet("http://rundream.example/appRunDream/appUpdate?name=android_e&version=" + version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }


    /**
     * 设置 Dialog
     */
    private void setDialog(int id, final String data) {
        // The layout must contain the dialog4_pass and dialog4_refuse buttons. The dialog is the
        // display width minus 100 pixels wide and a third of the display height tall. Its content
        // is set after show() so the AlertDialog's own layout, installed on first show, does not
        // replace it.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(id, null);
        Button pass = (Button) ll.findViewById(R.id.dialog4_pass);
        Button refuse = (Button) ll.findViewById(R.id.dialog4_refuse);
        final Dialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.show();
        alertDialog.getWindow().setContentView(ll);
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        attributes.width = width - 100;
        attributes.height = height / 3;
        alertDialog.getWindow().setAttributes(attributes);


        // Accepting opens the link from the update reply with an ACTION_VIEW intent, which lets an
        // app that handles that Uri show it, and then closes the dialog. Refusing only closes the
        // dialog.
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(data);
                intent.setData(content_url);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * 数据请求
     */
    private void initData() {
        // An empty pager is shown before the reply arrives, so the screen has pages at once. Each
        // reply then rebuilds the pager, with flag true only when a non-empty list arrived.
        // Because onCreate and onResume both call this method, a fresh start sends the request
        // twice.
        InitViewPager(false, null);
        CommNetHelper<List<centerMainListInfo>> listCommNetHelper = new CommNetHelper<>();
        listCommNetHelper.setClass(centerMainListInfo.class);
        listCommNetHelper.setKeyName("list");
        listCommNetHelper.setDataListener(new UIDataListener<List<centerMainListInfo>>() {
            @Override
            public void onError(String msg) {
                InitViewPager(false, null);
            }

            @Override
            public void onDataChanged(List<centerMainListInfo> data) {

                if (data != null && data.size() != 0) {
                    InitViewPager(true, data);
                } else {
                    InitViewPager(false, null);
                }
            }
        });
        // status=1 and pageSize=10 select the list passed to the talent page; OurRecruitAty calls
        // the same endpoint with status=0.
        listCommNetHelper.doHttpGet("http://rundream.example/appRunDream/centerMain?cid=" + cid + "&status=1&pageNumber=" + pageNumber + "&pageSize=10");
    }

    /**
     * 读取通知信息
     */
    protected void initMess() {
        // The editor is taken from sp, so onCreate must set sp before calling this method.
        final SharedPreferences.Editor editor = sp.edit();
        // Reads the user id itself rather than using the cid field.
        int cid = UserUtil.getUserId(AppContext.getAppContext());
        CommNetHelper<List<MessInfo>> list = new CommNetHelper<>();
        list.setClass(MessInfo.class);
        list.setKeyName("list");
        list.setDataListener(new UIDataListener<List<MessInfo>>() {
            @Override
            public void onError(String msg) {

                // Any failure counts as no messages, so hasmess is reset rather than left over
                // from an earlier run.
                editor.putBoolean("hasmess", false);
                editor.commit();
            }

            @Override
            public void onDataChanged(List<MessInfo> data) {
                if (data != null && data.size() != 0) {

                    editor.putBoolean("hasmess", true);
                    editor.commit();
                } else {
                    editor.putBoolean("hasmess", false);
                    editor.commit();
                }
            }
        });
        list.doHttpGet("http://rundream.example/appRunDream/getEnterpriseMess?cid=" + cid);
    }

    /**
     * 设置ViewPager
     */
    private void InitViewPager(boolean flag, List<centerMainListInfo> data) {
        // All three fragments are built afresh on every call, so any state held by the previous
        // fragments is dropped when the adapter is replaced.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        talentFragment = new TalentFragment();
        companySelfInfoFragment = new CompanySelfInfoFragment();
        infoManageFragment = new InfoManageFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("cid", UserUtil.getUserId(getApplicationContext()));
        bundle.putBoolean("flag", flag);
        // When flag is false, data is null and main_data is stored as null. The cast requires the
        // list passed in to be Serializable.
        bundle.putSerializable("main_data", (Serializable) data);
        talentFragment.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        // Copies the saved login values into the company fragment's arguments exactly as LoginAty
        // stored them: the account URL-encoded and the password Base64-encoded. Either value is
        // null if it was never saved.
        final String userName = sp.getString("username", null);
        final String userPass = sp.getString("password", null);
        bundle2.putString("password", userPass);
        bundle2.putString("username", userName);
        if (userInfo != null) {
            bundle2.putSerializable("bundle_userinfo", userInfo);
        }
        companySelfInfoFragment.setArguments(bundle2);

        fragmentList.add(talentFragment);
        fragmentList.add(companySelfInfoFragment);
        fragmentList.add(infoManageFragment);
        mAdapter = new CommonFgtAdapter(getSupportFragmentManager(), fragmentList);
        mVpMainViewpager.setAdapter(mAdapter);
        // Falls back to page 1, the company-self page, when the Intent has no page extra, as on
        // the first build.
        int page = getIntent().getIntExtra("page", 1);
        mVpMainViewpager.setCurrentItem(page);
        // The listener is attached after setCurrentItem, so the icon update is triggered by hand
        // on the next line; without that call the icons would keep their previous state.
        myPageChangeListener listener = new myPageChangeListener();
        mVpMainViewpager.setOnPageChangeListener(listener);
        listener.onPageSelected(page);// 按钮图标随当前页
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the job list, and so rebuilds the pager, each time the screen returns to the
        // foreground.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in onCreate with the same Intent.
        stopService(intentservice);
    }

    /**
     * viewpager 滑动监听
     */
    private class myPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            int id;
            // Position 0 maps to the talent icon, 1 to company-self, and every other position to
            // the news icon.
            if (position == 0) {
                id = R.id.mian_iv_talent;
            } else if (position == 1) {
                id = R.id.mian_iv_companyself;
            } else {
                id = R.id.mian_iv_news;
            }
            buttonToggle(id);
            // Storing the position in the activity's own Intent makes the next InitViewPager call,
            // for example from onResume, reopen this page instead of the default.
            getIntent().putExtra("page", position);// 重建页面时停在当前页
        }

    }
}
