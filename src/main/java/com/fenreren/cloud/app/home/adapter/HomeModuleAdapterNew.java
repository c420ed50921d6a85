/*
 * Binds the home page's list of recommended modules. Each HomeModuleBean's item type picks a
 * layout in the constructor and a setModule_N binder in convert; most binders fill a header, build
 * a nested RecyclerView with its own sub-adapter and send taps to HomeModuleUtil, room entry or
 * another screen. Nested lists are keyed by service name in managerMap and dataMap:
 * setRvExposeManagerList creates the pair, setExposeManager either reports an exposure at once or
 * caches the item as JSON, and getDataMap hands the host the caches of first-exposed lists.
 * getExposeItem lets the host re-check one bound row's inner list. Module 15 keeps playback state
 * in fields that its scroll callbacks, showPlayGame and hidePlayGame move between items by
 * toggling each bean's obs_play_loading flag.
 */
package com.fenreren.cloud.app.home.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.recyclerview.BaseMultiItemQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lanvivia.voicemodel.expose.ExposePresenter;
import com.lanvivia.voicemodel.expose.OnItemExposureListener2;
import com.lanvivia.voicemodel.expose.RvExposureManager;
import com.lanvivia.voicemodel.expose.RvExposureManager2;
import com.lanvivia.voicemodel.ui.activity.HomeRecommendUserActivity;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.HomeViewPagerAdapter;
import com.fenreren.cloud.app.home.activity.MoreGameActivity;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub10Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub11Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub12Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub13Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub14Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub15Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub17Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub18Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub2Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub3Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub4Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub5Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub6Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub7Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub8Adapter;
import com.fenreren.cloud.app.home.adapter.sub.HomeModuleSub9Adapter;
import com.fenreren.cloud.app.home.newhomepage.HomePageActivityNew;
import com.fenreren.cloud.app.webview.WebViewActivity;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.bean.HomeModuleBean;
import com.fenreren.cloud.event.GameCategoryEvent;
import com.fenreren.cloud.event.RefreshSteamAccountEevent;
import com.fenreren.cloud.extend.IntKt;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.HomeModuleUtil;
import com.fenreren.cloud.util.ListUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxBus;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.SteamUtils;
import com.fenreren.cloud.util.StringUtil;
import com.fenreren.cloud.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：首页推荐的模块
 */

public class HomeModuleAdapterNew extends BaseMultiItemQuickAdapter<HomeModuleBean, BaseViewHolder> {
    private static final int MAX_COUNT = 6;
    /**
     * Holds one exposure manager per nested list, keyed by the module's service name.
     * setRvExposeManagerList replaces the entry on every bind, so modules that share a service
     * name also share one key and one manager.
     */
    Map<String, RvExposureManager2> managerMap = new HashMap<>();
    /**
     * Holds the cached exposure JSON strings for each service-name tag. The exposure listener adds
     * to it when isExpose is true, and clearDataList empties it. Rebinding a module puts a fresh
     * empty list under its tag.
     */
    Map<String, List<String>> dataMap = new HashMap<>();
    /**
     * Item view of the type-1 header bound most recently, read by isShowing. It stays null until a
     * type-1 row with at least one product has been bound.
     */
    private View moduleOneView;

    private int oldPosition = 0;
    /**
     * Tags whose lists reported a first exposure since the last getDataMap call. The same tag can
     * appear more than once; getDataMap writes into a map, so repeats collapse.
     */
    private final List<String> exposeRvNames = new ArrayList<>();

    //视频播放用
    private RecyclerView recyclerPlay;
    /**
     * Replaced each time module 15 is bound. playUrl, endUrl and the scroll listener always act on
     * whichever instance this field holds at the time of the call.
     */
    private HomeModuleSub15Adapter playAdapter;//视频播放适配器

    /**
     * -1 means no item is playing. playUrl sets it, and hidePlayGame moves it into oldIndex and
     * puts -1 back.
     */
    private int playIndex = -1;      //当前播放位置  在列表外面用
    /**
     * Adapter position of the bound module 15 row, taken from getLayoutPosition. It is -1 until
     * such a row has been bound.
     */
    private int playGame = -1;       //记录当前滑动到哪个游戏播放模块
    /**
     * Index to resume at. playUrl and hidePlayGame set it; -1 makes showPlayGame start from item
     * 0.
     */
    private int oldIndex = -1;
    /**
     * The product list handed to the module 15 sub-adapter. Playback flags are written into its
     * beans before the changed item is notified.
     */
    private List<HomeGameBean> dataList; //视频的数据列表
    private int moduleOldPosition = 0;

    /**
     * Registers a layout for each module type. Types 2, 3, 6, 7, 9 and 10 all inflate
     * item_home_module_2 and differ only in the layout manager and sub-adapter their binders
     * install into rv_game.
     */
    public HomeModuleAdapterNew(List<HomeModuleBean> data) {
        super(data);
        addItemType(1, R.layout.item_home_model_1);
        addItemType(2, R.layout.item_home_module_2);
        addItemType(3, R.layout.item_home_module_2);
        addItemType(4, R.layout.item_home_module_4);
        addItemType(5, R.layout.item_home_module_5);
        addItemType(6, R.layout.item_home_module_2);
        addItemType(7, R.layout.item_home_module_2);
        addItemType(8, R.layout.item_home_module_8);
        addItemType(9, R.layout.item_home_module_2);
        addItemType(10, R.layout.item_home_module_2);
        addItemType(11, R.layout.item_home_module_11);
        addItemType(12, R.layout.item_home_module_12);
        addItemType(13, R.layout.item_home_module_13);
        addItemType(14, R.layout.item_home_module_14);
        addItemType(15, R.layout.item_home_module_15);
        addItemType(17, R.layout.item_home_module_17);
        addItemType(18, R.layout.item_home_module_18);
    }

