/*
 * Abstract fragment base that builds its presenter by reflection in onCreate and attaches itself
 * as that presenter's view. It keeps the Context from onAttach for resources and toasts.
 * Subclasses may assign refresh and load-more views, which stopRefresh and stopLoadMore finish on
 * the UI thread.
 */
package com.beltetra.matisse.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.beltetra.matisse.utils.Dimens;
import com.beltetra.matisse.view.bounceview.LoadMoreView;
import com.beltetra.matisse.view.bounceview.RefreshView;

import java.lang.reflect.ParameterizedType;

/**
 * @Description: Fragment基类
 */
public abstract class BaseFragment<V extends IBaseView, P extends BasePresenter<V>> extends Fragment implements IBaseView {

    /**
     * Stays null when reflection fails, so subclasses should check it before use.
     */
    public P mPresenter;
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The concrete class must directly extend BaseFragment with explicit type arguments, and
        // the presenter needs a no-argument constructor. Otherwise getPresenter returns null and
        // no view is attached.
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    // Instantiates the presenter from the second generic type argument of the subclass
    private P getPresenter() {
        P p = null;
        try {
            Object superclass = getClass().getGenericSuperclass();
            ParameterizedType pt = (ParameterizedType) superclass;
            // Index 1 is P; index 0 would be the view type V.
            Class c = (Class) pt.getActualTypeArguments()[1];
            p = (P) c.newInstance();
        } catch (Exception e) {
            Log.e("ming", "BaseFragment获取presenter的实例失败！！！");
        }
        return p;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /**
     * 获取px
     */
    public int px(int index) {
        // index selects a dimension resource id from Dimens.px, which is then converted to whole
        // pixels.
        return getContext().getResources().getDimensionPixelSize(Dimens.px[index]);
    }

    @Override
    public void showToast(final String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    protected RefreshView refreshView;
    protected LoadMoreView loadMoreView;

    public void stopRefresh(final boolean isSuccessful) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadMoreView != null) {
                    // Finishing a refresh also resets load-more to report that more data exists.
                    loadMoreView.stopLoadMore(true);
                }
                if (refreshView != null) {
                    refreshView.stopRefresh(isSuccessful);
                }
            }
        });
    }

    /**
     * If neither view is set, the posted task does nothing.
     */
    public void stopLoadMore(final Boolean isHaveMore) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadMoreView != null) {
                    loadMoreView.stopLoadMore(isHaveMore);
                }
            }
        });
    }

}
