/*
 * Provides status-bar helpers: platform status bar height, navigation bar detection, transparent
 * bars, bar color and icon color. setDarkMode and setLigthMode ask OSTools which vendor ROM is
 * running and route to a MIUI, Flyme, Oppo or generic path. The MIUI path sets its own flag by
 * reflection below Marshmallow and then also runs the generic path. setStatusBarColor blends the
 * requested color through calculateStatusColor. transparentStatusBar uses the vendor and SDK
 * conditions tested by supportTransparentStatusBar, except that MIUI and Flyme below KitKat report
 * support but get no change.
 */
package com.lornelia.gamestream.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class StatusBarTools {
    /**
     * Settings.Global key read by hasNavBar; a non-zero value makes it report no navigation bar.
     */
    private static final String MIUI_FORCE_FSG_NAV_BAR = "force_fsg_nav_bar";
    /**
     * Visibility bit that setOppoStatusBarDarkMode sets or clears on Lollipop up to but not
     * including Marshmallow, where the platform LIGHT_STATUS_BAR flag does not exist yet.
     */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 16;

    /**
     * 生成View ID
     *
     * @return
     */
    public static int generateViewId() {
        // From API 17 the platform hands out IDs that do not clash with resource-generated ones.
        // Older devices fall back to the hash of a random UUID, which can be any int, negative
        // values included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            return UUID.randomUUID().hashCode();
        }
    }

    /**
     * 获取系统状态栏高度
     *
     * @return 系统状态栏高度
     */
    public static int getStatusBarHight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and converts it to whole
        // pixels for the current display.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        int statusBarHeight = context.getResources()
                .getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    public static boolean hasNavBar(Activity activity) {
        // On API 17+ a non-zero MIUI full-screen-gesture setting returns false before anything is
        // measured; the setting reads as 0 when absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 判断小米手机是否开启了没有虚拟键的全面屏
            if (Settings.Global.getInt(activity.getContentResolver(), MIUI_FORCE_FSG_NAV_BAR, 0) != 0) {
                return false;
            }
        }
        // 获取 wm
        WindowManager wm = activity.getWindowManager();
        // 获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        // 通过融屏参数获得屏幕宽高
        Display display = wm.getDefaultDisplay();
        // getRealMetrics exists only from API 17; below it dm keeps its zero fields, so both
        // differences below are negative and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        }
        int realHeight = dm.heightPixels;
        int realWidth = dm.widthPixels;

        DisplayMetrics dmWithoutBar = new DisplayMetrics();
        // 获取不含虚拟功能键屏幕参数
        display.getMetrics(dmWithoutBar);
        int withoutBarHeight = dmWithoutBar.heightPixels;
        int withoutBarWidth = dmWithoutBar.widthPixels;

        // Any gap between the full display and the app-usable area counts as a navigation bar. For
        // example, a real height of 2340 against 2210 usable gives 130 > 0 and true; the width
        // check covers a bar on the side in landscape.
        return realWidth - withoutBarWidth > 0 || realHeight - withoutBarHeight > 0;
    }


    /**
     * 传入Window对象，判断状态栏字体颜色方式，设置状态栏字体颜色
     * <br/>
     * 如要指定设备，请调用对应方法
     *
     * @param window Window
     */
    public static void setDarkMode(final Window window) {
        // Vendor checks run in this order, so a device matched as MIUI never reaches the Flyme or
        // Oppo branch; true asks each path for dark status-bar icons.
        if (OSTools.isMiui()) {
            setMIUIStatusBarDarkMode(window, true);
        } else if (OSTools.isFlyme()) {
            setFlymeStatusBarDarkMode(window, true);
        } else if (OSTools.isOppo()) {
            setOppoStatusBarDarkMode(window, true);
        } else {
            setStatusbarDarkMode(window, true);
        }
    }

    private static void setFlymeStatusBarDarkMode(Window window, boolean statusBarDarkMode) {
        // Passes FlymeOSStatusbarColorTools the Activity when the window belongs to one, otherwise
        // the Window itself.
        if (window.getContext() instanceof Activity) {
            FlymeOSStatusbarColorTools.setStatusBarDarkIcon((Activity) window.getContext(), statusBarDarkMode);
        } else {
            FlymeOSStatusbarColorTools.setStatusBarDarkIcon(window, statusBarDarkMode);
        }
    }

    /**
     * 传入Window对象，判断状态栏字体颜色方式，设置状态栏字体颜色
     * <br/>
     * 如要指定设备，请调用对应方法
     *
     * @param window Window
     */
    public static void setLigthMode(final Window window) {
        // Same vendor dispatch as setDarkMode, but with false, which asks for light icons.
        if (OSTools.isMiui()) {
            setMIUIStatusBarDarkMode(window, false);
        } else if (OSTools.isFlyme()) {
            setFlymeStatusBarDarkMode(window, false);
        } else if (OSTools.isOppo()) {
            setOppoStatusBarDarkMode(window, false);
        } else {
            setStatusbarDarkMode(window, false);
        }
    }

    /**
     * 设置MIUI的状态栏字体颜色
     *
     * @param window
     * @param isDark
     */
    private static void setMIUIStatusBarDarkMode(Window window, boolean isDark) {
        if (window == null) {
            return;
        }
        Class clazz = window.getClass();
        // Below Marshmallow MIUI's own dark-mode flag is read reflectively and applied with
        // setExtraFlags(value, mask), so isDark sets the bit and false clears only that bit. Any
        // reflection failure is swallowed and the window is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(window, isDark ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {

            }
        }
        // Runs on every MIUI call, but it only acts on API 23+, where the platform flag takes
        // over.
        setStatusbarDarkMode(window, isDark);
    }

    private static void setOppoStatusBarDarkMode(Window window, boolean isDark) {
        // Reads the current flags and flips a single bit, so other visibility flags on the decor
        // view are kept; below Lollipop the value is written back unchanged.
        int vis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isDark) {
                vis |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            } else {
                vis &= ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            }
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    private static void setStatusbarDarkMode(final Window window, boolean isBanDark) {
        // android6.0以上通过系统标志更改状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces the whole visibility value, so flags set earlier, such as
            // LAYOUT_STABLE from transparentStatusBarAbove21, are dropped. LAYOUT_FULLSCREEN is
            // re-added in both branches, and below API 23 nothing changes.
            if (isBanDark) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    public static boolean supportTransparentStatusBar() {
        // True for MIUI and Flyme on any API level, for Oppo from Lollipop, and for every other
        // device from Marshmallow.
        return OSTools.isMiui() || OSTools.isFlyme() ||
                (OSTools.isOppo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 设置状态栏背景状态
     *
     * @param window     需要设置的窗口
     * @param statusColor 状态栏颜色值
     * @param statusColorAlpha 状态栏透明度
     */
    public static void setStatusBarColor(Window window, int statusColor, int statusColorAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The color is blended by calculateStatusColor first; before Lollipop the call does
            // nothing.
            window.setStatusBarColor(calculateStatusColor(statusColor, statusColorAlpha));
        }
    }

    /**
     * 设置状态栏透明
     */
    public static void transparentStatusBar(Window window) {
        // MIUI and Flyme get a fully transparent bar from Lollipop and only the translucent flag
        // on KitKat. Oppo needs Lollipop and other devices need Marshmallow; anything else is left
        // unchanged.
        if (OSTools.isMiui() || OSTools.isFlyme()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                transparentStatusBarAbove21(window);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        } else if (OSTools.isOppo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transparentStatusBarAbove21(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            transparentStatusBarAbove21(window);
        }
    }

    private static void transparentStatusBarAbove21(Window window) {
        // setStatusBarColor only shows when the window draws system bar backgrounds and the
        // translucent status flag is off, so both flags are set before the color. The layout flags
        // let content extend under the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static int calculateStatusColor(int color, int alpha){
        // Alpha 0 returns the color untouched, keeping its own alpha byte.
        if (alpha == 0) {
            return color;
        }
        // Darkens each channel toward black by alpha/255, rounds, and forces full opacity. For
        // color 0x808080 with alpha 128, a ≈ 0.498 and each channel is 128 * 0.498 + 0.5 = 64.25 →
        // 64, giving 0xFF404040; alpha 255 yields opaque black.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
