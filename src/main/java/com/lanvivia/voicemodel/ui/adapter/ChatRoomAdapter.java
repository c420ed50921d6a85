/*
 * Renders a chat room's message list in a RecyclerView, choosing a layout per message kind: text,
 * shared room card, image, emoticon, reply, recall, mute and system notice rows, with _MAIN types
 * that get the blue bubble styling. convert() sends each row to a content binder for its type, and
 * createIm() then adds the shared parts: sender header and time, long-press menus, and bubble
 * width limits. Long-press handlers record the pressed message, its view and its size in adapter
 * fields, and getUserManager() reads those fields to open a popup. Popup taps go through
 * popClicked() to ChatRoomContract.View callbacks. Data changes are also reported to
 * MoreDataScrollManager, and setStarLayout() flashes the bubble last recorded by a long press or
 * reply tap.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.ChatRoomContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatRoomExtraModel;
import com.lanvivia.voicemodel.model.ChatRoomModel;
import com.lanvivia.voicemodel.ui.activity.ImageActivity;
import com.lanvivia.voicemodel.utils.CodeUtils;
import com.lanvivia.voicemodel.utils.CopyUtils;
import com.lanvivia.voicemodel.utils.EmoticonUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.MoreDataScrollManager;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PopUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.atEt.Person;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.ForbiddenGroupDialog;
import com.lanvivia.voicemodel.widget.dialog.ReportDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.OnClickCallback;

import io.rong.imlib.model.Message;

import java.util.Collection;
import java.util.List;

public class ChatRoomAdapter extends BaseMultiItemQuickAdapter<ChatRoomModel, BaseViewHolder> {
    /*** 普通消息类型*/
    public static final int IM_NORMAL_TYPE = 4097;
    /*** 普通消息类型 包涵我的数据*/
    public static final int IM_NORMAL_TYPE_MAIN = 4098;
    /*** 分享消息类型*/
    public static final int IM_SHARED_TYPE = 4099;
    /*** 分享消息类型*/
    public static final int IM_SHARED_TYPE_MAIN = 4100;
    /*** 图片消息类型*/
    public static final int IM_IMG_TYPE = 4101;
    /*** 图片消息类型 包含我的消息*/
    public static final int IM_IMG_TYPE_MAIN = 4102;
    /*** 系统通知消息类型*/
    public static final int IM_NOTICE_TYPE = 4103;
    /*** 禁言消息类型*/
    public static final int IM_NO_TALK_TYPE = 4104;
    /**撤回消息类型*/
    public static final int IM_WITHDRAW_TYPE=4105;

    /**聊天回复类型*/
    public static final int IM_REPLY_TYPE = 4112;
    /**聊天回复类型  包括我的消息*/
    public static final int IM_REPLY_TYPE_MAIN = 4113;
    /*** 表情消息类型*/
    public static final int IM_EMOTICON_TYPE = 4114;
    /*** 表情消息类型 包含我的消息*/
    public static final int IM_EMOTICON_TYPE_MAIN = 4115;

    /*** Block 文本消息类型*/
    public static final int IM_BLOCK_TYPE = 4116;

    /**
     * Host screen callbacks; menu actions, replies, mentions, user-card taps and recall
     * confirmations are forwarded here, and getProductCode() is read when opening the image
     * viewer.
     */
    private ChatRoomContract.View view;

    /**
     * Membership badges indexed by vip level minus one; initUser clamps any level above the table
     * size to the last entry.
     */
    public static int[] vipIcons = new int[] {
            R.mipmap.icon_member_1_s,
            R.mipmap.icon_member_2_s,
            R.mipmap.icon_member_3_s,
            R.mipmap.icon_member_4_s,
            R.mipmap.icon_member_5_s,
            R.mipmap.icon_member_6_s,
            R.mipmap.icon_member_7_s,
            R.mipmap.icon_member_8_s
    };

    public static boolean isTextReply = false;




    public ChatRoomAdapter(List<ChatRoomModel> data, ChatRoomContract.View view) {
        super(data);
        this.view = view;
        // maxWidth must exist before any row binds, because createIm and replyIM size bubbles from
        // it.
        initMaxWidth();
        addItemType(IM_NORMAL_TYPE, R.layout.item_normal_im);
        addItemType(IM_SHARED_TYPE, R.layout.item_shared_im);
        addItemType(IM_NOTICE_TYPE, R.layout.item_notice);
        addItemType(IM_NO_TALK_TYPE, R.layout.item_no_talk);
        addItemType(IM_IMG_TYPE, R.layout.item_img);
        addItemType(IM_NORMAL_TYPE_MAIN, R.layout.item_normal_main);
        addItemType(IM_IMG_TYPE_MAIN, R.layout.item_img_main);
        addItemType(IM_SHARED_TYPE_MAIN, R.layout.item_shared_main);
        addItemType(IM_WITHDRAW_TYPE,R.layout.item_withdraw);
        addItemType(IM_REPLY_TYPE,R.layout.item_reply);
        addItemType(IM_REPLY_TYPE_MAIN,R.layout.item_reply_main);
        addItemType(IM_EMOTICON_TYPE,R.layout.item_expression);
        addItemType(IM_EMOTICON_TYPE_MAIN,R.layout.item_expression_main);
        // Block rows reuse the notice layout, since createBlockStr writes into the same tv_notice
        // view that createNoticeIm uses.
        addItemType(IM_BLOCK_TYPE,R.layout.item_notice);
    }


    /** 获取 getItemView之前 可以对当前的layoutResId做一些处理 */
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view;
        // -404 is the layout id the base adapter hands over for a view type never registered with
        // addItemType, so such rows inflate a default module layout instead of failing.
        if (-404 == layoutResId) {
            return super.getItemView(R.layout.item_home_module_default, parent);
        }
        view = super.getItemView(layoutResId, parent);
        return view;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomModel item) {
        // A null item binds nothing and leaves the holder showing whatever it last displayed.
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case IM_SHARED_TYPE:
            case IM_SHARED_TYPE_MAIN:
                createSharedIm(helper, item);
                createIm(helper, item);
                break;
            case IM_NORMAL_TYPE_MAIN:
            case IM_NORMAL_TYPE:
                // A normal-type message whose content EmoticonUtils recognises and that carries an
                // image URL is drawn as an emoticon in the normal layout. That layout has both
                // iv_emoticon and tv_content, and createEmoticonIm and createNormalIm each show
                // one and hide the other.
                if (EmoticonUtils.isEmoticon(item.getContent()) && !TextUtils.isEmpty(item.getImg())) {
                    createEmoticonIm(helper, item);
                }else {
                    createNormalIm(helper, item);
                }
                createIm(helper, item);
                break;
            case IM_IMG_TYPE_MAIN:
            case IM_IMG_TYPE:
                createImgIm(helper, item);
                createIm(helper, item);
                break;
            case IM_NO_TALK_TYPE:
                createNoTalkIm(helper, item);
                createIm(helper, item);
                break;
            case IM_NOTICE_TYPE:
                createNoticeIm(helper, item);
                createIm(helper, item);
                break;
            case IM_WITHDRAW_TYPE:
                withdrawIm(helper,item);
                createIm(helper, item);
                break;
            case IM_REPLY_TYPE:
            case IM_REPLY_TYPE_MAIN:
                replyIM(helper,item);
                createIm(helper, item);
                break;
            case IM_EMOTICON_TYPE:
            case IM_EMOTICON_TYPE_MAIN:
                createEmoticonIm(helper,item);
                createIm(helper, item);
                break;
            case IM_BLOCK_TYPE:
                createBlockStr(helper,item);
                createIm(helper, item);
                break;
            default:
                createIm(helper, item);
                break;
        }
    }

    /**
     * 创建消息业务
     *
     * @param helper
     * @param item
     */
    private void createIm(BaseViewHolder helper, ChatRoomModel item) {
        // Notice, mute and block rows skip the time, sender and avatar binding; every other type,
        // recall rows included, goes through createVisibleIm.
        if (item.getItemType() != IM_NOTICE_TYPE&&item.getItemType()!=IM_NO_TALK_TYPE&&item.getItemType()!=IM_BLOCK_TYPE) {
            createVisibleIm(helper, item);
        }
        // Long-press menus are installed per kind: normal text, reply and image each get their own
        // listener here. Emoticon rows get theirs inside createEmoticonIm, and shared, notice and
        // recall rows get none.
        if (item.getItemType()==IM_NORMAL_TYPE ||item.getItemType()==IM_NORMAL_TYPE_MAIN){
            createLongClick(helper,item);
        }
        if (item.getItemType()==IM_REPLY_TYPE||item.getItemType()==IM_REPLY_TYPE_MAIN){
            createReplyClick(helper,item);
        }
        if (item.getItemType()==IM_IMG_TYPE||item.getItemType()==IM_IMG_TYPE_MAIN){
            createImgLongClick(helper, item);
        }
        if (item.getItemType()==IM_NORMAL_TYPE||item.getItemType()==IM_NORMAL_TYPE_MAIN){
            RelativeLayout rl_im = helper.getView(R.id.rl_im);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_im.getLayoutParams();

            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rl_im.setLayoutParams(params);
            // Width is first reset to wrap_content so a recycled holder does not keep an earlier
            // cap. measure(0,0) then uses UNSPECIFIED specs to get the content's natural width.
            rl_im.measure(0, 0);

            // Only a bubble wider than maxWidth is pinned to it, e.g. a natural 700px against a
            // 638px limit becomes 638px; narrower text keeps wrap_content.
            if (rl_im.getMeasuredWidth()> maxWidth) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_im.getLayoutParams();
                if (params1 == null) {
                    params1 = new RelativeLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    params1.width = maxWidth;
                    params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                rl_im.setLayoutParams(params1);
            }
        }

        // Shared cards are always set to exactly maxWidth, whatever their content width.
        if (item.getItemType()==IM_SHARED_TYPE ||item.getItemType()==IM_SHARED_TYPE_MAIN){
            RelativeLayout rl_im = helper.getView(R.id.rl_im);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_im.getLayoutParams();

            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            rl_im.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_im.getLayoutParams();
            if (params1 == null) {
                params1 = new RelativeLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params1.width = maxWidth;
                params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            rl_im.setLayoutParams(params1);
        }
    }

    /**
     * 长按
     */
    private void createImgLongClick(BaseViewHolder helper, ChatRoomModel item) {
        // Tapping an image opens ImageActivity with the stored URL, without the resize suffix
        // createImgIm adds, plus the room's product code.
        helper.getView(R.id.iv_content).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, ImageActivity.class);
            intent.putExtra("imgUrl",item.getImg());
            intent.putExtra("code",this.view.getProductCode());
            mContext.startActivity(intent);
        });
        RelativeLayout rl_im = helper.getView(R.id.rl_im);
        // Records the pressed view, its size, the message, whether it is the user's own and its
        // layout position in the adapter's menu fields before the menu opens. isTxt=false makes a
        // reply picked from the menu go out as type 2 with the image URL.
        helper.getView(R.id.iv_content).setOnLongClickListener(v -> {
            v.measure(0,0);
            isEmo = false;
            rootView = v;
            pxWidth = v.getWidth();
            pxHeight = v.getHeight();
            isTxt=false;
            isReply = true;
            this.useModel=item;
            // getUid() is dereferenced, so image messages must carry a uid. isMySelf later drives
            // both the menu contents and the withdraw window in getUserManager.
            isMySelf=item.getUid().equals(App.getUserBean().getUid());
            index = helper.getLayoutPosition();
            mRl_layout = rl_im;
            // For another user's image (non-_MAIN) while the current user is an admin, the host is
            // asked through getUserIsManager about that sender instead of the menu opening here.
            // In every other case the menu opens at once with getUserManager(false).
            if (item.getItemType() == IM_IMG_TYPE){
                if (isAdim){
                    view.getUserIsManager(item.getUid());
                }else {
                    getUserManager(false);
                }
            }else {
                getUserManager(false);
            }
            return true;
        });
    }

    /**
     * 普通消息长按
     * @param helper
     * @param item
     */
    private void createLongClick(BaseViewHolder helper, ChatRoomModel item) {
        RelativeLayout rl_im = helper.getView(R.id.rl_im);
        // Same recording sequence as the image menu, anchored on the rl_im bubble, but with
        // isTxt=true, so a reply picked from the menu is sent as type 1 with the text content.
        helper.getView(R.id.rl_im).setOnLongClickListener(v -> {
            rl_im.measure(0,0);
            isEmo = false;
            rootView = v;
            pxWidth = v.getWidth();
            pxHeight = v.getHeight();
            isTxt = true;
            isReply = true;
            this.useModel=item;
            isMySelf=item.getUid().equals(App.getUserBean().getUid());
            index = helper.getLayoutPosition();
            mRl_layout = rl_im;
            if (item.getItemType() == IM_NORMAL_TYPE){
                if (isAdim){
                    view.getUserIsManager(item.getUid());
                }else {
                    getUserManager(false);
                }
            }else {
                getUserManager(false);
            }
            return true;
        });
    }

    /**
     * 回复消息长按
     * @param helper
     * @param item
     */
    private void createReplyClick(BaseViewHolder helper, ChatRoomModel item) {
        RelativeLayout rl_im = helper.getView(R.id.rl_im);
        // Reply bubbles set both isTxt and isReply to false. These flags, with isMySelf, isEmo and
        // the withdraw flag, go to PopUtils.showImPop, which builds the menu entries.
        helper.getView(R.id.rl_im).setOnLongClickListener(v -> {
            rl_im.measure(0,0);
            isEmo = false;
            rootView = v;
            pxWidth = v.getWidth();
            pxHeight = v.getHeight();
            isTxt=false;
            isReply = false;
            this.useModel=item;
            isMySelf=item.getUid().equals(App.getUserBean().getUid());
            index = helper.getLayoutPosition();
            mRl_layout = rl_im;
            if (item.getItemType() == IM_REPLY_TYPE){
                if (isAdim){
                    view.getUserIsManager(item.getUid());
                }else {
                    getUserManager(false);
                }
            }else {
                getUserManager(false);
            }
            return true;
        });
    }

    /*** 长按View宽度 */
    private int pxWidth;
    /*** 长按View高度 */
    private int pxHeight;
    /*** 长按的View */
    private View rootView;
    /***  是否是文本消息（和回复功能业务处理有关） */
    private boolean isTxt;
    /*** 是否可以回复 */
    private boolean isReply;
    /*** 是否是本人消息 */
    private boolean isMySelf;
    /*** 是否是群管理员 */
    private boolean isAdim;
    /***  当前消息内容 */
    private ChatRoomModel useModel;
    /**  弹框 */
    private PopupWindow pop;
    /**  当前消息下标 */
    private int index;
    /*** 当前消息是否是表情 */
    private boolean isEmo;
    /**是否能撤回 */
    private boolean isWithdraw;

    /**
     * 长按弹框条目点击处理
     * @param view 点击View
     */
    private void popClicked(ChatRoomModel model,View view){
        // The model is the message captured at long-press time. It is passed in because
        // getUserManager's listener clears useModel right after this returns.
        int id = view.getId();
        if (id == R.id.tv_copy) {
            CopyUtils.copy(model.getContent());
            if (this.view!=null){
                // After copying, an analytics event is sent only for room types 1 and 2, tagged
                // "3" and "4" respectively; other room types copy without one.
                if (this.view.getRoomType() == 1){
                    OnLayUtils.onLayChatCodeClick(this.view.getProductCode(), CodeUtils.parseCode(this.view.getProductCode()),
                            5, isAdim, "3", this.view.getTrigger(), this.view.getTitle());
                }else if (this.view.getRoomType() == 2){
                    OnLayUtils.onLayChatCodeClick(this.view.getProductCode(),CodeUtils.parseCode(this.view.getProductCode()),
                            5, isAdim,"4", this.view.getTrigger(), this.view.getTitle());
                }
            }
        } else if (id == R.id.tv_report) {
            // Room type 1 reports as type 1 and every other room type as 3. Only IM_IMG_TYPE
            // reports the image URL; all other types, IM_IMG_TYPE_MAIN included, report the text
            // content.
            int reportType = (this.view.getRoomType() == 1) ? 1 : 3;
            ReportDialog reportDialog = new ReportDialog(
                    mContext,
                    model.getUid(),
                    model.getItemType() == IM_IMG_TYPE ? model.getImg() : model.getContent(),
                    reportType,
                    this.view.getProductCode(),
                    isAdim,
                    this.view.getTrigger());
            reportDialog.show();
        } else if (id == R.id.tv_no_talk) {
            // The mute dialog gets the target uid, name and room id. Its result comes back through
            // the callback rather than from show().
            ForbiddenGroupDialog forbiddenGroupDialog = new ForbiddenGroupDialog(mContext, model.getUid(), model.getUserName());
            forbiddenGroupDialog.setRoomId(model.getRoomId());
            forbiddenGroupDialog.setForbiddenCallback(new ForbiddenGroupDialog.ForbiddenCallback(){
                @Override
                public void onForbidden(String fromUid, String fromName, int timeMin) {
                    // timeMin is divided by 60 with integer division before reaching the host,
                    // e.g. 90 becomes 1 and 30 becomes 0.
                    ChatRoomAdapter.this.view.setNoTalkResult(fromUid,fromName,timeMin/60);
                }
            });
            forbiddenGroupDialog.show();
        } else if (id == R.id.tv_delete) {
            // An admin removing someone else's message goes through a host confirmation dialog.
            // Own messages, and any message when not an admin, are recalled directly through
            // setWithdraw.
            if (isAdim &&!isMySelf){
                this.view.withdrawDialog(model);
            }else {
                setWithdraw(model);
            }
        } else if (id == R.id.tv_add_emo) {
            this.view.addEmoticon(model.getEmoId(),model.getSign());
        } else if (id == R.id.tv_reply) {
            // Reply type 1 carries the text content and type 2 the image URL. index is the layout
            // position captured at long press; the menu passes true as the last argument, while
            // the reply buttons in replyIM and createNormalIm pass false.
            if (isTxt) {
                this.view.setReplyMsg(1, model.getMessage().getMessageId()+"", model.getUserName(), model.getUid(), model.getTime(), model.getContent(), index, true);
            } else {
                this.view.setReplyMsg(2, model.getMessage().getMessageId()+"", model.getUserName(), model.getUid(), model.getTime(), model.getImg(), index, true);
            }
        }
    }


    /**
     * 创建基础布局
     *
     * @param helper
     * @param item
     */
    private void createVisibleIm(BaseViewHolder helper, ChatRoomModel item) {
        // mData.indexOf(item) finds the row by an equality search over the whole list, so a
        // duplicate resolves to its first occurrence. An item not in the list gives -1, and
        // initTime then changes no visibility.
        initTime(mData.indexOf(item), helper, item);
        initUser(helper, item);
        initIconClick(helper,item);
    }

    /**
     * Recall rows return before touching rl_img, so their avatar gets no click handlers.
     */
    private void initIconClick(BaseViewHolder helper, ChatRoomModel item) {
        //撤回的消息 不要触发头像点击
        if (item.getItemType()==IM_WITHDRAW_TYPE){
            return;
        }

        RelativeLayout rl_img = helper.getView(R.id.rl_img);

        // Only other users' types get the avatar long-press, which asks the host to @mention the
        // sender using the message id, uid and name.
        if (item.getItemType()==IM_NORMAL_TYPE||item.getItemType()==IM_IMG_TYPE||item.getItemType()==IM_REPLY_TYPE
                ||item.getItemType()==IM_EMOTICON_TYPE||item.getItemType()==IM_SHARED_TYPE){
            rl_img.setOnLongClickListener(v -> {
                //长按头像@该用户
                view.clickATInfo(item.getMessage().getMessageId()+"",item.getUid(),item.getUserName());

                return true;
            });
        }

        // Tapping the avatar gives the host the item plus whatever drawable iv_icon shows at that
        // moment.
        rl_img.setOnClickListener(v -> {
            ImageView userIcon=helper.getView(R.id.iv_icon);
           view.clickUserIcon(item,userIcon.getDrawable());
        });
    }

    /**
     * 初始化用户信息
     *
     * @param helper
     * @param item
     */
    private void initUser(BaseViewHolder helper, ChatRoomModel item) {
        // Views are looked up before the recall check, but recall rows then return without binding
        // name, extras, avatar or vip badge.
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageView ivAdmin = helper.getView(R.id.iv_admin);
        TextView tvGameSign = helper.getView(R.id.tv_game_sign);
        ImageView ivNamePlate = helper.getView(R.id.iv_name_plate);
        ImageView ivVip = helper.getView(R.id.iv_vip);
        //撤回的消息 不要设置用户名
        if (item.getItemType()==IM_WITHDRAW_TYPE){
            return;
        }
        tvName.setText(item.getUserName());
        Message message = item.getMessage();
        if (message != null) {
            // The message content is cast straight to CustomMessage, so every Message attached to
            // a bound row must use that content type. Its obj2 string is parsed as JSON, and a
            // null result hides the role badge and name plate.
            CustomMessage customMessage = (CustomMessage) message.getContent();
            ChatRoomExtraModel chatRoomExtraModel = JsonUtil.fromJson(customMessage.getObj2(), ChatRoomExtraModel.class);
            boolean isShowRole = (chatRoomExtraModel != null && chatRoomExtraModel.getUserRole() != 0 );

            if (chatRoomExtraModel != null) {
                String tempGameSign = chatRoomExtraModel.getSign();
                boolean b = TextUtils.isEmpty(tempGameSign);
                ViewUtil.setGone(true, tvGameSign);
                if (!b) {
                    tvGameSign.setText(Utils.getString(R.string.voice_text_game_sign_pattern, chatRoomExtraModel.getSign()));
                }
            }

            initHeadWear(helper, item.getHeadWear());

            ViewUtil.setGone(!isShowRole, ivAdmin);
            if (isShowRole) {
                // Role 1 shows one badge drawable, any other non-zero role shows the chat room
                // admin badge, and role 0 or missing extras hides the badge.
                ivAdmin.setBackgroundResource(chatRoomExtraModel.getUserRole() == 1 ? R.mipmap.icon_chaoguan : R.mipmap.icon_chat_room_admin);
            }
            String namePlateUrl = chatRoomExtraModel != null ? chatRoomExtraModel.getNamePlateUrl() : null;
            if (TextUtils.isEmpty(namePlateUrl)) {
                ivNamePlate.setVisibility(View.GONE);
            } else {
                // Each time a name plate is shown it is forced to 40dp by 12dp. The cast requires
                // iv_name_plate to sit in a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivNamePlate.getLayoutParams();
                params.height = ScreenUtil.dp2px(12);
                params.width = ScreenUtil.dp2px(40);
                ivNamePlate.setLayoutParams(params);
                ivNamePlate.setVisibility(View.VISIBLE);
                GlideUtil.loadImage(mContext, namePlateUrl, ivNamePlate);
            }
        } else {
            ViewUtil.setGone(true, tvGameSign);
        }
        // The avatar is loaded at 32dp whether or not the message has extras attached.
        GlideUtil.loadImage(mContext, item.getAvatar(), ivIcon, null, ScreenUtil.dp2px(32));

        if (item.getVip() > 0) {

            // Example: vip 3 picks index 2, and vip 12 is clamped to index 7, the last icon; vip 0
            // or below hides the badge.
            ivVip.setImageResource(vipIcons[Math.min(vipIcons.length - 1, item.getVip() - 1)]);
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }
    }

    /**
     * 时间 处理
     *
     * @param position
     * @param helper
     * @param item
     */
    private void initTime(int position, BaseViewHolder helper, ChatRoomModel item) {
        //首条展示时间
        if (position > 0 && position < mData.size()) {
            // Compares this row with the one right before it in mData. When both have a non-empty
            // time and TimeUtils.getTimeToTime2 returns more than 3 for the pair, the label is
            // shown (setGone with true makes it visible); otherwise it is hidden.
            ChatRoomModel model = mData.get(position - 1);
            if (model == null) {
                return;
            }
            if (item == null) {
                return;
            }
            if (!StringUtil.isEmpty(model.getTime())) {
                if (!StringUtil.isEmpty(item.getTime())) {
                    if (TimeUtils.getTimeToTime2(
                            TimeUtils.dateToLongStamp(model.getTime()),
                            TimeUtils.dateToLongStamp(item.getTime()))>3){
                        helper.setGone(R.id.tv_time,true);
                    }else {
                        helper.setGone(R.id.tv_time,false);
                    }
                }
            }
        }else if (position==0){
            // The first row always shows its time.
            helper.setGone(R.id.tv_time,true);
        }


        //同一天显示 今天 HH:mm，否则显示 MM-dd HH:mm
        if (TimeUtils.isOneDay(item.getTime(),TimeUtils.getNowTime())){
            // The text is set even when the label ends up hidden, using the row's own time in
            // either format.
            helper.setText(R.id.tv_time,"今天 "+TimeUtils.getTimeForPar("HH:mm",item.getTime()));
        }else {
            helper.setText(R.id.tv_time, TimeUtils.getTimeForPar("MM-dd HH:mm",item.getTime()));
        }
    }

    /**
     * 创建图片消息业务
     */
    private void createImgIm(BaseViewHolder helper, ChatRoomModel item) {
        try {
            ImageView iv_content = helper.getView(R.id.iv_content);
            // A fixed resize query is appended to the stored URL for the in-list thumbnail; the
            // viewer opened on tap uses the bare URL.
            String static_url = "?x-oss-process=image/resize,m_lfit,w_270,h_270";
            // The image is loaded as a Bitmap into a CustomViewTarget, not straight into the
            // ImageView, so the view can be resized to the bitmap's proportions before the bitmap
            // is set.
            Glide.with(mContext).asBitmap()
                    .load(item.getImg() + static_url)
                    .into(new CustomViewTarget<View, Bitmap>(iv_content) {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource.isRecycled()) {
                                return;
                            }
                            float ratio;
                            int bitmapHeight = resource.getHeight();
                            int bitmapWidth = resource.getWidth();
                            // The longer side is scaled to 280px and the other side keeps the
                            // ratio. For example, a 540x270 bitmap gives ratio 280/540 ≈ 0.5185,
                            // so the view becomes 280x140, and a 200x400 bitmap becomes 140x280.
                            if (bitmapHeight > bitmapWidth) {
                                ratio = (float) 280 / bitmapHeight;
                            } else {
                                ratio = (float) 280 / bitmapWidth;
                            }

                            ViewGroup.LayoutParams params = iv_content.getLayoutParams();
                            params.width = (int) (resource.getWidth() * ratio);
                            params.height = (int) (resource.getHeight() * ratio);
                            iv_content.setLayoutParams(params);
                            iv_content.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure and on clear, Glide's error or placeholder drawable
                            // replaces the content, which can be null, so the view no longer holds
                            // an earlier bitmap.
                            iv_content.setImageDrawable(errorDrawable);
                        }

                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            iv_content.setImageDrawable(placeholder);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 撤回消息 */
    private void withdrawIm(BaseViewHolder helper,ChatRoomModel item){
        try {
            // The re-edit button is hidden first and shown again only for the current user's own
            // recalled text message (withdraw type IM_NORMAL_TYPE_MAIN). Tapping it hands
            // getWithdrawMag() back to the host.
            String withdrawStr="";
            TextView tv_re_edit = helper.getView(R.id.tv_re_edit);
            tv_re_edit.setVisibility(View.GONE);
            long timeToLongStamp = TimeUtils.dateToLongStamp(TimeUtils.getNowTime());
            long timeToLongStamp1 = TimeUtils.dateToLongStamp(item.getTime());
            if (App.getUserBean().getUid().equals(item.getUid())){
                withdrawStr="你撤回了一条消息";
                // 1000L * 30 * 4 = 120000 ms, i.e. two minutes between now and the row's time. A
                // message recalled at 90 seconds gets the re-edit button; one at 3 minutes does
                // not.
                if (timeToLongStamp - timeToLongStamp1 < 1000L * 30 * 4){
                    if (item.getWithdrawType() == ChatRoomAdapter.IM_NORMAL_TYPE_MAIN){
                        tv_re_edit.setVisibility(View.VISIBLE);
                        tv_re_edit.setOnClickListener(view -> {
                            this.view.withdrawMsg(item.getWithdrawMag());
                        });
                    }
                }
            }else {
                // Other users' recalls show a generic admin line when isAdmin() is set, otherwise
                // the sender's user name.
                if (item.isAdmin()){
                    withdrawStr="管理员 撤回了一条成员消息";
                }else {
                    withdrawStr=item.getUserName()+" 撤回了一条消息";
                }
                tv_re_edit.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_withdraw,withdrawStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复消息type
     * @param helper
     * @param item
     */
    private void replyIM(BaseViewHolder helper,ChatRoomModel item){
        // Blank or whitespace-only replies return before any binding, so the width, header and
        // content keep whatever the holder last showed.
        if (TextUtils.isEmpty(item.getContent())||TextUtils.isEmpty(item.getContent().trim())){
            return;
        }



        RelativeLayout rl_im = helper.getView(R.id.rl_im);
        // Reply bubbles always take exactly maxWidth, while normal bubbles are only capped when
        // wider.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) rl_im.getLayoutParams();
        if (lps != null) {
            lps.width = maxWidth;
            lps.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            lps = new RelativeLayout.LayoutParams(maxWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        rl_im.setLayoutParams(lps);

        TextView tv_reply_txt = helper.getView(R.id.tv_reply_txt);
        ImageView iv_reply_img = helper.getView(R.id.iv_reply_img);
        String repluMag="";
        // Type 1 builds "replyName：time" plus a new line and the quoted text with "@sender "
        // stripped. For example, sender "abc" and quoted "@abc hi" give the second line "hi".
        String form = TimeUtils.getFormToString(item.getReplyTime());
        try {
            if (item.getTypeReply()==1){
                iv_reply_img.setVisibility(View.GONE);
                tv_reply_txt.setVisibility(View.VISIBLE);
                repluMag=item.getReplyName()+"："+form;
                String repluContent = item.getContentReply();
                String aite = "@" + item.getUserName() + " ";
                if (repluContent.indexOf(aite) != -1) {
                    repluContent = repluContent.replace(aite, "");
                }
                repluMag=repluMag+"\n"+repluContent;
            }else if (item.getTypeReply()==2){
                repluMag=item.getReplyName()+"："+form;
                iv_reply_img.setVisibility(View.VISIBLE);
                tv_reply_txt.setVisibility(View.GONE);
                Glide.with(mContext).load(item.getContentReply()).into(iv_reply_img);
                iv_reply_img.setOnClickListener(view -> {
                    Intent intent = new Intent(mContext, ImageActivity.class);
                    intent.putExtra("imgUrl",item.getContentReply());
                    intent.putExtra("code",this.view.getProductCode());
                    mContext.startActivity(intent);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_reply_txt.setText(repluMag);
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.getContent());

        // For other users' replies, the reply button answers this message as a type 1 text reply
        // with its raw content and records rl_im as the bubble to flash.
        if (item.getItemType()==IM_REPLY_TYPE){
            TextView tv_reply = helper.getView(R.id.tv_reply);
            tv_reply.setOnClickListener(view -> {
                index = helper.getLayoutPosition();
                mRl_layout = rl_im;
                ChatRoomAdapter.this.view.setReplyMsg(1, item.getMessage().getMessageId()+"", item.getUserName(), item.getUid(), item.getTime(), item.getContent(), index,false);
            });

            // When the current user is the one replied to, the first replyName length + 1
            // characters are coloured. For example, replyName "abc" gives endM 4, so "@abc hello"
            // (length 10) gets [0,4) highlighted; content of 4 characters or fewer stays plain.
            if (!StringUtil.isEmpty(item.getReplyUid())){
                if (App.getUserBean().getUid().equals(item.getReplyUid())) {
                    int endmention_name = item.getReplyName().length();
                    String itemContent = item.getContent();
                    int length = itemContent.length();
                    int startM = 0, endM = endmention_name + 1;
                    if (length>endM) {
                        SpannableStringBuilder style = new SpannableStringBuilder(itemContent);
                        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.cl_3781FF)), startM, endM, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_content.setText(style);
                    }
                }
            }
        }


        // The background is posted to run after layout. Others get the white bubble and own
        // replies the blue one, both with r12 corners.
        tv_content.post(() -> {
            if (item.getItemType()==IM_REPLY_TYPE){
                rl_im.setBackgroundResource(R.drawable.solid_white_r12_chat);
            }else {
                rl_im.setBackgroundResource(R.drawable.solid_3781ff_r12_chat);
            }
        });
    }


    /**
     * 禁言消息业务
     *
     * @param helper
     * @param item
     */
    private void createNoTalkIm(BaseViewHolder helper, ChatRoomModel item) {
        // The name becomes "你" when it equals the user's real name. The first character is
        // coloured only when the uid matches, so with a matching uid but a different name the
        // first letter of the name is highlighted.
        SpannableString spannableString = new SpannableString((item.getUserName().equals(App.getUserBean().getRealName())?"你":item.getUserName()) + " 被禁言" + TimeUtils.formatMin(item.getNoTalkTime()));
        if (item.getUid().equals(App.getUserBean().getUid())) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.cl_3781ff));
            spannableString.setSpan(foregroundColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_no_talk,spannableString);
    }

    /**
     * 系统通知消息业务
     *
     * @param helper
     * @param item
     */
    private void createNoticeIm(BaseViewHolder helper, ChatRoomModel item) {
        helper.setText(R.id.tv_notice,item.getNotice());
    }

    /**
     * Block 文本消息业务
     *
     * @param helper
     * @param item
     */
    private void createBlockStr(BaseViewHolder helper, ChatRoomModel item) {
        // Block text is written into the same tv_notice view as system notices, which is why both
        // types register the notice layout.
        helper.setText(R.id.tv_notice,item.getBlock_str());
    }

    /**
     * 分享消息业务
     *
     * @param helper
     * @param item
     */
    private void createSharedIm(BaseViewHolder helper, ChatRoomModel item) {
        helper.setText(R.id.tv_shared_name,item.getSharedName());
        helper.setText(R.id.tv_shared_content,item.getSharedContent());
        ImageView iv_shared_icon = helper.getView(R.id.iv_shared_icon);
        GlideUtil.loadImage(mContext,item.getGameIcon(),iv_shared_icon,null,ScreenUtil.dp2px(40));
        RelativeLayout rl_im = helper.getView(R.id.rl_im);

        // Tapping a shared card enters its room directly unless the user is already inside a
        // different room, in which case a confirmation dialog asks first.
        rl_im.setOnClickListener(view -> {
            if (!isInRoom(item.getSharedRoomId())) {
                //进入房间
                RoomUtil.enterRoomWithId(item.getSharedRoomId(), false);
            }else {
                showInRoomDialog(item.getSharedRoomId());
            }
        });
    }

    private void showInRoomDialog(int roomId) {
        AlertDialog alertDialog = new AlertDialog(mContext);
        alertDialog.setContent(Utils.getString(R.string.enter_room_with_has_previous));
        alertDialog.setOnClickListener(new OnClickCallback() {

            @Override
            public void onRightClickListener(View view) {
                //点击 直接退出房间然后进入目标房间
                try {
                    alertDialog.dismiss();
                    // The current room is left first and the target entered 1000 ms later. The
                    // delay runs on a Handler bound to the calling thread's Looper, which for this
                    // click is the main thread.
                    ImKit.getInstance().quitRoom();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RoomUtil.enterRoomWithId(roomId, false);
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLeftClickListener(View view) {

            }
        });
        alertDialog.show();
    }

    //判断是否已在其他房间
    private boolean isInRoom(int roomId) {
        try {
            // True only when the current room id is non-zero and differs from the shared one.
            // Sharing the room the user is already in, or not being in any room, enters directly,
            // and any exception counts as not in a room.
            return ImKit.getInstance().getRoomInfo().getRoomId() != 0 && (roomId != ImKit.getInstance().getRoomInfo().getRoomId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 普通消息业务
     *
     * @param helper
     * @param item
     */
    private void createNormalIm(BaseViewHolder helper, ChatRoomModel item) {
        if (TextUtils.isEmpty(item.getContent())||TextUtils.isEmpty(item.getContent().trim())){
            return;
        }
        // Marks the holder non-recyclable, so RecyclerView will not reuse this view for other
        // positions while the flag stays set.
        helper.setIsRecyclable(false);
        helper.setVisible(R.id.iv_emoticon,false);
        helper.setVisible(R.id.tv_content,true);
        RelativeLayout rl_im = helper.getView(R.id.rl_im);
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(item.getContent());

        if (item.getItemType() == IM_NORMAL_TYPE) {
            // Only other users' mention messages get styling. Each mention in getUserList() is
            // coloured from its start index through its end index inclusive, since setSpan's end
            // is exclusive: start 0 and end 3 colour characters 0–3.
            if (item.isAtType()){
                TextView tv_reply = helper.getView(R.id.tv_reply);
                try {
                    SpannableStringBuilder builder = new SpannableStringBuilder(item.getContent());
                    // When the current user's uid is among the mentioned keys, the reply button
                    // and its divider are shown. An out-of-range index throws into the catch and
                    // leaves the text as last set in the loop.
                    for (String keky:item.getUserList().keySet()){
                        if (App.getUserBean().getUid().equals(keky)){
                            tv_reply.setVisibility(View.VISIBLE);
                            helper.setVisible(R.id.view_reply,true);
                        }
                        Person value = item.getUserList().get(keky);
                        ForegroundColorSpan span_color = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.cl_3781FF));
                        //设置颜色
                        builder.setSpan(span_color,value.getStartIndex(),value.getEndIndex()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_content.setText(builder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This reply button passes getTextAtMsg() rather than the displayed content, along
                // with the current layout position.
                helper.getView(R.id.tv_reply).setOnClickListener(view -> {
                    mRl_layout = rl_im;
                    this.view.setReplyMsg(1, item.getMessage().getMessageId()+"", item.getUserName(), item.getUid(), item.getTime(), item.getTextAtMsg(), helper.getLayoutPosition(),false);
                });
            }
        }

        // getLineCount() is only meaningful after layout, so the check is posted. One line uses
        // the r19 bubble and more lines the r12 bubble, white for other users and blue for own
        // messages.
        tv_content.post(() -> {
            if (tv_content.getLineCount() > 1) {
                if (item.getItemType() == IM_NORMAL_TYPE) {
                    rl_im.setBackgroundResource(R.drawable.solid_white_r12_chat);
                } else {
                    rl_im.setBackgroundResource(R.drawable.solid_3781ff_r12_chat);
                }
            } else {
                if (item.getItemType() == IM_NORMAL_TYPE) {
                    rl_im.setBackgroundResource(R.drawable.solid_white_r19_chat);
                } else {
                    rl_im.setBackgroundResource(R.drawable.solid_3781ff_r19_chat);
                }
            }
        });
    }

    /**
     * 表情
     * @param helper
     * @param item
     */
    private void createEmoticonIm(BaseViewHolder helper, ChatRoomModel item) {
        ImageView emoticon = helper.getView(R.id.iv_emoticon);
        helper.setVisible(R.id.iv_emoticon,true);
        helper.setVisible(R.id.tv_content,false);
        if (!TextUtils.isEmpty(item.getImg())){
            // Emoticons are decoded at a fixed 120dp square and fully disk-cached; isGift items
            // load as animated GIFs.
            RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.override(ScreenUtil.dp2px(120),ScreenUtil.dp2px(120));
            if (item.isGift()){
                Glide.with(mContext).asGif().load(item.getImg()).apply(requestOptions).into(emoticon);
            }else {
                Glide.with(mContext).load(item.getImg()).apply(requestOptions).into(emoticon);
            }

            RelativeLayout rl_im = helper.getView(R.id.rl_im);
            emoticon.setOnLongClickListener(v -> {
                rl_im.measure(0,0);
                // Non-official emoticons set isEmo for the menu, and official ones clear it. The
                // anchor and size come from the whole rl_im bubble rather than the image.
                isEmo = true;
                if (item.isOfficial()){
                    isEmo = false;
                }
                rootView = rl_im;
                pxWidth = rl_im.getWidth();
                pxHeight = rl_im.getHeight();
                isTxt=false;
                isReply = false;
                this.useModel=item;
                isMySelf=item.getUid().equals(App.getUserBean().getUid());
                mRl_layout = rl_im;
                if (item.getItemType() == IM_EMOTICON_TYPE){
                    if (isAdim){
                        view.getUserIsManager(item.getUid());
                    }else {
                        getUserManager(false);
                    }
                }else {
                    getUserManager(false);
                }
                return true;
            });
        }else {
            // Without an image URL the emoticon view is hidden and no long press is installed,
            // while tv_content stays hidden from the lines above.
            emoticon.setVisibility(View.GONE);
        }
    }


    /*** 闪动动画重复次数 */
    int repeatCount=0;
    /**
     * Bubble most recently recorded by a long press or a reply button; setStarLayout flashes it.
     */
    private RelativeLayout mRl_layout;

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // super must run first so getRecyclerView() returns the newly bound list for the scroll
        // manager.
        super.bindToRecyclerView(recyclerView);
        //绑定recyclerView
        MoreDataScrollManager.INSTANCE().attach(getRecyclerView());
    }

    @Override
    public void addData(@NonNull ChatRoomModel data) {
        super.addData(data);
        // Each data change reports the new total item count to the scroll manager.
        MoreDataScrollManager.INSTANCE().addData(getData().size());
    }

    @Override
    public void addData(int position, @NonNull Collection<? extends ChatRoomModel> newData) {
        super.addData(position, newData);
        MoreDataScrollManager.INSTANCE().addData(getData().size());
    }

    @Override
    public void setNewData(@Nullable List<ChatRoomModel> data) {
        super.setNewData(data);
        MoreDataScrollManager.INSTANCE().addData(getData().size());
        // A full replacement also scrolls the list to its last item.
        MoreDataScrollManager.INSTANCE().scrollToLast();
    }


    private int maxWidth;

    private void initMaxWidth() {
        // The limit is 64% of screen width, rounded down to a multiple of 8, minus 50. For
        // example, a 1080px screen gives 691, then 688, then 638.
        maxWidth = (int) (ScreenUtil.getScreenW() * 0.64);
        int remainder = maxWidth % 8;
        if (remainder > 0) {
            maxWidth = maxWidth - remainder;
        }
        maxWidth = maxWidth - 50;
    }

    /**
     * 设置是否是管理员
     *
     * @param is
     */
    public void setAdmin(boolean is) {
        isAdim = is;
    }

    /**
     * 撤回前端发送消息
     */
    public void setWithdraw(ChatRoomModel model) {
        int type = model.getItemType();
        // A normal-type message drawn as an emoticon is recalled as IM_IMG_TYPE, matching how
        // convert() chose to render it.
        if ((model.getItemType() == ChatRoomAdapter.IM_NORMAL_TYPE_MAIN ||model.getItemType() ==ChatRoomAdapter.IM_NORMAL_TYPE )
                && EmoticonUtils.isEmoticon(model.getContent()) && !TextUtils.isEmpty(model.getImg())) {
           type=ChatRoomAdapter.IM_IMG_TYPE;
        }
        boolean isAdmin = isAdim;
        // Without a current uid nothing is recalled; the user sees a retry toast and the host
        // re-initialises the chat.
        if (App.getUserBean().getUid() == null) {
            ToastUtil.show(R.string.voice_text_retry);
            view.setInitChat();
            return;
        }

        // The recall uses the possibly remapped type and the adapter's admin flag at this moment.
        ImGroupManager.INSTANCE().recallMessage(model.getMessage(),type,isAdmin);
    }


    /**
     * 长按获取用户是不是管理员 或者权限
     */
    public void getUserManager(boolean isMainManger) {
        // Reads the fields the long-press handlers set (rootView, pxWidth, pxHeight, useModel,
        // isMySelf, isReply, isTxt, isEmo), so useModel must be non-null on entry. Passing true
        // forces the manager entries off; false follows isAdim.
        boolean showManager = isAdim;
        if (isMainManger){
            showManager = false;
        }else {
            showManager = isAdim;
        }

        long timeToLongStamp = TimeUtils.dateToLongStamp(TimeUtils.getNowTime());
        long timeToLongStamp1 = TimeUtils.dateToLongStamp(useModel.getTime());
        // Within 120000 ms of the message time anyone may withdraw. Older messages are
        // withdrawable only when they are the user's own and the user is an admin, e.g. a
        // 3-minute-old own message from a non-admin is not.
        if (timeToLongStamp - timeToLongStamp1 > 1000L * 30 * 4){
            if (isMySelf &&isAdim){
                //是自己而且是管理员 消息超过撤回时间永远可以撤回
                isWithdraw=true;
            }else {
                isWithdraw=false;
            }

        }else {
           isWithdraw=true;
        }

        // The popup is kept in pop so its item listener can dismiss it. That listener forwards the
        // captured useModel to popClicked and then clears it.
        pop = PopUtils.showImPop(mContext, rootView,
                pxWidth, pxHeight,
                showManager, isMySelf,isWithdraw,isReply, isTxt,isEmo,
                view -> {
            try {
                pop.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            popClicked(useModel,view);
            useModel = null;
        });
    }


    //显示动画
    public void setStarLayout() {
        // Does nothing when no bubble has been recorded yet.
        startItem(mRl_layout);
    }

    /*** 开始动画闪动 */
    private void startItem(RelativeLayout rl_im) {
        if (rl_im == null) {
            return;
        }
        // Fades the bubble from opaque to transparent over 1500 ms, repeating repeatCount extra
        // times; with the default 0 it plays once.
        AlphaAnimation alphaAnimation= new AlphaAnimation(1,0.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(repeatCount);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        AnimationSet animationSet=new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        // The listener is attached right after startAnimation. The animation only begins on the
        // next draw, so onAnimationStart still fires, turning the background blue, and the end or
        // repeat callbacks switch it to white.
        rl_im.startAnimation(animationSet);
        //动画监听
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rl_im.setBackgroundResource(R.drawable.solid_3781ff_r12_chat);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_im.setBackgroundResource(R.drawable.solid_white_r12_chat);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                rl_im.setBackgroundResource(R.drawable.solid_white_r12_chat);
            }
        });
    }


    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any Glide load on the emoticon view so a late result cannot land in the reused
        // holder. Layouts without iv_emoticon return null and are skipped.
        ImageView iv_emoticon = holder.getView(R.id.iv_emoticon);
        if (iv_emoticon != null) {
            Glide.with(mContext).clear(iv_emoticon);
        }
    }

    /**
     * 头饰处理
     *
     * @param helper
     * @param url
     */
    private void initHeadWear(BaseViewHolder helper, String url) {
        FixSvgaImageView svg_wear = helper.getView(R.id.svg_wear);
        // Only reached from initUser when the message has a Message object. Rendering of the URL
        // into the SVGA view at 40dp is left to Utils.isCheckImgType.
        Utils.isCheckImgType(mContext, url, svg_wear, ScreenUtil.dp2px(40));
    }


}
