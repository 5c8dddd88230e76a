/*
 * Turns a weather alert colour into three pieces of UI: a Chinese alert label, an alarm icon and a
 * tag background. Each method resolves the colour the same way. A null color counts as "Yellow",
 * and the name is then tested against Blue, Red and Orange. Any other name, including a null one,
 * falls back to the yellow variant. The class keeps no state, so calls through the shared INSTANCE
 * can come in any order.
 */
package a.dongfang.weather.utils;

import kotlin.jvm.internal.Intrinsics;

import a.dongfang.weather.R;
import a.dongfang.weather.function.weather.bean.AlertBean;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public final class AlertUtils {
    public static final AlertUtils INSTANCE = new AlertUtils();

    /**
     * Builds type + colour word + 预警 (alert). For example, type 暴雨 with a null color goes through
     * "Yellow", matches none of the three names and yields 暴雨黄色预警. A null type is rejected by the
     * Kotlin intrinsic check with an exception before anything is built.
     */
    public final String getAlertType(AlertBean.Color color, String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        StringBuilder sbSb = new StringBuilder();
        sbSb.append(type);
        String etName;
        if (color != null) {
            etName = color.getName();
        } else {
            etName = "Yellow";
        }

        if (etName != null) {
            int iHashCode = etName.hashCode();
            // The hash comparisons only narrow the candidates. A colour word other than yellow is
            // appended only when the following equals check also matches, so every miss lands on
            // 黄色.
            if (iHashCode != -1924984242) {
                if (iHashCode != 82033) {
                    if (iHashCode == 2073722 && etName.equals("Blue")) {
                        sbSb.append("蓝色");
                    } else {
                        sbSb.append("黄色");
                    }
                } else if (etName.equals("Red")) {
                    sbSb.append("红色");
                } else {
                    sbSb.append("黄色");
                }
            } else if (etName.equals("Orange")) {
                sbSb.append("橙色");
            } else {
                sbSb.append("黄色");
            }
        } else {
            sbSb.append("黄色");
        }
        sbSb.append("预警");

        String sb = sbSb.toString();
        Intrinsics.checkExpressionValueIsNotNull(sb, "sb.toString()");
        return sb;
    }

    /**
     * Sets one of four alarm drawables. Each matching branch returns early, so reaching the final
     * line means the name matched none of Blue, Red or Orange.
     */
    public final void setAlertIcon(AlertBean.Color color, ImageView imageView) {
        String etName;
        Intrinsics.checkParameterIsNotNull(imageView, "iv");
        if (color != null) {
            etName = color.getName();
        } else {
            etName = "Yellow";
        }

            if (etName != null) {
                int iHashCode = etName.hashCode();
                if (iHashCode != -1924984242) {
                    if (iHashCode != 82033) {
                        if (iHashCode == 2073722 && etName.equals("Blue")) {
                            imageView.setImageResource(R.drawable.ic_alarm_blue);
                            return;
                        }
                    } else if (etName.equals("Red")) {
                        imageView.setImageResource(R.drawable.ic_alarm_red);
                        return;
                    }
                } else if (etName.equals("Orange")) {
                    imageView.setImageResource(R.drawable.ic_alarm_orange);
                    return;
                }
            }
            imageView.setImageResource(R.drawable.ic_alarm_yellow);


    }

    /**
     * Uses the same colour resolution as setAlertIcon, but loads the tag background through the
     * text view's own context resources. Each matched branch returns, leaving the yellow
     * background as the fall-through.
     */
    public final void setTextViewBackground(AlertBean.Color color, TextView textView) {
        String etName;
        Intrinsics.checkParameterIsNotNull(textView, "tv");
        if (color != null) {
            etName = color.getName();
        } else {
            etName = "Yellow";
        }
        if (etName != null) {
            int iHashCode = etName.hashCode();
            if (iHashCode != -1924984242) {
                if (iHashCode != 82033) {
                    if (iHashCode == 2073722 && etName.equals("Blue")) {
                        Context context = textView.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "tv.context");
                        textView.setBackground(context.getResources().getDrawable(R.drawable.bg_alert_tag_blue));
                        return;
                    }
                } else if (etName.equals("Red")) {
                    Context context = textView.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context, "tv.context");
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_alert_tag_red));
                    return;
                }
            } else if (etName.equals("Orange")) {
                Context context = textView.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "tv.context");
                textView.setBackground(context.getResources().getDrawable(R.drawable.bg_alert_tag_orange));
                return;
            }
        }
        // Reached for a null name and for any name other than the three matched above.
        Context context = textView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "tv.context");
        textView.setBackground(context.getResources().getDrawable(R.drawable.bg_alert_tag_yellow));

    }
}