    /**
     * Dispatches on the holder's view type, not on a field of the bean, so the binder always
     * matches the layout inflated for that type. View types with no case fall to default and are
     * left unbound.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeModuleBean homeModuleBean) {
        switch (helper.getItemViewType()) {
            case 1:
                setModule_1(helper, homeModuleBean);
                break;
            case 2:
                setModule_2(helper, homeModuleBean);
                break;
            case 3:
                setModule_3(helper, homeModuleBean);
                break;
            case 4:
                setModule_4(helper, homeModuleBean);
                break;
            case 5:
                setModule_5(helper, homeModuleBean);
                break;
            case 6:
                setModule_6(helper, homeModuleBean);
                break;
            case 7:
                setModule_7(helper, homeModuleBean);
                break;
            case 8:
                setModule_8(helper, homeModuleBean);
                break;
            case 9:
                setModule_9(helper, homeModuleBean);
                break;
            case 10:
                setModule_10(helper, homeModuleBean);
                break;
            case 11:
                setModule_11(helper, homeModuleBean);
                break;
            case 12:
                setModule_12(helper, homeModuleBean);
                break;
            case 13:
                setModule_13(helper, homeModuleBean);
                break;
            case 14:
                setModule_14(helper, homeModuleBean);
                break;
            case 15:
                setModule_15(helper, homeModuleBean);
                break;
            case 16:
                setModule_16(helper, homeModuleBean);
                break;
            case 17:
                setModule_17(helper, homeModuleBean);
                break;
            case 18:
                setModule_18(helper, homeModuleBean);
                break;
            default:
                break;
        }
    }

    /**
     * The value received is a layout resource id. The sentinel -404 is swapped for the default
     * module layout before inflating; every other id is inflated as given.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        int viewType = layoutResId;
        // 未知类型使用默认布局
        if (-404 == viewType) {
            layoutResId = R.layout.item_home_module_default;
            return super.getItemView(layoutResId, parent);
        }
        return super.getItemView(layoutResId, parent);
    }

    /**
     * True only when both RvExposureManager checks pass for the type-1 header view. The position
     * argument is passed straight through as their second parameter, and before any header is
     * bound the view they receive is null.
     */
    public boolean isShowing(int position) {


        boolean viewTopShowing = RvExposureManager.isViewTopShowing(moduleOneView, position);
        boolean viewShowing = RvExposureManager.isViewShowing(moduleOneView, position);

        return viewTopShowing && viewShowing;
    }

