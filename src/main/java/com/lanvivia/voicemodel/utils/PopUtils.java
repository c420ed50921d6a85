/*
 * Builds, positions and shows anchored PopupWindows: a chat-message action menu, a conversation
 * delete menu, two room-creation menus, a scratch tip, and gift count and gift group pickers. Each
 * show method inflates a layout, wires click listeners, works out x/y offsets from an anchor view
 * and calls showAsDropDown. It then returns the window so the caller can dismiss it. The
 * room-creation and scratch popups dim the host window through setBackgroundAlpha and restore full
 * opacity in their dismiss listener, so the Context passed to them must be an Activity. Game-room
 * entries go through prepareBuildGameRoom, which asks the server for a whitelist result before
 * opening BuildRoomActivity.
 */
package com.lanvivia.voicemodel.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ILuckyCount;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.model.GiftGroupConfigModel;
import com.lanvivia.voicemodel.model.WhiteListModel;
import com.lanvivia.voicemodel.net.HttpRequest;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.adapter.GiftGroupAdapter;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;

import java.util.List;

public class PopUtils {
    private static final String TAG = "PopUtils";

    /**
     * Every option shown also passes a fixed child of ll_container (index 1, 3, 5, 7 or 9) to
     * ViewUtil.setGone with false, so those indices must keep matching the order of children in
     * pop_im. The listener is shared by all options, so it has to tell them apart by the clicked
     * view.
     */
    public static PopupWindow showImPop(Context context, View view,int measuredWidth,int measuredHeight,boolean canDelete,boolean isMySelf,boolean isAdmin,boolean canReplay,boolean canCopy,boolean canEmo, View.OnClickListener listener) {
        // For the user's own message as a non-admin, no popup is built unless copy is allowed and
        // emoji is not. For example, isMySelf=true, isAdmin=false, canCopy=true, canEmo=false
        // continues; canEmo=true returns null. Callers must handle a null window.
        if (isMySelf && !isAdmin){
            if (!canCopy || canEmo){
                return null;
            }
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_im, null);

        LinearLayout llContainer = inflate.findViewById(R.id.ll_container);
        TextView tvCopy = inflate.findViewById(R.id.tv_copy);
        TextView tvReport = inflate.findViewById(R.id.tv_report);
        TextView tvNoTalk = inflate.findViewById(R.id.tv_no_talk);
        TextView tvDelete = inflate.findViewById(R.id.tv_delete);
        TextView tvAddEmo = inflate.findViewById(R.id.tv_add_emo);
        TextView tvReplay = inflate.findViewById(R.id.tv_reply);

        // Add-emoji and reply are offered only on other users' messages.
        if (canEmo && !isMySelf){
            tvAddEmo.setVisibility(View.VISIBLE);
            tvAddEmo.setOnClickListener(listener);
        }

        if (canReplay && !isMySelf){
            tvReplay.setVisibility(View.VISIBLE);
            tvReplay.setOnClickListener(listener);
            ViewUtil.setGone(false,llContainer.getChildAt(1));
        }

        if (canCopy){
            tvCopy.setVisibility(View.VISIBLE);
            tvCopy.setOnClickListener(listener);
            ViewUtil.setGone(false,llContainer.getChildAt(3));
        }

        // Delete appears when the caller allows it, or when an admin opens their own message.
        if (canDelete || (isMySelf && isAdmin)){
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(listener);
            ViewUtil.setGone(false,llContainer.getChildAt(5));
        }

        // No-talk needs both delete permission and another user's message, so it never appears on
        // one's own message.
        if (canDelete && !isMySelf){
            tvNoTalk.setVisibility(View.VISIBLE);
            tvNoTalk.setOnClickListener(listener);
            ViewUtil.setGone(false,llContainer.getChildAt(7));
        }

        // Report is shown for every message that is not the user's own.
        if (!isMySelf) {
            tvReport.setVisibility(View.VISIBLE);
            tvReport.setOnClickListener(listener);
            ViewUtil.setGone(false,llContainer.getChildAt(9));
        }

        PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with unspecified specs gives the content a measured height before it is shown;
        // the y offset below depends on that height.
        inflate.measure(0,0);

        pop.setOutsideTouchable(true);
        // Example: measuredWidth 300 gives x 99. With measuredHeight 120 and a popup 80 high, y is
        // -(120+80+5) = -205. If measuredHeight is the anchor's height, the popup's bottom sits 5
        // px above the anchor's top.
        int xOffset = (int) (measuredWidth * 0.33);
        int yOffSet = -(measuredHeight+pop.getContentView().getMeasuredHeight()+5);
        pop.showAsDropDown(view, xOffset, yOffSet);
        return pop;
    }

