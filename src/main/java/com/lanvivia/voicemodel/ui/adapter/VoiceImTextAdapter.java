/*
 * Renders a voice room's chat feed in a RecyclerView. Each item is either an IM Message (a text or
 * custom message) or a VoiceTalkTextBean. convert turns most items into a SpannableString in a
 * shared TextView layout, while getDefItemViewType sends follow, welcome, member-enter and
 * system-sender custom messages to their own layouts through providers tied to each message.
 * Sender lines are built by addResultSpan, which prepends five-character flag placeholders shown
 * as image spans and records in the contentStart field where the name begins. Nameplates load
 * asynchronously, and callbacks compare the TextView tag with the item captured at bind time so
 * that results for recycled views are dropped. The adapter also tracks whether the user has
 * scrolled away from the bottom and shows a floating new-message hint instead of auto-scrolling.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.AdapterItemProvider;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.callback.IMGiftListener;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.GiftNotifyModel;
import com.lanvivia.voicemodel.model.ImExtraModel;
import com.lanvivia.voicemodel.model.PkStateModel;
import com.lanvivia.voicemodel.model.PushEnvelopeModel;
import com.lanvivia.voicemodel.model.RecruitResultModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.VoiceImTextViewTouchListener;
import com.lanvivia.voicemodel.widget.CenterAlignImageSpan;
import com.lanvivia.voicemodel.widget.IconLevelSpan;
import com.lanvivia.voicemodel.widget.IconTextSpan;
import com.lanvivia.voicemodel.widget.RadiusBackgroundSpan;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Items are untyped Objects. convert and getDefItemViewType tell Message apart from
 * VoiceTalkTextBean with instanceof. Any other item gets the default layout with only its step
 * views hidden and its text left as the recycled view had it.
 */
public class VoiceImTextAdapter extends BaseAdapter<Object> {
    /**
     * Holds the step-indicator view of the holder most recently bound by convert. setEnvelopeMsg
     * and convetMysteryMsg toggle it, so they depend on running inside that same convert pass.
     */
    private View viewStep;
    /**
     * When false, createEnterRoomVh hides the reply button on member-enter lines and skips the
     * report sent when the button is offered.
     */
    private boolean mAdmin;
    /**
     * Host screen that receives name clicks, robot clicks, scratch-card clicks and follow taps,
     * and supplies the fan-group name. Several paths null-check it, but the fan-badge code in
     * addResultSpan and getSpannableString calls it directly whenever level > 0.
     */
    private VoiceContract.View mVoiceView;
    /**
     * Optional. It receives onGiftBack(1) after an agreed mic-up line renders and onGiftBack(2)
     * after a gift message is bound.
     */
    private IMGiftListener listener;
    /**
     * Each flag placeholder is exactly five characters: a bracketed label plus a trailing space.
     * addResultSpan advances contentStart by 5 for each flag and covers the first four characters
     * with an image span, leaving the space as a visual gap.
     */
    public static final String WEALTH_LEVEL = "[财富] ";
    public static final String FAN_GROUP_FLAG = "[粉丝] ";
    private static final String NAMEPLATE = "[铭牌] ";
    private static final String TAG = "VoiceImTextAdapter";
    public static final String ADMIN_FLAG = "[管理] ";
    public static final String SUPER_MANAGER = "[超管] ";
    /**
     * The room owner's user id. Only lines whose sender id equals it get the owner flag in
     * addAdminFlag, and an incoming message from it triggers notifyOwnerLeaveState(false) in
     * addData.
     */
    private String ownerId;
    private final boolean mGameRoom;

    /**
     * admin controls reply buttons on member-enter rows, view is the host used for clicks and fan
     * names, and ownerId decides which sender gets the owner flag.
     */
    public VoiceImTextAdapter(boolean admin, VoiceContract.View view, String ownerId) {
        super(R.layout.item_voice_im);
        mGameRoom = false;
        this.mAdmin = admin;
        this.mVoiceView = view;
        this.ownerId = ownerId;
        // The widest width a content line may take: screen width minus 124 dp. It is used to
        // predict line counts and to decide whether the reply and follow buttons fit beside the
        // text.
        mItemMaxWith = ScreenUtil.getScreenW() - ScreenUtil.dp2px(124);
    }

    public static final int SHOW_ALL_FILTER = 3;

