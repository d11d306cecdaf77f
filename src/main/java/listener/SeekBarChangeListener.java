package listener;

import android.widget.SeekBar;

import app.ui.ConnectFragment;

/**
 * The connect screen's RSSI slider: progress p sets the threshold to p - 100 dBm, shows it and
 * stores it as rssi_threshold.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final int type;
    public final ConnectFragment fragment;

    public SeekBarChangeListener(int type, ConnectFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 10 gives -90 dBm and 0 gives -100. fromUser is ignored, so a setProgress from
        // code also shows and stores the value.
        fragment.rssiThreshold = progress - 100;
        fragment.rssiValueView.setText(fragment.rssiThreshold + "dBm");
        fragment.preferences.edit().putInt("rssi_threshold", fragment.rssiThreshold).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
