/*
 * Renders one room user's profile card inside a scroll container. The card holds an avatar with a
 * frame, the name, a VIP badge, a nameplate, anchor and wealth level badges built from per-digit
 * images, and a notice text with a more/collapse toggle. bind fills the profile parts from a
 * UserInfoModel. setNotice fills the text and schedules a one-shot layout check that stores the
 * measured line count in lineCount. That shared count later decides both where the toggle sits and
 * what a toggle tap does. Avatar and notice taps go to the hosting VoiceActivity only when the
 * context is one.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.adapter.ChatRoomAdapter;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class RoomUserSpaceView extends ScrollView {
    private static final String TAG = "RoomUserSpaceView";
    @BindView(R2.id.iv_head)
    ImageView mIvHead;
    @BindView(R2.id.svg_wear)
    FixSvgaImageView mSvgWear;
    @BindView(R2.id.tv_name)
    TextView mTvName;
    @BindView(R2.id.iv_vip)
    ImageView mIvVip;
    //主播等级
    @BindView(R2.id.ll_anchor_level)
    LinearLayout mLlAnchor;
    @BindView(R2.id.ll_rich_level)
    LinearLayout mLlRichLevel;
    @BindView(R2.id.tv_user_desc)
    TextView mTvUserDesc;
    @BindView(R2.id.tv_desc_expand)
    TextView mTvDescExpands;
    @BindView(R2.id.iv_name_plate)
    ImageView mIvNamePlate;
    /**
     * Held so taps can reach the host VoiceActivity; also used for image loading and string
     * lookup.
     */
    private Context mContext;
    /**
     * Line count of the notice as read after its last layout; above 1 means the text currently
     * spans several lines, and click uses it to choose between collapsing and expanding.
     */
    private int lineCount;

    public RoomUserSpaceView(Context context) {
        super(context);
        mContext = context;
        // Over-scroll glow and bounce are disabled for this container.
        setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        // The layout is inflated directly into this view, and the bound fields are looked up from
        // the returned root.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_room_user_space, this, true));
    }

    /**
     * Expects a non-null model; each call clears and rebuilds the level badges, so the same view
     * can be bound again for another user.
     */
    public void bind(UserInfoModel model) {
        GlideUtil.loadImage(mContext, model.getAvatar(), mIvHead, null, ScreenUtil.dp2px(50));
        Utils.isCheckImgType(mContext, model.getHeader_frame(), mSvgWear, ScreenUtil.dp2px(40));
        mTvName.setText(model.getRealname());
        String vip_grade = model.getVip_grade();
        int grade = ParseUtil.toInt(vip_grade);
        // A missing or zero grade hides the badge; a grade of 3 picks vipIcons[2], and any grade
        // past the table's end is clamped to its last icon.
        if (TextUtils.isEmpty(vip_grade)||grade == 0) {
            ViewUtil.setGone(true, mIvVip);
        } else {
            ViewUtil.setGone(false, mIvVip);
            mIvVip.setBackgroundResource(ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1, grade - 1)]);
        }
        // The nameplate is shown only when it has an image URL; it is sized to 40 by 12 dp first,
        // and the cast requires its parent to be a LinearLayout.
        if(model.getNameplate()!=null&&!TextUtils.isEmpty(model.getNameplate().getImg_url())){
            LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) mIvNamePlate.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(12);
            layoutParams.width = ScreenUtil.dp2px(40);
            mIvNamePlate.setLayoutParams(layoutParams);
            mIvNamePlate.setVisibility(VISIBLE);
            GlideUtil.loadImage(mContext,model.getNameplate().getImg_url(),mIvNamePlate);
        }else {
            mIvNamePlate.setVisibility(GONE);
        }

        int anchor_level = model.getAnchor_level();
        if (anchor_level > 0) {
            //显示主播等级
            mLlAnchor.removeAllViews();
            // Old digit images are removed just above so repeated binds do not stack them; the
            // badge background is the entry at the index Utils.getLevelIcon returns for this
            // level.
            ViewUtil.setGone(false, mLlAnchor);
            mLlAnchor.setBackgroundResource(FansAnimManager.bgAnchor[Utils.getLevelIcon(anchor_level)]);

            ImageView iv_level3 = new ImageView(mContext);
            ImageView iv_level2 = new ImageView(mContext);
            ImageView iv_level1 = new ImageView(mContext);

            // Levels below 10 show a leading zero image and then the level, so 7 reads as 0 and 7;
            // from 10 up each decimal digit becomes its own image in order, so 25 gives 2, 5 and
            // 125 gives 1, 2, 5.
            if (anchor_level < 10) {
                iv_level3.setImageResource(FansAnimManager.richLevel[0]);
                iv_level2.setImageResource(FansAnimManager.richLevel[anchor_level]);
                mLlAnchor.addView(iv_level3);
                mLlAnchor.addView(iv_level2);
            } else {
                // The level is split through its decimal string; positions 0, 1 and 2 each fill
                // one of the three prepared ImageViews.
                String level = anchor_level + "";
                for (int k = 0; k < level.length(); k++) {
                    if (k == 0) {
                        int init = Integer.parseInt(level.substring(0, 1));
                        iv_level1.setImageResource(FansAnimManager.richLevel[init]);
                        mLlAnchor.addView(iv_level1);
                    }
                    if (k == 1) {
                        int init = Integer.parseInt(level.substring(1, 2));
                        iv_level2.setImageResource(FansAnimManager.richLevel[init]);
                        mLlAnchor.addView(iv_level2);
                    }
                    if (k == 2) {
                        int init = Integer.parseInt(level.substring(2, 3));
                        iv_level3.setImageResource(FansAnimManager.richLevel[init]);
                        mLlAnchor.addView(iv_level3);
                    }
                }
            }

        } else {
            //隐藏主播等级
            ViewUtil.setGone(true, mLlAnchor);
        }

        int rich_level = model.getRich_level();
        if (rich_level > 0) {

            //显示财富等级
            ImageView iv_level3 = new ImageView(mContext);
            ImageView iv_level2 = new ImageView(mContext);
            ImageView iv_level1 = new ImageView(mContext);

            mLlRichLevel.removeAllViews();
            mLlRichLevel.setVisibility(VISIBLE);
            mLlRichLevel.setBackgroundResource(FansAnimManager.bgRich[Utils.getLevelIcon(rich_level)]);
            // Same digit scheme as the anchor badge but over the wealth background table; for
            // example 9 shows 0 and 9, and 42 shows 4 and 2.
            if (rich_level < 10) {
                iv_level3.setImageResource(FansAnimManager.richLevel[0]);
                iv_level2.setImageResource(FansAnimManager.richLevel[rich_level]);
                mLlRichLevel.addView(iv_level3);
                mLlRichLevel.addView(iv_level2);
            } else {
                String level = rich_level + "";
                for (int k = 0; k < level.length(); k++) {
                    if (k == 0) {
                        int init = Integer.parseInt(level.substring(0, 1));
                        iv_level1.setImageResource(FansAnimManager.richLevel[init]);
                        mLlRichLevel.addView(iv_level1);
                    }
                    if (k == 1) {
                        int init = Integer.parseInt(level.substring(1, 2));
                        iv_level2.setImageResource(FansAnimManager.richLevel[init]);
                        mLlRichLevel.addView(iv_level2);
                    }
                    if (k == 2) {
                        int init = Integer.parseInt(level.substring(2, 3));
                        iv_level3.setImageResource(FansAnimManager.richLevel[init]);
                        mLlRichLevel.addView(iv_level3);
                    }
                }
            }
        } else {
            //隐藏财富等级
            mLlRichLevel.setVisibility(GONE);
        }
    }

    /**
     * Sets the notice and decides whether the toggle is needed at all by comparing the text's full
     * single-line pixel width with the screen width minus 24dp; on a 1080-pixel screen where 24dp
     * is 72 pixels, text measuring 1008 pixels or more shows the toggle and anything narrower
     * hides it.
     */
    public void setNotice(String notice) {
        mTvUserDesc.setText(notice);
        // The line count is only known after layout, so placing the toggle is deferred to a layout
        // listener.
        treeObserver();

        float measureText = mTvUserDesc.getPaint().measureText(notice);
        int normalWidth = ScreenUtil.getScreenW() - ScreenUtil.dp2px(24);

        ViewUtil.setGone(!(measureText >= normalWidth), mTvDescExpands);
    }

    /**
     * Registers a listener for the next global layout that records the notice's line count and
     * places the toggle below the text with the put-away label when it spans more than one line,
     * or in its default spot with the more label otherwise.
     */
    private void treeObserver() {
        mTvUserDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lineCount = mTvUserDesc.getLineCount();
                if (lineCount > 1) {
                    setBelow(true);
                } else {
                    setBelow(false);
                }
                // Removed after its first run so it does not fire on every later layout pass; each
                // setNotice or toggle tap adds a fresh one.
                mTvUserDesc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setBelow(boolean isBelow) {
        RelativeLayout.LayoutParams tvFlRlp = (RelativeLayout.LayoutParams) mTvDescExpands.getLayoutParams();
        if (isBelow) {
            tvFlRlp.addRule(RelativeLayout.BELOW, R.id.tv_user_desc);
            mTvDescExpands.setText(mContext.getString(R.string.put_it_away));
        } else {
            // An anchor of 0 clears the BELOW rule, returning the toggle to its default position.
            tvFlRlp.addRule(RelativeLayout.BELOW, 0);
            mTvDescExpands.setText(mContext.getString(R.string.text_more));
        }
        // Reassigning the params is what makes the parent lay out the toggle again with the
        // changed rule.
        mTvDescExpands.setLayoutParams(tvFlRlp);
    }

    @OnClick({R2.id.tv_desc_expand, R2.id.iv_head,R2.id.tv_user_desc})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.tv_desc_expand) {
            // A multi-line notice collapses to one line and a single-line one expands; the
            // listener is re-added so the new line count, label and toggle position are read after
            // relayout.
            if (lineCount > 1) {
                mTvUserDesc.setSingleLine(true);
            } else {
                mTvUserDesc.setSingleLine(false);
            }
            treeObserver();
        } else if (id == R.id.iv_head) {
            // Avatar and notice taps need the host VoiceActivity and do nothing in any other
            // context.
            if (!(mContext instanceof VoiceActivity)) {
                return;
            }
            // Opens the card of the room owner returned by the activity, passing -1 as the second
            // argument.
            SeatBean owner = ((VoiceActivity) mContext).getOwner();
            ((VoiceActivity) mContext).prepareUserCardInfo(owner,-1);
        }else if (id==R.id.tv_user_desc){
            if (!(mContext instanceof VoiceActivity)) {
                return;
            }
            // Only the room owner's tap on the notice is forwarded.
            if (((VoiceActivity) mContext).isOwner()) {
                ((VoiceActivity) mContext).handleClickNotice();
            }

        }
    }
}
