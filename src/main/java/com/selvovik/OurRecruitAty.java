/*
 * Shows the company's own jobs in a pull-to-refresh list that loads ten items per page from the
 * job endpoint with status=0. Pulling down resets to page 1 and replaces the list. Pulling up
 * advances the page and appends the results to jobList. A failed request steps pageNumber back by
 * one, and tapping a job opens PositionDetailsAty with its postId.
 */
package com.selvovik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.adapter.ResumeMainListAdapter;
import com.selvovik.bean.centerMainListInfo;
import com.selvovik.utils.UserUtil;

import java.util.List;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

/**
 * 自招的 job
 */
public class OurRecruitAty extends BaseActivity {


    private PullToRefreshListView mPullList;
    /**
     * One-based page sent with each request. The pull listeners change it before calling initData,
     * and onError steps it back.
     */
    private int pageNumber = 1;
    private List<centerMainListInfo> jobList;//已加载的职位
    private ResumeMainListAdapter jobAdapter;


    /**
     * onCreate 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_our_recruit);
    }

    /**
     * btn 监听
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        // Both pull directions are enabled, so the start and end loading layouts each get their
        // own labels.
        mPullList = (PullToRefreshListView) mGetView(R.id.company_lv_ourjobs);
        setPullAdapter();
        mPullList.setMode(PullToRefreshBase.Mode.BOTH);
        mPullList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        mPullList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        mPullList.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        mPullList.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        mPullList.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        mPullList.getLoadingLayoutProxy(true, false).setReleaseLabel("松开加载更多...");
    }

    private void setPullAdapter() {
        mPullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Resets to the first page; for page 1 the reply replaces jobList and builds a new
                // adapter instead of appending.
                pageNumber = 1;
                initData();
                // The refresh indicator is cleared after a fixed three seconds, whether or not the
                // reply has arrived.
                mPullList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullList.onRefreshComplete();
                    }
                }, 3000);
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request, for example from 2 to 3. If the request fails,
                // onError puts it back to 2, so the next pull asks for page 3 again.
                pageNumber = pageNumber + 1;
                initData();

                mPullList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullList.onRefreshComplete();
                    }
                }, 3000);
            }
        });
    }

    /**
     * 数据加载部分
     */
    @Override
    protected void initData() {
        //数据处理
        CommNetHelper<List<centerMainListInfo>> listCommNetHelper = new CommNetHelper<>();
        listCommNetHelper.setClass(centerMainListInfo.class);
        listCommNetHelper.setKeyName("list");
        listCommNetHelper.setDataListener(new UIDataListener<List<centerMainListInfo>>() {
            @Override
            public void onError(String msg) {
                //网络请求失败
                MToast.showToast(getApplicationContext(), msg);
                // After a failed pull-down this takes the page from 1 to 0, so the next pull-up
                // requests page 1.
                pageNumber = pageNumber - 1;//下次上拉重新请求这一页
            }

            @Override
            public void onDataChanged(List<centerMainListInfo> data) {
                // A null or empty reply leaves both the list and pageNumber unchanged.
                if (data != null && data.size() != 0) {
                    // jobList is null until a first page has loaded, so a later page arriving
                    // before any first page goes to the replace branch below.
                    if (pageNumber > 1 && jobList != null) {
                        //上拉加载的下一页追加到已显示的职位之后
                        jobList.addAll(data);
                        jobAdapter.notifyDataSetChanged();
                        return;
                    }
                    jobList = data;
                    jobAdapter = new ResumeMainListAdapter(getApplicationContext(), data, R.layout.lv_item_talent_worklist);
                    // The adapter and item listener are attached only when the list view has been
                    // bound.
                    if (mPullList != null) {
                        mPullList.setAdapter(jobAdapter);
                        mPullList.setOnItemClickListener(new OurOnItemClickListener());
                    }
                }
            }
        });

        int cid = UserUtil.getUserId(getApplicationContext());
        listCommNetHelper.doHttpGet("http://rundream.example/appRunDream/centerMain?cid=" + cid + "&status=0&pageNumber=" + pageNumber + "&pageSize=10");
    }

    private class OurOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item through the adapter the list view reports, so the position is
            // resolved against what the list actually holds.
            centerMainListInfo info = (centerMainListInfo) parent.getAdapter().getItem(position);
            int postId = info.getPostId();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), PositionDetailsAty.class);
            intent.putExtra("postId", postId);
            startActivity(intent);

        }
    }
}
