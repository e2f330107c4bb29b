/*
 * Builds its text box and send button in code, keeps one network task for all sends, and on a tap
 * posts the trimmed text through Task.mComment with the id given to setMessageId.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvirio.mars.R;
import com.zenvirio.mars.net.task.Task;

/**
 * Input for a comment on a message: the text is sent with the message id (user/mComment) and the
 * dialog closes once the server took it.
 */
public class CommentDialog extends Dialog {

    /**
     * 0 until setMessageId is called; sent as its decimal string.
     */
    private long messageId;
    private final EditText input;
    private final NetworkTask<Object> commentTask;

    public CommentDialog(Context context) {
        super(context, R.style.Dialog);
        // Created once, so every send from this dialog goes through the same task.
        commentTask = new NetworkTask<Object>(context, true);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setHint("写评论...");
        input.setMinLines(3);
        // Text starts at the top of the three-line box rather than its middle.
        input.setGravity(Gravity.TOP);
        Button send = new Button(context);
        send.setText("发表");
        layout.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Text that is empty after trimming shows a toast and sends nothing.
        if (TextUtils.isEmpty(text)) {
            UiUtils.showShortToast("请输入评论内容");
            return;
        }
        Task.mComment(commentTask, String.valueOf(messageId), text, new NetworkTask.ResponseHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                UiUtils.showShortToast("评论成功");
                dismiss();
            }
        });
    }
}