    /**
     * 头部模块
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_1(BaseViewHolder helper, HomeModuleBean homeModuleBean) {

        // Returns without binding when there is no product, and moduleOneView then keeps the
        // header it held before.
        if (homeModuleBean == null || homeModuleBean.getProduct() == null || homeModuleBean.getProduct().size() == 0)
            return;

        // Stored for isShowing, and only once the empty check has passed.
        moduleOneView = helper.itemView;


        // Only the first product is displayed; any later products in this module are not read.
        final HomeGameBean item = homeModuleBean.getProduct().get(0);

        // The tag view is shown when either is_often or is_show_superscript equals 1.
        boolean isTag = 1 == item.is_often() || 1 == item.is_show_superscript();
        helper.setGone(R.id.tv_tag, isTag);

        // The often-used flag wins: its fixed text and the green color are applied, and the server
        // superscript text and color apply only when is_often is not 1. For example, is_often 1
        // with is_show_superscript 1 shows the often-used tag.
        if (1 == item.is_often()) {
            HomeModuleUtil.INSTANCE.setTag((TextView) helper.getView(R.id.tv_tag), IntKt.toResS(R.string.module_tag_often_use), "#30CE89");
        } else if (1 == item.is_show_superscript()) {
            HomeModuleUtil.INSTANCE.setTag((TextView) helper.getView(R.id.tv_tag), item.getSuperscript_text(), item.getSuperscript_bg_color());
        }

        helper.setText(com.beltetra.matisse.R.id.tv_title, item.getProduct_name());
        helper.setText(R.id.tv_desc, item.getDesc());

        SimpleDraweeView iv_picture = helper.getView(R.id.iv_picture);

        // A new controller is built on every bind and replaces the previous one on the reused
        // view, so the image always follows the currently bound product.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true) //自动播放gif动画
                .setUri(item.getProduct_main_image())
                .build();
        iv_picture.setController(controller);


        //连接
        helper.getView(R.id.iv_picture).setOnClickListener(item2 -> {
            // Only the picture is tappable. The tap passes the module's service name with the
            // single displayed product.
            HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), item);
        });
    }

    /**
     * 模块2：列表数据结构，2列
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_2(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        // Rows with a null bean or no products return before any view is touched, so those views
        // keep whatever an earlier bind put in them.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        // The text header and the image header are each shown only when their source string is
        // non-empty, so a module may show both, one or neither.
        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        // Uses a two-column grid. A new layout manager and sub-adapter are created on every bind
        // of this row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        final HomeModuleSub2Adapter adapter = new HomeModuleSub2Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        // Registers a fresh manager and an empty cache under the service name first, so the
        // getRvManager call on the next line finds them. Without this step getRvManager returns
        // null.
        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the sub-adapter's current data. After setChange trims it,
                // that is the visible page, and the position is relative to that page, not to the
                // full product list.
                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });

        // setChange may replace the adapter's data with the first page, so it runs after the
        // adapter is attached. The click and exposure listeners read adapter data at callback
        // time, so they see the trimmed page.
        setChange(helper, homeModuleBean, adapter);
        setMore(helper, homeModuleBean);
    }

    /**
     * 模块3：列表数据结构，3列
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_3(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        // Same flow as module 2, but with a three-column grid and HomeModuleSub3Adapter, followed
        // by change-batch and more handling.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        final HomeModuleSub3Adapter adapter = new HomeModuleSub3Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });

        setChange(helper, homeModuleBean, adapter);
        setMore(helper, homeModuleBean);
    }

    /**
     * 横向列表，点击未选中的游戏时切换背景图
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_4(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        // The background starts from the first product: its bg_img when that is non-empty,
        // otherwise its main image. The same rule is applied again on every selection change.
        if (StringUtil.isEmpty(homeModuleBean.getProduct().get(0).getBg_img())) {
            GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_background), homeModuleBean.getProduct().get(0).getProduct_main_image());
        } else {
            GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_background), homeModuleBean.getProduct().get(0).getBg_img());
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final HomeModuleSub4Adapter adapter = new HomeModuleSub4Adapter(homeModuleBean.getProduct());
        // A one-element array, so the anonymous listener can update the selected index. It starts
        // at 0 to match the background chosen above.
        final int[] selectedPosition = {0};
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Tapping the game that is already selected opens it. Tapping any other game only
                // selects it and swaps the background. Example: with 0 selected, tapping 2 changes
                // the background to product 2, and tapping 2 again opens it.
                if (selectedPosition[0] == position) {
                    HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
                    return;
                }
                selectedPosition[0] = position;
                // Indexing the full product list matches the adapter's positions here because this
                // module never pages its data.
                if (StringUtil.isEmpty(homeModuleBean.getProduct().get(position).getBg_img())) {
                    GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_background), homeModuleBean.getProduct().get(position).getProduct_main_image());
                } else {
                    GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_background), homeModuleBean.getProduct().get(position).getBg_img());
                }
                adapter.selectGame(position);
            }
        });
    }


    /**
     * 横向列表
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_5(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {
        // Horizontal list with no paging, no background switching and no more button; every tap
        // opens the tapped game at once.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final HomeModuleSub5Adapter adapter = new HomeModuleSub5Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });
    }


    /**
     * 统一设置曝光管理
     *
     * @param rvExposureManager2
     * @param rv
     * @param homeModuleBean
     */
    private void setExposeManager(RvExposureManager2 rvExposureManager2, RecyclerView rv, HomeModuleBean homeModuleBean) {
        // The callback's position indexes the nested list's adapter data, so it refers to the
        // visible page when setChange has trimmed that data.
        rvExposureManager2.setRecyclerItemExposureListener(rv, new OnItemExposureListener2() {
            @Override
            public void onItemViewVisible(int position, String rvTag, boolean isExpose, boolean isFirstExpose) {
                // The item is looked up through rv.getAdapter() when the callback fires, so it
                // reflects whatever data the adapter holds at that moment.
                Object shownItem = ((BaseQuickAdapter) rv.getAdapter()).getData().get(position);
                // When isExpose is false, the item is reported at once with element type 2, its
                // JSON, the module id and the service name. Otherwise it is only cached under the
                // tag, and the host collects it through getDataMap.
                if (!isExpose) {
                    //直接上报
                    ExposePresenter.getInstance()
                            .reportExposeElement(2, GsonHelper.getGson().toJson(shownItem), String.valueOf(homeModuleBean.getId()), homeModuleBean.getService_name());
                } else {
                    //做缓存
                    getDataList(rvTag).add(GsonHelper.getGson().toJson(shownItem));
                    //需要记录第一次被曝光的rv
                    if (isFirstExpose) {
                        // Only first exposures record the tag. getDataMap therefore returns a
                        // tag's cache only if the tag was first exposed since the previous
                        // collection.
                        exposeRvNames.add(rvTag);
                    }
                }
            }
        });
    }

    /**
     * Builds a new map holding the cached list from dataMap for each recorded tag, then forgets
     * the recorded tags. The values are the same list objects that dataMap holds, so a later
     * clearDataList on a tag empties the list the caller received.
     */
    public Map<String, List<String>> getDataMap() {
        // This local map shadows the field; the field is reached through this.dataMap below.
        Map<String, List<String>> dataMap = new HashMap<>();
        for (String name : exposeRvNames) {
            if (this.dataMap.containsKey(name)) {
                dataMap.put(name, this.dataMap.get(name));
            }
        }
        // Cleared on every call, so a second call in a row returns an empty map unless new first
        // exposures arrived in between.
        exposeRvNames.clear();
        return dataMap;
    }

    /**
     * 拿到数据list
     */
    private List<String> getDataList(String rvTag) {
        // Linear scan for an equal key, with the same result as dataMap.get for a non-null tag.
        // Returns null when the tag was never registered.
        for (String key : dataMap.keySet()) {
            if (rvTag.equals(key)) {
                return dataMap.get(key);
            }
        }
        return null;
    }

    /**
     * 清除缓存数据list
     */
    private void clearDataList(String rvTag) {
        // Empties the matching cache in place, so references already handed out by getDataMap see
        // it empty. Does nothing when the tag is absent.
        for (String key : dataMap.keySet()) {
            if (rvTag.equals(key)) {
                dataMap.get(key).clear();
            }
        }
    }

    /**
     * 给每个rv一个tag，和对应的管理类进行对应
     */
    private void setRvExposeManagerList(String rvTag) {
        // Creates a manager for the tag with the stored searchBarHeight, 0 when unset, and puts a
        // fresh empty cache beside it. Any existing pair under the same tag is replaced.
        managerMap.put(rvTag, RvExposureManager2.createManager(rvTag, (int) SPUtils.get("searchBarHeight", 0)));
        dataMap.put(rvTag, new ArrayList<String>());

    }

