/*
 * Lets the user pick a room background from a three-column grid and returns the choice to the
 * caller. The incoming BACKGROUND_CODE extra holds the current image url, and when the presenter
 * delivers the list through setBackGround, entries with that url are pre-checked. Tapping an item
 * makes it the only checked one and updates the selected url. The confirm button reports the
 * chosen image name through OnLayUtils, returns url and name as result extras and finishes; with
 * no selection it just finishes without setting a result.
 */
package com.lanvivia.voicemodel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.contract.VoiceBackGroundContract;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.presenter.VoiceBackGroundPresenter;
import com.lanvivia.voicemodel.ui.adapter.BackGroundAdapter;
import com.lanvivia.voicemodel.utils.OnLayUtils;

import java.util.ArrayList;

public class VoiceBackGroundActivity extends BaseActivity<VoiceBackGroundPresenter> implements VoiceBackGroundContract.View, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Result extra key for the chosen image name.
     */
    public static final String BACKGROUND_TITLE = "bgTitle";

    /**
     * Key used both for the incoming current url and for the returned chosen url.
     */
    public static final String BACKGROUND_CODE = "background";

    @BindView(R2.id.rc_back_view)
    RecyclerView rc_back_view;
    @BindView(R2.id.iv_back)
    ImageView iv_back;
    @BindView(R2.id.tv_right_click)
    TextView tv_right_click;
    @BindView(R2.id.tv_title)
    TextView tv_title;

    private BackGroundAdapter mBackGroundAdapter;

    private ArrayList<BackGroundModel> mBackGrounds;

    /**
     * Url of the current selection; it starts as the intent extra and follows each tap.
     */
    private String mBackGround;

    /**
     * Stays null until a list entry matches the incoming url or the user taps one, and confirm
     * checks it.
     */
    private BackGroundModel mBackGroundItem;

    @Override
    protected int getLayoutById() {
        return R.layout.activity_back_ground;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {
        initIntent();
        initTitle();
        initView();
    }

    private void initIntent() {
        mBackGround = getIntent().getStringExtra(BACKGROUND_CODE);
    }

    private void initView() {
        mBackGroundAdapter = new BackGroundAdapter();
        mBackGroundAdapter.setOnItemClickListener(this);
        // setBackGround writes into this adapter, so the adapter must exist before the presenter
        // delivers data.
        rc_back_view.setLayoutManager(new GridLayoutManager(this,3));
        rc_back_view.setAdapter(mBackGroundAdapter);
    }

    @Override
    public void initRequest() {
        mPresenter.getBackGround();
    }

    private void initTitle() {
        tv_title.setText(R.string.voice_text_room_background);
        // Back closes the screen without setting a result.
        iv_back.setOnClickListener(v -> {
            finish();
        });

        tv_right_click.setText(R.string.confirm);
        tv_right_click.setTextColor(getResources().getColor(R.color.cl_3781ff));
    }

    @Override
    public void setBackGround(ArrayList<BackGroundModel> backGrounds) {
        mBackGrounds = backGrounds;
        // A null incoming url matches nothing; if several entries share the url, all of them are
        // checked and the last one becomes the selection.
        for (BackGroundModel backGround : mBackGrounds) {
            if(backGround.getImg_url().equals(mBackGround)){
                mBackGroundItem = backGround;
                backGround.setCheck(true);
            }
        }
        mBackGroundAdapter.setNewData(mBackGrounds);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        mBackGroundItem = (BackGroundModel) adapter.getItem(position);
        mBackGround = mBackGroundItem.getImg_url();
        // selectImg relies on mBackGrounds, which is set before any item can be tapped because the
        // grid stays empty until then.
        selectImg(position);
    }

    private void selectImg(int position){
        // Exactly one entry ends up checked: tapping position 2 of five leaves only index 2
        // checked.
        for(int i=0;i<mBackGrounds.size();i++){
            if(i==position){
                mBackGrounds.get(i).setCheck(true);
            }else{
                mBackGrounds.get(i).setCheck(false);
            }
        }
        mBackGroundAdapter.setNewData(mBackGrounds);
    }

    @OnClick(R2.id.tv_right_click)
    @Override
    public void onClick(View v) {
        if(mBackGroundItem != null){
            OnLayUtils.onLayRoomBackground(mBackGroundItem.getImg_name());
            Intent intent = new Intent();
            intent.putExtra(BACKGROUND_CODE,mBackGround);
            intent.putExtra(BACKGROUND_TITLE,mBackGroundItem.getImg_name());
            // Returns result code 101 carrying both extras.
            setResult(101,intent);
            finish();
        }else {
            finish();
        }
    }
}
