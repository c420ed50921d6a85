/*
 * Pairs a service-list view with its presenter: the presenter fetches by a status string, and the
 * view either receives the Products list or shows a no-network state.
 */
package com.fenreren.cloud.iview;

import com.beltetra.matisse.base.IBasePresenter;
import com.beltetra.matisse.base.IBaseView;
import com.fenreren.cloud.bean.Products;

import java.util.List;

public class Contract {
    public interface IServiceListFragmentView extends IBaseView{
        void setServiceListData(List<Products> products);
        void showNoNetView();
    }

    public interface IServiceListFragmentP extends IBasePresenter<IServiceListFragmentView> {
        void getServiceList(String status);
    }

}
