/*
 * Stand-in for the dislike pop-up of the content SDK com.bytedance.sdk.dp (an SDK internal; not
 * served): one "not interested" entry under its anchor.
 */
package app.ui.widget.dislike;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

public class DislikeDialog extends PopupWindow {

    public interface DislikeDialogListener {
        void onDislike();
    }

    public DislikeDialog(Activity activity, final DislikeDialogListener listener) {
        super(activity);
        TextView entry = new TextView(activity);
        entry.setText(R.string.ttdp_dislike_index_dislike_text);
        entry.setTextColor(Color.BLACK);
        entry.setBackgroundColor(Color.WHITE);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDislike();
            }
        });
        setContentView(entry);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
