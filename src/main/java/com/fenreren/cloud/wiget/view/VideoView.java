/*
 * A video player view that, each time playback starts, reports the video's title, URL, page
 * position and, for members, the stored phone number to a logging endpoint. setUp must run before
 * startVideo so the URL and title are known; the report is sent asynchronously as a JSON list with
 * an MD5 auth value.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerStandard;

import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.fenreren.cloud.bean.SimpleResult;
import com.fenreren.cloud.bean.VideoLog;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.UserInfoCache;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoView extends JZVideoPlayerStandard {

    /**
     * Sent as a string in the log; stays Position_FoundPage until setVideoPosition is called.
     */
    private int mVideoPosition = Position_FoundPage;
    private String mVideoUrl;
    private String mVideoTitle;

    public static final int Position_FoundPage = 1;
    public static final int Position_WaitPage = 2;
    private List<VideoLog> mVideoLogList;

    public VideoView(Context context) {
        super(context);
        mVideoLogList = new ArrayList<>(1);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView.setVisibility(GONE);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Sets a 335:190 width-to-height ratio for views inflated from XML; the one-argument
        // constructor keeps the player's defaults.
        widthRatio = 335;
        heightRatio = 190;
        mVideoLogList = new ArrayList<>(1);
    }

    public void setVideoPosition(int position) {
        this.mVideoPosition = position;
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        mVideoUrl = url;
        // The first extra argument must be the title String; with no extras this throws
        // ArrayIndexOutOfBoundsException, and a non-String throws ClassCastException.
        mVideoTitle = (String) objects[0];
    }

    @Override
    public void startVideo() {
        super.startVideo();
        // Clearing first keeps one entry per report, so the JSON sent is always a one-element
        // array.
        mVideoLogList.clear();
        // Stays null for non-member users, so their log carries no phone number.
        String phoneNum = null;
        if ("member".equals(UserInfoCache.getUserType()))
            phoneNum = SPUtils.get(getContext(), "UserPhoneNum", "");
        VideoLog videoLog = new VideoLog(phoneNum, mVideoTitle, mVideoPosition + "", mVideoUrl);
        mVideoLogList.add(videoLog);
        Map<String, String> map = new HashMap<>(2);
        map.put("data", new Gson().toJson(mVideoLogList));
        // The auth is derived from the map while it holds only "data", so it must be computed
        // before "auth" is put in.
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);
        RetrofitUtil.createLogApi().logVideoClicked(map).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {

            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

            }
        });
    }
}
