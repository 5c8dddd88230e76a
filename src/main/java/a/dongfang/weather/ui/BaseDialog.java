/*
 * Dialog base whose constructor inflates the subclass layout without a parent, sets it as content
 * and passes it to initView. Both hooks run inside the super constructor, before subclass field
 * initializers, so they must not depend on those fields.
 */
package a.dongfang.weather.ui;

import a.dongfang.weather.R;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseDialog extends Dialog
{
    public Context mContext;

    public abstract int getLayoutResources();

    public abstract void initView(View view);

    public BaseDialog(Context context)
    {
        this(context, R.style.BaseDialog);
    }

    private View initLayout(LayoutInflater i)
    {
        return i.inflate(getLayoutResources(), null, false);
    }

    public BaseDialog(Context context, int style)
    {
        super(context, style);
        mContext = context;
        View v = initLayout(getLayoutInflater());
        setContentView(v);
        initView(v);
    }

}
