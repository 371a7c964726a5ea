/*
 * 小型替代实现：为本项目编写，替代外部库 xiaoyu.strong 的 UIDataListener，
 * 网络结果回调接口（在主线程回调）。
 * (A small replacement, written for this project, of the outside library's interface.)
 */
package xiaoyu.strong.net;

/**
 * 网络请求结果的界面回调
 */
public interface UIDataListener<T> {
	void onDataChanged(T data);

	void onError(String msg);
}
