/*
 * Shows the applicants for one post as a paged pull-to-refresh list and opens an applicant's
 * detail page on tap. initView reads postId and state from the arguments and wires up the list.
 * lazyLoad requests one page of ten through CommNetHelper, and its listener either replaces the
 * list with a new adapter or appends to the items already loaded. pageNumber is shared by the pull
 * gestures, the swipe callback, the visibility hook and the error path. Each of them changes it
 * before lazyLoad reads it into the URL.
 */
package com.selvovik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvovik.R;
import com.selvovik.ResumeAty;
import com.selvovik.adapter.ResumeListAdapter;
import com.selvovik.adapter.ResumeListAdapter1;
import com.selvovik.bean.ResumeListInfo;

import java.util.List;

import xiaoyu.strong.common.CommonAdapter;
import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;
import xiaoyu.strong.util.MToast;

/*
*
* 某职位下的求职者列表
*
*
* */
public class ResumelistFragment1 extends BaseFragment implements  SwipeRefreshLayout.OnRefreshListener{
    //控件初始化
    private PullToRefreshListView resumeList;
    /**
     * Post whose applicants are listed; while it equals -1, lazyLoad sends no request.
     */
    private int postId;
    private Integer state;//求职者的状态

    //分页
    private int pageNumber=1;
    /**
     * Set to the first page's list and grown by addAll on later pages; a later page is only
     * appended while this is non-null.
     */
    private List<ResumeListInfo> resumeInfos;//已加载的求职者
    private CommonAdapter<ResumeListInfo> resumeAdapter;
    @Override
    protected void lazyLoad() {
        //请求求职者列表数据
        final CommNetHelper<List<ResumeListInfo>> helper=new CommNetHelper<List<ResumeListInfo>>();
        helper.setClass(ResumeListInfo.class);
        helper.setKeyName("list");
        helper.setDataListener(new UIDataListener<List<ResumeListInfo>>() {
            @Override
            public void onError(String msg) {
                MToast.showToast(getActivity(), msg);
                // For example, if the request for page 3 fails, pageNumber drops back to 2, so the
                // next pull-up increments it to 3 again.
                pageNumber--;//下次上拉重新请求这一页
            }

            @Override
            public void onDataChanged(List<ResumeListInfo> infos) {
                // A null or empty result changes nothing, so the shown rows and the current
                // adapter stay as they were.
                if (infos != null&&infos.size()!=0) {
                    if (pageNumber > 1 && resumeInfos != null) {
                        //上拉加载的下一页追加到已显示的求职者之后
                        resumeInfos.addAll(infos);
                        resumeAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Page 1, or a later page that arrives when nothing is loaded yet, replaces
                    // the data and builds a fresh adapter.
                    resumeInfos = infos;
                    // A state of 0 picks ResumeListAdapter and any other value picks
                    // ResumeListAdapter1; both use the same row layout, and the comparison unboxes
                    // state.
                    if(state==0){
                        resumeAdapter=new ResumeListAdapter(getContext(),infos,R.layout.lv_item_talent_resumelist);
                        if (resumeList != null) {
                            resumeList.setAdapter(resumeAdapter);
                            resumeList.setOnItemClickListener(new OurOnItemClickListener());
                        }
                    }else{
                        resumeAdapter=new ResumeListAdapter1(getContext(),infos,R.layout.lv_item_talent_resumelist);
                        if (resumeList != null) {
                            resumeList.setAdapter(resumeAdapter);
                            resumeList.setOnItemClickListener(new OurOnItemClickListener());
                        }
                    }

                }
            }

        });
        // The request goes out only when a post id was supplied and state is set; otherwise
        // lazyLoad just builds the helper and returns.
        if(postId!=-1&&state!=null){
            // The page size is fixed at 10, and pageNumber is read here at call time, so callers
            // must update it before calling lazyLoad.
            String urlStr="http://www.service.example/appRunDream/studList?"+"postId="+postId+"&state="+state+"&pageNumber="+pageNumber+"&pageSize=10";
            helper.doHttpGet(urlStr);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The reset happens before delegating to the base class, so a load started after the
            // fragment becomes visible asks for page 1 and takes the replace path.
            pageNumber=1;//再次显示时重新加载第一页
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // 获取数据
        Bundle arguments = getArguments();
        // The fragment must be given a Bundle with postId and state before its view is built,
        // because both are read here.
        postId=arguments.getInt("postId");
        state=arguments.getInt("state");
        View view = inflater.inflate(R.layout.frag_list, null);
        initChild(view);
        return view;
    }

    private void initChild(View view) {
        resumeList = (PullToRefreshListView) view.findViewById(R.id.list_lv_data);
        setPullAdapter();
        // BOTH enables the pull-down gesture (reload page 1) and the pull-up gesture (next page),
        // which are handled in setPullAdapter.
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
                // Going back to page 1 makes the response replace the current rows instead of
                // appending to them.
                pageNumber=1;//重置
                lazyLoad();
                // The refresh indicator is closed after a fixed 3000 ms, whether or not the
                // request has finished.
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
                // requests page 2.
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
        // No view id is handled, so every click falls through to default.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe callback moves to the next page, like a pull-up, rather than reloading page 1.
        pageNumber+=1;
        lazyLoad();
    }

    /**
     * Opens the applicant detail screen for the tapped row, passing the applicant's id and name
     * along with this fragment's postId and state.
     */
    private class OurOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * The row's data is read through the adapter the list view reports, so the position lines
         * up with the row that was tapped.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //获取resumeListInfo
            ResumeListInfo resumeListInfo= (ResumeListInfo) parent.getAdapter().getItem(position);
            //跳转
            Intent intent=new Intent();
            intent.setClass(getActivity(),ResumeAty.class);//求职者的个人信息页面
            //传递personId
            intent.putExtra("personId",resumeListInfo.getPersonId());
            //传递postId
            intent.putExtra("postId",postId);
            //传递state
            intent.putExtra("state",state);
            //传递姓名
            intent.putExtra("personname",resumeListInfo.getName());
            getActivity().startActivity(intent);

        }
    }
}