    public static PopupWindow showBuildPop(final Context context, View view) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.build_room, null);

        TextView buildVoice = (TextView) inflate.findViewById(R.id.build_voice);

        TextView buildGame = (TextView) inflate.findViewById(R.id.build_game);

        TextView buildGameRelay = (TextView) inflate.findViewById(R.id.build_game_relay);

        // The window is dimmed before the popup appears. The dismiss listener set at the end of
        // this method is what restores it.
        setBackgroundAlpha(context,0.5f);

        PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.measure(0,0);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // A background drawable is set so that outside touches and the back key can dismiss a
        // focusable PopupWindow.
        pop.setBackgroundDrawable(new BitmapDrawable());

        //点击屏幕任何区域关闭弹窗
        pop.setTouchable(true);
        // Outside touches reach this interceptor because the window is outside-touchable; they are
        // consumed and close the popup. All other events return false so the menu items still get
        // their clicks.
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.performClick();
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Right-aligns the popup with the anchor, 12 dp in from its edge. Example: anchor 200 px,
        // popup 150 px, 12 dp = 36 px at 3x density gives x = 14.
        int xOffset = view.getWidth() - inflate.getMeasuredWidth() - ScreenUtil.dp2px(12);
        int yOffSet = 0;
        pop.showAsDropDown(view, xOffset, yOffSet);

        // The game entry closes the popup and logs events, then runs the logging call and the
        // whitelist check inside the Runnable handed to App.execute.
        buildGame.setOnClickListener(v -> {
            pop.dismiss();
            OnLayUtils.onLayGreytestPopup(0);
            App.execute(new Runnable() {
                @Override
                public void run() {
                    OnLayUtils.onLayTabRoomDetail("",0,
                            202,
                            0);
                    prepareBuildGameRoom(context,2);
                }
            });
        });

        // The relay entry uses build position 3 and logs nothing before the whitelist check.
        buildGameRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                prepareBuildGameRoom(context,3);
            }
        });

        // The voice room skips the whitelist request and opens BuildRoomActivity directly with
        // position 1.
        buildVoice.setOnClickListener(v -> {
            pop.dismiss();
            OnLayUtils.onLayTabRoomDetail("",0,
                    201
                    ,0);
            BuildRoomActivity.launch(context,1);
        });

        // Every dismissal path (item click, outside touch, back key) ends here, so the dim is
        // always undone.
        pop.setOnDismissListener(() -> setBackgroundAlpha(context,1f));

        return pop;

    }

    public static PopupWindow showScratchPop(final Context context, View view) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.popu_scratch_tip, null);

        setBackgroundAlpha(context,0.7f);

        PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.measure(0,0);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());

        //点击屏幕任何区域关闭弹窗
        pop.setTouchable(true);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.performClick();
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The popup starts at the anchor's right edge. Example: anchor height 100 gives y =
        // -(50+100) = -150, so the popup's top sits half an anchor height above the anchor's top.
        int xOffset = view.getWidth();
        int yOffSet = -(view.getMeasuredHeight()/2+view.getMeasuredHeight());
        pop.showAsDropDown(view, xOffset, yOffSet);

        pop.setOnDismissListener(() -> setBackgroundAlpha(context,1f));

        return pop;

    }

    /**
     * Shows the global progress indicator, asks the server whether the user is whitelisted, and
     * stops the indicator in onNext. Response code 100 with a non-null model whose result is true
     * opens BuildRoomActivity with pos. Code 100 with a false or missing result shows the
     * no-game-build dialog. Any other code toasts the server's message.
     */
    public static void prepareBuildGameRoom(Context context, int pos){
        ProgressHelper.instance().startLoad();
        HttpRequest.instance().getBaseService(0).isWhiteList()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<WhiteListModel>>(){
                    @Override
                    public void onNext(DLApiResponse<WhiteListModel> whiteListModelApiResponse) {
                        ProgressHelper.instance().stopLoad();
                        if (whiteListModelApiResponse.getCode() == 100){
                            WhiteListModel temp = whiteListModelApiResponse.getTemp();
                            if (temp != null && temp.result){
                                BuildRoomActivity.launch(context,pos);
                            }else {
                                DialogUtils.showNoGameBuildDialog();
                            }
                        }else{
                            ToastUtil.show(whiteListModelApiResponse.getMessage());
                        }
                    }
                });
    }

    /**
     * Follows the same whitelist flow as the two-argument overload but builds the Intent itself so
     * it can carry game, build-type and service-change extras.
     */
    public static void prepareBuildGameRoom(boolean enableChange, String productCode, Context context, int pos){
        ProgressHelper.instance().startLoad();
        HttpRequest.instance().getBaseService(0).isWhiteList()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<WhiteListModel>>(){
                    @Override
                    public void onNext(DLApiResponse<WhiteListModel> whiteListModelApiResponse) {
                        ProgressHelper.instance().stopLoad();
                        if (whiteListModelApiResponse.getCode() == 100){
                            WhiteListModel temp = whiteListModelApiResponse.getTemp();
                            if (temp != null && temp.result){
                                Intent intent = new Intent(context,BuildRoomActivity.class);
                                // The game id is productCode with "PRODUCT" removed and then
                                // parsed. Example: "PRODUCT12" gives 12.
                                intent.putExtra("GAME_ID", ParseUtil.toInt(productCode.replace("PRODUCT","")));
                                // Position 4 maps to build_type 7; every other position maps to 6.
                                intent.putExtra("build_type", pos == 4?7:6);
                                intent.putExtra("room_type",3);
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given
                                // Context is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("ENABLE_CHANGE_SERVICE",enableChange);
                                context.startActivity(intent);
                            }else {
                                DialogUtils.showNoGameBuildDialog();
                            }
                        }else{
                            ToastUtil.show(whiteListModelApiResponse.getMessage());
                        }
                    }
                });
    }



    /**
     * 设置添加屏幕的背景透明度
     */
    public static void setBackgroundAlpha(Context context, float bgAlpha) {
        // The cast throws ClassCastException for a non-Activity Context. Window alpha applies to
        // the whole activity window, which is why the screen behind the popup fades.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public static PopupWindow showConversation(Context context, View view, View.OnClickListener listener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_chat, null);

        TextView tvDelete = inflate.findViewById(R.id.tv_delete);

        tvDelete.setOnClickListener(listener);

        PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.measure(0,0);

        pop.setOutsideTouchable(true);
        // Shifts the popup a third of the anchor's width to the right and up by the anchor's full
        // height, so the popup's top lines up with the anchor's top.
        int xOffset = (int) (view.getWidth() * 0.33);
        int yOffSet = -view.getHeight();
        pop.showAsDropDown(view, xOffset, yOffSet);
        return pop;
    }



    public static PopupWindow showLuckyCount(Context context, View view, ILuckyCount iLuckyCount) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_lucky_count, null);

        TextView tvTen = inflate.findViewById(R.id.tv_count_ten);
        TextView tvOne = inflate.findViewById(R.id.tv_count_one);

        // Uses a fixed 104x80 dp size instead of wrap_content.
        PopupWindow pop = new PopupWindow(inflate, ScreenUtil.dp2px(104), ScreenUtil.dp2px(80));
        inflate.measure(0,0);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        int xOffset = ScreenUtil.dp2px(8);
        int yOffSet = -ScreenUtil.dp2px(8);
        pop.showAsDropDown(view, xOffset, yOffSet);

        // Each choice reports its fixed count with a null model, then closes the popup.
        tvOne.setOnClickListener(v -> {
            iLuckyCount.selectCount(1,null);
            pop.dismiss();
        });

        tvTen.setOnClickListener(v -> {
            iLuckyCount.selectCount(10,null);
            pop.dismiss();
        });

        return pop;
    }

    public static PopupWindow showGiftContainerPop(int type,Context context, View view, ILuckyCount iLuckyCount, List<GiftGroupConfigModel> menus,int selectId) {
        // Type 1 opens the fixed 1/10 count picker; any other type opens the configurable group
        // list.
        if (type == 1) {
            return showLuckyCount(context,view,iLuckyCount);
        }else{
            return showGiftGroup(context,view,iLuckyCount,menus,selectId);
        }
    }

    public static PopupWindow showGiftGroup(Context context, View view, ILuckyCount iLuckyCount, List<GiftGroupConfigModel> menus,int selectId) {
        // Returns null for a null or empty menu list, so callers must handle having no popup.
        if (ListUtil.isEmpty(menus)){
            return null;
        }
        RecyclerView inflate = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_group_gift_menu, null);

        // Height is 36 dp per row, for example 4 menus give 144 dp.
        PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(menus.size()*36));

        inflate.setLayoutManager(new FixLinearManager(context, LinearLayoutManager.VERTICAL,true));
        GiftGroupAdapter giftGroupAdapter = new GiftGroupAdapter();
        int select = 0;
        // Finds the index of the entry whose id equals selectId. If none matches, select ends at
        // menus.size(), an index with no row.
        for (GiftGroupConfigModel menu : menus) {
            if (menu.getId() == selectId){
                break;
            }
            select++;
        }

        giftGroupAdapter.setSelectPos(select);
        inflate.setAdapter(giftGroupAdapter);
        giftGroupAdapter.setNewData(menus);
        // A tap closes the popup, moves the highlight to the tapped row and passes that entry's
        // gift number and the entry itself to the callback.
        giftGroupAdapter.setOnItemClickListener((adapter, view1, position) -> {
            LogUtil.d1(TAG,"礼物分组选中 = %d",position);
            pop.dismiss();
            giftGroupAdapter.setSelectPos(position);
            giftGroupAdapter.notifyDataSetChanged();
            GiftGroupConfigModel giftGroupConfigModel = menus.get(position);

            iLuckyCount.selectCount(giftGroupConfigModel.getGift_number(),giftGroupConfigModel);
        });

        inflate.measure(0,0);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        int xOffset = -ScreenUtil.dp2px(8);
        int yOffSet = -ScreenUtil.dp2px(8);
        pop.showAsDropDown(view, xOffset, yOffSet);

        return pop;
    }

    public static PopupWindow showNewBuildPop(final Context context, View view) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.build_room_new, null);

        ImageView buildVoice = (ImageView) inflate.findViewById(R.id.iv_build_voice);

        ImageView buildGame = (ImageView) inflate.findViewById(R.id.iv_build_live);

        ImageView buildGameRelay = (ImageView) inflate.findViewById(R.id.iv_build_relay);

        ImageView close = (ImageView) inflate.findViewById(R.id.iv_build_close);

        setBackgroundAlpha(context,0.6f);

        PopupWindow pop = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Window animation is turned off so that the translation animators below are the only
        // motion when the popup opens.
        pop.setAnimationStyle(0);

        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());

        //点击屏幕任何区域关闭弹窗
        pop.setTouchable(true);
        pop.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.performClick();
                    pop.dismiss();
                    return true;
                }
                return false;
            }
        });

        int xOffset = 0;
        // Moves the popup up by the anchor's height, so the buttons start stacked over the anchor.
        int yOffSet = -view.getMeasuredHeight();
        pop.showAsDropDown(view, xOffset, yOffSet);

        //开启动画
        int finalXOffset = -view.getMeasuredWidth() - ScreenUtil.dp2px(16);
        // The three buttons fan out left by one, two and three steps. Example: anchor 150 px and
        // 16 dp = 48 px give a step of -198, so the buttons move to -198, -396 and -594 px.
        ObjectAnimator oaBuildGameRelay = ObjectAnimator.ofFloat(buildGameRelay, "translationX", 0
                , finalXOffset);
        ObjectAnimator oA= ObjectAnimator.ofFloat(buildVoice, "translationX", 0
                , finalXOffset*2);
        ObjectAnimator oABuildGame= ObjectAnimator.ofFloat(buildGame, "translationX", 0
                , finalXOffset*3);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaBuildGameRelay).with(oA).with(oABuildGame);
        animatorSet.setDuration(300);
        animatorSet.start();

        // Close plays the reverse animation before dismissing. An outside touch dismisses at once
        // without it.
        close.setOnClickListener(v -> {
            //关闭动画
            animatorEnd(pop,buildGameRelay,buildVoice,buildGame,finalXOffset);

        });


        buildGame.setOnClickListener(v -> {
            pop.dismiss();
            OnLayUtils.onLayGreytestPopup(0);
            App.execute(new Runnable() {
                @Override
                public void run() {
                    OnLayUtils.onLayTabRoomDetail("",0,
                            202,
                            0);
                    prepareBuildGameRoom(context,2);
                }
            });
        });

        buildGameRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Unlike showBuildPop, the relay entry here also logs a room home page event
                // before the whitelist check.
                OnLayUtils.onLayRoomHomePage(20);
                prepareBuildGameRoom(context,3);
            }
        });

        buildVoice.setOnClickListener(v -> {
            pop.dismiss();
            OnLayUtils.onLayTabRoomDetail("",0,
                    201
                    ,0);
            BuildRoomActivity.launch(context,1);
        });

        pop.setOnDismissListener(() -> setBackgroundAlpha(context,1f));

        return pop;

    }

    /**
     * Runs the opening animation in reverse, from each button's final offset back to 0 over 300
     * ms. finalXOffset must be the value used when opening, or the buttons jump before sliding
     * back.
     */
    private static void animatorEnd(PopupWindow pop,ImageView buildGameRelay,ImageView buildVoice,ImageView buildGame,int finalXOffset) {
        ObjectAnimator oaBuildGameRelay = ObjectAnimator.ofFloat(buildGameRelay, "translationX", finalXOffset, 0
                );
        ObjectAnimator oA = ObjectAnimator.ofFloat(buildVoice, "translationX", finalXOffset*2, 0
                );
        ObjectAnimator oABuildGame = ObjectAnimator.ofFloat(buildGame, "translationX", finalXOffset*3, 0
                );

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(oaBuildGameRelay).with(oA).with(oABuildGame);
        animatorSet.setDuration(300);
        animatorSet.start();
        // The listener is added right after start, but onAnimationEnd still fires after the 300 ms
        // run. The popup is dismissed only then, so the buttons are seen returning first.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                pop.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


}
