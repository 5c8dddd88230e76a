/*
 * Single-button variant of the lock-screen guide. A checkbox, ticked by default, decides whether
 * pressing yes turns the lock switch on and sets the custom-setting flag; the dialog closes either
 * way. initView also colours part of the content string, which the string resource marks with '|'
 * characters that are stripped before display. As in LockGuideDialog, back and outside taps are
 * ignored, and show() reports a display event tagged "2".
 */
package a.dongfang.weather.function.lockguide;

import a.dongfang.weather.R;
import a.dongfang.weather.function.lockscreen.module.WeatherEXLockerAPI;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq101OperationStatistic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class LockGuideDialog2 extends Dialog implements android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public Context mContext;
    public CheckBox mCheckBox;

    public LockGuideDialog2(Context context) {
        this(context, R.style.custom_dialog);
    }

    public LockGuideDialog2(Context context, int theme) {
        super(context, theme);
        mContext = context;

        initView();
    }

    //初始化view
    private void initView() {
        View v = getLayoutInflater().inflate(R.layout.dialog_lockguide2, null);
        this.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setCanceledOnTouchOutside(false);
        v.findViewById(R.id.dialog_lockguide_yes).setOnClickListener(this);
        // Kept in a field because onClick reads its checked state at click time.
        mCheckBox = (CheckBox) v.findViewById(R.id.dialog_lockguide_checkbox);
        mCheckBox.setChecked(true);
        mCheckBox.setOnCheckedChangeListener(this);

        //动态配字体颜色
        TextView content = (TextView) v.findViewById(R.id.dialog_lockguide_content);
        String text = mContext.getResources().getString(R.string.dialog_lockguide_content);
        // The resource must contain at least one '|', so that split[1], the segment after the
        // first '|', exists.
        String[] split = text.split("\\|");
        String result = text.replace("|", "");
        SpannableString styledText = new SpannableString(result);

        // Example: "ab|cd|ef" gives split[1] = "cd", result = "abcdef" and start = 3. The span
        // then runs from 2 to end = 4, which covers "cd" once the one '|' before it is removed;
        // that removal is why one is subtracted from both bounds.
        int start = text.indexOf(split[1]);
        int end = start - 1 + split[1].length();
        // Light grey #cbcbcb, with inclusive-exclusive bounds so that text inserted at the span's
        // start would take the colour.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#cbcbcb")), start - 1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(styledText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_lockguide_yes:
                // If the box is unticked, yes only closes the dialog, with no switch change and no
                // open event.
                if (mCheckBox.isChecked()) {
                    WeatherEXLockerAPI.setLockSwitch(1);
                    WeatherPreference preference = WeatherPreference.getPreference();
                    if (preference != null) {
                        preference.putBoolean("com.jiubang.weatherEX.custom_setting", true);
                        preference.commit();
                    }
                    Seq101OperationStatistic.uploadStatistic(mContext, "weatherlock_popup_open", "", GuideAlgorithm.getShowNum() + "", "2");
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽back键
    }

    //多选框点击事件回调
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    @Override
    public void show() {
        super.show();
        Seq101OperationStatistic.uploadStatistic(mContext, "weatherlock_popup_show", "", GuideAlgorithm.getShowNum() + "", "2");
    }
}
