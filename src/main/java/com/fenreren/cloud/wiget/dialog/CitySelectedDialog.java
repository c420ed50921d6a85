package com.fenreren.cloud.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.cancellationaccount.bean.CityBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.BusinessCenterApi;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.fenreren.cloud.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份和城市（地区数据来自 v1/area/all）
 */
public class CitySelectedDialog extends LBaseDialog {

    private final List<String> mProvinces = new ArrayList<>();
    private final List<String[]> mCities = new ArrayList<>();
    private NumberPicker mNpProvince;
    private NumberPicker mNpCity;
    private CitySelectedCallBack mCallBack;

    public CitySelectedDialog(Context context) {
        super(context);
    }

    public void setCitySelectedCallback(CitySelectedCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected int getLayoutById() {
        return R.layout.dialog_city_selected;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        mNpProvince = getView().findViewById(R.id.np_province);
        mNpCity = getView().findViewById(R.id.np_city);
        mNpProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(newVal);
            }
        });
        RetrofitUtil.createApi(BusinessCenterApi.BASE_URL, BusinessCenterApi.class).getCityInfo()
                .compose(RxUtil.<Response<CityBean>>rxSchedulerHelper())
                .compose(RxUtil.<CityBean>handleHttpResult())
                .subscribe(new CommonSubscriber<RespResult<CityBean>>() {
                    @Override
                    public void onNext(RespResult<CityBean> result) {
                        setCityData(result.getIncludeNull());
                    }
                });
    }

    private void setCityData(CityBean bean) {
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            return;
        }
        mProvinces.clear();
        mCities.clear();
        for (CityBean.ListBean province : bean.getList()) {
            List<String> cities = new ArrayList<>();
            if (province.getCities() != null) {
                for (var city : province.getCities()) {
                    cities.add(city.getCity());
                }
            }
            if (cities.isEmpty()) {
                cities.add(province.getProvince());
            }
            mProvinces.add(province.getProvince());
            mCities.add(cities.toArray(new String[0]));
        }
        mNpProvince.setDisplayedValues(null);
        mNpProvince.setMinValue(0);
        mNpProvince.setMaxValue(mProvinces.size() - 1);
        mNpProvince.setDisplayedValues(mProvinces.toArray(new String[0]));
        mNpProvince.setValue(0);
        showCities(0);
    }

    private void showCities(int provinceIndex) {
        String[] cities = mCities.get(provinceIndex);
        mNpCity.setDisplayedValues(null);
        mNpCity.setMinValue(0);
        mNpCity.setMaxValue(cities.length - 1);
        mNpCity.setDisplayedValues(cities);
        mNpCity.setValue(0);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProvinces.isEmpty() || mCallBack == null) {
                    return;
                }
                int p = mNpProvince.getValue();
                mCallBack.onCitySelected(mProvinces.get(p), mCities.get(p)[mNpCity.getValue()]);
            }
        });
    }

    public interface CitySelectedCallBack {
        void onCitySelected(String province, String city);
    }
}