    public void setGiftListener(IMGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Adds a 4 dp gap above every row except the one at adapter position 0, so the first
        // message sits flush with the top.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildPosition(view) != 0) {
                    outRect.top = ScreenUtil.dp2px(4);
                }
            }
        });
    }

    /**
     * Binds rows of the default item layout. Rows with their own layout (follow, welcome, member
     * enter, system sender) are bound by the providers registered in getDefItemViewType instead.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @Nullable Object item) {
        super.convert(helper, item);
        TextView tvContent = helper.getView(R.id.tv_voice_im);
        // The item is stored as a tag under the content view id so that asynchronous nameplate
        // callbacks can check this TextView still shows the same item before writing to it.
        tvContent.setTag(R.id.tv_voice_im, item);
        ImageView ivStep = helper.getView(R.id.iv_im_step);
        viewStep = helper.getView(R.id.view_step);
        // The step icon and its spacer start hidden on every bind. Only the bubble, envelope and
        // mystery-box paths show them again, so a recycled row does not keep an icon from its
        // previous item.
        ViewUtil.setGone(true, ivStep, viewStep);

        if (item instanceof Message) {
            Message message = (Message) item;

            MessageContent messageContent = message.getContent();
            // A Message without content is skipped, and the text view is not updated for it.
            if (messageContent == null) {
                return;
            }

            convertTextMessage(helper, message, messageContent, ivStep);
        } else if (item instanceof VoiceTalkTextBean) {
            VoiceTalkTextBean bean = (VoiceTalkTextBean) item;
            int type = bean.getType();

            // Type 1001 is an agreed mic-up notice with a highlight colour from getColor, and 1000
            // is a room notice. Any other type renders as an ordinary name-and-text line with no
            // click target, because uidAndIcon is empty and addNameClickSpan then returns early.
            switch (type) {
                case 1001: {
                    //同意上麦
                    tvContent.setTextSize(13);
                    // uidAndIcon is passed as "uid,icon". The name click span forwards that whole
                    // combined string to clickMsgWithMsg.
                    setUpMicTextView(tvContent, ivStep, true, bean.getuName(), bean.getText(), type, bean.getLevel(), bean.getUid() + "," + bean.getIcon(), bean.getAdminStatus(), bean.isSuper(), bean.getRichLevel(), bean.getNameplate());
                    break;
                }
                case 1000:
                    setRoomNotifitation(tvContent, bean.getuName(), bean.getText());
                    break;
                default:
                    setText(helper.itemView, tvContent, ivStep, bean.getuName(), bean.getText(), bean.getLevel(), "", false, false, bean.getRichLevel(), false, "", "", "", "");
                    break;
            }
        }
    }

    /**
     * 同意上麦消息
     */
    private void setUpMicTextView(TextView tvContent, ImageView ivStep, boolean t, String uName, String text, int type, int level, String uidAndIcon, int adminStatus, boolean aSuper, int richLevel, String nameplate) {
        //查询铭牌
        Object bound = tvContent.getTag(R.id.tv_voice_im);
        // Rendering waits for the nameplate. With an empty nameplate, loadPlate calls back
        // immediately with null; otherwise it calls back after the Glide load finishes or fails.
        loadPlate(nameplate, plate -> {
            // Dropped when the TextView has since been rebound to another item. The tag is
            // compared by reference with the one captured before the load started.
            if (tvContent.getTag(R.id.tv_voice_im) != bound) return;
            Object[] objects = transformSpan(level, adminStatus >= 2, uName + "：" + text, aSuper, richLevel, plate);
            SpannableString spannableString;
            int contentStart;
            if (objects.length == 2) {
                spannableString = (SpannableString) objects[0];
                contentStart = (int) objects[1];
            } else {
                spannableString = new SpannableString("");
                contentStart = 1;
            }
            int color = mContext.getResources().getColor(getColor(type));

            ForegroundColorSpan highLightSpan = new ForegroundColorSpan(color);
            int nameColor = mContext.getResources().getColor(R.color.white6);
            ForegroundColorSpan nameWhite = new ForegroundColorSpan(nameColor);
            // The name colour runs from 0 to contentStart + name length, one past the name, so it
            // includes the separator. For example, with no flags and name "Amy", contentStart is 1
            // and the span is 0..4, covering "Amy" and the colon.
            spannableString.setSpan(nameWhite, 0, contentStart + uName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Everything after the separator takes the type's highlight colour. For type 1001,
            // getColor returns the orange resource.
            spannableString.setSpan(highLightSpan, contentStart + uName.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // contentStart - 1 is the index where the name begins, just after the flag
            // placeholders.
            addNameClickSpan(spannableString, contentStart - 1, uName, uidAndIcon, nameColor);
            tvContent.setBackgroundResource(transBackGround(R.drawable.solid_00_circle, t));
            tvContent.setText(spannableString);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            hideAdminFlagCommon((ViewGroup) tvContent.getParent());
            // The background is chosen by line count without bubble styling. The only caller
            // passes t = true, so a background is always applied here.
            setSingleLingBg(tvContent, ivStep, false, "", "", "", t);
            if (listener != null){
                listener.onGiftBack(1);
            }
        });
    }

    /**
     * 房间公告
     */
    private void setRoomNotifitation(TextView tvContent, String uName, String text) {
        tvContent.setTextSize(12);
        tvContent.setBackgroundResource(transBackGround(R.drawable.solid_00_circle, true));
        Drawable background = tvContent.getBackground();
        Drawable drawable = null;
        if (background != null) {
            // mutate gives this view its own drawable state, so changing the corner radius does
            // not alter other views that use the same background resource.
            drawable = background.mutate();
        }
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadius(ScreenUtil.dp2px(12));
        }
        SpannableString string = new SpannableString(uName + "：" + text);
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white6));
        // The whole line, name included, uses one muted colour, and no click span is added.
        string.setSpan(span, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(string);
        // An owner flag left on a recycled row is hidden, because room notices are not tied to a
        // sender.
        hideAdminFlagCommon((ViewGroup) tvContent.getParent());
    }

    /**
     * Entry point for plain chat lines. It fixes the text size at 13 sp, then builds the spans
     * asynchronously in getTextMsgString.
     */
    private void setText(View itemView, TextView tvContent, ImageView ivStep, String uName, String text, int level, String uidAndIcon, boolean showBg, boolean aSuper, int richLevel, boolean strBubble, String bubble, String bgColor, String skColor, String namePlate) {
        tvContent.setTextSize(13);
        getTextMsgString(itemView, tvContent, ivStep, uName, text, level, uidAndIcon, showBg, aSuper, richLevel, strBubble, bubble, bgColor, skColor, namePlate);
    }

    /**
     * Treats a fifth child of the item's RelativeLayout as the owner-flag view that addAdminFlag
     * appends, and hides it. Rows without that extra child, or with a non-RelativeLayout parent,
     * are left untouched.
     */
    private void hideAdminFlagCommon(ViewGroup parent) {
        if (parent instanceof RelativeLayout && parent.getChildCount() > 4) {
            ViewUtil.setGone(true, parent.getChildAt(parent.getChildCount() - 1));
        }
    }

    /**
     * Shows the owner flag beside lines sent by the room owner. For a non-owner it hides any flag
     * left on the recycled row. For the owner it reuses a flag view appended earlier, or inflates
     * layoutid once and adds it below view_space with an 8 dp left margin. In both owner cases a
     * 32 dp first-line leading margin is set across the whole text so the text starts after the
     * flag.
     */
    private void addAdminFlag(int layoutid, ViewGroup parent, SpannableString spannableString, String uid) {
        // Without a context no layout can be inflated, so the line is left without a flag.
        if (mContext == null) {
            LogUtil.d1("ligen", "addAdminFlag no context");
            return;
        }
        if (parent instanceof RelativeLayout) {
            if (!TextUtils.equals(uid, ownerId)) {
                hideAdminFlagCommon(parent);
                return;
            }
            // More than four children means the flag was appended to this recycled row on an
            // earlier bind, so it is only made visible again rather than added twice.
            if (parent.getChildCount() > 4) {
                ViewUtil.setGone(false, parent.getChildAt(parent.getChildCount() - 1));
                LeadingMarginSpan standard = new LeadingMarginSpan.Standard(ScreenUtil.dp2px(32), 0);
                spannableString.setSpan(standard, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return;
            }
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(mContext);
            }
            if (mLayoutInflater != null) {
                // Inflated with no parent and then added with explicit RelativeLayout params, so
                // the layout root's own layout params are not used.
                View v = mLayoutInflater.inflate(layoutid, null);
                LeadingMarginSpan standard = new LeadingMarginSpan.Standard(ScreenUtil.dp2px(32), 0);
                spannableString.setSpan(standard, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.view_space);
                params.leftMargin = ScreenUtil.dp2px(8);
                parent.addView(v, params);
            }
        }
    }

    /**
     * Same as the seven-argument form with t = true, so the chosen background is always applied.
     */
    private void setSingleLingBg(TextView tvContent, ImageView ivStep, boolean admin, String step, String bubbleBgCoclor, String bubbleSkCoclor) {
        setSingleLingBg(tvContent, ivStep, admin, step, bubbleBgCoclor, bubbleSkCoclor, true);
    }

    /**
     * Picks the row background from the rendered line count: one line gets a fully rounded
     * drawable, and more lines get a 12 dp-radius one. With admin true (used for chat bubbles),
     * the tinted variant is used and the step icon is shown and loaded from step. With t false,
     * every chosen resource becomes 0, which clears the background.
     */
    private void setSingleLingBg(TextView tvContent, ImageView ivStep, boolean admin, String step, String bubbleBgCoclor, String bubbleSkCoclor, boolean t) {
        // Looked up from the text view's own parent rather than from the viewStep field, so it
        // targets this row even when called from an asynchronous nameplate callback.
        View viewStep = ((View) tvContent.getParent()).findViewById(R.id.view_step);
        if (admin) {
            ViewUtil.setGone(false, ivStep, viewStep);
        } else {
            ViewUtil.setGone(true, ivStep, viewStep);
        }
        // Line count predicted for mItemMaxWith. When it comes back as 0, the choice is deferred
        // to the next pre-draw pass, where the laid-out TextView reports its real line count.
        int lineCount = ViewUtil.getTextViewLineCount(tvContent, mItemMaxWith);
        LogUtil.d1(TAG, "setSingleLingBg line count = %d", lineCount);
        if (lineCount != 0) {
            if (admin) {

                int bg = lineCount == 1 ? R.drawable.solid_fedc6b_alpha30_circle : R.drawable.solid_fedc6b_alpha30_r12;
                tvContent.setBackgroundResource(transBackGround(bg, t));
                Drawable background1 = tvContent.getBackground();
                GradientDrawable gradientDrawable = null;
                // Only a GradientDrawable can be recoloured here. Any other drawable type keeps
                // the colours from its resource.
                if (background1 instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) background1;
                    // Custom bubble colours apply only when both the fill and stroke strings pass
                    // Utils.isColorCheck. If either value fails, both fall back to the default
                    // semi-transparent fill and solid stroke.
                    if (Utils.isColorCheck(bubbleBgCoclor) && Utils.isColorCheck(bubbleSkCoclor)) {
                        gradientDrawable.setColor(Color.parseColor(bubbleBgCoclor));
                        gradientDrawable.setStroke(ScreenUtil.dp2px(1), Color.parseColor(bubbleSkCoclor));
                    } else {
                        gradientDrawable.setColor(Color.parseColor("#40FEDC6B"));
                        gradientDrawable.setStroke(ScreenUtil.dp2px(1), Color.parseColor("#FEDC6B"));
                    }
                }

                if (ivStep != null) {
                    // The step icon is sized to 20 x 24 dp. The cast requires ivStep to have
                    // RelativeLayout params.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivStep.getLayoutParams();
                    layoutParams.height = ScreenUtil.dp2px(24);
                    layoutParams.width = ScreenUtil.dp2px(20);
                    ivStep.setLayoutParams(layoutParams);
                    // An empty step shows the built-in icon. A value containing ".gif" or ".GIF"
                    // anywhere is loaded as an animated GIF, and anything else as a bitmap.
                    if (TextUtils.isEmpty(step)) {
                        ivStep.setImageResource(R.mipmap.ic_im_step);
                    } else {
                        if (step.indexOf(".gif") != -1 || step.indexOf(".GIF") != -1) {
                            GlideUtil.loadGif(mContext, step, ivStep);
                        } else {
                            GlideUtil.loadBitmap(mContext, step, ivStep);
                        }
                    }
                }
            } else {
                int bg = lineCount == 1 ? R.drawable.solid_00_circle : R.drawable.solid_00_r12;
                tvContent.setBackgroundResource(transBackGround(bg, t));
            }
            // LinkMovementMethod is what makes the ClickableSpans on names respond to taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Deferred path. It runs just before the next draw, when getLineCount reflects the
            // actual layout, and repeats the same background choice as the branch above.
            tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    boolean isOneLine;
                    if (tvContent.getLineCount() == 1) {
                        isOneLine = true;
                    } else {
                        isOneLine = false;
                    }
                    LogUtil.d1("ligen", "textviewa 行数 = %d", tvContent.getLineCount());
                    // Removed first so the listener acts only for this one draw pass and does not
                    // fire again on later frames.
                    tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (admin) {

                        int bg = isOneLine ? R.drawable.solid_fedc6b_alpha30_circle : R.drawable.solid_fedc6b_alpha30_r12;
                        tvContent.setBackgroundResource(transBackGround(bg, t));
                        Drawable background1 = tvContent.getBackground();
                        GradientDrawable gradientDrawable = null;
                        if (background1 instanceof GradientDrawable) {
                            gradientDrawable = (GradientDrawable) background1;
                            if (Utils.isColorCheck(bubbleBgCoclor) && Utils.isColorCheck(bubbleSkCoclor)) {
                                gradientDrawable.setColor(Color.parseColor(bubbleBgCoclor));
                                gradientDrawable.setStroke(ScreenUtil.dp2px(1), Color.parseColor(bubbleSkCoclor));
                            } else {
                                gradientDrawable.setColor(Color.parseColor("#40FEDC6B"));
                                gradientDrawable.setStroke(ScreenUtil.dp2px(1), Color.parseColor("#FEDC6B"));
                            }
                        }
                        if (ivStep != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivStep.getLayoutParams();
                            layoutParams.height = ScreenUtil.dp2px(24);
                            layoutParams.width = ScreenUtil.dp2px(20);
                            ivStep.setLayoutParams(layoutParams);
                            if (TextUtils.isEmpty(step)) {
                                ivStep.setImageResource(R.mipmap.ic_im_step);
                            } else {
                                if (step.indexOf(".gif") != -1 || step.indexOf(".GIF") != -1) {
                                    GlideUtil.loadGif(mContext, step, ivStep);
                                } else {
                                    GlideUtil.loadBitmap(mContext, step, ivStep);
                                }
                            }
                        }
                    } else {
                        int bg = isOneLine ? R.drawable.solid_00_circle : R.drawable.solid_00_r12;
                        tvContent.setBackgroundResource(transBackGround(bg, t));
                    }
                    // Returning false cancels this frame's drawing, so the next frame is drawn
                    // with the newly chosen background.
                    return false;
                }
            });
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 增加uid到name中，点击name的 team span
     */
    private void addNameClickSpan(SpannableString spannableString, int contentStart, String name, String uid, int color) {
        // Makes the name clickable from contentStart to contentStart + name length, forwarding the
        // name and the combined "uid,icon" string to clickMsgWithMsg. An empty name or uid adds
        // nothing, which is how lines without a known sender stay plain text.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uid)) {
            return;
        }
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.d1("ligen", "click name = %s, uid = %s", name, uid);
                if (mVoiceView != null) {
                    mVoiceView.clickMsgWithMsg(name, uid);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // A colour of 0 leaves the paint colour unchanged, so the foreground span
                // underneath shows through. The underline is removed in every case.
                if (color != 0) {
                    ds.setColor(color);
                }
                ds.setUnderlineText(false);
            }
        }, contentStart, contentStart + name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * 增加uid到name中，点击name的 team span
     */
    private void addNameClickSpan(SpannableString spannableString, int contentStart, String name, String uid, UserBean bean) {
        // Variant for robot entries. It uses the same span range, but a tap passes the parsed
        // UserBean to clickRobot, and no colour is forced on the paint.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uid)) {
            return;
        }
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.d1("ligen", "click name = %s, uid = %s", name, uid);
                if (mVoiceView != null) {
                    mVoiceView.clickRobot(bean);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, contentStart, contentStart + name.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Builds "name：text" with an optional fan-badge prefix. level > 0 prepends one placeholder
     * character and two spaces, which puts the name at index 3 and contentStart at 4, and an
     * IconTextSpan replaces the first character. With level 0, as the welcome row uses, the name
     * starts at 0 and contentStart is 1.
     */
    private SpannableString getSpannableString(String uName, String text, int level, String uidAndIcon) {
        String textString = level > 0 ? "$  " + uName + "：" + text : uName + "：" + text;
        SpannableString spannableString = new SpannableString(textString);
        int color = mContext.getResources().getColor(R.color.white6);
        ForegroundColorSpan nameWhite = new ForegroundColorSpan(color);
        int contentStart = 1;
        if (level > 0) {
            contentStart = 4;
        }
        // The name plus the separator after it use the muted colour; the message body after that
        // uses white9.
        spannableString.setSpan(nameWhite, 0, contentStart + uName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white9));
        spannableString.setSpan(foreSpan, contentStart + uName.length(), textString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (level > 0) {
            Drawable drawable = mContext.getResources().getDrawable(FansAnimManager.getLevelIcon(level));
            drawable.setBounds(ScreenUtil.dp2px(4), 0, drawable.getMinimumWidth() + ScreenUtil.dp2px(4), drawable.getMinimumHeight());
            IconTextSpan span = new IconTextSpan(mContext, mVoiceView.getFanName(), drawable);
            spannableString.setSpan(span, 0, 1, ImageSpan.ALIGN_BASELINE);
        }

        addNameClickSpan(spannableString, level > 0 ? 3 : 0, uName, uidAndIcon, color);
        return spannableString;
    }

    /**
     * Asynchronous builder for plain chat lines. After the nameplate loads, it adds the flag
     * prefix, colours the name and body, makes the name clickable and sets the owner flag. Bubble
     * styling is then applied through setSingleLingBg, with strBubble acting as its admin switch.
     */
    private void getTextMsgString(View itemView, TextView tvContent, ImageView ivStep, String uName, String text, int level, String uidAndIcon, boolean showBg, boolean aSuper, int richLevel, boolean strBubble, String bubble, String bgColor, String skColor, String namePlate) {
        Object bound = tvContent.getTag(R.id.tv_voice_im);
        loadPlate(namePlate, plate -> {
            if (tvContent.getTag(R.id.tv_voice_im) != bound) return;
            String textString = uName + "：" + text;
            Object[] objects = transformSpan(level, showBg, textString, aSuper, richLevel, plate);
            SpannableString spannableString = (SpannableString) objects[0];
            int contentStart = (int) objects[1];
            int color = mContext.getResources().getColor(R.color.white6);
            ForegroundColorSpan nameWhite = new ForegroundColorSpan(color);
            spannableString.setSpan(nameWhite, 0, contentStart + uName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white9));
            spannableString.setSpan(foreSpan, contentStart + uName.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addNameClickSpan(spannableString, contentStart - 1, uName, uidAndIcon, color);
            // The sender id is the part before the first comma, and it is compared with ownerId
            // for the owner flag. An input without a comma yields the whole string as that part.
            String[] split = uidAndIcon.split(",");
            addAdminFlag(R.layout.layout_im_owner_flag, (ViewGroup) itemView, spannableString, split[0]);
            tvContent.setText(spannableString);
            setSingleLingBg(tvContent, ivStep, strBubble, bubble, bgColor, skColor);
            tvContent.setOnTouchListener(new VoiceImTextViewTouchListener());
        });
    }

    /**
     * Set once in the constructor and shared by every line-count prediction and button-placement
     * check.
     */
    private int mItemMaxWith = 0;
    /**
     * Lazily created floating hint, shown while the user is scrolled away from the newest
     * messages; see getTextView.
     */
    private TextView textView;

    /**
     * 礼物消息
     */
    private void createNewGiftMsg(TextView tvContent, String uName, String giftName, int type, int giftKind, int level, String uidAndIcon, boolean showFullBroadcast, int admin, boolean aSuper, int richLevel, boolean t, String namePlate, int count) {
        // Builds a gift line, "uName: ", an optional full-mic marker, the two-character gift
        // marker, then giftName, after the nameplate loads. Text after the gift marker is coloured
        // with the type colour, while the name keeps the muted colour and stays clickable. With
        // showFullBroadcast, the row gets a stroked background and a highlighted marker of four
        // characters plus a newline. The line-count background pass is skipped in that case so the
        // stroke stays.
        String[] finalGiftName = new String[]{giftName};
        Object bound = tvContent.getTag(R.id.tv_voice_im);
        loadPlate(namePlate, plate -> {
            if (tvContent.getTag(R.id.tv_voice_im) != bound) return;
            String fullBroadcast = "";
            if (showFullBroadcast) {
                tvContent.setBackgroundResource(transBackGround(R.drawable.stroke_ffd548_w1, t));
                fullBroadcast = "全麦打赏\n";
            }
            String giftString = uName + ": " + fullBroadcast + "送了" + finalGiftName[0];
            Object[] transformObject = transformSpan(level, admin >= 2, giftString, aSuper, richLevel, plate);
            SpannableString spannableString = (SpannableString) transformObject[0];
            // nameStart is transformSpan's contentStart, so the name begins at nameStart - 1. The
            // local contentStart is pushed 4 further when the full-mic marker is present.
            int nameStart = (int) transformObject[1];
            int contentStart = nameStart;
            if (showFullBroadcast) {
                contentStart += 4;
            }
            int color = mContext.getResources().getColor(getColor(type));
            // Parsed once and cached in mDarkGrayColor; a value of 0 means not yet set.
            if (mDarkGrayColor == 0) {
                mDarkGrayColor = Color.parseColor("#333333");
            }
            if (showFullBroadcast) {
                ForegroundColorSpan foreSpanLi = new ForegroundColorSpan(mDarkGrayColor);
                // Example with no flags, uName "Bo" and the marker: the text is "Bo: " followed by
                // the marker at index 4. nameStart is 1, so contentStart is 5. The grey span runs
                // from 2+1+5-4 = 4 to 9, covering the four marker characters and the newline, and
                // the rounded background below runs 4 to 8.
                spannableString.setSpan(foreSpanLi, uName.length() + 1 + contentStart - 4, uName.length() + 1 + contentStart + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                RadiusBackgroundSpan span = new RadiusBackgroundSpan();
                spannableString.setSpan(span, uName.length() + 1 + contentStart - 4, uName.length() + 1 + contentStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            LogUtil.d1(TAG, "礼物全部 = %s", spannableString.toString());
            String resString = spannableString.toString();
            // Splits on the two-character gift marker. Part 0 is everything before it, and
            // startindex moves past part 0 and the marker, so it points at the first character
            // after the marker.
            String[] split = resString.split("送了");
            if (split.length > 0) {
                int startindex = 0;
                for (int i = 0; i < split.length; i++) {
                    String string = split[i];
                    if (i == 0) {
                        startindex += (string.length() + 2);
                    } else {
                        // len is the number of decimal digits in count, with a minimum of 1: 12
                        // gives 2, and 0 gives 1.
                        int countTemp = count;
                        int len = 0;
                        while (countTemp > 0) {
                            countTemp /= 10;
                            len++;
                        }
                        if (len == 0) {
                            len = 1;
                        }

                        // Example with count 12 (len 2) and a part "AB12个C": numIndex is 4,
                        // giftNum is "AB" and gKindOfSendStr is "C". The first span covers "AB".
                        // The second starts at startindex + 2 + 2 + 2 - 1 = startindex + 5, which
                        // is "C", and ends one character later. The substring call needs numIndex
                        // to be at least len.
                        int numIndex = string.lastIndexOf("个");
                        String giftNum = string.substring(0, numIndex - len);
                        String gKindOfSendStr = string.substring(numIndex + 1);

                        // 礼物数
                        spannableString.setSpan(new ForegroundColorSpan(color), startindex, startindex + giftNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // 送了多少个礼物名字
                        spannableString.setSpan(new ForegroundColorSpan(color)
                                , startindex + giftNum.length() + 2 + len - 1
                                , startindex + giftNum.length() + 2 + gKindOfSendStr.length() + len - 1
                                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // Advances past this part and the following marker, so a later part would
                        // be indexed from the right place.
                        startindex += (string.length() + 2);
                    }

                }
            }
            // Applied last, over the flag prefix and the name.
            color = mContext.getResources().getColor(R.color.white6);
            ForegroundColorSpan nameWhite = new ForegroundColorSpan(color);
            spannableString.setSpan(nameWhite, 0, contentStart + uName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // nameStart - 1 is the name's index regardless of the full-mic offset that was added
            // to contentStart.
            addNameClickSpan(spannableString, nameStart - 1, uName, uidAndIcon, color);
            tvContent.setText(spannableString);
            if (!showFullBroadcast) {
                setSingleLingBg(tvContent, null, false, "", "", "", t);
            }
        });
    }

    /**
     * Cached parsed colour; it stays 0 until the first full-mic gift line is rendered.
     */
    private int mDarkGrayColor = 0;

    /**
     * Maps a message type to a colour resource id: 4, 14 and 1001 go to one orange resource, and 8
     * and 11 to another colour resource. Every other type returns 0.
     */
    private int getColor(int type) {
        switch (type) {
            case 4:
            case 14:
            case 1001:
                return R.color.cl_FF9914;
            case 8:
            case 11:
                return R.color.cl_ffd54b;
            default:
                return 0;
        }
    }

    /**
     * Scratch output of addResultSpan: it is reset to 1 and raised by 5 per flag placeholder, so
     * it equals the name's start index plus one. transformSpan reads it right after addResultSpan
     * returns, and each later addResultSpan call overwrites it.
     */
    private int contentStart = 1;

    /**
     * 绘制文字消息
     */
    private void convertTextMessage(BaseViewHolder helper, Message message, MessageContent messageContent, ImageView ivStep) {
        // Decodes sender details from the Rong UserInfo extra JSON into ImExtraModel: levels,
        // admin status, bubble colours, nameplate and gift count. It then renders TextMessage
        // lines through setText and CustomMessage lines through a switch on type. Sender ids are
        // combined with the avatar as "uid,icon" strings for name click spans. After the switch,
        // the owner flag is set for JOIN_GAME and hidden for most other types.
        UserInfo userInfo = null;
        int level = 0, count = 1, status = 0, admin = 0, richLevel = 0;
        String userIcon = null;
        boolean aSuper = false;
        boolean bubble = false;
        String uidAndIcon = "";
        String bubbleBgCoclor = "";
        String bubbleSkCoclor = "";
        String strBubble = "";
        String namePlate = "";
        TextView tvContent = helper.getView(R.id.tv_voice_im);
        tvContent.setTextSize(13);
        if (messageContent.getUserInfo() != null) {
            userInfo = messageContent.getUserInfo();
            // When the extra is not valid model JSON, an extra starting with "http" is taken as
            // the avatar URL. All levels then stay 0 and no flags are shown.
            ImExtraModel imExtraModel = JsonUtil.fromJson(userInfo.getExtra(), ImExtraModel.class);
            if (imExtraModel != null) {
                aSuper = imExtraModel.isSuperManager();
                level = imExtraModel.getLevel();
                count = imExtraModel.getCount();
                userIcon = imExtraModel.getAvatar();
                status = imExtraModel.getStatus();
                admin = imExtraModel.getAdmin();
                bubble = imExtraModel.isBubble();
                strBubble = imExtraModel.getStrBubble();
                bubbleSkCoclor = imExtraModel.getSkColor();
                bubbleBgCoclor = imExtraModel.getBgColor();
                richLevel = imExtraModel.getRichLevel();
                namePlate = imExtraModel.getNamePlate();
            } else {
                /*super manager情况*/
                if (!TextUtils.isEmpty(userInfo.getExtra()) && userInfo.getExtra().startsWith("http")) {
                    userIcon = userInfo.getExtra();
                }
            }
            try {
                // At this point uidAndIcon holds only the user id; the ",icon" part is appended at
                // each call site.
                uidAndIcon = userInfo.getUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The avatar is normalised to an empty string so that the "uid," strings built below do
        // not contain the word null.
        if (TextUtils.isEmpty(userIcon)) {
            userIcon = "";
        }
        String uName = "";
        ViewUtil.setGone(false, helper.getView(R.id.view_space));
        if (messageContent instanceof TextMessage) {
            // A TextMessage without user info is rendered only when its sender id is "1". Other
            // such messages return without updating the view.
            if (messageContent.getUserInfo() == null) {
                //房间公告
                if (TextUtils.equals("1", message.getSenderUserId())) {
                    // The notice text must contain the notice marker. With fewer than two parts,
                    // the whole row is hidden.
                    String[] broadCastSplit = ((TextMessage) messageContent).getContent().split("房间公告");
                    if (broadCastSplit.length < 2) {
                        helper.itemView.setVisibility(View.GONE);
                        return;
                    }

                    String manager = broadCastSplit[0];
                    // The first character after the marker is dropped, every colon is removed, and
                    // each <br/> becomes a newline followed by a carriage return.
                    String content = broadCastSplit[1].substring(1).replaceAll(":", "").replaceAll("<br/>", "\n\r");
                    setRoomNotifitation(tvContent, "GlintDesk管家", content);
                }
                return;
            }
            // Only ordinary chat text registers a long-click on the content view.
            helper.addOnLongClickListener(tvContent.getId());
            // admin >= 2 marks the sender as a room admin and adds the admin flag. bubble and its
            // colours pass through to setSingleLingBg for the bubble background.
            setText(helper.itemView, tvContent, ivStep, messageContent.getUserInfo().getName(), ((TextMessage) messageContent).getContent(), level, uidAndIcon + "," + userIcon, admin >= 2, aSuper, richLevel, bubble, strBubble, bubbleBgCoclor, bubbleSkCoclor, namePlate);
        } else if (messageContent instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) messageContent;
            int type = customMessage.getType();
            if (userInfo != null) {
                uName = userInfo.getName();
            }
            if (TextUtils.isEmpty(uName)) {
                uName = "";
            }
            // Set only by GIFT_NOTIFY, which then gets a second background pass after the switch.
            boolean singleLineBg = false;
            switch (type) {
                case CustomMessage.OPEN_FAN_GROUP:
                    sendSystemMsg(tvContent, uName, customMessage.getObj(), uidAndIcon + "," + userIcon);
                    break;
                case CustomMessage.CHECK_MANAGER:
                    String prince = customMessage.getObj();
                    String prenistName = customMessage.getObj1();
                    // For CHECK_MANAGER, obj1 is shown as the name, and obj plus obj2 form the
                    // "uid,icon" pair for its click span.
                    sendHousing(tvContent, prenistName, prince + "," + customMessage.getObj2());
                    break;
                case CustomMessage.ENVELOPE:
                    setEnvelopeMsg(tvContent, ivStep, uName, uidAndIcon + "," + userIcon, customMessage.getFlag() == 1);
                    break;
                case CustomMessage.ROOM_FORBIDDEN:
                    // For ROOM_FORBIDDEN, obj1 is parsed as an int duration and formatted by
                    // TimeUtils; obj2 carries "name,icon" and obj carries the muted user's id.
                    int roomBanTime = ParseUtil.toInt(customMessage.getObj1());
                    String roomBanTimeStr = TimeUtils.longToStamp(roomBanTime);
                    String content = "被禁言" + roomBanTimeStr;
                    setForbiddenMsg(tvContent, customMessage.getObj2(), content, customMessage.getObj(), false);
                    break;
                case CustomMessage.ROOM_PK_GIFT:
                    convertGiftPK(customMessage, tvContent);
                    break;
                case CustomMessage.GIFT_NEW:
                    String giftName = null;
                    String giftPhoto = null;
                    if (customMessage.getObj() != null) {
                        giftName = customMessage.getObj();
                    }
                    if (customMessage.getObj1() != null) {
                        giftPhoto = customMessage.getObj1();
                    }
                    // Gift lines need both obj and obj1. If either is missing, the method returns
                    // and the row keeps its previous text.
                    if (giftName == null || giftPhoto == null) {
                        return;
                    }
                    tvContent.setTextSize(13);
                    // GIFT_NEW passes false for the full-mic marker, while GIFT below enables it
                    // when the extra status is 1. Both pass count so the digit length inside the
                    // text can be computed.
                    createNewGiftMsg(tvContent, giftName, giftPhoto, type, 2, level, uidAndIcon + "," + userIcon, false, admin, aSuper, richLevel, true, namePlate, count);
                    if (listener != null) {
                        listener.onGiftBack(2);
                    }
                    break;
                case CustomMessage.CHEST_NOTICE:
                    convertChestNotice(customMessage, tvContent, true);
                    break;
                case CustomMessage.GIFT_NOTIFY:
                    convertGiftNotice(customMessage, tvContent);
                    singleLineBg = true;
                    break;
                case CustomMessage.JOIN_GAME:
                    setJoinGameMsgText(tvContent, ivStep, uName, "加入了游戏", level, uidAndIcon + "," + userIcon, admin >= 2, aSuper, richLevel, true, namePlate);
                    break;
                case CustomMessage.GIFT:
                    String giftName1 = null;
                    String giftPhoto1 = null;
                    if (customMessage.getObj() != null) {
                        giftName1 = customMessage.getObj();
                    }
                    if (customMessage.getObj1() != null) {
                        giftPhoto1 = customMessage.getObj1();
                    }
                    if (giftName1 == null || giftPhoto1 == null) {
                        return;
                    }
                    tvContent.setTextSize(13);
                    createNewGiftMsg(tvContent, giftName1, giftPhoto1, type, 2, level, uidAndIcon + "," + userIcon, status == 1, admin, aSuper, richLevel, true, namePlate, count);
                    if (listener != null) {
                        listener.onGiftBack(2);
                    }
                    break;

                case CustomMessage.SIFTER_MSG:
                    // The dice result is carried in the message flag.
                    String sifterResult = "掷出骰子" + customMessage.getFlag() + "点";
                    boolean downLingTag = admin >= 2;
                    // dispatchMsg takes its arguments by position: aSuper, bubble, strBubble,
                    // richLevel and type fill the parameters named strBubble, bubble,
                    // bubbleBgCoclor, bubbleSkCoclor and bgColor.
                    dispatchMsg(tvContent, messageContent.getUserInfo().getName(), sifterResult, level, downLingTag, uidAndIcon + "," + userIcon, aSuper, bubble, strBubble, richLevel, type, true, namePlate);
                    break;
                case CustomMessage.MYSTERY_MSG:
                    convetMysteryMsg(customMessage, tvContent, helper.getView(R.id.iv_im_step));
                    break;
                case CustomMessage.PLUS_SHAVE:
                    convertScratch(customMessage, tvContent);
                    break;
                case CustomMessage.ROOM_SCRATCH_FLOAT:
                    PushEnvelopeModel result = JsonUtil.fromJson(customMessage.getObj(), PushEnvelopeModel.class);
                    String scratchText = result.getContent();
                    String host_name = result.getRealname();
                    String game_name = result.getGiftName();
                    String toUID = result.getUser_id();
                    // The broadcast report is sent only while the flag is not USED_FLAG. The flag
                    // is set first, so rebinding the same message object does not report again.
                    if (customMessage.getFlag() != CustomMessage.USED_FLAG) {
                        customMessage.setFlag(CustomMessage.USED_FLAG);//解决重复利空发送问题
                        OnLayUtils.uploadBroadcast(host_name, game_name, "刮刮乐");
                    }
                    windScratch(tvContent, scratchText, host_name, game_name, toUID);
                    break;
                case CustomMessage.ROOM_PLUS_SHAVE:
                    // Only the message text of the PK state model is shown, with the scratch-card
                    // word made clickable.
                    systemScratch(JsonUtil.fromJson(customMessage.getObj(), PkStateModel.class).getMessage(), tvContent);
                    break;
                case CustomMessage.ROOM_PK_STATE:
                    PkStateModel pk = JsonUtil.fromJson(customMessage.getObj(), PkStateModel.class);
                    int pkType = pk.getType();
                    String pkContent = pk.getMessage();
                    pkState(tvContent, pkType, pkContent);
                    break;
                default:
                    break;
            }
            if (singleLineBg) {
                setSingleLingBg(tvContent, ivStep, false, "", "", "");
            }
            // JOIN_GAME gets the owner flag, comparing the bare user id in uidAndIcon with
            // ownerId. FOLLOW, WELCOME and MEMBER_ENTER_ROOM are skipped because
            // getDefItemViewType gives them their own layouts; every other type hides a flag left
            // on a recycled row.
            if (type == CustomMessage.JOIN_GAME) {
                SpannableString ownerIm = SpannableString.valueOf(tvContent.getText());
                addAdminFlag(R.layout.layout_im_owner_flag, (ViewGroup) tvContent.getParent(), ownerIm, uidAndIcon);
            } else if (type != CustomMessage.FOLLOW && type != CustomMessage.WELCOME && type != CustomMessage.MEMBER_ENTER_ROOM) {
                hideAdminFlagCommon((ViewGroup) tvContent.getParent());
            }
        }
    }

    /**
     * Callback for loadPlate. plate is null when there is no nameplate URL or the image failed to
     * load.
     */
    interface onPlateListener {
        void onPlate(Drawable plate);
    }

    /**
     * 开宝箱公屏消息
     */
    private void convertChestNotice(CustomMessage customMessage, TextView tvContent, boolean t) {
        // Renders a chest-opening notice laid out as a three-character prefix, realname, a
        // one-character connector, pay_name, a four-character phrase, then the gift list,
        // colouring each segment by fixed offsets. Example with realname "Ann" and pay_name "Box":
        // prefix 0..3, name 3..6, connector 6..7, pay name 7..10, phrase 10..14, gifts from 14.
        // The pay name's colour depends on isLimit_sign.
        PushEnvelopeModel pushEnvelopeModel = JsonUtil.fromJson(customMessage.getObj(), PushEnvelopeModel.class);
        if (pushEnvelopeModel == null) {
            return;
        }
        StringBuilder temp = null;
        // temp collects bracketed gift names for the broadcast report. It stays null once the
        // message carries USED_FLAG, so later binds skip both the collecting and the report.
        if (customMessage.getFlag() != CustomMessage.USED_FLAG) {
            temp = new StringBuilder();
        }
        List<PushEnvelopeModel.ChestPushInfo> gifts = pushEnvelopeModel.getGifts();
        StringBuilder name = new StringBuilder();
        for (PushEnvelopeModel.ChestPushInfo gift : gifts) {
            // Each gift appears as name, "x", quantity and a list separator; the trailing
            // separator is removed below.
            name.append(gift.getGift_name())
                    .append("x")
                    .append(gift.getQty())
                    .append("、");
            if (temp != null) {
                temp.append("[")
                        .append(gift.getGift_name())
                        .append("]");
            }
        }
        if (temp != null) {
            OnLayUtils.uploadBroadcast(pushEnvelopeModel.getRealname(), temp.toString(), "宝箱");
        }
        // Guarding the delete keeps an empty gift list from removing a character that is not
        // there.
        if (name.length() != 0) {
            name.delete(name.length() - 1, name.length());
        }
        String content = "哇哦~" + pushEnvelopeModel.getRealname() + "在" + pushEnvelopeModel.getPay_name() + "中开出了" + name.toString();
        int defaultTextColor = mContext.getResources().getColor(R.color.white9);
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(defaultTextColor), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int name_pay_color = Utils.getColor(R.color.cl_fedc6b);
        spannableString.setSpan(new ForegroundColorSpan(name_pay_color), 3, 3 + pushEnvelopeModel.getRealname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(defaultTextColor), 3 + pushEnvelopeModel.getRealname().length(), 3 + pushEnvelopeModel.getRealname().length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        int factiory_color = pushEnvelopeModel.isLimit_sign() ? R.color.cl_ff7373 : R.color.cl_56d9ff;
        factiory_color = Utils.getColor(factiory_color);
        spannableString.setSpan(new ForegroundColorSpan(factiory_color), 1 + 3 + pushEnvelopeModel.getRealname().length(), 1 + 3 + pushEnvelopeModel.getRealname().length() + pushEnvelopeModel.getPay_name().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(defaultTextColor), 1 + 3 + pushEnvelopeModel.getRealname().length() + pushEnvelopeModel.getPay_name().length(), 1 + 3 + pushEnvelopeModel.getRealname().length() + pushEnvelopeModel.getPay_name().length() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(name_pay_color), 1 + 3 + pushEnvelopeModel.getRealname().length() + pushEnvelopeModel.getPay_name().length() + 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String uid = pushEnvelopeModel.getUser_id() + "," + pushEnvelopeModel.getAvatar();
        // The name click span starts at 3, right after the prefix, and reports user_id together
        // with the avatar.
        addNameClickSpan(spannableString, 3, pushEnvelopeModel.getRealname(), uid, name_pay_color);
        tvContent.setText(spannableString);
        setSingleLingBg(tvContent, null, false, "", "", "", t);
        // Marked after rendering so that later binds of the same message object skip the report.
        customMessage.setFlag(CustomMessage.USED_FLAG);//解决重复利空发送问题
    }

    /**
     * 礼物大礼物通知
     */
    private void convertGiftNotice(CustomMessage customMessage, TextView tvContent) {
        // Renders a big-gift notice laid out as realName, a one-character connector, anchorName, a
        // six-character phrase, then the number, unit and gift name, with only a wealth badge as
        // prefix. contentStart here is transformSpan's value minus one, which is the real name's
        // index: 0 without a wealth level and 5 with one. Example with a wealth level, realName
        // "Ann" and anchorName "Bo": name 5..8, connector 8..9, anchor 9..11, phrase 11..17,
        // remainder from 17.
        GiftNotifyModel giftNotifyModel = JsonUtil.fromJson(customMessage.getObj(), GiftNotifyModel.class);
        if (giftNotifyModel == null) {
            return;
        }
        String content = giftNotifyModel.getRealName() + "在" + giftNotifyModel.getAnchorName() + "的直播间送了" + giftNotifyModel.getGiftNumber() + "个" + giftNotifyModel.getGiftName();
        // Reported once per message object; the USED_FLAG mark is set at the end of this method.
        if (customMessage.getFlag() != CustomMessage.USED_FLAG) {
            OnLayUtils.uploadBroadcast(giftNotifyModel.getRealName(), giftNotifyModel.getGiftName(), "礼物");
        }
        Object[] objects = transformSpan(0, false, content, false, giftNotifyModel.getRichLevel(), null);
        SpannableString spannableString = (SpannableString) objects[0];
        int contentStart = (int) objects[1] - 1;
        int defaultTextColor = mContext.getResources().getColor(R.color.white9);
        int name_pay_color = Utils.getColor(R.color.cl_fedc6b);
        spannableString.setSpan(new ForegroundColorSpan(name_pay_color), contentStart, contentStart + giftNotifyModel.getRealName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(defaultTextColor), contentStart + giftNotifyModel.getRealName().length(), contentStart + giftNotifyModel.getRealName().length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(name_pay_color), contentStart + giftNotifyModel.getRealName().length() + 1, contentStart + 1 + giftNotifyModel.getRealName().length() + giftNotifyModel.getAnchorName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(defaultTextColor), contentStart + 1 + giftNotifyModel.getRealName().length() + giftNotifyModel.getAnchorName().length(), contentStart + 1 + giftNotifyModel.getRealName().length() + giftNotifyModel.getAnchorName().length() + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(name_pay_color), contentStart + 1 + giftNotifyModel.getRealName().length() + giftNotifyModel.getAnchorName().length() + 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(spannableString);
        setSingleLingBg(tvContent, null, false, "", "", "");
        customMessage.setFlag(CustomMessage.USED_FLAG);//解决重复利空发送问题
    }


    /**
     * Extracts the avatar URL from a UserInfo extra. A null user or an empty extra gives "", and
     * an extra starting with "http" is returned as the URL itself. Otherwise the extra is parsed
     * as JSON and its avatar field is returned, which optString makes "" when absent. Malformed
     * JSON also yields "".
     */
    public static String getUserIcon(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        String extra = userInfo.getExtra();
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        if (extra.startsWith("http")) {
            return extra;
        }
        String adminStatusStr;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            adminStatusStr = jsonObject.optString("avatar");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return adminStatusStr;
    }

    /**
     * Switches on the value in its bgColor parameter, which the SIFTER_MSG caller fills with the
     * message type. Only 31 is rendered, through convertSifter, and any other value leaves the
     * view untouched. The strBubble and bubbleSkCoclor parameters are forwarded as convertSifter's
     * aSuper and richLevel.
     */
    private void dispatchMsg(TextView tvContent, String uName, String sifterResult, int level, boolean downLingTag, String uidAndIcon, boolean strBubble, boolean bubble, String bubbleBgCoclor, int bubbleSkCoclor, int bgColor, boolean t, String namePlate) {
        switch (bgColor) {
            case 31:
                convertSifter(tvContent, uName, sifterResult, level, downLingTag, uidAndIcon, strBubble, bubbleSkCoclor, t, namePlate);
                break;
        }
    }

    /**
     * 骰子结果消息
     */
    private void convertSifter(TextView tvContent, String uName, String sifterResult, int level, boolean downLingTag, String uidAndIcon, boolean aSuper, int richLevel, boolean t, String namePlate) {

        // Renders "name：result" after the nameplate loads. The name and separator take the muted
        // colour, the next two characters white9, and the rest orange. Example with no flags and
        // name "Al": muted 0..3, white9 3..5, orange from 5 to the end.
        Object bound = tvContent.getTag(R.id.tv_voice_im);
        loadPlate(namePlate, plate -> {
            if (tvContent.getTag(R.id.tv_voice_im) != bound) return;
            Object[] objects = transformSpan(level, downLingTag, uName + "：" + sifterResult, aSuper, richLevel, plate);
            SpannableString spannableString = (SpannableString) objects[0];
            int color = mContext.getResources().getColor(R.color.white6);
            ForegroundColorSpan nameWhite = new ForegroundColorSpan(color);
            int contentStart = (int) objects[1];
            spannableString.setSpan(nameWhite, 0, contentStart + uName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan font3 = new ForegroundColorSpan(Utils.getColor(R.color.white9));
            spannableString.setSpan(font3, contentStart + uName.length(), contentStart + uName.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan qishi_color = new ForegroundColorSpan(mContext.getResources().getColor(R.color.cl_ff9914));
            spannableString.setSpan(qishi_color, contentStart + uName.length() + 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addNameClickSpan(spannableString, contentStart - 1, uName, uidAndIcon, color);
            tvContent.setText(spannableString);
            setSingleLingBg(tvContent, null, false, "", "", "", t);
        });
    }

    /**
     * 禁言消息
     */
    private void setForbiddenMsg(TextView tvContent, String msgUid, String text, String toUID, boolean t) {
        // Shows a mute notice. msgUid must split into exactly "name,icon" and toUID must be
        // non-empty, or nothing is drawn. When the muted user is the current user, the line uses a
        // one-character second-person prefix that is highlighted, with no click span. Otherwise
        // the name is clickable and forwards toUID with the icon.
        if (TextUtils.isEmpty(msgUid) || TextUtils.isEmpty(toUID)) {
            return;
        }
        String name;
        String uid;
        String icon;
        String[] msgUid1 = msgUid.split(",");
        if (msgUid1.length != 2) {
            return;
        }
        name = msgUid1[0];
        icon = msgUid1[1];
        uid = toUID;
        tvContent.setTextSize(13);
        if (TextUtils.equals(uid, App.getUserBean().getUid())) {
            /*"你 被禁言120s"*/
            SpannableString spannableString = new SpannableString("你 " + text);
            ForegroundColorSpan qishi_color = new ForegroundColorSpan(mContext.getResources().getColor(R.color.cl_ff9914));
            spannableString.setSpan(qishi_color, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvContent.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString(name + text);
            int color = mContext.getResources().getColor(R.color.white6);
            addNameClickSpan(spannableString, 0, name, uid + "," + icon, color);
            tvContent.setText(spannableString);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The only caller passes t = false, so this call clears the background.
        tvContent.setBackgroundResource(transBackGround(R.drawable.bg_voice_member_enter, t));

    }

    /**
     * Returns bgId when t is true and 0 otherwise; setBackgroundResource(0) removes the view's
     * background.
     */
    private int transBackGround(int bgId, boolean t) {
        return t ? bgId : 0;
    }

    /**
     * 加入游戏公告
     *
     * @param name      用户名
     */
    private void setJoinGameMsgText(TextView tvContent, ImageView ivStep, String name, String text, int level, String uidAndIcon, boolean admin, boolean aSuper, int richLevel, boolean t, String namePlate) {
        // Same shape as convertSifter: flag prefix, then the name and separator in the muted
        // colour, then the text in orange. The owner flag is handled by convertTextMessage after
        // this method is called.
        Object bound = tvContent.getTag(R.id.tv_voice_im);
        loadPlate(namePlate, plate -> {
            if (tvContent.getTag(R.id.tv_voice_im) != bound) return;
            Object[] objects = transformSpan(level, admin, name + "：" + text, aSuper, richLevel, plate);
            SpannableString spannableString = (SpannableString) objects[0];
            int color = mContext.getResources().getColor(R.color.white6);
            ForegroundColorSpan nameWhite = new ForegroundColorSpan(color);
            int contentStart = (int) objects[1];
            spannableString.setSpan(nameWhite, 0, contentStart + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan qishi_color = new ForegroundColorSpan(mContext.getResources().getColor(R.color.cl_ff9914));
            spannableString.setSpan(qishi_color, contentStart + name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addNameClickSpan(spannableString, contentStart - 1, name, uidAndIcon, color);
            tvContent.setText(spannableString);
            setSingleLingBg(tvContent, ivStep, false, "", "", "", t);
        });
    }

    /**
     * Pairs addResultSpan's text with the contentStart field it sets. Java evaluates array
     * elements left to right, so the field is read after addResultSpan has updated it. Element 1
     * is the name's start index plus one.
     */
    private Object[] transformSpan(int level, boolean b, String s, boolean aSuper, int richLevel, Drawable drawable) {
        return new Object[]{addResultSpan(level, b, s, aSuper, richLevel, drawable), contentStart};
    }

    private SpannableString addResultSpan(int level, boolean b, String s, boolean aSuper, int richLevel, Drawable drawable) {
        // Prepends up to five flag placeholders in fixed order (super manager, admin, nameplate,
        // fan group, wealth) and replaces each with an image span. Example: aSuper true and
        // richLevel 3 add the super-manager and wealth placeholders, making contentStart 1 + 5 + 5
        // = 11, so s begins at index 10.
        contentStart = 1;
        //超管、管家、铭牌、等级、财富
        String superManager = "";
        String downLing = "";
        String nainame = "";
        String fansg = "";
        String rich = "";
        if (aSuper) {
            superManager = SUPER_MANAGER;
            contentStart += 5;
        }
        if (b) {
            downLing = ADMIN_FLAG;
            contentStart += 5;
        }
        if (drawable != null) {
            nainame = NAMEPLATE;
            contentStart += 5;
        }
        if (level > 0) {
            fansg = FAN_GROUP_FLAG;
            contentStart += 5;
        }
        if (richLevel > 0) {
            rich = WEALTH_LEVEL;
            contentStart += 5;
        }
        String result = superManager + downLing + nainame + fansg + rich + s;
        SpannableString spannableString = new SpannableString(result);
        if (aSuper) {
            // end is the placeholder length minus 1, so the image covers the four bracketed
            // characters and leaves the trailing space. Each later flag starts at the summed
            // length of the placeholders before it.
            int end = superManager.length() - 1;
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.icon_chaoguan);
            drawable1.setBounds(ScreenUtil.dp2px(4), 0, drawable1.getMinimumWidth() + ScreenUtil.dp2px(4), drawable1.getMinimumHeight());
            spannableString.setSpan(new CenterAlignImageSpan(drawable1), 0, end, ImageSpan.ALIGN_BASELINE);
        }
        if (!TextUtils.isEmpty(downLing)) {
            int start = superManager.length();
            int end = start + downLing.length() - 1;
            Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.icon_guan);
            drawable1.setBounds(ScreenUtil.dp2px(4), 0, drawable1.getIntrinsicWidth() + ScreenUtil.dp2px(4), drawable1.getMinimumHeight());
            spannableString.setSpan(new CenterAlignImageSpan(drawable1), start, end, ImageSpan.ALIGN_BASELINE);
        }
        if (drawable != null) {
            int start = superManager.length() + downLing.length();
            int end = start + nainame.length() - 1;
            drawable.setBounds(ScreenUtil.dp2px(4), 0, drawable.getIntrinsicWidth() + ScreenUtil.dp2px(4), drawable.getMinimumHeight());
            spannableString.setSpan(new CenterAlignImageSpan(drawable), start, end, ImageSpan.ALIGN_BASELINE);
        }
        if (level > 0) {
            int start = superManager.length() + downLing.length() + nainame.length();
            int end = start + fansg.length() - 1;
            // The fan level picks an icon from lvSIcons, clamped to the last entry: level 1 uses
            // index 0, and levels beyond the array length reuse the last icon.
            Drawable drawable1 = mContext.getResources().getDrawable(FansAnimManager.lvSIcons[Math.min(level - 1, FansAnimManager.lvSIcons.length - 1)]);
            drawable1.setBounds(ScreenUtil.dp2px(4), 0, drawable1.getMinimumWidth() + ScreenUtil.dp2px(4), drawable1.getMinimumHeight());
            spannableString.setSpan(new IconTextSpan(mContext, mVoiceView.getFanName(), drawable1), start, end, ImageSpan.ALIGN_BASELINE);
        }
        if (richLevel > 0) {
            // The wealth badge is a background chosen through Utils.getLevelIcon, plus up to three
            // digit drawables drawn by IconLevelSpan.
            Drawable drawable1 = mContext.getResources().getDrawable(FansAnimManager.bgRich[Utils.getLevelIcon(richLevel)]);
            drawable1.setBounds(ScreenUtil.dp2px(4), 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            Drawable fDbl = null;
            Drawable sDbl = null;
            Drawable tDbl = null;
            // Below 10 the badge shows a leading zero digit and then the level, so 7 becomes 0 and
            // 7. From 10 upward each decimal digit maps to one drawable: 123 becomes 1, 2, 3, and
            // 45 becomes 4, 5 with the third left null. Digits past the third are ignored.
            if (richLevel < 10) {
                fDbl = mContext.getResources().getDrawable(FansAnimManager.richLevel[0]);
                fDbl.setBounds(0, 0, fDbl.getIntrinsicWidth(), fDbl.getIntrinsicHeight());

                sDbl = mContext.getResources().getDrawable(FansAnimManager.richLevel[richLevel]);
                sDbl.setBounds(0, 0, sDbl.getIntrinsicWidth(), sDbl.getIntrinsicHeight());
            } else {
                String richValues = richLevel + "";
                for (int i = 0; i < richValues.length(); i++) {
                    if (i == 0) {
                        int value = Integer.parseInt(richValues.substring(0, 1));
                        fDbl = mContext.getResources().getDrawable(FansAnimManager.richLevel[value]);
                        fDbl.setBounds(0, 0, fDbl.getIntrinsicWidth(), fDbl.getIntrinsicHeight());
                    }
                    if (i == 1) {
                        int value = Integer.parseInt(richValues.substring(1, 2));
                        sDbl = mContext.getResources().getDrawable(FansAnimManager.richLevel[value]);
                        sDbl.setBounds(0, 0, sDbl.getIntrinsicWidth(), sDbl.getIntrinsicHeight());
                    }
                    if (i == 2) {
                        int value = Integer.parseInt(richValues.substring(2, 3));
                        tDbl = mContext.getResources().getDrawable(FansAnimManager.richLevel[value]);
                        tDbl.setBounds(0, 0, tDbl.getIntrinsicWidth(), tDbl.getIntrinsicHeight());
                    }
                }
            }

            IconLevelSpan richSpan = new IconLevelSpan(mContext, drawable1, fDbl, sDbl, tDbl, richLevel);
            int start = superManager.length() + downLing.length() + nainame.length() + fansg.length();
            int end = start + rich.length() - 1;
            spannableString.setSpan(richSpan, start, end, ImageSpan.ALIGN_BASELINE);
        }
        return spannableString;
    }

    /**
     * 解析铭牌
     */
    private void loadPlate(String namePlate, onPlateListener ls) {
        // Resolves a nameplate URL to a drawable and hands it to ls. An empty URL calls back at
        // once with null. Otherwise Glide loads it at 40 x 12 dp with full disk caching and calls
        // back with the drawable, or with null on failure. Callers must therefore handle the
        // callback running either synchronously or later.
        if (TextUtils.isEmpty(namePlate)) {
            if (ls != null) {
                ls.onPlate(null);
            }
            return;
        }
        // This ImageView is not added to any layout; it only anchors the CustomViewTarget that
        // receives the result.
        ImageView ivpLate = new ImageView(mContext);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.override(ScreenUtil.dp2px(40), ScreenUtil.dp2px(12));
        Glide.with(mContext).load(namePlate).apply(options)
                .into(new CustomViewTarget<View, Drawable>(ivpLate) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (ls != null) {
                            ls.onPlate(null);
                        }
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (ls != null) {
                            ls.onPlate(resource);
                        }
                    }
                });
    }

    /**
     * Registers a provider for the recruit layout that binds the given message, and returns the
     * layout id as the view type. The provider's convert uses this captured message, not its item
     * argument.
     */
    private int createSystemVh(CustomMessage messageContent) {
        itemArray.append(R.layout.layout_item_recruit, new AdapterItemProvider<Object>() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_item_recruit;
            }

            @Override
            public void convert(@NonNull Context context, @NonNull BaseViewHolder holder, @NonNull Object item, int parentPosition) {
                setRecruitMsg(messageContent, holder);
            }
        });
        return R.layout.layout_item_recruit;
    }

    /**
     * PK types 1 to 4 show the prefix plus content, with everything after the five-character
     * prefix in the highlight colour. Other types set empty text but still apply the PK
     * background.
     */
    private void pkState(TextView textView, int type, String content) {
        String push;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                push = "系统通知:" + content;
                break;
            default:
                push = "";
                break;
        }
        SpannableString spannableString = new SpannableString(push);
        if (!push.isEmpty()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE307")), 5, push.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        textView.setBackgroundResource(R.drawable.shape_bg_pk);
    }

    /**
     * Colours recruit text by fixed offsets around realName. The first two characters and
     * everything from realName length + 4 onward take the highlight colour, and indexes 2 to
     * realName length + 4 are white. Example with realName "Li": highlight 0..2, white 2..6,
     * highlight from 6. Empty content leaves the old text, but the join listener is set either
     * way.
     */
    private void setRecruitMsg(CustomMessage customMessage, BaseViewHolder viewHolder) {
        TextView textView = viewHolder.getView(R.id.tv_voice_im);
        textView.setMaxWidth(mItemMaxWith - ScreenUtil.dp2px(16));
        RecruitResultModel recruit = JsonUtil.fromJson(customMessage.getObj(), RecruitResultModel.class);
        if (recruit != null) {
            String content = recruit.getContent();
            String realName = recruit.getReal_name();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            SpannableString authenticationSpan = new SpannableString(content);
            int contentTextColor = ContextCompat.getColor(mContext, R.color.cl_ffd54b);
            authenticationSpan.setSpan(new ForegroundColorSpan(contentTextColor), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            authenticationSpan.setSpan(new ForegroundColorSpan(contentTextColor), realName.length() + 2 + 2, authenticationSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int nameColor = ContextCompat.getColor(mContext, R.color.white);
            ForegroundColorSpan realSpan = new ForegroundColorSpan(nameColor);
            authenticationSpan.setSpan(realSpan, 2, realName.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(authenticationSpan);
        }
        // The join button calls enterGame on the common voice view when the host provides one.
        viewHolder.getView(R.id.tv_join_game).setOnClickListener(v -> {
            VoiceContract.CommonVoice commonVoiceView = mVoiceView.getCommonVoiceView();
            if (commonVoiceView != null) {
                commonVoiceView.enterGame();
            }
        });
    }


    /**
     * 收到一条关注消息
     */
    private void setFollowMsg(CustomMessage customMessage, BaseViewHolder viewHolder) {
        // Renders a follow notice in its own layout. obj must split into exactly
        // "uid,followToUid,icon", or the whole row is hidden. There are three wordings: the
        // current user follows the host, someone follows the current user (the only case that
        // shows the follow-back button), or one third party follows another. The button sits
        // beside the text when text width plus 54 dp fits within mItemMaxWith minus 4 dp, and
        // below it otherwise.
        String userIcon = getUserIcon(customMessage.getUserInfo());
        String userName = customMessage.getObj1();
        String hostName = customMessage.getObj2();
        String msgUid = customMessage.getObj();
        String uid;
        String icon;
        String followToUid;
        if (TextUtils.isEmpty(msgUid)) {
            ViewUtil.setGone(true, viewHolder.itemView);
            return;
        }
        String[] msgUid1 = msgUid.split(",");
        if (msgUid1.length != 3) {
            ViewUtil.setGone(true, viewHolder.itemView);
            return;
        }
        uid = msgUid1[0];
        followToUid = msgUid1[1];
        icon = msgUid1[2];
        int place = 2;

        // Tapping follow-back sets flag 1000, so later binds of this message hide the button.
        viewHolder.getView(R.id.tv_follow_reply).setOnClickListener(v -> {
            customMessage.setFlag(1000);
            if (mVoiceView != null) {
                mVoiceView.follow(v);
            }
        });
        TextView tvContent = viewHolder.getView(R.id.tv_voice_im);
        tvContent.setMaxWidth(mItemMaxWith);
        View follow = viewHolder.getView(R.id.tv_follow_reply);
        // The tag carries "uid,userName,icon", and the button view itself is passed to follow in
        // the host view.
        follow.setTag(uid + "," + userName + "," + userIcon);
        String contentText = null;
        int contentType = 0;/*根据不同情况改变内容显示 0.我关注 1.别人关注我  2.别人关注别人*/
        // When the current user is the follower, the fixed lead before hostName is six characters,
        // so hostName starts at index 6. place stays 2, so the three-character highlight covers
        // indexes 2..5.
        if (TextUtils.equals(App.getUid(), uid)) {
            contentType = 0;
            contentText = "你 " + "关注了 " + hostName;
            ViewUtil.setGone(true, follow);
        } else if (TextUtils.equals(App.getUid(), followToUid)) {
            contentType = 1;
            contentText = userName + " 关注了 " + "你";
            // place is one past the name and its space, where the three-character verb begins.
            place = userName.length() + 1;
            ViewUtil.setGone(false, follow);
        } else {
            contentType = 2;
            contentText = userName + " 关注了 " + hostName;
            place = userName.length() + 1;
            ViewUtil.setGone(true, follow);
        }
        // Flag 1 or 1000 hides the button. For any other flag, each bind sends the room detail
        // report with event 24.
        if (customMessage.getFlag() == 1 || customMessage.getFlag() == 1000) {
            ViewUtil.setGone(true, follow);
        } else {
            OnLayUtils.onLayTabRoomDetail(ImKit.getInstance().getRoomInfo().getProductCode(), ImKit.getInstance().getRoomInfo().getRoomId(), 24, mVoiceView.getRoomType());
        }

        SpannableString contentSS = new SpannableString(contentText);
        switch (contentType) {
            case 0:
                addNameClickSpan(contentSS, 6, hostName, followToUid + "," + icon, 0);
                break;
            case 1:
                addNameClickSpan(contentSS, 0, userName, uid + "," + userIcon, 0);
                break;
            case 2:
                addNameClickSpan(contentSS, 0, userName, uid + "," + userIcon, 0);
                addNameClickSpan(contentSS, 4 + userName.length(), hostName, followToUid + "," + icon, 0);
                break;
            default:
                break;

        }
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFD54B"));
        // The literal here only supplies a length of 3, which is the width of the highlighted span
        // starting at place.
        contentSS.setSpan(foregroundColorSpan, place, place + "小伙伴".length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvContent.setText(contentSS);
        // measure(0, 0) measures without constraints, giving the text width capped by the max
        // width set above; that width decides the button placement below.
        tvContent.measure(0, 0);
        int tvWidth = tvContent.getMeasuredWidth();
        int followWeidth = ScreenUtil.dp2px(54);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) follow.getLayoutParams();
        if (tvWidth + followWeidth > mItemMaxWith - ScreenUtil.dp2px(4)) {
            layoutParams.gravity = Gravity.START;
            layoutParams.setMargins(0, tvContent.getMeasuredHeight() + ScreenUtil.dp2px(4), 0, 0);
        } else {
            layoutParams.setMargins(tvWidth + ScreenUtil.dp2px(4), 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        follow.setLayoutParams(layoutParams);
        setSingleLingBg(tvContent, null, false, "", "", "");
    }

    /**
     * 加入粉丝团公告
     *
     * @param name      用户名
     */
    private void sendSystemMsg(TextView textView, String name, String text, String uidAndIcon) {
        // Fan-group join notice. A three-character greeting puts the name at index 3, where it
        // gets white text and a click span; text is inserted as the member number in the
        // highlighted remainder.
        String msgString = "恭喜 " + name + " 成为粉丝团第" + text + "名成员";
        SpannableString spannableString = new SpannableString(msgString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD54B")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD54B")), 2 + name.length(), msgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addNameClickSpan(spannableString, 3, name, uidAndIcon, 0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        textView.setBackgroundResource(R.drawable.bg_open_fan_group_msg);
    }

    /**
     * Admin-appointment notice. The whole line is orange, the name is clickable from index 3 after
     * the greeting, and a 12 dp-radius background is always set.
     */
    private void sendHousing(TextView textView, String name, String uidAndIcon) {
        String msgString = "恭喜 " + name + " 成为本房房管";
        SpannableString spannableString = new SpannableString(msgString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9914")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addNameClickSpan(spannableString, 3, name, uidAndIcon, 0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        textView.setBackgroundResource(transBackGround(R.drawable.solid_00_r12, true));
    }

    /**
     * Red-envelope thanks line; superEnvelope selects the longer wording and its own background.
     * The name sits at index 3 and is clickable. The step view shows the envelope icon and is
     * unhidden together with the viewStep field from the current convert pass.
     */
    private void setEnvelopeMsg(TextView textView, ImageView step, String name, String uidAndIcon, boolean superEnvelope) {
        String msgString;
        int backgroundId;
        if (superEnvelope) {
            msgString = "感谢 " + name + " 发的超级红包,全服公告&万水千山总是情，抢个红包行不行！";
            backgroundId = R.drawable.bg_envelope_super;
        } else {
            msgString = "感谢 " + name + " 发的红包,最佳锦鲤会是谁呢？~";
            backgroundId = R.drawable.bg_envelope;
        }
        SpannableString spannableString = new SpannableString(msgString);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 2 + name.length(), msgString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addNameClickSpan(spannableString, 3, name, uidAndIcon, 0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        textView.setBackgroundResource(backgroundId);

        if (step != null) {
            step.setImageResource(R.mipmap.room_ic_envelope);
        }
        ViewUtil.setGone(false, step, viewStep);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding also installs the scroll listener that decides between auto-scrolling and
        // showing the new-message hint.
        super.bindToRecyclerView(recyclerView);
        initScrollState(recyclerView);
    }

    /**
     * 滑动检测
     */
    private void initScrollState(RecyclerView recyclerView) {
        // When scrolling goes idle or settles, the user counts as at the bottom if the last fully
        // visible position is within the last three items: with 50 items, position 47 qualifies
        // and 46 does not. At the bottom the hint is removed and the list jumps to the end;
        // otherwise noShowMsg makes new messages show the hint instead.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast requires the RecyclerView to use a LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int allCount = linearLayoutManager.getItemCount();
                    LogUtil.e("---->" + lastPosition + "/" + allCount);
                    if (lastPosition >= allCount - 3) {
                        noShowMsg = false;
                        ViewParent viewParent = getRecyclerView().getParent();
                        if (viewParent instanceof RelativeLayout) {
                            RelativeLayout rl = (RelativeLayout) viewParent;
                            if (rl.indexOfChild(getTextView()) > 0) {
                                rl.removeView(getTextView());
                            }
                        }
                        scrollToLast();
                    } else {
                        noShowMsg = true;
                    }
                }
            }
        });
    }

    /**
     * When false, scrollToLast does nothing. The addData overloads with a flag set it, and
     * resumeRvScroll restores it.
     */
    private boolean mEnableScroll = true;

    /**
     * Stores the scroll preference before adding, so the auto-scroll inside addData follows it.
     */
    public void addData(Object data, boolean enableScroll) {
        mEnableScroll = enableScroll;
        addData(data);
    }

    @Override
    public void addData(@NonNull Object data) {
        // Appends one item, then either scrolls to it or shows the hint. A message from the
        // current user clears noShowMsg, so the list follows the user's own messages. A message
        // from the owner tells the host view the owner is present.
        super.addData(data);
        if (data instanceof Message) {
            UserInfo userInfo = ((Message) data).getContent().getUserInfo();
            if (userInfo != null) {

                String uid = null;
                try {
                    uid = userInfo.getUserId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.equals(App.getUid(), uid)) {
                    noShowMsg = false;
                }

                if (TextUtils.equals(uid, ownerId)) {
                    if(mVoiceView != null){
                        mVoiceView.notifyOwnerLeaveState(false);
                    }
                }
            }
        }
        // Not scrolled away: the hint is removed if it is in the parent, and the list scrolls to
        // the new item.
        if (!noShowMsg) {
            ViewParent viewParent = getRecyclerView().getParent();
            if (viewParent != null) {
                if (mContext != null) {
                    RelativeLayout rl = (RelativeLayout) viewParent;
                    if (rl.indexOfChild(getTextView()) > 0) {
                        rl.removeView(getTextView());
                    }
                }
            }
            scrollToLast();
        } else {
            // Scrolled away: the hint is added once to the list's RelativeLayout parent, where its
            // layout rules position it.
            ViewParent viewParent = getRecyclerView().getParent();
            if (viewParent instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) viewParent;
                int count = rl.indexOfChild(getTextView());
                if (count < 0) {
                    rl.addView(getTextView());
                }
            }
        }
    }

    /**
     * Bulk append stores the scroll preference but neither scrolls nor touches the hint.
     */
    public void addData(@NonNull Collection<?> newData, boolean enableScroll) {
        this.mEnableScroll = enableScroll;
        super.addData(newData);
    }

    /**
     * True while the user is scrolled away from the latest messages; new items then show the hint
     * instead of auto-scrolling.
     */
    private boolean noShowMsg = false;

    /**
     * Creates the hint on first use. Without a context it falls back to the host view, which must
     * then be a VoiceActivity. Its rules place it above rl_operation_layout and align it with the
     * bottom of rv_msg, so it only positions correctly inside the RelativeLayout holding both.
     * Tapping it removes it, clears noShowMsg and scrolls to the end.
     */
    private View getTextView() {
        if (textView == null) {
            if (mContext == null) {
                textView = new TextView((VoiceActivity) mVoiceView);
            } else {
                textView = new TextView(mContext);
            }
            textView.setTextColor((mContext == null ? (VoiceActivity) mVoiceView : mContext).getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.solid_ff9914_r15);
            textView.setTextSize(11);
            textView.setText("底部有新消息");
            textView.setPadding(ScreenUtil.dp2px(8), ScreenUtil.dp2px(4), ScreenUtil.dp2px(8), ScreenUtil.dp2px(4));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.rl_operation_layout);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rv_msg);
            params.setMargins(ScreenUtil.dp2px(12), 0, 0, ScreenUtil.dp2px(4));
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout parent = (RelativeLayout) textView.getParent();
                    parent.removeView(textView);
                    noShowMsg = false;
                    scrollToLast();
                }
            });
        }
        return textView;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Custom messages whose sender id is "system" get the recruit layout whatever their type.
        // MEMBER_ENTER_ROOM, WELCOME and FOLLOW get their own layouts. Each of these registers a
        // provider bound to that message and returns the layout id as the view type; everything
        // else uses the default layout handled by convert.
        Object o = mData.get(position);
        if (o instanceof Message) {
            Message message = (Message) o;
            if (message.getContent() instanceof CustomMessage) {
                int type = ((CustomMessage) message.getContent()).getType();
                if (TextUtils.equals("system", message.getSenderUserId())) {
                    return createSystemVh(((CustomMessage) message.getContent()));
                }
                if (type == CustomMessage.MEMBER_ENTER_ROOM) {
                    return createEnterRoomVh(message);
                }
                if (type == CustomMessage.WELCOME) {
                    return createWelComeVH((CustomMessage) message.getContent());
                }
                if (type == CustomMessage.FOLLOW) {
                    return createFollowVH(((CustomMessage) message.getContent()));
                }
            }
        }
        return super.getDefItemViewType(position);
    }

    /**
     * Registers the follow layout provider. Like createSystemVh, its convert binds the message
     * captured here.
     */
    private int createFollowVH(CustomMessage customMessage) {
        itemArray.append(R.layout.layout_item_voice_follow, new AdapterItemProvider<Object>() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_item_voice_follow;
            }

            @Override
            public void convert(@NonNull Context context, @NonNull BaseViewHolder helper, @Nullable Object item, int parentPosition) {
                setFollowMsg(customMessage, helper);
            }
        });
        return R.layout.layout_item_voice_follow;
    }

    /**
     * 根据type直接 改变 LayoutItemType
     * 返回的是view的类型
     */
    private int createEnterRoomVh(Message message) {
        // Registers the member-enter layout. Binding builds a flagged line of the name, an
        // optional share phrase and an enter phrase after the nameplate loads; the share phrase
        // appears when the message flag is 1. A sender id of "1" makes the name open a robot
        // profile built from the UserBean in the extra, and otherwise a normal name click is
        // added. The reply button sends a welcome message once and sets flag 1000.
        CustomMessage customMessage = (CustomMessage) message.getContent();
        itemArray.append(R.layout.layout_item_voice_enter_room, new AdapterItemProvider<Object>() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_item_voice_enter_room;
            }

            @Override
            public void convert(@NonNull Context context, @NonNull BaseViewHolder helper, @Nullable Object item, int parentPosition) {
                View reply = helper.getView(R.id.tv_reply);
                TextView tvContent = helper.getView(R.id.tv_voice_im);
                tvContent.setMaxWidth(mItemMaxWith);
                // The tag is used below to drop nameplate results that arrive after the view has
                // been rebound.
                tvContent.setTag(R.id.tv_voice_im, item);
                UserInfo userInfo = ((CustomMessage) message.getContent()).getUserInfo();
                boolean showReply = customMessage.getFlag() == 1;
                if (userInfo != null) {
                    ImExtraModel model = JsonUtil.fromJson(userInfo.getExtra(), ImExtraModel.class);
                    userInfo.getUserId();

                    String userName = userInfo.getName();
                    // Without a parseable ImExtraModel, the row's text is not rendered.
                    if (model != null) {
                        boolean aSuper = model.isSuperManager();
                        int level = model.getLevel();
                        int admin = model.getAdmin();
                        String namePlate = model.getNamePlate();
                        int richLevel = model.getRichLevel();
                        loadPlate(namePlate, plate -> {
                            if (tvContent.getTag(R.id.tv_voice_im) != item) return;
                            Object[] objects = transformSpan(level, admin >= 2, userInfo.getName() + (showReply ? "通过分享口令" : "") + "进入房间", aSuper, richLevel, plate);
                            SpannableString ss = (SpannableString) objects[0];
                            int contentStart = (int) objects[1];
                            if (TextUtils.equals(message.getSenderUserId(), "1")) {
                                UserBean bean = JsonUtil.fromJson(((CustomMessage) message.getContent()).getUserInfo().getExtra(), UserBean.class);
                                addNameClickSpan(ss, contentStart - 1, userInfo.getName(), userInfo.getUserId() + "," + bean.getAvatar(), bean);
                            } else {
                                addNameClickSpan(ss, contentStart - 1, userInfo.getName(), userInfo.getUserId() + "," + getUserIcon(userInfo), 0);
                            }
                            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                            helper.setText(R.id.tv_voice_im, ss);
                            tvContent.measure(0, 0);
                            int lineCount = ViewUtil.getTextViewLineCount(tvContent, mItemMaxWith);
                            int bg = lineCount == 1 ? R.drawable.bg_voice_member_enter : R.drawable.bg_voice_member_enter_single_line;
                            tvContent.setBackgroundResource(transBackGround(bg, true));
                            int replyWith = tvContent.getMeasuredWidth();
                            int temp = ScreenUtil.dp2px(86);
                            LogUtil.d1("ligen", "first replyWith = %d", replyWith);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) reply.getLayoutParams();
                            // 86 dp is reserved for the reply button. If it does not fit beside
                            // the text, it drops below, offset by the measured text height plus 4
                            // dp.
                            if (replyWith + temp > mItemMaxWith - ScreenUtil.dp2px(4)) {
                                LogUtil.d1("ligen", "set layout 超过一行");
                                layoutParams.gravity = Gravity.START;
                                layoutParams.setMargins(0, tvContent.getMeasuredHeight() + ScreenUtil.dp2px(4), 0, 0);
                            } else {
                                layoutParams.setMargins(replyWith + ScreenUtil.dp2px(4), 0, 0, 0);
                                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                                LogUtil.d1("ligen", "set layout 在一行");
                            }
                            String ownerUid = "";
                            if (userInfo != null) {
                                ownerUid = userInfo.getUserId();
                            }

                            reply.setLayoutParams(layoutParams);
                            // Hidden for the user's own entry, for non-admins, and once the
                            // message has been replied to (flag 1000).
                            boolean hideReply = TextUtils.equals(ownerUid, App.getUserBean().getUid()) || !mAdmin || customMessage.getFlag() == 1000;
                            ViewUtil.setGone(hideReply, reply);

                            // The room detail report with event 22 is sent on each bind that
                            // passes these checks.
                            if (!TextUtils.equals(ownerUid, App.getUserBean().getUserId()) && mAdmin && customMessage.getFlag() != 1000) {
                                OnLayUtils.onLayTabRoomDetail(ImKit.getInstance().getRoomInfo().getProductCode(), ImKit.getInstance().getRoomInfo().getRoomId(), 22, mVoiceView.getRoomType());
                            }

                            // Tapping hides the button at once, marks the message with 1000, and
                            // sends a welcome message addressed to the entering user by name and
                            // id.
                            reply.setOnClickListener((view) -> {
                                ViewUtil.setGone(true, view);
                                customMessage.setFlag(1000);
                                if (!TextUtils.isEmpty(userName) && (userInfo != null)) {
                                    String toUid = "";
                                    try {
                                        toUid = userInfo.getUserId();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ImKit.getInstance().sendWelcomeMsg(userName, toUid);
                                }
                            });
                        });
                    }
                }
            }
        });
        return R.layout.layout_item_voice_enter_room;
    }

    private int createWelComeVH(CustomMessage messageContent) {

        // Renders a welcome line from the sender's UserInfo, "name：" followed by the welcome text
        // with obj as the welcomed name, indented 32 dp on the first line. The name forwards uid
        // and avatar when clicked, and the container background is rounded according to the
        // predicted line count.
        itemArray.append(R.layout.layout_item_voice_welcome, new AdapterItemProvider<Object>() {
            @Override
            public int getLayoutId() {
                return R.layout.layout_item_voice_welcome;
            }

            @Override
            public void convert(@NonNull Context context, @NonNull BaseViewHolder helper, @Nullable Object item, int parentPosition) {
                String userName = messageContent.getObj();
                String toUid = messageContent.getObj1();
                TextView tvContent = helper.getView(R.id.tv_voice_im);
                RelativeLayout relativeLayout = helper.getView(R.id.rl_container);
                UserInfo userInfo = messageContent.getUserInfo();
                LeadingMarginSpan standard = new LeadingMarginSpan.Standard(ScreenUtil.dp2px(32), 0);
                String uid = "";
                try {
                    uid = userInfo.getUserId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvContent.setMaxWidth(mItemMaxWith);
                // Level 0 puts the name at index 0 with no fan badge, so contentStart is 1.
                SpannableString spannableString = getSpannableString(userInfo.getName(), "欢迎小伙伴" + userName, 0, uid + "," + getUserIcon(userInfo));
                spannableString.setSpan(standard, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                TextView tvNotice = helper.getView(R.id.tv_notice);
                if (TextUtils.equals(toUid, App.getUid())) {
                    ViewUtil.setGone(true, tvNotice);
                } else {
                    ViewUtil.setGone(true, tvNotice);
                }
                int lines = ViewUtil.getTextViewLineCount(tvContent, mItemMaxWith);
                relativeLayout.setBackgroundResource(lines == 1 ? R.drawable.solid_00_circle : R.drawable.solid_00_r12);
            }
        });
        return R.layout.layout_item_voice_welcome;
    }

    /**
     * Does nothing when the list is empty or scrolling is disabled; otherwise it jumps to the last
     * item without animation.
     */
    public void scrollToLast() {
        if (getItemCount() == 0) {
            return;
        }
        if (mEnableScroll) {
            LogUtil.e("---->addData：" + (mData.size() - 1));
            getRecyclerView().scrollToPosition(mData.size() - 1);
        }
    }

    /**
     * Re-enables auto-scroll and catches up to the newest item immediately.
     */
    public void resumeRvScroll() {
        mEnableScroll = true;
        scrollToLast();
    }

    /**
     * Uses the same five-character prefix and colouring as pkState, with content taken from a
     * PushEnvelopeModel. Unparseable JSON leaves the view unchanged.
     */
    private void convertGiftPK(CustomMessage customMessage, TextView textView) {
        PushEnvelopeModel result = JsonUtil.fromJson(customMessage.getObj(), PushEnvelopeModel.class);
        if (result == null) {
            return;
        }
        String content = "系统通知:" + result.getContent();
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE307")), 5, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        textView.setBackgroundResource(R.drawable.shape_bg_pk);
    }

    /**
     * Removes the newest Message whose sent time equals sentTime, scanning from the end. At most
     * one item is removed, and items that are not Messages are skipped.
     */
    public void recallMessage(long sentTime) {
        List<Object> data = getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            Object o = data.get(i);
            if (o instanceof Message) {
                Message message = (Message) o;
                if (message.getSentTime() == sentTime) {
                    remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Parses obj as text with a colon after the sender name and a two-character gift verb later
     * on. The name before the first colon is white and clickable, using the message flag as its
     * id. Everything after the verb, plus the scratch-card word, becomes a scratch link. Example
     * "Al:x" + verb + "yz": colon at 2, verb at 4, required 6, so 0..2 is the name and 6..8 is
     * white and clickable.
     */
    private void convertScratch(CustomMessage customMessage, TextView textView) {
        String content = customMessage.getObj();
        int number = content.indexOf(":");
        int numberLast = content.indexOf("赠送");
        int gift = content.indexOf("刮刮乐");
        String name = content.substring(0, number);
        String id = customMessage.getFlag() + "";

        int required = numberLast + 2;

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        ForegroundColorSpan colorSpanStartNumber = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        spannableString.setSpan(colorSpan, 0, number, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpanStartNumber, required, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addNameClickSpan(spannableString, 0, name, id + "," + name, 0);
        if (required > 0) {
            addClickShave(spannableString, required, content.length() - required);
        }
        if (gift > 0) {
            addClickShave(spannableString, gift, 3);
        }
        textView.setText(spannableString);
        int lineCount = ViewUtil.getTextViewLineCount(textView, mItemMaxWith);
        LogUtil.d1(TAG, "龙币行数= %d", lineCount);
        // Single-line rows get the 20 dp-radius background and multi-line rows the 12 dp one.
        textView.setBackgroundResource(lineCount == 1 ? R.drawable.solid_00_r20 : R.drawable.solid_00_r12);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds a ClickableSpan without underline over start..start + lenght that calls
     * clickGiftScratch on the host view.
     */
    private void addClickShave(SpannableString spannableString, int start, int lenght) {
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (mVoiceView != null) {
                    mVoiceView.clickGiftScratch();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, start + lenght, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Only a scratch-card word found after index 0 becomes clickable; the background is always the
     * same drawable.
     */
    private void systemScratch(String content, TextView textView) {
        SpannableString spannableString = new SpannableString(content);
        int gift = content.indexOf("刮刮乐");
        if (gift > 0) {
            addClickShave(spannableString, gift, 3);
        }
        textView.setBackgroundResource(R.drawable.shape_bg_mystery_height);
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 刮刮乐公屏消息
     */
    private void windScratch(TextView textView, String content, String hostName, String gameName, String toUID) {
        // The first occurrence of hostName opens that user, using toUID plus hostName as the pair.
        // The scratch-card word and gameName, when found after index 0, open the scratch card.
        SpannableString msg = new SpannableString(content);
        int hostFirst = content.indexOf(hostName);
        int toUidName = content.indexOf(gameName);
        int gitfBack = content.indexOf("刮刮乐");
        addNameClickSpan(msg, hostFirst, hostName, toUID + "," + hostName, 0);
        if (gitfBack > 0) {
            addClickShave(msg, gitfBack, 3);
        }
        if (toUidName > 0) {
            addClickShave(msg, toUidName, gameName.length());
        }
        textView.setBackgroundResource(R.drawable.shape_bg_mystery_height);
        textView.setText(msg);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Mystery-box notice. Utils maps the box name to a level, which selects the text colour,
     * description, background and side image: levels 1 and 2 share the common style, 3 and 4 each
     * have their own, and other levels clear both. The step icon is unhidden with this pass's
     * viewStep field, and the broadcast is reported once per message object.
     */
    private void convetMysteryMsg(CustomMessage customMessage, TextView textView, ImageView ivStep) {
        PushEnvelopeModel result = JsonUtil.fromJson(customMessage.getObj(), PushEnvelopeModel.class);
        if (result == null) {
            return;
        }
        ViewUtil.setGone(false, ivStep, viewStep);
        result.getGift().getCrystal();
        int type = Utils.getMysteryLevel(result.getMystery_boxes_name());
        int color = Utils.getMysteryMsgColor(type);
        String mContent = Utils.getMysteryDesc(type, result.getRealname(), result.getReceive_gift_realname(), result.getMystery_boxes_name(), result.getGift().getGift_name());
        if (customMessage.getFlag() != CustomMessage.USED_FLAG) {
            customMessage.setFlag(CustomMessage.USED_FLAG);//解决重复利空发送问题
            OnLayUtils.uploadBroadcast(result.getRealname(), result.getGift().getGift_name(), "盲盒");
        }
        SpannableString spannableString = new SpannableString(mContent);
        // Text from index 5 onward takes the level colour; the first five characters keep the
        // view's default colour.
        spannableString.setSpan(new ForegroundColorSpan(color), 5, mContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        int bagroud = 0;
        int image = 0;
        switch (type) {
            case 1:
            case 2:
                bagroud = R.drawable.shape_bg_mystery_common;
                image = R.mipmap.img_mystery_msg_common;
                break;
            case 3:
                bagroud = R.drawable.shape_bg_mystery_height;
                image = R.mipmap.img_mystery_msg_high;
                break;
            case 4:
                bagroud = R.drawable.shape_bg_mystery_huali;
                image = R.mipmap.img_mystery_msg_huali;
                break;
            default:
                break;
        }
        textView.setBackgroundResource(bagroud);
        // For an unrecognised level, image is 0, and setImageResource(0) clears the side image.
        ivStep.setImageResource(image);
    }
}
