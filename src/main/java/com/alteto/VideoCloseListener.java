/*
 * Closes the video player when its countdown view is clicked, but only once that view shows X. It
 * also clears isInter_Video, which finish clears as well.
 */
package com.alteto;

import android.view.View;

import com.alteto.unit.Parameter;

final class VideoCloseListener implements View.OnClickListener {

    final InterVideoPlayer player;

    VideoCloseListener(final InterVideoPlayer interVideoPlayer) {
        this.player = interVideoPlayer;
    }

    @Override
    public final void onClick(final View v) {
        if (player.countdownView.getText().equals("X")) {
            Parameter.isInter_Video=false;
            player.finish();
        }
    }
}
