/*
 * Plays a queue of SVGA animation URLs one after another in a full-width view added to a given
 * RelativeLayout. A shared instance is attached to a screen and container first; enqueue then adds
 * a URL, creates the player view if needed and starts playback only when nothing is playing. Each
 * finished animation calls next, which polls the queue; an empty queue clears it and removes the
 * player. release, also run on ON_DESTROY of a lifecycle-owning context, removes the view and
 * drops the context and container.
 */
package com.lanvivia.voicemodel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.opensource.svgaplayer.SVGACallback;

import java.util.LinkedList;

public class MountManager implements GenericLifecycleObserver {
    /**
     * Created on first use; release does not reset it, so later attach calls reuse this object.
     */
    private static MountManager manager;
    private FixSvgaImageView svgImg;
    /**
     * Pending URLs; created on first enqueue and locked only while adding.
     */
    private LinkedList<String> queues;
    /**
     * URL now playing; null or empty means idle, which lets enqueue start playback.
     */
    private String url;
    private Context mContext;
    private RelativeLayout viewGroup;

    public static MountManager INSTANCE() {
        if (manager == null) {
            manager = new MountManager();
        }
        return manager;
    }

    public MountManager attach(VoiceContract.View view, RelativeLayout viewGroup) {
        // The view must itself be a Context or the cast throws; only lifecycle owners get
        // automatic release on destroy.
        mContext = (Context) view;
        if (mContext instanceof LifecycleOwner) {
            ((LifecycleOwner) mContext).getLifecycle().addObserver(this);
        }
        this.viewGroup = viewGroup;
        return manager;
    }

    /**
     * Needs attach first, since showView uses mContext and viewGroup. Example: enqueue(a) while
     * idle plays a; enqueue(b) during a only queues b, which plays when a finishes.
     */
    public void enqueue(String url) {
        initLink();
        addToQueue(url);
        showView();
        if (TextUtils.isEmpty(this.url)) next();
    }

    private void initLink() {
        if (queues == null) {
            queues = new LinkedList<>();
        }
    }

    private void addToQueue(String url) {
        synchronized (this) {
            queues.add(url);
        }

    }


    private void showView() {
        if (svgImg == null) {
            svgImg = new FixSvgaImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Fixed 700dp height, converted to pixels.
            params.height = ScreenUtil.dp2px(700F);
            svgImg.setLayoutParams(params);
            // Single loop with clearing after stop, so each item plays once, leaves the view empty
            // and reaches onFinished.
            svgImg.setLoops(1);
            svgImg.setClearsAfterStop(true);
            viewGroup.addView(svgImg);
        }
    }


    private void next() {
        // poll gives null on an empty queue, so url becomes null, remove runs and the manager
        // counts as idle again.
        url = queues.poll();
        if (TextUtils.isEmpty(url)) {
            remove();
            return;
        } else if (!url.endsWith("") && !url.endsWith(""))
            next();
        else {
            SvgaKit.getInstance().loadAnimation(url, svgImg, new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    // Chains to the next queued URL, so the queue drains one animation at a time.
                    next();
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {

                }
            });
        }
    }


    private void remove() {
        if (queues != null) {
            queues.clear();
        }
        // Detaches the player only when the container is still in a hierarchy; otherwise svgImg is
        // kept and reused.
        if (viewGroup != null && viewGroup.getParent() != null) {
            viewGroup.removeView(svgImg);
            svgImg = null;
        }
    }


    public void release() {
        remove();
        url = null;
        viewGroup = null;
        mContext = null;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Unregisters first, then releases, so the destroyed screen's context and container are no
        // longer held.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            release();
        }
    }
}
