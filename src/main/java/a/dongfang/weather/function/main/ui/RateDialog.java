/*
 * Shows a rating prompt in one of four variants and chains them by the user's answer. OK on the
 * first dialog opens the third, which links to the app's store page; cancel on the first opens the
 * second, whose OK switches the top fragment to feedback. Each display logs score_f000, and each
 * button press logs score_a000 with 1 for OK or 0 for cancel, both tagged with the dialog type. A
 * cancel on the third variant stores home_score_dialog_next in WeatherPreference.
 */
package a.dongfang.weather.function.main.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import lib.common.base.util.IntentUtils;

import a.dongfang.weather.R;
import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.function.feedback.ui.FeedbackFragment;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.statistics.Seq103OperationStatistic;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.godialog.GoDialogStyle1;
import a.dongfang.weather.utils.RoundedCornersTransformation;

import android.app.Activity;
import android.text.Html;
import android.view.View;

/**
 * Rate dialog controller.
 */
public class RateDialog {

    public Activity mActivity;

    public static final int DIALOG_NULL = 0;

    public static final int DIALOG_FIRST = 1;

    public static final int DIALOG_SECOND = 2;

    public static final int DIALOG_THIRD = 3;

    public static final int DIALOG_FOURTH = 4;

    public RateDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * dialogType selects the layout and the button behaviour; the three ids are string resources.
     * A value outside 1 to 4, such as DIALOG_NULL, keeps the dialog's default layout, and its
     * buttons only log and dismiss.
     */
    public void showDialog(final int dialogType, int descriptionId, int okTextId,
                           int cancelTextId) {
        // The halo image is loaded into the dialog's other image view with only its top-right
        // corner rounded, using the transformation arguments 15 and 0.
        final GoDialogStyle1 dialog = new GoDialogStyle1(mActivity);
        ((RequestBuilder) Glide.with(WeatherAppState.getContext()).load(Integer.valueOf(R.mipmap.halo))
                .transform(new RoundedCornersTransformation(WeatherAppState.getContext(),
                        15, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)))
                .into(dialog.getOtherImageView());
        dialog.setCancelButtonText(cancelTextId);
        dialog.setOkButtonText(okTextId);
        switch (dialogType) {
            case DIALOG_FIRST: {
                dialog.setOtherImageVisible(true);//显示小星星
                dialog.setContentDescription(descriptionId);
                dialog.setTopImageLayoutVisible(false);
                dialog.setTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);//新好评图片
                dialog.setTopImageVisible(true);
            }
            break;
            case DIALOG_SECOND: {
                dialog.setOtherImageVisible(true);//显示小星星
                dialog.setContentDescription(descriptionId);
                dialog.setTopImageLayoutVisible(false);
                dialog.setTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);//新好评图片
                dialog.setTopImageVisible(true);
            }
            break;
            case DIALOG_THIRD: {
                dialog.setOtherImageVisible(false);//不显示小星星
                // The third and fourth variants parse the description as HTML and show the top
                // image layout instead of the star image.
                dialog.setContentDescription(Html.fromHtml(mActivity.getString(descriptionId)));
                dialog.setTopImageLayoutVisible(true);
                dialog.setTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);//新好评图片
                dialog.setTopImageVisible(true);
            }
            break;
            case DIALOG_FOURTH: {
                dialog.setOtherImageVisible(false);//不显示小星星
                dialog.setContentDescription(Html.fromHtml(mActivity.getString(descriptionId)));
                dialog.setTopImageLayoutVisible(true);
                dialog.setTitleVisible(false);
                dialog.setTopImage(R.mipmap.score_bg);//新好评图片
                dialog.setTopImageVisible(true);
            }
            break;
            default:
                break;
        }
        Seq103OperationStatistic.uploadStatistic(WeatherAppState.getContext(), "score_f000", String.valueOf(dialogType));
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: OK on the first dialog logs score_a000 with "1" and "1", then
                // showDialog(DIALOG_THIRD, ...) logs score_f000 with "3" before this dialog is
                // dismissed.
                Seq103OperationStatistic.uploadStatistic(mActivity, "score_a000", "1", String.valueOf(dialogType));
                switch (dialogType) {
                    case DIALOG_FIRST:
                        showDialog(DIALOG_THIRD,
                                R.string.third_dialog_title,
                                R.string.third_dialog_yes, R.string.third_dialog_no);
                        break;

                    case DIALOG_SECOND: {
                        BaseFragment fragment = WeatherAppState.getTopFragment();
                        // The switch happens only when a top fragment exists and is attached;
                        // otherwise OK just dismisses.
                        if (null != fragment && fragment.isAttached()) {
                            fragment.switchFragment(FeedbackFragment.class, true);
                        }
                    }
                    break;
                    case DIALOG_THIRD: {
                        String link = "market://details?id=" + mActivity.getPackageName();
                        IntentUtils.openUrl(WeatherAppState.getContext(), link);
                        break;
                    }
                    case DIALOG_FOURTH: {
                        String link = "market://details?id=" + mActivity.getPackageName();
                        IntentUtils.openUrl(WeatherAppState.getContext(), link);
                    }
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Seq103OperationStatistic.uploadStatistic(mActivity, "score_a000", "0", String.valueOf(dialogType));
                switch (dialogType) {
                    case DIALOG_FIRST:
                        showDialog(DIALOG_SECOND,
                                R.string.second_dialog_title,
                                R.string.second_dialog_yes, R.string.second_dialog_no);
                        break;

                    case DIALOG_SECOND:
                        break;
                    case DIALOG_THIRD:
                        // Only a cancel on the third variant sets this flag; a cancel on the
                        // second or fourth only dismisses.
                        WeatherPreference.getPreference().putBoolean("home_score_dialog_next", true).apply();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });

        // Only the first variant uses the overload taking 1000; follow-up dialogs opened from a
        // button use plain show().
        if (dialogType == DIALOG_FIRST) {
            dialog.show(1000);
        } else {
            dialog.show();
        }

    }

}
