package com.SelviRen.Bangladesh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.SelviRen.Bangladesh.R;
import com.SelviRen.Bangladesh.base.AppMsgActivity;
import com.SelviRen.Bangladesh.db.DBHelper;

/**
 * The Chat History page: the stored deleted WhatsApp messages, or its empty view, and the button
 * that asks the host (an onchathistroyfunction) to move to the Deleted Media page.
 */
public class WappChatHistoryFrag extends Fragment {

    public interface onchathistroyfunction {
        void pagechangenow();
    }

    private TextView labelmsg;
    private RecyclerView rvDeletedMsg;
    private View emptyLay;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wapp_chat_history_fragment, container, false);
        labelmsg = view.findViewById(R.id.labelmsg);
        rvDeletedMsg = view.findViewById(R.id.rvDeletedMsg);
        emptyLay = view.findViewById(R.id.emptyLay);
        view.findViewById(R.id.scanbutton2).setOnClickListener(v ->
                ((onchathistroyfunction) requireActivity()).pagechangenow());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppMsgActivity.showMsgs(requireContext(), DBHelper.APP_WHATSAPP, R.layout.row_deleted_msg, rvDeletedMsg, emptyLay);
    }

    /** Sets the page's label; a page whose view isn't made changes nothing. */
    public void updateText(String text) {
        if (labelmsg != null)
            labelmsg.setText(text);
    }
}
