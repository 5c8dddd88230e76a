/*
 * Modal progress indicator with a tip line, inflated from custom_progress_dialog. Both
 * constructors inflate the layout and look up its views at once, so the setters work right after
 * construction. createDialog applies the CustomProgressDialog theme and centers the window. Each
 * setter returns the dialog so calls can be chained.
 */
package a.dongfang.weather.ui.godialog;

import a.dongfang.weather.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {

    public ProgressBar mProgressBar;
    public TextView mTipView;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public ProgressDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Must run in every constructor before any setter, because setText and
     * setIndeterminateDrawable dereference the views found here.
     */
    private void init() {
        setContentView(R.layout.custom_progress_dialog);
        this.mTipView = (TextView) findViewById(R.id.tip);
        this.mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public static ProgressDialog createDialog(Context context) {
        ProgressDialog cProgressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
        // Gravity is written straight into the window's layout attributes, so it takes effect when
        // the dialog is shown.
        cProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return cProgressDialog;
    }

    public ProgressDialog setText(int resId) {
        mTipView.setText(resId);
        return this;
    }

    public ProgressDialog setText(String pText) {
        mTipView.setText(pText);
        return this;
    }

    public ProgressDialog setIndeterminateDrawable(int pResId) {
        // The resource id is resolved through this dialog's context, so it must name a drawable in
        // that context's resources.
        mProgressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(pResId));
        return this;
    }

    public ProgressDialog setIndeterminateDrawable(Drawable pDrawable) {
        mProgressBar.setIndeterminateDrawable(pDrawable);
        return this;
    }
}
