/*
 * Produces default values on demand: invoke switches on the index fixed at construction and
 * returns the matching object. The results include a zeroed menu inset, built-in skins parsed from
 * JSON and resolved against the shared skin schema, a new Simkl API client, a list of video
 * heights and fixed library constants. Each instance is bound to one index, so one class serves as
 * many different providers. Most branches only build or return a value, while a few run side
 * effects first, such as resetting SimpleLauncherState, and index 25 ends in a throw. Indices 4,
 * 5, 7 and 8 yield z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.mainmenu;

import A7.J_2;

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2;
import com.talvinex.hegemonlauncher.api.simkl.SimklApi;
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.navtree.TabBarNavTree;
import com.talvinex.hegemonlauncher.ui.premium.TrialCountdownKt;
import com.talvinex.hegemonlauncher.ui.screens.HomeScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelInfoFaceKt;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState;
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel$1;
import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins;
import com.talvinex.hegemonlauncher.ui.skin.GlassDefaults;
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin;
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin;
import com.talvinex.hegemonlauncher.ui.skin.SkinSchema;
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues;
import com.talvinex.hegemonlauncher.ui.skin.schema.Schema;
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson;
import com.talvinex.hegemonlauncher.ui.theme.VibeColors;
import com.talvinex.hegemonlauncher.ui.theme.VibeColorsKt;
import com.talvinex.hegemonlauncher.ui.theme.spotlight.SpotlightInfoLocalsKt;
import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.wallpaper.LiveVideoLimits;
import com.talvinex.hegemonlauncher.wallpaper.pixabay.PixabayGraph;

import computer.iroh.UniffiLib;

import e0.r_2;

import fc.U_2;

import ga.B_2;
import ga.E_2;
import ga.u_2;

import ja.x_2;
import ja.y_2;

import java.io.Serializable;

import n9.l_2;
import n9.z_2;

import o9.t_2;

/**
 * Valori predefiniti di vari fornitori, scelti da {@code index}.
 */
public final class MainMenuProvider implements B9.a_2 {
    /**
     * Picks the branch in invoke and is never checked, so negative values and anything above 28
     * take the default branch and return B_2.b.
     */
    public final int index;

