/*
 * Declares the flat set of skin layout parameters as public static final Param objects, each built
 * from a dotted key, its group, a derived name string and a default, and gathers all 51 of them
 * into the list that getAll returns. Only three kinds are used: BoolParam, FloatParam and
 * ColorParam, with FloatParams also carrying two bounds, a fourth number and a FloatUnit. Each
 * param also has a static getter that returns the same object as its public field. Class
 * initialization runs the declarations top to bottom, so every field is set before the aggregate
 * list is built from them.
 */
package com.talvinex.hegemonlauncher.ui.skin;

import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.ColorParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatParam;
import com.talvinex.hegemonlauncher.ui.skin.schema.FloatUnit;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Flat `layout.*` structural switches and node-specific knobs. */
public final class LayoutParams {

    /**
     * INSTANCE is created before any param, but the private constructor reads no field, so this
     * order cannot expose a null.
     */
    public static final LayoutParams INSTANCE = new LayoutParams();

    /**
     * Every declaration follows one naming rule: the second argument is the key without its last
     * dotted segment, and the third is "skin_" plus the key with dots turned into underscores, so
     * layout.surface.translucent gives layout.surface and skin_layout_surface_translucent.
     */
    public static final BoolParam surfaceTranslucent = new BoolParam("layout.surface.translucent", "layout.surface", "skin_layout_surface_translucent", false);
    public static final BoolParam buttonPill = new BoolParam("layout.button.pill", "layout.button", "skin_layout_button_pill", false);
    /**
     * buttonClipCircle, buttonOutline and popupShadow are the only three of the eleven BoolParams
     * whose default is true; the other eight default to false.
     */
    public static final BoolParam buttonClipCircle = new BoolParam("layout.button.clipCircle", "layout.button", "skin_layout_button_clipCircle", true);
    public static final BoolParam buttonOutline = new BoolParam("layout.button.outline", "layout.button", "skin_layout_button_outline", true);