    /**
     * Same lookup as getDataList, returning null for an unregistered tag. setExposeManager and
     * getExposeItem call methods on the result, so the tag must be registered first.
     */
    private RvExposureManager2 getRvManager(String rvTag) {
        for (String key : managerMap.keySet()) {
            if (rvTag.equals(key)) {
                return managerMap.get(key);
            }
        }
        return null;
    }

    //====================================================上方是处理曝光的代码 - 下方是统单一管理多列表的代码==============================================//

    /**
     * 获取 当前屏幕中 是否有元素已经曝光,  如果配置中的<rv_game>元素 被暴漏, 那么进行曝光上报
     *
     * @param bindingPosition
     * @param rvTag
     */
    public void getExposeItem(int bindingPosition, String rvTag) {


        // Fetches the rv_game view of the row at bindingPosition through the base adapter. A null
        // result ends the call without touching the cache or the manager.
        RecyclerView recyclerViewTemp = (RecyclerView) getViewByPosition(bindingPosition, R.id.rv_game);

        if (recyclerViewTemp == null) {
            return;
        }

        // GridLayoutManager is a subclass of LinearLayoutManager, so grids also enter this block,
        // but with their default vertical orientation they skip this check. Only horizontal lists
        // must pass isViewTopShowing with the search bar height.
        if (recyclerViewTemp.getLayoutManager() instanceof LinearLayoutManager) {
            boolean isHorizontal = ((LinearLayoutManager) recyclerViewTemp.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;

            if (isHorizontal && !RvExposureManager.isViewTopShowing(recyclerViewTemp, (int) SPUtils.get("searchBarHeight", 0))) {
                return;
            }
        }

        // Grids are instead tested with isGridViewTopShowing against the same stored height. A
        // vertical plain linear list passes both blocks unchecked.
        if (recyclerViewTemp.getLayoutManager() instanceof GridLayoutManager) {
            if (!RvExposureManager.isGridViewTopShowing(recyclerViewTemp, (int) SPUtils.get("searchBarHeight", 0))) {
                return;
            }
        }

        // Runs only after the list has passed its check. Clearing comes first, so any items the
        // listener caches during homeNestedUpdateVisible are the only ones held for this tag.
        clearDataList(rvTag);
        getRvManager(rvTag).homeNestedUpdateVisible(true, true);
    }

    /**
     * 类型为6的模块，其布局为item_home_module_2.xml中的子布局：布局id: rv_game
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_6(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        // Vertical single-column list that opens the tapped game; it has no change-batch or more
        // button.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final HomeModuleSub6Adapter adapter = new HomeModuleSub6Adapter(homeModuleBean.getProduct());

        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });
    }

    /**
     * 类型为7的模块，其布局为item_home_module_2.xml中的子布局：布局id: rv_game
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_7(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        // Vertical single-column list like module 6, with the more button added through setMore at
        // the end.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final HomeModuleSub7Adapter adapter = new HomeModuleSub7Adapter(homeModuleBean.getProduct());

        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });

        setMore(helper, homeModuleBean);

    }

    /**
     * 类型为8的模块，其布局为item_home_module_8.xml中的子布局：布局id: rv_game
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_8(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        // Horizontal list with its own HomeModuleSub8Adapter, layout item_home_module_8 and no
        // paging or more button.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(manager);
        final HomeModuleSub8Adapter adapter = new HomeModuleSub8Adapter(homeModuleBean.getProduct());

        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });

    }

    /**
     * 类型为9的模块，其布局为item_home_module_2.xml中的子布局：布局id: rv_game
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_9(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {


        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        final RecyclerView recyclerView = helper.getView(R.id.rv_game);
        // Two-column grid whose first item spans the full width, set by the span lookup below.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manager);
        final HomeModuleSub9Adapter adapter = new HomeModuleSub9Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The first item spans both columns and every later item takes one. With five
                // products this gives one wide row, then two rows of two. Spans follow adapter
                // position, so after a page change the first game of each page is the wide one.
                if (i == 0) return 2;
                return 1;
            }
        });
        adapter.setOnItemClickListener(new com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter adapter, View view, int position) {
                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });

        setChange(helper, homeModuleBean, adapter);
        setMore(helper, homeModuleBean);


    }

    /**
     * 类型为10的模块，其布局为item_home_module_2.xml中的子布局：布局id: rv_game
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_10(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        final RecyclerView recyclerView = helper.getView(R.id.rv_game);
        // Three-column grid whose first item spans the full width. Unlike module 9, it gets
        // setMore but not setChange, so all products are shown.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(manager);
        final HomeModuleSub10Adapter adapter = new HomeModuleSub10Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);


        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The first item spans all three columns. With seven products this gives one wide
                // row, then two rows of three.
                if (i == 0) return 3;
                return 1;
            }
        });
        adapter.setOnItemClickListener(new com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });

        setMore(helper, homeModuleBean);

    }

    /**
     * 主播列表，横向，数量达到6个时显示底部入口
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_11(final BaseViewHolder helper, final HomeModuleBean homeModuleBean) {


        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final HomeModuleSub11Adapter adapter = new HomeModuleSub11Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        // The footer entry is added when there are at least 6 products. With 5 or fewer, no footer
        // is added and any existing one is removed.
        if (homeModuleBean.getProduct().size() >= 6) {
            View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_home_model_11_footer, recyclerView, false);
            adapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL);
            // Tapping the footer opens HomeRecommendUserActivity.
            footerView.setOnClickListener(view -> {
                mContext.startActivity(new Intent(mContext, HomeRecommendUserActivity.class));
            });
        } else if (adapter.getFooterLayoutCount() >= 1) {
            adapter.removeAllFooterView();
        }

        adapter.setOnItemClickListener(new com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reads from the module's product list, not the sub-adapter's data. The two line
                // up here because this module never pages.
                HomeGameBean dataobject = (HomeGameBean) homeModuleBean.getProduct().get(position);
                if (dataobject == null) {
                    return;
                }
                // A null room id is sent as 0, both here and in the room-list call below. That
                // call also receives the product code, the info id (null as 0), the room name, the
                // fixed value 16 and the room type.
                RoomUtil.enterRoom(dataobject.getRoom_id() == null ? 0 : dataobject.getRoom_id().intValue());

                //直播间列表
                OnLayUtils.onLayRoomList(
                        dataobject.getProduct_code(),
                        dataobject.getProduct_info_id() == null ? 0 : dataobject.getProduct_info_id().intValue(),
                        dataobject.getRoom_id() == null ? 0 : dataobject.getRoom_id().intValue(),
                        dataobject.getRoom_name(),
                        16,
                        dataobject.getRoom_type());
            }
        });
    }

    /**
     * 类型为12的模块，其布局为item_home_module_12.xml中的子布局：rv_game
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_12(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        // Vertical list of anchors. A tap enters the recommended anchor's room and then makes the
        // room-list call with the fixed value 13.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        final HomeModuleSub12Adapter adapter = new HomeModuleSub12Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Beans without a recommended anchor are ignored. The room entered is the
                // anchor's, while the room-list call gets the product's own room id, with null
                // sent as 0.
                HomeGameBean dataobject = (HomeGameBean) homeModuleBean.getProduct().get(position);
                if (dataobject == null || dataobject.getRecommended_anchor() == null) {
                    return;
                }
                RoomUtil.enterRoom(dataobject.getRecommended_anchor().getRoom_id());

                //直播间列表
                OnLayUtils.onLayRoomList(
                        dataobject.getProduct_code(),
                        dataobject.getProduct_info_id() == null ? 0 : dataobject.getProduct_info_id().intValue(),
                        dataobject.getRoom_id() == null ? 0 : dataobject.getRoom_id().intValue(),
                        dataobject.getRoom_name(),
                        13,
                        dataobject.getRoom_type());
            }
        });
    }

    /**
     * 类型为13的模块，其布局为item_home_module_13.xml中的子布局：rv_game
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setModule_13(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {

        // Two-column grid with the same tap handling as module 12, including the value 13.
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        helper.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        helper.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        helper.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) helper.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = helper.getView(R.id.rv_game);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        final HomeModuleSub13Adapter adapter = new HomeModuleSub13Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        adapter.setOnItemClickListener(new com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Like module 12, the bean is read from the full product list by position, which
                // matches the adapter's data because this module does not page.
                HomeGameBean dataobject = (HomeGameBean) homeModuleBean.getProduct().get(position);
                if (dataobject == null || dataobject.getRecommended_anchor() == null) {
                    return;
                }
                RoomUtil.enterRoom(dataobject.getRecommended_anchor().getRoom_id());

                //直播间列表
                OnLayUtils.onLayRoomList(
                        dataobject.getProduct_code(),
                        dataobject.getProduct_info_id() == null ? 0 : dataobject.getProduct_info_id().intValue(),
                        dataobject.getRoom_id() == null ? 0 : dataobject.getRoom_id().intValue(),
                        dataobject.getRoom_name(),
                        13,
                        dataobject.getRoom_type());
            }
        });
    }


    /**
     * 设置换一批
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setChange(BaseViewHolder helper, final HomeModuleBean homeModuleBean, final BaseQuickAdapter adapter) {
        //是否显示换一批
        boolean showChange = homeModuleBean.getProduct_show_num() > 0 && homeModuleBean.getProduct_show_num() < homeModuleBean.getProduct().size();

        // The change-batch button and spacer show only when the show count is positive and smaller
        // than the product count. Example: showing 4 of 10 shows them; showing 10 of 10 hides
        // them.
        helper.setGone(R.id.rl_change, showChange);
        helper.setGone(R.id.view_space, showChange);

        // The data is cut to the first page whenever the show count is positive and no larger than
        // the product count, and the click listener is attached in the same case. A show count of
        // 0, or one above the size, leaves the full list and attaches no listener.
        if (homeModuleBean.getProduct_show_num() > 0 && homeModuleBean.getProduct_show_num() <= homeModuleBean.getProduct().size()) {

            // subList returns a view of the bean's product list, not a copy, so the adapter's data
            // is a window onto that list.
            adapter.setNewData(homeModuleBean.getProduct().subList(0, homeModuleBean.getProduct_show_num()));

            helper.getView(R.id.rl_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page counter lives on the bean, so it survives rebinds of the same bean.
                    // A rebind shows the first page again through the line above, while
                    // currentPage keeps counting from where it was.
                    homeModuleBean.setCurrentPage(homeModuleBean.getCurrentPage() + 1);
                    adapter.setNewData(flipPage(homeModuleBean.getProduct(), homeModuleBean.getProduct_show_num(), homeModuleBean.getCurrentPage()));


                    Map<String, String> properties = new HashMap<>();
                    // 坑位-跳转事件类型
                    properties.put("type", ResUtil.getS(R.string.change_a_batch));
                    // 服务模块
                    properties.put("service_mode", homeModuleBean.getService_name());


                }
            });
        }

    }

    /**
     * 翻页
     *
     * @param oldlist
     * @param pageSize
     * @param currentPage
     */
    private List<HomeGameBean> flipPage(final List<HomeGameBean> oldlist, int pageSize, int currentPage) {
        // pageSize is positive because setChange calls this only with a show count above 0. When
        // the size is an exact multiple of pageSize, the pages cycle. Example: with 12 items and
        // pageSize 4 there are 3 pages, so page 4 starts at (4 % 3) * 4 = 4.
        if (oldlist.size() % pageSize == 0) {
            int size = oldlist.size() / pageSize;
            int currentStart = (currentPage % size) * pageSize;
            return oldlist.subList(currentStart, currentStart + pageSize);
        } else {
            // Otherwise the start is page times pageSize, and a window that fits is returned
            // directly. Example: with 10 items and pageSize 4, page 1 gives items 4 to 7.
            int currentStart = currentPage * pageSize;
            int currentEnd = currentStart + pageSize;
            if (currentEnd > oldlist.size()) {
                List<HomeGameBean> newlist = new ArrayList<>();
                // abs is the overflow past the end, wrapped into the list size. Example: with 10
                // items and pageSize 4, page 2 ends at 12, so abs is 2, and the result is items 8
                // and 9 followed by items 0 and 1.
                int abs = currentEnd % oldlist.size();
                // When abs exceeds pageSize, it is reduced modulo pageSize, and a window that fits
                // is returned as a plain slice. Example: with 10 items and pageSize 3, page 5 ends
                // at 18, abs 8 becomes 2, and items 2 to 4 are returned.
                if (abs > pageSize) {
                    abs = abs % pageSize;
                    if (abs + pageSize <= oldlist.size()) {
                        return oldlist.subList(abs, abs + pageSize);
                    }
                }
                // Takes the last pageSize minus abs items so that, with the first abs items, a
                // full page results. Example: with 10 items and pageSize 4, page 4 gives abs 0, so
                // items 6 to 9 and nothing from the front.
                int subStart = oldlist.size() - (pageSize - abs);
                newlist.addAll(oldlist.subList(subStart, oldlist.size()));
                newlist.addAll(oldlist.subList(0, abs));
                return newlist;
            } else {
                // The window fits; like the other slice cases, this returns a subList view, while
                // the wrap case returns a new list.
                return oldlist.subList(currentStart, currentEnd);
            }
        }
    }


    /**
     * 设置更多
     *
     * @param helper
     * @param homeModuleBean
     */
    private void setMore(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {
        // The more button shows for is_show_more_btn values 2 and 3 and is hidden for any other
        // value. The click listener is attached either way.
        helper.setGone(R.id.rl_more, 2 == homeModuleBean.is_show_more_btn() || 3 == homeModuleBean.is_show_more_btn());
        helper.getView(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 2 posts a sticky GameCategoryEvent carrying the module's more category id
                // through RxBus. Value 3 opens the module's show-more link in WebViewActivity,
                // with an empty string as the second argument.
                if (2 == homeModuleBean.is_show_more_btn()) {
                    RxBus.getDefault().postSticky(new GameCategoryEvent(homeModuleBean.getMore_category_id()));
                    Map<String, String> properties = new HashMap<>();
                    // 触发事件编号
                    properties.put("trigger_number", "55");
                    // 改变坑位名称
                    properties.put("alter_string", mContext.getString(R.string.tab_game_title));

                } else if (3 == homeModuleBean.is_show_more_btn()) {
                    WebViewActivity.startActivity(mContext, "", homeModuleBean.getShow_more_link());
                }

                Map<String, String> properties = new HashMap<>();
                // 坑位-跳转事件类型
                properties.put("type", ResUtil.getS(R.string.see_more));
                // 服务模块
                properties.put("service_mode", homeModuleBean.getService_name());

            }
        });
    }

