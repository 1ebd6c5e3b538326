// Stand-in for RongIM's ConversationFragment (library not served here): the messages of one conversation from the
// in-process store, and an input box whose send button adds a text message. The target comes from the arguments or
// the hosting activity's intent (extras "targetId" and "ConversationType", as RouteUtils puts them).
package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {

    private final MessageListAdapter mAdapter = new MessageListAdapter();
    private RecyclerView mRecyclerView;
    private String mTargetId;
    private Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;

    private final RongIMClient.OnReceiveMessageListener mReceiveListener = message -> {
        if (message.getConversationType() == mConversationType && message.getTargetId().equals(mTargetId)) {
            showMessage(message);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle source = getArguments() != null ? getArguments() : requireActivity().getIntent().getExtras();
        if (source != null) {
            mTargetId = source.getString(RouteUtils.TARGET_ID);
            String type = source.getString(RouteUtils.CONVERSATION_TYPE);
            if (type != null) {
                mConversationType = Conversation.ConversationType.valueOf(type);
            }
        }

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        mRecyclerView = new RecyclerView(requireContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        root.addView(mRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(requireContext());
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        EditText input = new EditText(requireContext());
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(requireContext());
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text) || mTargetId == null) {
                return;
            }
            // The message is stored in this process and shown at once, with no server round trip,
            // whereas RongIM's fragment sends asynchronously and updates the row from the send
            // callbacks.
            showMessage(RongIMClient.getInstance().sendTextMessage(mConversationType, mTargetId, text));
            input.setText("");
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (mTargetId != null) {
            mAdapter.setData(RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId));
        }
        RongIMClient.getInstance().addOnReceiveMessageListener(mReceiveListener);
        return root;
    }

    private void showMessage(Message message) {
        mAdapter.add(message);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnReceiveMessageListener(mReceiveListener);
        super.onDestroyView();
    }
}
