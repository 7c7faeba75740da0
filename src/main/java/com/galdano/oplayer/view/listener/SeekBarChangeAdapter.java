package com.galdano.oplayer.view.listener;

import android.widget.SeekBar;

/**
 * A seek bar listener with empty bodies, so subclasses override only what they need.
 */
public class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
