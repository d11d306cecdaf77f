/*
 * Hosts the touch area used for mouse input. onCreateView inflates the layout and passes the
 * mouse_input view to MainActivity's setOnTouchListener.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ns.junyi.selvinia.MainActivity;

import app.selvinia.handlers.LayoutRes;
import app.selvinia.handlers.IdRes;

public class TouchInputFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public TouchInputFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(LayoutRes.fragment_touch_input, container, false);

        // requireActivity is cast to MainActivity, so this fragment works only inside that
        // activity; any other host throws ClassCastException here.
        View mouseInputView = rootView.findViewById(IdRes.mouse_input);
        ((MainActivity) requireActivity())
                .setOnTouchListener(mouseInputView);

        return rootView;
    }
}