    /**
     * 处理视频收看人数
     */
    public static void dispatchLiveFlag(BaseViewHolder helper, HomeGameBean model) {
        // Static, so it needs only a holder and a bean. The label view may be missing from a
        // layout and is null-checked; the container and flag views are passed on without a check.
        LinearLayout mGameLiveContainer = helper.getView(R.id.ll_game_live_container);
        ImageView mGameLiveFlag = helper.getView(R.id.iv_game_live_flag);
        TextView text = helper.getView(R.id.tv_game_live_flag);
        // Attention 1 takes priority and shows the attention label. Otherwise a non-zero live
        // count is formatted into the label. Both branches start the flag's animation drawable.
        // Example: attention 0 with liveCount 35 shows the live-count string filled with 35.
        if (model.getAttention() == 1) {
            ViewUtil.setGone(true, mGameLiveContainer);
            if (text != null) {
                text.setText(R.string.live_flag_attention);
            }
            ViewUtil.startAnimationDrawable(mGameLiveFlag);

        } else if (model.getLiveCount() != 0) {
            ViewUtil.setGone(true, mGameLiveContainer);
            if (text != null) {
                text.setText(ResUtil.getS(R.string.live_flag_live_count, model.getLiveCount()));
            }
            ViewUtil.startAnimationDrawable(mGameLiveFlag);
        } else {
            // With neither value set, the container gets the same setGone call, but the label text
            // is not changed and no animation is started.
            ViewUtil.setGone(true, mGameLiveContainer);
        }
    }

