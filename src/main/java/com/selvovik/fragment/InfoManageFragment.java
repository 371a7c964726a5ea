/*
 * Shows the company's message list. initView reads a "hasmess" flag from the "selvoVik"
 * preferences to choose between the list layout and an empty layout, and calls lazyLoad to fetch
 * messages for the stored user id. Each fetch records the message count under "info_number" in
 * those preferences, or 0 on error. Tapping a message reports it as viewed through isLooked and
 * then, depending on its type, reopens MainActivity or shows a dialog.
 */
package com.selvovik.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvovik.AppContext;
import com.selvovik.MainActivity;
import com.selvovik.R;
import com.selvovik.adapter.MessListAdapter;
import com.selvovik.bean.MessInfo;
import com.selvovik.utils.UserUtil;

import java.util.List;

import xiaoyu.strong.net.CommNetHelper;
import xiaoyu.strong.net.UIDataListener;

/**
 * 信息管理模块
 *
 */
public class InfoManageFragment extends BaseFragment {
	
	private ListView mLvInfoman;
	/**
	 * Decides which layout initView inflates; initView overwrites this field from preferences, so
	 * a value set through setHasData beforehand does not survive.
	 */
	private boolean hasData = false;// 控制是否有消息
	
	public void setHasData(boolean b){
		hasData = b;
	}
	
	@Override
	protected void lazyLoad() {//加载信息，取得list集合
		int cid = UserUtil.getUserId(AppContext.getAppContext());
		CommNetHelper<List<MessInfo>> helper = new CommNetHelper<List<MessInfo>>();
		helper.setClass(MessInfo.class);
		helper.setKeyName("list");
		helper.setDataListener(new UIDataListener<List<MessInfo>>() {

			@Override
			public void onError(String msg) {
				SharedPreferences sp = AppContext.getAppContext()
						.getSharedPreferences("selvoVik",
								Context.MODE_PRIVATE);// 存起来数据
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("info_number", 0);
				editor.commit();
			}

			@Override
			public void onDataChanged(List<MessInfo> data) {
				if (data != null) {
					SharedPreferences sp = AppContext.getAppContext()
							.getSharedPreferences("selvoVik",
									Context.MODE_PRIVATE);// 存起来数据
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("info_number", data.size());
					editor.commit();

					MessListAdapter adapter = new MessListAdapter(
							AppContext.getAppContext(), data,
							R.layout.lv_item_info_infomanage);// 适配绑定数据
					// mLvInfoman is only assigned when the list layout was inflated. With the
					// empty layout it stays null, and only the count is stored.
					if (mLvInfoman != null) {
						mLvInfoman.setAdapter(adapter);
						mLvInfoman.setOnItemClickListener(new OurItemClickListener());
					}
					adapter.notifyDataSetChanged();
				}
			}

		});
		helper.doHttpGet("http://www.company-portal.example/appRunDream/getEnterpriseMess?cid=" + cid);//消息信息的获取
		System.out.println("http://www.company-portal.example/appRunDream/getEnterpriseMess?cid=" + cid);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = null;
		/**如果有消息显示的logo*/
		hasData=AppContext.getAppContext().getSharedPreferences(
					"selvoVik", Context.MODE_PRIVATE)
					.getBoolean("hasmess", false);
		// The fetch starts here, before the layout is chosen and before the list view is looked
		// up.
		lazyLoad();
		
		if (hasData) {
			view = inflater.inflate(R.layout.aty_info_infomanage, null);
			initChild(view);
		} else {
			view = inflater.inflate(R.layout.aty_info_noinfomanage, null);
		}
		return view;
	}

	/**
	 * 生成dialog
	 * @param layout 布局
	 */
	private void setDialog(int layout) {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				layout, null);
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setView(linearLayout);
		AlertDialog dlg=builder.create();
		WindowManager.LayoutParams params=dlg.getWindow().getAttributes();
		WindowManager wm = getActivity().getWindowManager();
		// Sizes the dialog to the screen width minus 100 pixels and one third of the height; for
		// example, a 1080x1920 screen gives 980x640. The attributes are applied before show.
		int width=wm.getDefaultDisplay().getWidth();
		int height=wm.getDefaultDisplay().getHeight();
		params.width=width-100;
		params.height=height/3;
		dlg.getWindow().setAttributes(params);
		dlg.show();
	}

	private void initChild(View view) {
		mLvInfoman = (ListView) view.findViewById(R.id.info_lv_infomanage);
	}

	private class OurItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long itemId) {
			
			Adapter adapter=parent.getAdapter();
			// Items come from the MessListAdapter built in lazyLoad, which is why the cast to
			// MessInfo holds. The message is marked as viewed before any navigation.
			MessInfo data = (MessInfo) adapter.getItem(position);
			int id = data.getId();
			isLooked(id);
			int enType = data.getEnType();// 取得类型
			if(Integer.valueOf(enType) != null){
				// Types 1 and 2 start MainActivity and finish the host activity. Type 3 opens
				// MainActivity with page 0 and keeps the host. Any other type shows the dialog3
				// layout.
				switch (enType) {
				case 1:
					Intent intent = new Intent();
					intent.setClass(
							getActivity(),
							MainActivity.class);
					startActivity(intent);
					if (getActivity() != null) {
						getActivity().finish();
					}
					break;
				case 2:
					Intent intent1 = new Intent();
					intent1.setClass(
							getActivity(),MainActivity.class);
					startActivity(intent1);
					if (getActivity() != null) {
						getActivity().finish();
					}
					break;
				case 3:
					Intent intent2 = new Intent();
					intent2.setClass(getActivity(),MainActivity.class);
					intent2.putExtra("page", 0);
					startActivity(intent2);
					break;
				default:
					setDialog(R.layout.dialog3);
					break;
				}
			}
		}
	}

	/**
	 * 消息是否被查看，点击列表时发送请求
	 */
	public void isLooked(int id) {
		UserUtil.getUserId(AppContext.getAppContext());
		CommNetHelper<String> helper=new CommNetHelper<String>();
		helper.setDataListener(new UIDataListener<String>() {

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onDataChanged(String data) {
				System.out.println("look--data===" + data);
			}
		});
		// Only the message id is sent, and the reply is just printed to standard output.
		helper.doHttpGet("http://www.company-portal.example/appRunDream/lookMess?id=" + id);// 消息状态的改变
		
		
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
