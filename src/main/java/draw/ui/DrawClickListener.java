/*
 * Click handler that lets a click through only while the presenter's click flag is clear, setting
 * the flag before it calls handleClick.
 */
package draw.ui;

import android.view.View;

public class DrawClickListener implements View.OnClickListener {
    public final DrawPresenter owner;

    public DrawClickListener(DrawPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (DrawPresenter.getClickFlag(owner).get())
            return;
        DrawPresenter.getClickFlag(owner).set(true);
        DrawPresenter.handleClick(owner);
    }
}