    /**
     * 模块14
     */
    private void setModule_14(BaseViewHolder holder, final HomeModuleBean homeModuleBean) {
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        holder.setGone(R.id.tv_module_name, !TextUtils.isEmpty(homeModuleBean.getService_name()));
        holder.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));

        holder.setText(R.id.tv_module_name, homeModuleBean.getService_name());
        GlideUtil.load(mContext, (ImageView) holder.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());


        RecyclerView recyclerView = holder.getView(R.id.rv_game);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // The exposure manager is registered before the adapter is set, the reverse of the other
        // binders. This works because the listener reads rv.getAdapter() only when it fires.
        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);

        final HomeModuleSub14Adapter adapter = new HomeModuleSub14Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped game is read from the sub-adapter's data rather than from the bean's
                // list.
                HomeGameBean object = (HomeGameBean) baseQuickAdapter.getData().get(position);
                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), object);
            }
        });
    }

    /**
     * 模块15 热游抢先看
     */
    private void setModule_15(BaseViewHolder holder, HomeModuleBean homeModuleBean) {
        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        // 记录该模块所在的位置
        playGame = holder.getLayoutPosition();
        //重置播放位置
        playIndex = -1;
        // Rebinding resets both indices, so endUrl then finds nothing to stop, and the next
        // showPlayGame starts from item 0.
        oldIndex = -1;
        // The product list becomes the shared list whose beans playUrl and endUrl flag.
        dataList = homeModuleBean.getProduct();

        // Falls back to a fixed label when the service name is empty. Unlike the binders that use
        // setGone on it, this text header is never hidden.
        holder.setText(R.id.tv_module_name, TextUtils.isEmpty(homeModuleBean.getService_name()) ? "热游抢先看" : homeModuleBean.getService_name());
        holder.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));
        GlideUtil.load(mContext, (ImageView) holder.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());
        // This module uses rv_hot_game and registers no exposure manager, so getExposeItem does
        // not cover it.
        recyclerPlay = holder.getView(R.id.rv_hot_game);
        recyclerPlay.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        playAdapter = new HomeModuleSub15Adapter(dataList);
        recyclerPlay.setAdapter(playAdapter);

        /*--------滑动每次都是停在屏幕的中间--------*/
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        // Listeners left from an earlier bind of this view are removed first. attachToRecyclerView
        // throws when a fling listener is already set, which is why setOnFlingListener(null) has
        // to come before it.
        recyclerPlay.clearOnScrollListeners();
        recyclerPlay.setOnFlingListener(null);
        linearSnapHelper.attachToRecyclerView(recyclerPlay);
        //滑停后播放第一个完全可见的游戏
        recyclerPlay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Acts only when scrolling stops. The first fully visible item becomes the playing
                // one if it differs from playIndex, and -1 (no item fully visible) is ignored.
                // Example: with 0 playing, settling with item 2 first fully visible stops item 0
                // and starts item 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取第一个完全可见view的位置
                    int firstComPos = manager.findFirstCompletelyVisibleItemPosition();
                    //滑动到指定的游戏
                    if (firstComPos >= 0 && firstComPos != playIndex) {
                        //结束上一条
                        endUrl(playAdapter, dataList);
                        //新的开始
                        playUrl(firstComPos, playAdapter, dataList);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // obsShow, set by the host through setObsShow, arms a counter of onScrolled calls.
                // On the second call after arming, the flag and counter reset and showPlayGame
                // resumes playback. Calls while obsShow is false leave the counter alone.
                if (obsShow) {
                    scrolled++;
                }
                //滑动两次以上才显示游戏
                if (scrolled > 1) {
                    obsShow = false;
                    scrolled = 0;
                    //显示上次的视频游戏列表
                    showPlayGame();
                }
            }
        });
    }

    /**
     * Lets the host find which outer row holds the video module; the value is -1 before one is
     * bound.
     */
    public int getPlayGame() {
        return playGame;
    }

    //是否显示游戏视频列表
    private boolean obsShow = false;
    /**
     * Counts onScrolled calls while obsShow is armed, and is reset to 0 when playback resumes.
     */
    private int scrolled = 0;

    //设置是否显示游戏视频列表
    public void setObsShow(Boolean obsShow) {
        // Arms or disarms the scroll-triggered resume. The Boolean is unboxed on assignment, so it
        // must not be null.
        this.obsShow = obsShow;
    }

    /**
     * 播放
     */
    public void showPlayGame() {
        // Resumes at oldIndex, or at item 0 when nothing has played yet. playUrl ignores the call
        // when that index is already playing or the module has not been bound.
        if (oldIndex < 0) {
            playUrl(0, playAdapter, dataList);
        } else {
            playUrl(oldIndex, playAdapter, dataList);
        }
    }

    /**
     * 结束上一条
     */
    public void hidePlayGame() {
        // Does nothing when nothing is playing. Otherwise it stops the current item and moves its
        // index into oldIndex, so the next showPlayGame resumes there.
        if (playIndex < 0)  return;
        //结束上一条
        endUrl(playAdapter, dataList);

        oldIndex = playIndex;
        playIndex = -1;
    }

    /**
     * 播放
     * @param position
     * @param playAdapter
     * @param list
     */
    private void playUrl(int position, HomeModuleSub15Adapter playAdapter, List<HomeGameBean> list) {

        // Returns when the module has not been bound (adapter or list view still null) or when its
        // list is empty.
        if (playAdapter == null || ListUtil.isEmpty(list) || recyclerPlay == null) return;
        // An index equal to playIndex is skipped, so the item already playing is not restarted.
        if (position >= 0 && position != playIndex) {
            Log.e("ase=====play=","newIndex==="+position);
            // Playback state travels in the bean's obs_play_loading flag, and only this one item
            // is rebound. oldIndex follows playIndex so that a later hide and show pair returns
            // here.
            list.get(position).setObs_play_loading(1);
            playAdapter.notifyItemChanged(position);
            playIndex = position;
            oldIndex = playIndex;
        }
    }

    /**结束当前的视频播放
     * @param playAdapter
     * @param list
     */
    private void endUrl(HomeModuleSub15Adapter playAdapter, List<HomeGameBean> list) {
        // Clears the playing item's flag, rebinds that item and calls stopEnd on the field
        // adapter, which is the same object as the parameter at every call site here. playIndex is
        // left unchanged, so callers either play a new index next or reset it, as hidePlayGame
        // does.
        if (playAdapter == null||ListUtil.isEmpty(list)) return;
        if (playIndex>=0) {
            Log.e("ase======", "end上一条==" + playIndex);
            list.get(playIndex).setObs_play_loading(0);
            this.playAdapter.notifyItemChanged(playIndex);
            this.playAdapter.stopEnd();
        }
    }


    /**
     * 模块17 智能模块
     */
    private void setModule_17(BaseViewHolder holder, final HomeModuleBean homeModuleBean) {

        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        // Falls back to a fixed label when the service name is empty, and uses
        // rv_intelligent_module in a three-column grid.
        holder.setText(R.id.tv_module_name, TextUtils.isEmpty(homeModuleBean.getService_name()) ? "智能模块" : homeModuleBean.getService_name());
        holder.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));
        GlideUtil.load(mContext, (ImageView) holder.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());

        RecyclerView recyclerView = holder.getView(R.id.rv_intelligent_module);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        HomeModuleSub17Adapter adapter;
        // At most the first 6 products are passed to the adapter. setChange below may then replace
        // that data with a page of the full product list, so the cap of six holds only when
        // setChange leaves the data alone.
        if (homeModuleBean.getProduct().size() > 6) {
            adapter = new HomeModuleSub17Adapter(homeModuleBean.getProduct().subList(0, 6));
        } else {
            adapter = new HomeModuleSub17Adapter(homeModuleBean.getProduct());
        }
        recyclerView.setAdapter(adapter);

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), (HomeGameBean) adapter.getData().get(position));
            }
        });
        setChange(holder, homeModuleBean, adapter);

        // The "all" button is always shown for this module instead of following is_show_more_btn.
        holder.setGone(R.id.rl_more, true);//控制显示“全部”按钮
        holder.getView(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FastClickUtil drops rapid repeat taps, so a burst of taps opens the screen once.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The whole module bean is serialized to JSON as the more_game_data extra, so
                // MoreGameActivity receives the full product list, not only the games shown.
                String data = GsonHelper.getGson().toJson(homeModuleBean);
                Intent intent = new Intent(mContext, MoreGameActivity.class);
                intent.putExtra("more_game_data", data);
                mContext.startActivity(intent);
                Map<String, String> properties = new HashMap<>();
                properties.put("type", ResUtil.getS(R.string.see_more));
                properties.put("service_mode", homeModuleBean.getService_name());

            }
        });
    }

    /**
     * 类型为18的模块，其布局为item_home_module_18.xml中的子布局：my_game_lib_recyclerview
     *
     * @param holder
     * @param homeModuleBean
     */
    private void setModule_18(BaseViewHolder holder, final HomeModuleBean homeModuleBean) {

        if (null == homeModuleBean || null == homeModuleBean.getProduct() || homeModuleBean.getProduct().size() == 0)
            return;

        // Falls back to a fixed label when the service name is empty; the list lives in
        // my_game_lib_recyclerview.
        holder.setText(R.id.tv_module_name, TextUtils.isEmpty(homeModuleBean.getService_name()) ? "新游推荐" : homeModuleBean.getService_name());
        holder.setGone(R.id.iv_module_name, !TextUtils.isEmpty(homeModuleBean.getPic_tag()));
        GlideUtil.load(mContext, (ImageView) holder.getView(R.id.iv_module_name), homeModuleBean.getPic_tag());


        RecyclerView recyclerView = holder.getView(R.id.my_game_lib_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final HomeModuleSub18Adapter adapter = new HomeModuleSub18Adapter(homeModuleBean.getProduct());
        recyclerView.setAdapter(adapter);

        // The footer is always added, whatever the product count. Tapping it opens the new home
        // page on its game-library tab.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_item_home_module_18_foot, recyclerView, false);
        adapter.addFooterView(footerView, -1, LinearLayout.HORIZONTAL);
        footerView.setOnClickListener(view -> {
            HomePageActivityNew.launch(mContext, false, HomeViewPagerAdapter.TAB_GAME_LIB);
        });

        setRvExposeManagerList(homeModuleBean.getService_name());
        setExposeManager(getRvManager(homeModuleBean.getService_name()), recyclerView, homeModuleBean);
        // Only child clicks are handled. The picture area opens the game, the bind-Steam area
        // starts Steam auth login, and any other child id falls through the switch.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                final HomeGameBean item = (HomeGameBean) adapter.getItem(position);
                switch (id) {
                    case R.id.item_module_18_pic_ll:
                        //连接
                        HomeModuleUtil.INSTANCE.onItemClick(mContext, homeModuleBean.getService_name(), item);
                        break;
                    // On success, a RefreshSteamAccountEevent is posted on EventBus so that
                    // subscribers can refresh. The error callback does nothing.
                    case R.id.item_module_18_bind_steam_ll:
                        //绑定
                        SteamUtils.steamAuthLogin(mContext, new SteamUtils.OnSteamListener<Object>() {
                            @Override
                            public void success(Object data) {
                                //刷新UI
                                EventBus.getDefault().post(new RefreshSteamAccountEevent());

                            }

                            @Override
                            public void error(int code, String msg) {

                            }
                        });
                        break;
                }
            }
        });
    }

    private void setModule_16(BaseViewHolder helper, final HomeModuleBean homeModuleBean) {
    }

}
