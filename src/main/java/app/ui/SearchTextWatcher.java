package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

import app.selvinia.handlers.DrawableRes;

import device.DeviceList;
import scan.ScanResult;

/**
 * Watches the connect screen's search box: shows the clear icon while there is text, makes the
 * text the device list's name filter and drops the listed devices it no longer lets through.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final ConnectFragment fragment;

    public SearchTextWatcher(ConnectFragment connectFragment) {
        this.fragment = connectFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // The clear icon goes in the end slot, index 2 of getCompoundDrawables. Empty text removes
        // it.
        this.fragment.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null, text.isEmpty()
                ? null : ContextCompat.getDrawable(this.fragment.requireContext(), DrawableRes.ic_search_clear), null);
        DeviceList list = this.fragment.deviceAdapter;
        list.filter = text;
        // Walks backward so that a removal shifts no row still to be checked. Only removes:
        // widening or clearing the filter brings no dropped device back here.
        for (int i = list.devices.size() - 1; i >= 0; i--) {
            if (!list.matches(((ScanResult) list.devices.get(i)).device)) {
                list.devices.remove(i);
            }
        }
        // A single full refresh, since the removals sent no per-row notifications.
        list.notifyDataSetChanged();
    }
}
