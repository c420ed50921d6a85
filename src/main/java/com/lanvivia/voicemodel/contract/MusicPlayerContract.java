/*
 * Both sides declare play, search and pause. The Presenter also has playNext and playPrevious, and
 * the View also has playFinish.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

public interface MusicPlayerContract {
    interface View extends BaseView {
        void play(int position);

        void search();

        void pause();

        void playFinish();
    }

    interface Presenter {
        void play(int position);

        void playNext();

        void playPrevious();

        void search();

        void pause();
    }
}
