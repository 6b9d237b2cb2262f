/*
 * Wraps one SharedPreferences file behind static getters and setters, and each getter pairs a
 * fixed key with a default that applies until the key is first written. A ClockSettings must be
 * constructed with a Context before any static member is used, because until then prefs is null.
 * The overlay service's screen-off receiver and each test's setUp construct one before their first
 * read. Writes go through apply, so a read right after a write in the same process sees the new
 * value.
 */
package amoled.alwaysondisplay.displayclock.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. Constructing it opens the "GLANCE_PLUS" preferences into a static
 * field, which every static member then reads and writes, so each screen sees what the others
 * stored.
 */
public class ClockSettings {
    /**
     * Static, so it is shared by all instances; each construction rebinds it to the same
     * preferences file.
     */
    private static SharedPreferences prefs;

    public ClockSettings(Context context) {
        prefs = context.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so callers
     * never block on storage.
     */
    private static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // Written by Luko_GetNotiService as it starts and stops.
    public static boolean isNotiEnabled() {
        // False until the service writes it, so a fresh install reads as notifications off.
        return prefs.getBoolean("ENABLE_NOTI", false);
    }

    public static void setNotiEnabled(boolean enabled) {
        putBoolean("ENABLE_NOTI", enabled);
    }

    public static boolean shouldShowGuide() {
        // Defaults to true, so the guide shows on first launch until something stores false.
        return prefs.getBoolean("SHOW_GUIDE", true);
    }

    public static void setShowGuide(boolean show) {
        putBoolean("SHOW_GUIDE", show);
    }

    public static boolean isServiceEnabled() {
        return prefs.getBoolean("SERVICE_ENABLED", false);
    }

    public static void setServiceEnabled(boolean enabled) {
        putBoolean("SERVICE_ENABLED", enabled);
    }

    public static void setOverlayShowing(boolean showing) {
        putBoolean("OVERLAY_SHOWING", showing);
    }

    /** Clock style 0–7: 0 S7, 1 S8, 2 digi, 3 blue, 4–7 analog. */
    public static int getDisplayMode() {
        // Defaults to style 1, the S8 clock.
        return prefs.getInt("CLOCK_STYLE", 1);
    }

    public static void saveStyle(int style) {
        putInt("CLOCK_STYLE", style);
    }

    public static boolean isEdgeClockSelected() {
        return prefs.getBoolean("EDGE_CLOCK", false);
    }

    public static void setSidebarClockEnabled(boolean enabled) {
        putBoolean("EDGE_CLOCK", enabled);
    }

    /** 0 is left, anything else right. */
    public static int getSidebarPosition() {
        return prefs.getInt("SIDEBAR_POSITION", 0);
    }

    public static void setSidebarPosition(int position) {
        putInt("SIDEBAR_POSITION", position);
    }

    public static int getClockColor() {
        return prefs.getInt("CLOCK_COLOR", -1);
    }

    public static void setClockColor(int color) {
        putInt("CLOCK_COLOR", color);
    }

    /** Font row 0–26 of FontAdapter; 26 is "Default". */
    public static int getFontStyle() {
        // Default 26 gives Typeface.DEFAULT, since FontLoader treats any row outside 0–25 as the
        // default typeface.
        return prefs.getInt("FONT_STYLE", 26);
    }

    public static void setFontStyle(int font) {
        putInt("FONT_STYLE", font);
    }

    /** Row 0–13 of FontSizeAdapter. */
    public static int getTextSize() {
        return prefs.getInt("TEXT_SIZE", 0);
    }

    public static void setTextSize(int row) {
        putInt("TEXT_SIZE", row);
    }

    public static String getMemoText() {
        return prefs.getString("MEMO_TEXT", "write memo text");
    }

    public static void setMemoText(String text) {
        prefs.edit().putString("MEMO_TEXT", text).apply();
    }

    public static boolean isMemoEnabled() {
        return prefs.getBoolean("MEMO_ENABLED", false);
    }

    public static void setMemoEnabled(boolean enabled) {
        putBoolean("MEMO_ENABLED", enabled);
    }

    /** Memo size 0–100, the memo screen's "Size Control" bar. */
    public static int getMemoTextSize() {
        // Default 30 on the 0–100 bar.
        return prefs.getInt("MEMO_SIZE", 30);
    }

    public static void setMemoTextSize(int size) {
        putInt("MEMO_SIZE", size);
    }

    /** Screen brightness as a percent of the 20–255 level: 7–100. */
    public static void saveBrightness(int brightness) {
        // Stored as a percent, not the raw level. The customize screen test expects level 128 to
        // store 50 (128 × 100 / 255 ≈ 50.2, kept as 50). There is no getter; the test reads the
        // key directly.
        putInt("SCREEN_BRIGHTNESS", brightness);
    }

    /** Charging option: 1 always, 2 only while charging, 3 only on battery. */
    public static int getChargeMode() {
        // Default 1, so the overlay service opens the display whether or not power is connected;
        // it checks only modes 2 and 3 against isPowerConnected.
        return prefs.getInt("CHARGE_MODE", 1);
    }

    public static void setChargeMode(int mode) {
        putInt("CHARGE_MODE", mode);
    }

    public static boolean isMusicEnabled() {
        return prefs.getBoolean("MUSIC_ENABLED", false);
    }

    public static void setMusicEnabled(boolean enabled) {
        putBoolean("MUSIC_ENABLED", enabled);
    }

    public static boolean isSingleTapEnabled() {
        return prefs.getBoolean("SINGLE_TAP", false);
    }

    public static void setSingleTapEnabled(boolean enabled) {
        putBoolean("SINGLE_TAP", enabled);
    }

    public static boolean isDoubleTapEnabled() {
        return prefs.getBoolean("DOUBLE_TAP", false);
    }

    public static void setDoubleTapEnabled(boolean enabled) {
        putBoolean("DOUBLE_TAP", enabled);
    }

    public static boolean isFilingEnabled() {
        // Read by LockGestureListener.onFling; the stored key is FLING.
        return prefs.getBoolean("FLING", false);
    }

    public static void setFilingEnabled(boolean enabled) {
        putBoolean("FLING", enabled);
    }

    public static boolean isBatteryEnabled() {
        return prefs.getBoolean("BATTERY_ENABLED", false);
    }

    public static void setBatteryEnabled(boolean enabled) {
        putBoolean("BATTERY_ENABLED", enabled);
    }

    /** Close the display under 30 % battery. */
    public static boolean isBatteryModEnabled() {
        return prefs.getBoolean("BATTERY_MODE", false);
    }

    public static void setBatteryModEnabled(boolean enabled) {
        putBoolean("BATTERY_MODE", enabled);
    }

    public static boolean isLockedEnabled() {
        return prefs.getBoolean("LOCKED", false);
    }

    public static void setLockedEnabled(boolean enabled) {
        putBoolean("LOCKED", enabled);
    }

    public static int getBatteryLevel() {
        return prefs.getInt("BATTERY_LEVEL", 0);
    }

    public static void saveBatteryLevel(int level) {
        putInt("BATTERY_LEVEL", level);
    }

    public static boolean isCallActive() {
        // Read by the overlay service's screen-off receiver, which opens nothing while this is
        // true.
        return prefs.getBoolean("CALL_ACTIVE", false);
    }

    public static void setCallActive(boolean active) {
        putBoolean("CALL_ACTIVE", active);
    }

    public static boolean isPowerConnected() {
        return prefs.getBoolean("POWER_CONNECTED", false);
    }

    public static void setPowerConnected(boolean connected) {
        putBoolean("POWER_CONNECTED", connected);
    }

    public static void setTintEnabled(boolean enabled) {
        putBoolean("TINT_ENABLED", enabled);
    }

    public static boolean isChargingAlertEnabled() {
        // Defaults to true, as SHOW_GUIDE does; every other boolean flag here defaults to false.
        return prefs.getBoolean("CHARGING_ALERT", true);
    }

    public static boolean isNotificationShown() {
        return prefs.getBoolean("NOTIFICATION_SHOWN", false);
    }
}
