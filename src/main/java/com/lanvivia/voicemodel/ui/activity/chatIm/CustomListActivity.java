/*
 * Shows the user's custom emoji in a five-column grid, with an upload placeholder at index 0, and
 * lets the user add one image or enter a manage mode to select and delete several. The list is the
 * shared EmoticonUtils.customList and is changed in place. CustomListPresenter makes the network
 * calls and answers through addCustom, getCustomEmo and deleteCustom, and each successful add or
 * delete ends in getCustomEmo, which puts the placeholder back first and writes the list back to
 * EmoticonUtils. The right-hand title text doubles as the mode flag.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beltetra.matisse.Matisse;
import com.beltetra.matisse.MimeType;
import com.beltetra.matisse.internal.model.Image;
import com.lornelia.dlbaselib.util.DlPermissionUtil;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.model.CustomEmoModel;
import com.lanvivia.voicemodel.utils.CodeUtils;
import com.lanvivia.voicemodel.utils.EmoticonUtils;
import com.lanvivia.voicemodel.utils.GifSizeFilter;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.layoutmannage.FixGridLayoutManager;

import java.util.List;

public class CustomListActivity extends BaseActivity<CustomListPresenter>   implements CustomListContact.View  , CustomListAdapter.AddCustomListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right_click)
    TextView tvRightTxt;

    @BindView(R.id.custom_recycler)
    RecyclerView mCustomRecycler;
    private CustomListAdapter customAdapter;
    /**
     * Upload placeholder kept at index 0 of listData in normal mode; the adapter draws position 0
     * from the bundled upload icon, not from this URL string.
     */
    private CustomEmoModel item = new CustomEmoModel();
    private List<CustomEmoModel> listData;
    private String ProductCode = "";
    private boolean isAdmin = false;
    /**
     * From the "roomType" extra: 1 and 2 send differently filled reports through OnLayUtils, and
     * any other value sends none.
     */
    private int roomType;
    private String mTrigger = "33";
    private String mTitle = "";
    @Override
    protected int getLayoutById() {
        return R.layout.activity_custom_list;
    }

    @Override
    protected void initViewAndData(Bundle savedInstanceState) {

        tv_title.setText(R.string.voice_custom_emoji);
        tvRightTxt.setText(R.string.voice_text_emoji_manage);
        iv_back.setOnClickListener(view -> { CustomListActivity.this.finish(); });
        item.setImageUrl("R.mipmap.ic_upload");
        ProductCode = getIntent().getStringExtra("code");
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        roomType = getIntent().getIntExtra("roomType", 0);
        mTrigger = getIntent().getStringExtra("trigger");
        mTitle = getIntent().getStringExtra("title");
        EmoticonUtils.INSTANCE();
        // listData is the same list object as EmoticonUtils.customList, so later add and remove
        // calls here change the shared list too.
        listData = EmoticonUtils.customList;
        customAdapter = new CustomListAdapter();
        customAdapter.AddCustomListener(this);
        FixGridLayoutManager mGridLayoutManager = new FixGridLayoutManager(mContext, 5);
        mGridLayoutManager.setScrollEnabled(false);
        mCustomRecycler.setLayoutManager(mGridLayoutManager);
        mCustomRecycler.setAdapter(customAdapter);
        customAdapter.setNewData(listData);
    }

    @Override
    public void addCustom(String emoId) {
        // Called after every upload attempt; a null or empty id means failure, so only the
        // progress is stopped. On success the list is reloaded and the add is reported with code
        // 11.
        stopProgress();
        if (!StringUtil.isEmpty(emoId)) {
            mPresenter.getCustomEmo();
            if (roomType == 1) {
                OnLayUtils.onLayChatCodeClick(ProductCode, CodeUtils.parseCode(ProductCode), 11, isAdmin, "3", mTrigger, mTitle);
            } else if (roomType == 2) {
                OnLayUtils.onLayChatCodeClick("", 0, 11, false, "4", mTrigger, mTitle);
            }
        }
    }

    @Override
    public void getCustomEmo(List<CustomEmoModel> emo) {
        // The server list replaces the shared one and gets the placeholder at index 0, so the grid
        // is back in its normal-mode layout after a reload.
        listData = emo;
        listData.add(0, item);
        customAdapter.setNewData(listData);
        customAdapter.notifyDataSetChanged();
        EmoticonUtils.INSTANCE();
        EmoticonUtils.customList = listData;
        EmoticonUtils.INSTANCE().isCustomData();
    }

    @Override
    public void deleteCustom() {
        mPresenter.getCustomEmo();
    }

    @Override
    public void OnAddItem() {
        // The limit counts the placeholder: at 52 entries, meaning 51 stored emoji, picking is
        // refused.
        if (listData.size() > 51) {
            ToastUtil.show(R.string.voice_emoji_count_max);
            return;
        }
        DlPermissionUtil.permissionRequest(this, aBoolean -> {
            if (aBoolean) {
                goSelectPicture();
            } else {
                ToastUtil.show(getString(R.string.permission_storage_request));
            }
        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE);

    }
    public void goSelectPicture() {
        // Opens the image picker for a single image filtered by GifSizeFilter(320, 320, 2 * 1024 *
        // 1024); the first selection's original path is uploaded behind a progress indicator that
        // addCustom stops.
        Matisse.from(mContext)
                .choose(MimeType.ofImage())
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 2 * 1024 * 1024))
                .countable(false)
                .needCrop(false)
                .capture(false)
                .forResult(selected -> {
                    if (ListUtil.isEmpty(selected)) {
                        return;
                    }
                    Image imageBean = selected.get(0);
                    String mPath = imageBean.getOriginalPath();
                    showProgress();
                    mPresenter.addCustomEmo(mPath);
                });
    }
    @OnClick(R.id.tv_right_click)
    public void onLong() {
        // The button's current text is the mode state: the manage label means normal mode, so a
        // tap enters manage mode and relabels it delete (report code 12); any other text leaves
        // manage mode, runs the deletion and reports code 14.
        String ps = tvRightTxt.getText().toString();
        if(Utils.getString(R.string.voice_text_emoji_manage).equals(ps)){
            onLongShowItem();
            tvRightTxt.setText(R.string.delete);
            if (roomType == 1) {
                OnLayUtils.onLayChatCodeClick(ProductCode, CodeUtils.parseCode(ProductCode), 12, isAdmin, "3", mTrigger, mTitle);
            } else if (roomType == 2) {
                OnLayUtils.onLayChatCodeClick("", 0, 12, false, "4", mTrigger, mTitle);
            }
        }else {
            onLongHideItem();
            tvRightTxt.setText(Utils.getString(R.string.voice_text_emoji_manage));
            if (roomType == 1) {
                OnLayUtils.onLayChatCodeClick(ProductCode, CodeUtils.parseCode(ProductCode), 14, isAdmin, "3", mTrigger, mTitle);
            } else if (roomType == 2) {
                OnLayUtils.onLayChatCodeClick("", 0, 14, false, "4", mTrigger, mTitle);
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Leaving while still in manage mode would leave the shared list without its placeholder,
        // so it is put back at index 0 before the screen closes.
        if (listData != null && !Utils.getString(R.string.voice_text_emoji_manage).equals(tvRightTxt.getText().toString())) {
            listData.add(0, item);
        }
        super.onDestroy();
    }

    private void onLongShowItem(){
        if (!ListUtil.isEmpty(listData)){
            // Drops the placeholder so grid positions map only to real emoji while selecting;
            // index 0 is assumed to be the placeholder.
            listData.remove(0);
        }
        customAdapter.setIsShow(true);
    }

    private void onLongHideItem(){
        customAdapter.setIsShow(false);
        int size=listData.size();
        String ids="";
        // Joins the image ids of selected items with commas, e.g. selected ids 7 and 9 give "7,9".
        for (int i = 0; i <size; i++) {
            if (listData.get(i).isShow()){
                if (StringUtil.isEmpty(ids)) {
                    ids += listData.get(i).getImageId();
                } else {
                    ids += "," + listData.get(i).getImageId();
                }
            }
        }
        Log.e("ase==","ase==="+ids);
        // With nothing selected no request is made and the placeholder is restored at once;
        // otherwise the reload after a successful delete restores it through getCustomEmo.
        if (StringUtil.isEmpty(ids)){
            listData.add(0, item);
            customAdapter.setNewData(listData);
        }else {
            mPresenter.deleteCustom(ids);
        }

    }
}