    /**
     * The popup group mixes all three param kinds: a switch, a DP radius, two colors and an alpha.
     */
    public static final BoolParam popupShadow = new BoolParam("layout.popup.shadow", "layout.popup", "skin_layout_popup_shadow", true);
    /**
     * After the strings, FloatParam takes four numbers. Here the 8 lies inside the 0 to 64 pair
     * that follows, and the fourth number is 1, as in every DP param. ALPHA params use 0, 1 and
     * 0.01 instead.
     */
    public static final FloatParam popupIconRadius = new FloatParam("layout.popup.iconRadius", "layout.popup", "skin_layout_popup_iconRadius", 8.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    /**
     * ColorParam takes its default as a long literal followed by a flag, and all three ColorParams
     * pass true for that flag.
     */
    public static final ColorParam popupTitleColor = new ColorParam("layout.popup.titleColor", "layout.popup", "skin_layout_popup_titleColor", 4293783279L, true);
    public static final ColorParam popupBodyColor = new ColorParam("layout.popup.bodyColor", "layout.popup", "skin_layout_popup_bodyColor", 4290757318L, true);
    /**
     * Like every ALPHA param, this one has 0 and 1 as its bounds, and its default of 1.0 sits at
     * the upper bound.
     */
    public static final FloatParam popupBodyAlpha = new FloatParam("layout.popup.bodyAlpha", "layout.popup", "skin_layout_popup_bodyAlpha", 1.0f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);

    /**
     * Default 0.9 inside the 0 to 1 ALPHA range; the other ALPHA scrims in this class default to
     * 0.7, 0.78, 0.6 and 0.95.
     */
    public static final FloatParam qrScrim = new FloatParam("layout.qr.scrim", "layout.qr", "skin_layout_qr_scrim", 0.9f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam qrCardRadius = new FloatParam("layout.qr.cardRadius", "layout.qr", "skin_layout_qr_cardRadius", 16.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    /**
     * This is the only FloatParam whose upper bound is neither 64 nor 1: it allows 0 to 400, with
     * a default of 160.
     */
    public static final FloatParam overlayButtonMinWidth = new FloatParam("layout.overlay.buttonMinWidth", "layout.overlay", "skin_layout_overlay_buttonMinWidth", 160.0f, 0.0f, 400.0f, 1.0f, FloatUnit.DP);
    /**
     * The movieRow and search pads default to 0, the lower bound itself, as most padding params
     * here do.
     */
    public static final FloatParam movieRowPadTop = new FloatParam("layout.movieRow.padTop", "layout.movieRow", "skin_layout_movieRow_padTop", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam movieRowPadBottom = new FloatParam("layout.movieRow.padBottom", "layout.movieRow", "skin_layout_movieRow_padBottom", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam searchPadH = new FloatParam("layout.search.padH", "layout.search", "skin_layout_search_padH", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam searchPadV = new FloatParam("layout.search.padV", "layout.search", "skin_layout_search_padV", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    /**
     * The drawer group holds six DP params with defaults 4, 16, 4, 0, 0 and 10, all bounded by 0
     * and 64.
     */
    public static final FloatParam drawerRowInset = new FloatParam("layout.drawer.rowInset", "layout.drawer", "skin_layout_drawer_rowInset", 4.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam drawerPadH = new FloatParam("layout.drawer.padH", "layout.drawer", "skin_layout_drawer_padH", 16.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam drawerListPadH = new FloatParam("layout.drawer.listPadH", "layout.drawer", "skin_layout_drawer_listPadH", 4.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam drawerNotifPadH = new FloatParam("layout.drawer.notifPadH", "layout.drawer", "skin_layout_drawer_notifPadH", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam drawerNotifPadV = new FloatParam("layout.drawer.notifPadV", "layout.drawer", "skin_layout_drawer_notifPadV", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam drawerTileRadius = new FloatParam("layout.drawer.tileRadius", "layout.drawer", "skin_layout_drawer_tileRadius", 10.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);

    /**
     * appsMenu and appsVisibility are separate groups, even though their keys share a prefix,
     * because the group string is the whole key minus only its last segment.
     */
    public static final FloatParam appsMenuItemPadH = new FloatParam("layout.appsMenu.itemPadH", "layout.appsMenu", "skin_layout_appsMenu_itemPadH", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam appsMenuScrim = new FloatParam("layout.appsMenu.scrim", "layout.appsMenu", "skin_layout_appsMenu_scrim", 0.7f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam appsVisibilityScrim = new FloatParam("layout.appsVisibility.scrim", "layout.appsVisibility", "skin_layout_appsVisibility_scrim", 0.78f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    /**
     * Unlike the other scrims, which are ALPHA FloatParams, the weather scrim is a ColorParam, so
     * its default is a single long literal rather than a fraction.
     */
    public static final ColorParam weatherScrimColor = new ColorParam("layout.weather.scrimColor", "layout.weather", "skin_layout_weather_scrimColor", 3858759680L, true);
    public static final FloatParam weatherCardRadius = new FloatParam("layout.weather.cardRadius", "layout.weather", "skin_layout_weather_cardRadius", 18.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    /**
     * homeDialog pairs an ALPHA scrim defaulting to 0.6 with a DP radius defaulting to 8.
     */
    public static final FloatParam homeDialogScrim = new FloatParam("layout.homeDialog.scrim", "layout.homeDialog", "skin_layout_homeDialog_scrim", 0.6f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam homeDialogRadius = new FloatParam("layout.homeDialog.radius", "layout.homeDialog", "skin_layout_homeDialog_radius", 8.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);

    /**
     * Of the five appSettings DP params, only menuPad has a non-zero default (16); the rest
     * default to 0.
     */
    public static final FloatParam appSettingsScreenPad = new FloatParam("layout.appSettings.screenPad", "layout.appSettings", "skin_layout_appSettings_screenPad", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam appSettingsGap = new FloatParam("layout.appSettings.gap", "layout.appSettings", "skin_layout_appSettings_gap", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam appSettingsMenuPad = new FloatParam("layout.appSettings.menuPad", "layout.appSettings", "skin_layout_appSettings_menuPad", 16.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam appSettingsListPadSide = new FloatParam("layout.appSettings.listPadSide", "layout.appSettings", "skin_layout_appSettings_listPadSide", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam appSettingsListPadBottom = new FloatParam("layout.appSettings.listPadBottom", "layout.appSettings", "skin_layout_appSettings_listPadBottom", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    /**
     * Although it sits in the appSettings block, this switch has its own layout.rows group. Its
     * place in the aggregate list follows this position.
     */
    public static final BoolParam rowsTopSpacingInside = new BoolParam("layout.rows.topSpacingInside", "layout.rows", "skin_layout_rows_topSpacingInside", false);

    /**
     * chat and premium each form a group with a single ALPHA param.
     */
    public static final FloatParam chatUserBubbleAlpha = new FloatParam("layout.chat.userBubbleAlpha", "layout.chat", "skin_layout_chat_userBubbleAlpha", 1.0f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam premiumScrim = new FloatParam("layout.premium.scrim", "layout.premium", "skin_layout_premium_scrim", 0.95f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);

    /**
     * The subscription group has a DP radius and four alphas in two Focused/Idle pairs, and each
     * pair defaults to equal values (0.3 and 0.3, then 0 and 0).
     */
    public static final FloatParam subscriptionRadius = new FloatParam("layout.subscription.radius", "layout.subscription", "skin_layout_subscription_radius", 0.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam subscriptionRecAlphaFocused = new FloatParam("layout.subscription.recAlphaFocused", "layout.subscription", "skin_layout_subscription_recAlphaFocused", 0.3f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam subscriptionRecAlphaIdle = new FloatParam("layout.subscription.recAlphaIdle", "layout.subscription", "skin_layout_subscription_recAlphaIdle", 0.3f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam subscriptionPlainAlphaFocused = new FloatParam("layout.subscription.plainAlphaFocused", "layout.subscription", "skin_layout_subscription_plainAlphaFocused", 0.0f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam subscriptionPlainAlphaIdle = new FloatParam("layout.subscription.plainAlphaIdle", "layout.subscription", "skin_layout_subscription_plainAlphaIdle", 0.0f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);

    /**
     * The serverCard Focused/Idle pairs differ by default: the border widths are 3 and 2 DP, and
     * the alphas are 1.0 and 0.7.
     */
    public static final FloatParam serverCardBorderFocused = new FloatParam("layout.serverCard.borderFocused", "layout.serverCard", "skin_layout_serverCard_borderFocused", 3.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam serverCardBorderIdle = new FloatParam("layout.serverCard.borderIdle", "layout.serverCard", "skin_layout_serverCard_borderIdle", 2.0f, 0.0f, 64.0f, 1.0f, FloatUnit.DP);
    public static final FloatParam serverCardAlphaFocused = new FloatParam("layout.serverCard.alphaFocused", "layout.serverCard", "skin_layout_serverCard_alphaFocused", 1.0f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);
    public static final FloatParam serverCardAlphaIdle = new FloatParam("layout.serverCard.alphaIdle", "layout.serverCard", "skin_layout_serverCard_alphaIdle", 0.7f, 0.0f, 1.0f, 0.01f, FloatUnit.ALPHA);

    /**
     * movieCard, castAvatar, dialog, settings and switch each hold only BoolParams, and all of
     * them default to false.
     */
    public static final BoolParam movieCardGlassPalette = new BoolParam("layout.movieCard.glassPalette", "layout.movieCard", "skin_layout_movieCard_glassPalette", false);

    public static final BoolParam castAvatarFocusOutsideClip = new BoolParam("layout.castAvatar.focusOutsideClip", "layout.castAvatar", "skin_layout_castAvatar_focusOutsideClip", false);

    public static final BoolParam dialogHideListBehind = new BoolParam("layout.dialog.hideListBehind", "layout.dialog", "skin_layout_dialog_hideListBehind", false);

    public static final BoolParam settingsSelectedTabPill = new BoolParam("layout.settings.selectedTabPill", "layout.settings", "skin_layout_settings_selectedTabPill", false);
    public static final BoolParam switchTranslucent = new BoolParam("layout.switch.translucent", "layout.switch", "skin_layout_switch_translucent", false);

    /**
     * Holds all 51 params, each exactly once, in declaration order. This must stay below the field
     * declarations, because Java runs static initializers in textual order and a list built
     * earlier would capture nulls. Adding a param takes a field, an entry here and, to match the
     * others, a getter.
     */
    public static final List<Param<?>> all = CollectionsKt.listOf(
        new Param<?>[]{
            surfaceTranslucent,
            buttonPill,
            buttonClipCircle,
            buttonOutline,
            popupShadow,
            popupIconRadius,
            popupTitleColor,
            popupBodyColor,
            popupBodyAlpha,
            qrScrim,
            qrCardRadius,
            overlayButtonMinWidth,
            movieRowPadTop,
            movieRowPadBottom,
            searchPadH,
            searchPadV,
            drawerRowInset,
            drawerPadH,
            drawerListPadH,
            drawerNotifPadH,
            drawerNotifPadV,
            drawerTileRadius,
            appsMenuItemPadH,
            appsMenuScrim,
            appsVisibilityScrim,
            weatherScrimColor,
            weatherCardRadius,
            homeDialogScrim,
            homeDialogRadius,
            appSettingsScreenPad,
            appSettingsGap,
            appSettingsMenuPad,
            appSettingsListPadSide,
            appSettingsListPadBottom,
            rowsTopSpacingInside,
            chatUserBubbleAlpha,
            premiumScrim,
            subscriptionRadius,
            subscriptionRecAlphaFocused,
            subscriptionRecAlphaIdle,
            subscriptionPlainAlphaFocused,
            subscriptionPlainAlphaIdle,
            serverCardBorderFocused,
            serverCardBorderIdle,
            serverCardAlphaFocused,
            serverCardAlphaIdle,
            movieCardGlassPalette,
            castAvatarFocusOutsideClip,
            dialogHideListBehind,
            settingsSelectedTabPill,
            switchTranslucent
        }
    );

    public static final int $stable = 8;
    private LayoutParams() { }

    /**
     * Each getter returns the very object held in the public final field of the same name, so
     * callers reading the field or the getter get the identical instance.
     */
    public static FloatParam getOverlayButtonMinWidth() {
        return overlayButtonMinWidth;
    }

    /**
     * Returns the param whose default of 1.0 sits at the top of its ALPHA range.
     */
    public static FloatParam getPopupBodyAlpha() {
        return popupBodyAlpha;
    }

    /**
     * Returns one of the three ColorParams, all of which pass true as their flag.
     */
    public static ColorParam getPopupBodyColor() {
        return popupBodyColor;
    }

    public static FloatParam getPopupIconRadius() {
        return popupIconRadius;
    }

    public static BoolParam getPopupShadow() {
        return popupShadow;
    }

    public static ColorParam getPopupTitleColor() {
        return popupTitleColor;
    }

    public static FloatParam getPremiumScrim() {
        return premiumScrim;
    }

    public static FloatParam getQrCardRadius() {
        return qrCardRadius;
    }

    public static FloatParam getQrScrim() {
        return qrScrim;
    }

    public static BoolParam getRowsTopSpacingInside() {
        return rowsTopSpacingInside;
    }

    public static FloatParam getSearchPadH() {
        return searchPadH;
    }

    public static FloatParam getSearchPadV() {
        return searchPadV;
    }

    /**
     * The serverCard getters expose the two Focused/Idle pairs, whose defaults differ: 1.0 and 0.7
     * for alpha, 3 and 2 DP for the border.
     */
    public static FloatParam getServerCardAlphaFocused() {
        return serverCardAlphaFocused;
    }

    public static FloatParam getServerCardAlphaIdle() {
        return serverCardAlphaIdle;
    }

    public static FloatParam getServerCardBorderFocused() {
        return serverCardBorderFocused;
    }

    public static FloatParam getServerCardBorderIdle() {
        return serverCardBorderIdle;
    }

    public static BoolParam getSettingsSelectedTabPill() {
        return settingsSelectedTabPill;
    }

    /**
     * The subscription getters expose pairs whose Focused and Idle defaults are equal.
     */
    public static FloatParam getSubscriptionPlainAlphaFocused() {
        return subscriptionPlainAlphaFocused;
    }

    public static FloatParam getSubscriptionPlainAlphaIdle() {
        return subscriptionPlainAlphaIdle;
    }

    /**
     * Returns the only subscription param in DP; the other four are ALPHA.
     */
    public static FloatParam getSubscriptionRadius() {
        return subscriptionRadius;
    }

    public static FloatParam getSubscriptionRecAlphaFocused() {
        return subscriptionRecAlphaFocused;
    }

    public static FloatParam getSubscriptionRecAlphaIdle() {
        return subscriptionRecAlphaIdle;
    }

    public static BoolParam getSurfaceTranslucent() {
        return surfaceTranslucent;
    }

    public static BoolParam getSwitchTranslucent() {
        return switchTranslucent;
    }

    public static FloatParam getWeatherCardRadius() {
        return weatherCardRadius;
    }

    /**
     * Returns the weather scrim, which is a ColorParam and not an ALPHA FloatParam like the other
     * scrims.
     */
    public static ColorParam getWeatherScrimColor() {
        return weatherScrimColor;
    }

    /**
     * Returns the same shared list built above. Because it holds the field objects themselves, an
     * entry here is identical to the matching getter's result.
     */
    public static List<Param<?>> getAll() {
        return all;
    }

    public static FloatParam getAppSettingsGap() {
        return appSettingsGap;
    }

    /**
     * The appSettings getters cover five DP params, of which only menuPad defaults above 0.
     */
    public static FloatParam getAppSettingsListPadBottom() {
        return appSettingsListPadBottom;
    }

    public static FloatParam getAppSettingsListPadSide() {
        return appSettingsListPadSide;
    }

    public static FloatParam getAppSettingsMenuPad() {
        return appSettingsMenuPad;
    }

    public static FloatParam getAppSettingsScreenPad() {
        return appSettingsScreenPad;
    }

    public static FloatParam getAppsMenuItemPadH() {
        return appsMenuItemPadH;
    }

    public static FloatParam getAppsMenuScrim() {
        return appsMenuScrim;
    }

    public static FloatParam getAppsVisibilityScrim() {
        return appsVisibilityScrim;
    }

    /**
     * buttonClipCircle and buttonOutline default to true, unlike buttonPill.
     */
    public static BoolParam getButtonClipCircle() {
        return buttonClipCircle;
    }

    public static BoolParam getButtonOutline() {
        return buttonOutline;
    }

    public static BoolParam getButtonPill() {
        return buttonPill;
    }

    /**
     * Returns a switch in its own layout.castAvatar group, defaulting to false.
     */
    public static BoolParam getCastAvatarFocusOutsideClip() {
        return castAvatarFocusOutsideClip;
    }

    public static FloatParam getChatUserBubbleAlpha() {
        return chatUserBubbleAlpha;
    }

    public static BoolParam getDialogHideListBehind() {
        return dialogHideListBehind;
    }

    public static FloatParam getDrawerListPadH() {
        return drawerListPadH;
    }

    public static FloatParam getDrawerNotifPadH() {
        return drawerNotifPadH;
    }

    public static FloatParam getDrawerNotifPadV() {
        return drawerNotifPadV;
    }

    public static FloatParam getDrawerPadH() {
        return drawerPadH;
    }

    public static FloatParam getDrawerRowInset() {
        return drawerRowInset;
    }

    /**
     * Returns the drawer tile radius, which defaults to 10 within 0 to 64.
     */
    public static FloatParam getDrawerTileRadius() {
        return drawerTileRadius;
    }

    public static FloatParam getHomeDialogRadius() {
        return homeDialogRadius;
    }

    public static FloatParam getHomeDialogScrim() {
        return homeDialogScrim;
    }

    /**
     * Returns a switch that defaults to false, like every other single-switch group at the end of
     * the declarations.
     */
    public static BoolParam getMovieCardGlassPalette() {
        return movieCardGlassPalette;
    }

    public static FloatParam getMovieRowPadBottom() {
        return movieRowPadBottom;
    }

    /**
     * Returns the top movieRow pad; it and the bottom pad both default to 0, the lower bound of
     * their range.
     */
    public static FloatParam getMovieRowPadTop() {
        return movieRowPadTop;
    }
}
