package com.rd.homempaj.fragment;

import android.app.Fragment;

/** Common parent of the main screen's tab fragments. */
public class BaseFragment extends Fragment {
}
