package com.SelviRen.Bangladesh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.SelviRen.Bangladesh.R;

/**
 * The Deleted Media page: a title, a description and the button that asks the host activity to
 * start a deep scan. The host must implement OnFragmentInteractionListener.
 */
public class WappDeletedMediaFrag extends Fragment {

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wapp_deleted_media_fragment, container, false);
        view.findViewById(R.id.scanbutton).setOnClickListener(v -> mListener.onStartDeepScan());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onStartDeepScan();
    }
}
