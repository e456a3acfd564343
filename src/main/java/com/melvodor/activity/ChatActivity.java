/*
 * Displays a one-to-one chat with the peer whose id arrives in the "userId" extra, and sends typed
 * text to that peer through the Hyphenate EMClient. onCreate binds the input field, the send
 * button and a ListView backed by an ArrayAdapter of plain strings, then draws the conversation
 * once. Each send calls showMessages again, which rebuilds every line from the SDK's stored
 * conversation instead of appending, so the list is always redrawn from scratch.
 */
package com.melvodor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.melvodor.control.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服: shows the conversation with the user passed as "userId" and sends typed text into it.
 */
public class ChatActivity extends Activity implements View.OnClickListener {
    private String userId;
    private EditText etInput;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        // userId goes straight into getConversation and equals below without a null check, so the
        // activity expects this extra to be present.
        userId = getIntent().getStringExtra("userId");
        etInput = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
        showMessages();
    }

    @Override
    public void onClick(View v) {
        String text = etInput.getText().toString().trim();
        // Input that is empty after trimming is dropped without sending, and the field keeps
        // whatever spaces were typed.
        if (text.length() == 0) {
            return;
        }
        EMClient client = EMClient.getInstance();
        // The sender is the account currently logged in to the SDK and the receiver is the chat
        // peer.
        client.chatManager().sendMessage(new EMMessage(client.getCurrentUser(), userId, text));
        etInput.setText("");
        showMessages();
    }

    /** Lists the conversation's messages, oldest first, and marks them read. */
    private void showMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        conversation.markAllMessagesAsRead();
        List<String> lines = new ArrayList<String>();
        for (EMMessage message : conversation.getAllMessages()) {
            // A message whose sender equals userId is labelled with that id, and every other
            // message gets the str_chat_me label. For example, with userId "u1", a message from
            // "u1" reading "hello" becomes "u1：hello".
            String from = userId.equals(message.getFrom()) ? userId : getString(R.string.str_chat_me);
            lines.add(from + "：" + message.getText());
        }
        // Clearing and then adding the whole list replaces the old lines, so messages are never
        // duplicated however often this runs.
        adapter.clear();
        adapter.addAll(lines);
    }
}
