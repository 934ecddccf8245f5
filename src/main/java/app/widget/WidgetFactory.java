/*
 * Builds the interaction widget for an InteractionConfig from its interact type string. It returns
 * null when the context, widget or config is null, or when the type is unknown. The shake style
 * goes only to ShakeWidget and the wriggle style only to WriggleGuideWidget, together with the
 * type, since both choose their layout and click wiring from it.
 */
package app.widget;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;

import model.InteractionConfig;

public class WidgetFactory {
    public static InteractWidget create(Context context, DynamicBaseWidget dynamicBaseWidget, InteractionConfig config, int shakeStyle, int wriggleStyle) {
        if (context == null || dynamicBaseWidget == null || config == null) {
            return null;
        }
        String type = config.getInteractType();
        // 65535 marks no match and falls through to the default case, which returns null.
        char index = 65535;
        // The string switch is written as a hash switch. Each case is the String.hashCode of a
        // one- or two-digit type: "2" hashes to 50 and "11" to 1568. equals confirms the match, so
        // another string with the same hash stays unmatched.
        switch (type.hashCode()) {
            case 50:
                if (type.equals("2")) {
                    index = 0;
                    break;
                }
                break;
            case 53:
                if (type.equals("5")) {
                    index = 6;
                    break;
                }
                break;
            case 54:
                if (type.equals("6")) {
                    index = 5;
                    break;
                }
                break;
            case 55:
                if (type.equals("7")) {
                    index = 1;
                    break;
                }
                break;
            case 56:
                if (type.equals("8")) {
                    index = 4;
                    break;
                }
                break;
            case 57:
                if (type.equals("9")) {
                    index = 2;
                    break;
                }
                break;
            case 1568:
                if (type.equals("11")) {
                    index = '\n';
                    break;
                }
                break;
            case 1569:
                if (type.equals("12")) {
                    index = 7;
                    break;
                }
                break;
            case 1570:
                if (type.equals("13")) {
                    index = 9;
                    break;
                }
                break;
            case 1571:
                if (type.equals("14")) {
                    index = 3;
                    break;
                }
                break;
            case 1573:
                if (type.equals("16")) {
                    index = '\b';
                    break;
                }
                break;
            case 1574:
                if (type.equals("17")) {
                    index = 11;
                    break;
                }
                break;
            case 1575:
                if (type.equals("18")) {
                    index = '\f';
                    break;
                }
                break;
        }
        // Index to widget: type 2 gives circle long press; 7 and 14 give hand long press; 9 and 16
        // give shake; 8 gives press button; 6 and 11 give press interact; 5 and 12 give slide
        // right; 13 gives slide up; 17 and 18 give wriggle. The char cases are plain numbers: '\b'
        // is 8, '\t' is 9, '\n' is 10 and '\f' is 12.
        switch (index) {
            case 0:
                return new CircleLongPressWidget(context, dynamicBaseWidget, config);
            case 1:
            case 3:
                return new HandLongPressWidget(context, dynamicBaseWidget, config);
            case 2:
            case '\b':
                return new ShakeWidget(context, dynamicBaseWidget, config, type, shakeStyle);
            case 4:
                return new PressButtonWidget(context, dynamicBaseWidget, config);
            case 5:
            case '\n':
                return new PressInteractWidget(context, dynamicBaseWidget, config);
            case 6:
            case 7:
                return new SlideRightWidget(context, dynamicBaseWidget, config);
            case '\t':
                return new SlideUpWidget(context, dynamicBaseWidget, config);
            case 11:
            case '\f':
                return new WriggleGuideWidget(context, dynamicBaseWidget, config, type, wriggleStyle);
            default:
                return null;
        }
    }
}
