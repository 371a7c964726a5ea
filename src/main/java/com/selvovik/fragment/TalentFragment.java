/*
 * Shows a company's talent pool, the entries fetched for cid with status 1, as a paged
 * pull-to-refresh list. A search box and row taps lead to other screens. initView picks one of two
 * layouts from the flag argument and wires up the list only when flag is set. lazyLoad builds the
 * request from cid and pageNumber, and its listener either replaces the data with a new adapter or
 * appends a page. The pull gestures and the visibility hook adjust pageNumber before calling
 * lazyLoad, and the error path steps it back.
 */
package com.selvovik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.AppContext;
import com.selvovik.HomeSearchAty;
import com.selvovik.R;
import com.selvovik.ResumelistAty;
import com.selvovik.adapter.ResumeMaintalentListAdapter;
import com.selvovik.bean.centerMainListInfo;

import java.util.List;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

/*企业 人才库 的碎片
*
*
*
* */
public class TalentFragment extends BaseFragment {
    //初始化控件变量
    private ImageView mIvBack;
    /**
     * This stays null when the no-data layout is shown, which is why the listener checks it before
     * attaching an adapter.
     */
    private PullToRefreshListView resumeList;//人才库的列表控件
    private TextView mTvSearch;//搜索控件
    /**
     * Holds the first page's list and grows by addAll on later pages; a later page is only
     * appended while this is non-null.
     */
    private List<centerMainListInfo> mainData;//数据集合
    private ResumeMaintalentListAdapter mainDataAdapter;

    private int pageNumber=1;//碎片分页
    /**
     * Company id read from the arguments; it goes into every request and is passed on to the
     * search screen.
     */
    private int cid;
    @Override
    protected void lazyLoad() {
        //请求网络手数据
        CommNetHelper<List<centerMainListInfo>> commNetHelper=new CommNetHelper<List<centerMainListInfo>>();
        commNetHelper.setClass(centerMainListInfo.class);
        commNetHelper.setKeyName("list");
        commNetHelper.setDataListener(new UIDataListener<List<centerMainListInfo>>() {
            @Override
            public void onError(String msg) {
                MToast.showToast(AppContext.getAppContext(), msg);
                // For example, if page 4 fails, pageNumber returns to 3 and the next pull-up asks
                // for page 4 again.
                pageNumber--;//下次上拉重新请求这一页
            }


            @Override
            public void onDataChanged(List<centerMainListInfo> centerinfos) {
                // A null or empty result is ignored, leaving the current rows in place, so pulling
                // up past the last page adds nothing.
                if (centerinfos != null&&centerinfos.size()!=0) {
                    if (pageNumber > 1 && mainData != null) {
                        //上拉加载的下一页追加到已显示的数据之后
                        mainData.addAll(centerinfos);
                        mainDataAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Page 1, or a later page when nothing is loaded yet, replaces the data; the
                    // new adapter is built even when the list view is absent.
                    mainData = centerinfos;
                    //设置适配器,绑定数据
                    mainDataAdapter=new ResumeMaintalentListAdapter(getContext(),mainData,R.layout.lv_item_talent_worklist);
                    if (resumeList != null) {
                        resumeList.setAdapter(mainDataAdapter);
                        resumeList.setOnItemClickListener(new OurOnItemClickListener());
                    }
                }
            }
        });
        // This request is sent on every call with no precondition. Status is fixed at 1 and the
        // page size at 10, and pageNumber is read here, so callers must set it first.
        String url="http://www.service.example/appRunDream/centerMain?cid="+cid+"&"+"status="+1+"&pageNumber="+
                pageNumber+"&pageSize=10";
       commNetHelper.doHttpGet(url);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Setting it before calling super means a load after the fragment becomes visible asks
            // for page 1 and replaces the rows.
            pageNumber = 1;//再次显示时重新加载第一页
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        //获取数据
        Bundle arguments = getArguments();
        // flag defaults to false when absent, which gives the no-data layout; only when it is true
        // is the list layout inflated and initChild run.
        boolean flag = arguments.getBoolean("flag", false);
        // Bundle.getInt yields 0 when cid is missing, and that 0 would then be sent in requests.
        cid=arguments.getInt("cid");
        View childView = inflater.inflate(R.layout.aty_talents_noinfomanage, null);
        if (flag) {
            childView = inflater.inflate(R.layout.aty_talent_resumelists, null);
            initChild(childView);
        } else {
            //返回当前布局
            childView= inflater.inflate(R.layout.aty_talents_noinfomanage, null);
        }
        return childView;
    }


    private void initChild(View childView) {
        mIvBack = (ImageView) childView.findViewById(R.id.resumemianlist_title_back);
        resumeList= (PullToRefreshListView) childView.findViewById(R.id.resumelist_lv_miandata);
        mTvSearch= (TextView) childView.findViewById(R.id.resumemianlist_tv_search_content);
        // The fragment itself handles this click in onClick.
        mTvSearch.setOnClickListener(this);
        setPullAdapter();
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        resumeList.setMode(PullToRefreshBase.Mode.BOTH);
        //设置上拉加载和下拉刷新的提示文字
        resumeList.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载...");
        resumeList.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载...");
        resumeList.getLoadingLayoutProxy(false,true).setReleaseLabel("松开加载更多...");
        resumeList.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新...");
        resumeList.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在加载...");
        resumeList.getLoadingLayoutProxy(true,false).setReleaseLabel("松开加载更多...");
    }
    private void setPullAdapter(){
        resumeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting over at page 1 makes the response take the replace path.
                pageNumber=1;//重置
                lazyLoad();
                // The indicator is closed after a fixed 3000 ms, regardless of how the request
                // turns out.
                resumeList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumeList.onRefreshComplete();
                    }
                }, 3000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advancing the page before loading makes the response append; from page 1 this
                // fetches page 2.
                pageNumber++;

                lazyLoad();
                resumeList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumeList.onRefreshComplete();
                    }

                }, 3000);
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the search screen scoped to this company by passing cid.
            case R.id.resumemianlist_tv_search_content:
                //跳转页面
                Intent homeSearchIntent=new Intent(getActivity(),HomeSearchAty.class);
                homeSearchIntent.putExtra("cid",cid);
                startActivity(homeSearchIntent);
                break;

        }
    }

    /**
     * Opens the applicant list for the tapped entry's post, passing only its postId.
     */
    private class OurOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * The entry is read through the adapter the list view reports, so the position matches the
         * tapped row.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //获取实体作用：拿到职位ID，用于跳转；
            //页面携带postId

            centerMainListInfo resumeListBean= (centerMainListInfo) parent.getAdapter()
                    .getItem(position);

            int postId=resumeListBean.getPostId();
            //跳转
            Intent intent=new Intent();
            intent.setClass(getActivity(),ResumelistAty.class);//求职者列表页面
            intent.putExtra("postId",postId);
            getActivity().startActivity(intent);

        }
    }
}