    public MainMenuProvider(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Returned by branches 4 and 5, and by 7 and 8 after they break out of the switch.
        z_2 unit = z_2.a;
        // Stays null; branch 15 hands it to schema.resolve in place of a failed parse result.
        Serializable serializable = null;
        switch (index) {
            case 0: {
                // Reading MainMenu.INSTANCE makes sure MainMenu is loaded; the local variable
                // itself is not used.
                MainMenu menu = MainMenu.INSTANCE;
                // Mask 7 sets bits 1, 2 and 4, so start, end and bottom are all 0 whatever floats
                // are passed; mask 5, for example, would keep only end.
                return new MenuInset(0.0F, 0.0F, 0.0F, 7);
            }
            case 1:
                return t_2.i;
            case 2: {
                TabBarNavTree tree = TabBarNavTree.INSTANCE;
                // Returns a boxed Integer 0; reading TabBarNavTree.INSTANCE first makes sure that
                // class is loaded.
                return 0;
            }
            case 3:
                return w_2.n(TVFocusManager.Companion);
            case 4: {
                String focusId = TrialCountdownKt.TRIAL_LIFETIME_FOCUS_ID;
                // Reads TRIAL_LIFETIME_FOCUS_ID and returns z_2.a; no other work is done.
                return unit;
            }
            case 5: {
                int marker = HomeScreenKt.INIT_MARKER;
                // Exceptions raised while clearing the preloader are caught and only their message
                // is read, so this provider does not fail and still returns z_2.a.
                try {
                    ImagePreloader.Companion.getClass();
                    if (((ImagePreloader.Companion) null).isInitialized()) {
                        ((ImagePreloader.Companion) null).getInstance().clear();
                        AppLogger.INSTANCE.getClass();
                    }
                } catch (Exception e) {
                    AppLogger logger = AppLogger.INSTANCE;
                    e.getMessage();
                    logger.getClass();
                }
                return unit;
            }
            case 6: {
                int marker = CitadelInfoFaceKt.INIT_MARKER;
                return null;
            }
            case 7:
                // Does nothing and leaves the switch, so z_2.a is returned at the end.
                break;
            case 8: {
                SimpleLauncherState.INSTANCE.getClass();
                // Runs the reset each time this provider is invoked, then leaves the switch to
                // return z_2.a.
                SimpleLauncherState.reset();
                break;
            }
            case 9:
                return r_2.C("");
            case 10: {
                // Each invoke builds a new HTTP client and a new SimklApi object; nothing is
                // cached in this class.
                x_2 httpBuilder = new x_2();
                SearchViewModel$1 interceptor = new SearchViewModel$1();
                // The interceptor is added before y_2 is constructed from httpBuilder, so the
                // client is built with it in place.
                httpBuilder.c.add(interceptor);
                y_2 client = new y_2(httpBuilder);
                U_2 apiBuilder = new U_2();
                apiBuilder.c("https://api.simkl.com/");
                apiBuilder.a = client;
                apiBuilder.a(gc.a_2.c());
                return (SimklApi) apiBuilder.d().b(SimklApi.class);
            }
            case 11: {
                BuiltInSkins skins = BuiltInSkins.INSTANCE;
                SkinSchema.INSTANCE.getClass();
                // Every skin branch resolves against the single schema from SkinSchema.getSchema,
                // so a schema change alters the Classic, Cyberpunk and Glass defaults together.
                Schema schema = SkinSchema.getSchema();
                BuiltInSkins.INSTANCE.getClass();
                // The Classic JSON sets only the name, base classic, and focus scale 1 with
                // shadowScale 0; every other value is whatever schema.resolve yields for that
                // input.
                ResolvedValues values = schema.resolve(BuiltInSkins.parse("{\n  \"schemaVersion\": 1,\n  \"name\": \"Classic\",\n  \"base\": \"classic\",\n  \"focus\": { \"scale\": 1, \"shadowScale\": 0 }\n}"))
                        .getValues();
                // Wraps the resolved values in a new ResolvedSkin on each invoke, so repeated
                // calls give distinct objects.
                return new ResolvedSkin(values);
            }
            case 12: {
                BuiltInSkins skins = BuiltInSkins.INSTANCE;
                SkinSchema.INSTANCE.getClass();
                Schema schema = SkinSchema.getSchema();
                BuiltInSkins.INSTANCE.getClass();
                // Takes the same parse-and-resolve path as Classic. This JSON adds a full colour
                // set, element borders and fills, shape scale 0.5, and a focus scaled 1.05 made of
                // three effects: outer glow, border and inner glow. The outer glow and the border
                // pulse every 1.6.
                ResolvedValues values = schema.resolve(BuiltInSkins.parse("{\n  \"schemaVersion\": 1,\n  \"name\": \"Cyberpunk\",\n  \"base\": \"classic\",\n  \"colors\": {\n    \"background\": \"#06060F\", \"panel\": \"#0E0F22\", \"element\": \"#171A36\", \"highlight\": \"#2A1A4D\", \"line\": \"#2B3A6B\",\n    \"textPrimary\": \"#E6F7FF\", \"textSecondary\": \"#9FB4D9\", \"textHint\": \"#5F6F9E\",\n    \"accent\": \"#00F0FF\", \"success\": \"#39FF88\", \"warning\": \"#FFE600\", \"error\": \"#FF2E63\", \"special\": \"#FF2BD6\"\n  },\n  \"shape\": { \"scale\": 0.5 },\n  \"shadow\": { \"size\": 1.2, \"intensity\": 0.6 },\n  \"element\": {\n    \"panel\": { \"borderWidth\": 1, \"borderColor\": \"#6600F0FF\" },\n    \"card\": { \"borderWidth\": 1, \"borderColor\": \"#8000F0FF\", \"textColor\": \"#E6F7FF\" },\n    \"dialog\": { \"borderWidth\": 1.5, \"borderColor\": \"#FFFF2BD6\" },\n    \"notification\": { \"borderWidth\": 1.5, \"borderColor\": \"#FF00F0FF\" },\n    \"button\": { \"fill\": \"#14173A\", \"borderWidth\": 1.5, \"borderColor\": \"#FFFF2BD6\", \"textColor\": \"#00F0FF\" },\n    \"field\": { \"fill\": \"#0B0C1E\", \"borderWidth\": 1, \"borderColor\": \"#9900F0FF\" },\n    \"chip\": { \"borderWidth\": 1, \"borderColor\": \"#80FF2BD6\" },\n    \"spotlightButton\": {\n      \"radiusScale\": 0.3, \"fill\": \"#CC0B0C1E\", \"borderWidth\": 1.5, \"borderColor\": \"#FFFF2BD6\", \"textColor\": \"#00F0FF\",\n      \"primaryFill\": \"#FF00F0FF\", \"primaryText\": \"#FF06060F\", \"focusFill\": \"#FFFF2BD6\", \"focusText\": \"#FF06060F\"\n    }\n  },\n  \"focus\": {\n    \"style\": \"effects\",\n    \"scale\": 1.05,\n    \"effects\": [\n      { \"type\": \"glowOuter\", \"radius\": 16, \"color\": \"#00F0FF\", \"alpha\": 0.85, \"pulseAlpha\": 0.5, \"pulseRadius\": 0.3, \"pulsePeriod\": 1.6 },\n      { \"type\": \"border\", \"width\": 2, \"color\": \"#FF2BD6\", \"pulseAlpha\": 0.6, \"pulsePeriod\": 1.6 },\n      { \"type\": \"glowInner\", \"radius\": 10, \"color\": \"#00F0FF\", \"alpha\": 0.25 }\n    ]\n  }\n}"))
                        .getValues();
                return new ResolvedSkin(values);
            }
            case 13: {
                BuiltInSkins.INSTANCE.getClass();
                // Returns what BuiltInSkins.build makes from 1, true and true, without resolving
                // it here.
                return BuiltInSkins.build(1, true, true);
            }
            case 14: {
                BuiltInSkins.INSTANCE.getClass();
                // Returns the parsed Glass skin itself, not resolved values; branch 15 parses the
                // same text through SchemaJson and resolves it.
                return BuiltInSkins.parse("{\n  \"schemaVersion\": 1,\n  \"name\": \"Glass\",\n  \"base\": \"glass\",\n  \"surface\": { \"blur\": 2 },\n  \"glass\": { \"blurLevel\": 1, \"highlights\": true, \"lens\": true, \"lensScale\": 1.06 },\n  \"focus\": { \"style\": \"pill\", \"scale\": 1.04, \"shadowScale\": 0.5 },\n  \"panel\": { \"tintAlpha\": 0.17, \"shadowScale\": 0.6 },\n  \"item\": { \"idleAlpha\": 0.08, \"selectedAlpha\": 0.18, \"grayAlpha\": 0.08, \"fieldAlpha\": 0.12, \"dividerAlpha\": 0.14 },\n  \"colors\": { \"veil\": \"#FFFFFF\", \"solid\": \"#F2171A28\" },\n  \"element\": {\n    \"spotlightButton\": { \"size\": 1.05 }\n  },\n  \"layout\": {\n    \"surface\": { \"translucent\": true },\n    \"button\": { \"pill\": true, \"clipCircle\": false, \"outline\": false },\n    \"popup\": { \"shadow\": false, \"iconRadius\": 14, \"titleColor\": \"#FFFFFFFF\", \"bodyColor\": \"#FFFFFFFF\", \"bodyAlpha\": 0.85 },\n    \"qr\": { \"scrim\": 0.45, \"cardRadius\": 28 },\n    \"overlay\": { \"buttonMinWidth\": 140 },\n    \"movieRow\": { \"padTop\": 14, \"padBottom\": 10 },\n    \"search\": { \"padH\": 12, \"padV\": 16 },\n    \"drawer\": { \"rowInset\": 18, \"padH\": 6, \"listPadH\": 0, \"notifPadH\": 18, \"notifPadV\": 12, \"tileRadius\": 16 },\n    \"appsMenu\": { \"itemPadH\": 14, \"scrim\": 0.35 },\n    \"appsVisibility\": { \"scrim\": 0.4 },\n    \"weather\": { \"scrimColor\": \"#80000000\", \"cardRadius\": 28 },\n    \"homeDialog\": { \"scrim\": 0.18, \"radius\": 22 },\n    \"appSettings\": { \"screenPad\": 24, \"gap\": 24, \"menuPad\": 8, \"listPadSide\": 10, \"listPadBottom\": 28 },\n    \"rows\": { \"topSpacingInside\": true },\n    \"chat\": { \"userBubbleAlpha\": 0.65 },\n    \"premium\": { \"scrim\": 0.5 },\n    \"subscription\": { \"radius\": 20, \"recAlphaFocused\": 0.55, \"recAlphaIdle\": 0.35, \"plainAlphaFocused\": 0.22, \"plainAlphaIdle\": 0.08 },\n    \"serverCard\": { \"borderFocused\": 1, \"borderIdle\": 1, \"alphaFocused\": 0.9, \"alphaIdle\": 0.45 },\n    \"movieCard\": { \"glassPalette\": true },\n    \"castAvatar\": { \"focusOutsideClip\": true },\n    \"dialog\": { \"hideListBehind\": true },\n    \"settings\": { \"selectedTabPill\": true },\n    \"switch\": { \"translucent\": true }\n  }\n}");
            }
            case 15: {
                GlassDefaults defaults = GlassDefaults.INSTANCE;
                SkinSchema.INSTANCE.getClass();
                Schema schema = SkinSchema.getSchema();
                SchemaJson.INSTANCE.getClass();
                // This text matches branch 14's, so editing one without the other makes the two
                // Glass defaults disagree.
                Serializable parsed = SchemaJson.parse("{\n  \"schemaVersion\": 1,\n  \"name\": \"Glass\",\n  \"base\": \"glass\",\n  \"surface\": { \"blur\": 2 },\n  \"glass\": { \"blurLevel\": 1, \"highlights\": true, \"lens\": true, \"lensScale\": 1.06 },\n  \"focus\": { \"style\": \"pill\", \"scale\": 1.04, \"shadowScale\": 0.5 },\n  \"panel\": { \"tintAlpha\": 0.17, \"shadowScale\": 0.6 },\n  \"item\": { \"idleAlpha\": 0.08, \"selectedAlpha\": 0.18, \"grayAlpha\": 0.08, \"fieldAlpha\": 0.12, \"dividerAlpha\": 0.14 },\n  \"colors\": { \"veil\": \"#FFFFFF\", \"solid\": \"#F2171A28\" },\n  \"element\": {\n    \"spotlightButton\": { \"size\": 1.05 }\n  },\n  \"layout\": {\n    \"surface\": { \"translucent\": true },\n    \"button\": { \"pill\": true, \"clipCircle\": false, \"outline\": false },\n    \"popup\": { \"shadow\": false, \"iconRadius\": 14, \"titleColor\": \"#FFFFFFFF\", \"bodyColor\": \"#FFFFFFFF\", \"bodyAlpha\": 0.85 },\n    \"qr\": { \"scrim\": 0.45, \"cardRadius\": 28 },\n    \"overlay\": { \"buttonMinWidth\": 140 },\n    \"movieRow\": { \"padTop\": 14, \"padBottom\": 10 },\n    \"search\": { \"padH\": 12, \"padV\": 16 },\n    \"drawer\": { \"rowInset\": 18, \"padH\": 6, \"listPadH\": 0, \"notifPadH\": 18, \"notifPadV\": 12, \"tileRadius\": 16 },\n    \"appsMenu\": { \"itemPadH\": 14, \"scrim\": 0.35 },\n    \"appsVisibility\": { \"scrim\": 0.4 },\n    \"weather\": { \"scrimColor\": \"#80000000\", \"cardRadius\": 28 },\n    \"homeDialog\": { \"scrim\": 0.18, \"radius\": 22 },\n    \"appSettings\": { \"screenPad\": 24, \"gap\": 24, \"menuPad\": 8, \"listPadSide\": 10, \"listPadBottom\": 28 },\n    \"rows\": { \"topSpacingInside\": true },\n    \"chat\": { \"userBubbleAlpha\": 0.65 },\n    \"premium\": { \"scrim\": 0.5 },\n    \"subscription\": { \"radius\": 20, \"recAlphaFocused\": 0.55, \"recAlphaIdle\": 0.35, \"plainAlphaFocused\": 0.22, \"plainAlphaIdle\": 0.08 },\n    \"serverCard\": { \"borderFocused\": 1, \"borderIdle\": 1, \"alphaFocused\": 0.9, \"alphaIdle\": 0.45 },\n    \"movieCard\": { \"glassPalette\": true },\n    \"castAvatar\": { \"focusOutsideClip\": true },\n    \"dialog\": { \"hideListBehind\": true },\n    \"settings\": { \"selectedTabPill\": true },\n    \"switch\": { \"translucent\": true }\n  }\n}");
                // Un risultato fallito conta come nessun valore
                return schema.resolve(!(parsed instanceof l_2) ? parsed : serializable).getValues();
            }
            case 16: {
                LocalSkin skin = LocalSkin.INSTANCE;
                return null;
            }
            case 17: {
                int marker = VibeColorsKt.INIT_MARKER;
                VibeColors.INSTANCE.getClass();
                return VibeColors.of(1.0F);
            }
            case 18: {
                // Branches 18, 19 and 20 give fixed defaults: false, a new p1.f_2 built from 124,
                // and null.
                int marker = SpotlightInfoLocalsKt.INIT_MARKER;
                return Boolean.FALSE;
            }
            case 19: {
                int marker = SpotlightInfoLocalsKt.INIT_MARKER;
                return new p1.f_2(124);
            }
            case 20: {
                int marker = SpotlightInfoLocalsKt.INIT_MARKER;
                return null;
            }
            case 21:
                return WalkthroughManager.createDefault();
            case 22:
                // Builds a new MovieImageState with four nulls and mask 63 on each invoke.
                return new ContentRowViewModel.MovieImageState(null, null, null, null, 63);
            case 23: {
                PixabayGraph graph = PixabayGraph.INSTANCE;
                // Builds a list of heights in descending order: 2160 only when maxVideoHeight() is
                // at least 2160, then always 1080 and 720. For example, a limit of 1080 gives 1080
                // and 720, and a limit of 2160 gives 2160, 1080 and 720.
                p9.b_2 heights = a.a_2.d();
                LiveVideoLimits.INSTANCE.getClass();
                // The test is >=, so a limit of exactly 2160 includes 2160 while a limit of 2159
                // does not.
                if (LiveVideoLimits.maxVideoHeight() >= 2160) {
                    heights.add(Integer.valueOf(2160));
                }
                heights.add(Integer.valueOf(1080));
                heights.add(Integer.valueOf(720));
                return a.a_2.c(heights);
            }
            case 24:
                return UniffiLib.a();
            case 25: {
                // Ends in a throw, so a caller that reaches this default gets an exception instead
                // of a value.
                e0.t_2.b("Unexpected call to default provider");
                throw new J_2(12);
            }
            case 26:
                // Indices 26, 27 and 28 and the default branch each return a fixed static field of
                // a class in ga.
                return E_2.b;
            case 27:
                return ga.x_2.b;
            case 28:
                return u_2.b;
            default:
                return B_2.b;
        }
        // Reached only from indices 7 and 8; every other case returns or throws inside the switch.
        return unit;
    }
}
