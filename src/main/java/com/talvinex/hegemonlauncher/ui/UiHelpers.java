/*
 * Static helpers shared by the launcher's UI code. They parse HTTP method names into small
 * indices, build focus-area id strings keyed by NavigationDirection, apply alpha to fixed palette
 * colors, reach the TVFocusManager singleton, and wrap short chains of composer calls. None of
 * them keeps state. The StringBuilder helpers mutate the builder passed in and return its whole
 * contents, not just the appended part.
 */
package com.talvinex.hegemonlauncher.ui;

import C.B_2;
import C.t0_2;
import C.y0_2;

import I6.W6_2;

import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.skin.Pal;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import computer.iroh.Connection;
import computer.iroh.Endpoint;

import e0.c0_2;
import e0.q0_2;

import java.util.LinkedHashMap;
import java.util.Map;

import o9.A_2;

public abstract class UiHelpers {

    public static long withPaletteAlpha(Pal p, float alpha) {
        // getClass here only throws NullPointerException for a null p. The color comes from the
        // static Pal.getToneD, so every palette instance yields the same result.
        p.getClass();
        return z0.t_2.c(Pal.getToneD(), alpha);
    }

    /** Maps an HTTP method name to its index; throws on unknown names */
    public static int parseHttpMethod(String method) {
        // Matching is exact and case sensitive: GET gives 1 and PROPFIND gives 10, but get is
        // rejected as unknown.
        if (method == null) throw new NullPointerException("Name is null");
        if (method.equals("GET")) return 1;
        if (method.equals("PUT")) return 2;
        if (method.equals("POST")) return 3;
        if (method.equals("DELETE")) return 4;
        if (method.equals("HEAD")) return 5;
        if (method.equals("OPTIONS")) return 6;
        if (method.equals("TRACE")) return 7;
        if (method.equals("CONNECT")) return 8;
        if (method.equals("PATCH")) return 9;
        if (method.equals("PROPFIND")) return 10;
        if (method.equals("PROPPATCH")) return 11;
        if (method.equals("MKCOL")) return 12;
        if (method.equals("MOVE")) return 13;
        if (method.equals("COPY")) return 14;
        if (method.equals("LOCK")) return 15;
        if (method.equals("UNLOCK")) return 16;
        throw new IllegalArgumentException(
                "No enum constant fi.iki.elonen.NanoHTTPD.Method.".concat(method));
    }

    /** Parse method safely, return 0 for null or unknown method names */
    public static int parseHttpMethodSafe(String method) {
        try {
            // Valid results run from 1 to 16, so 0 cannot be mistaken for a method. Null is
            // screened before the call because parseHttpMethod throws NullPointerException for it,
            // and the catch below does not cover that exception.
            return method != null ? parseHttpMethod(method) : 0;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long withPaletteSecondaryAlpha(Pal p, float alpha) {
        // Uses the same null check as withPaletteAlpha, but reads the static Pal.getColorG.
        p.getClass();
        return z0.t_2.c(Pal.getColorG(), alpha);
    }

    public static c0_2 getFocusState(TVFocusManager.Companion companion, e0.q_2 composer) {
        companion.getClass();
        // companion is only null-checked. The state always comes from the singleton instance.
        return e0.r_2.p(TVFocusManager.Companion.getInstance().getCurrentFocusState(), composer);
    }

    public static Integer bindTwoLocals(e0.q_2 composer, B_2 measurePolicy, e0.q_2 composer2, q0_2 compositionContext, int value) {
        e0.r_2.N(S0.g_2.d(), composer, measurePolicy);
        e0.r_2.N(S0.g_2.f(), composer2, compositionContext);
        // The boxed value is returned unchanged. The two calls above run only for their effects on
        // the composers.
        return Integer.valueOf(value);
    }

    public static Integer bindTwoProviders(e0.q_2 composer, t0_2 measurePolicy2, e0.q_2 composer2, q0_2 compositionContext, int value) {
        e0.r_2.N(S0.g_2.d(), composer, measurePolicy2);
        e0.r_2.N(S0.g_2.f(), composer2, compositionContext);
        return Integer.valueOf(value);
    }

    public static Integer rememberIntValue(Number number, e0.q_2 composer, int key) {
        // For fractional numbers, intValue truncates toward zero before the key reaches h0, so 2.9
        // yields 2.
        Integer valueOf = Integer.valueOf(number.intValue());
        composer.h0(key);
        return valueOf;
    }

    public static Object rememberCachedValue(int key, e0.q_2 composer) {
        composer.v();
        composer.h0(key);
        return composer.T();
    }

    public static Object bindAndRemember(e0.q_2 composer, s0.r_2 modifier, S0.e_2 nodeSetter, int key) {
        e0.r_2.N(nodeSetter, composer, modifier);
        composer.h0(key);
        return composer.T();
    }


    public static String joinWithSeparators(int first, int second, String str, String str2, String str3) {
        // For first 3, second 7, str a, str2 - and str3 b, the result is a3-7b.
        return new StringBuilder(str)
                .append(first)
                .append(str2)
                .append(second)
                .append(str3)
                .toString();
    }

    public static String appendSum(int first, int second, StringBuilder builder) {
        // The sum is appended, not the two numbers, so 2 and 3 add 5. Int overflow wraps before
        // the append.
        builder.append(first + second);
        return builder.toString();
    }

    public static String describeConnection(Connection p, String str) {
        // Only the simple name of the runtime class is used, so two connections of the same class
        // give identical text.
        return p.getClass().getSimpleName().concat(str);
    }

    public static String describeEndpoint(Endpoint p, String str) {
        return p.getClass().getSimpleName().concat(str);
    }

    public static String appendIntAndChar(StringBuilder builder, int n, char c) {
        builder.append(n);
        builder.append(c);
        return builder.toString();
    }

    public static String appendIntAndString(StringBuilder builder, int n, String str) {
        builder.append(n);
        builder.append(str);
        return builder.toString();
    }

    public static String appendStringAndChar(StringBuilder builder, String str, char c) {
        builder.append(str);
        builder.append(c);
        return builder.toString();
    }

    public static Map singletonDirectionMap(NavigationDirection dir, String str) {
        return A_2.b(new n9.j(dir, str));
    }

    public static Map rememberSingletonDirectionMap(NavigationDirection dir, String str, e0.q_2 composer, int key) {
        Map map = A_2.b(new n9.j(dir, str));
        composer.h0(key);
        return map;
    }

    public static n9.j pairDirectionWithIndex(int index, NavigationDirection dir, String str) {
        // For index 4 and str row, the paired string is row4.
        return W6_2.a(dir, new StringBuilder(str).append(index).toString());
    }

    public static s0.r_2 bindModifierSlot(s0.o_2 companion, float f, e0.q_2 composer, s0.o_2 companion2) {
        C.d_2.i(composer, y0_2.g(companion, f));
        return y0_2.f(companion2);
    }

    public static void putDifference(int first, int second, StringBuilder sb, LinkedHashMap map, NavigationDirection direction) {
        // The map receives the builder's full contents. With sb holding row_, first 5 and second
        // 2, the stored value is row_3.
        sb.append(first - second);
        // A LinkedHashMap keeps a direction's first insertion position even when a later call
        // replaces its value.
        map.put(direction, sb.toString());
    }

    public static void setupTwoSlots(int value, e0.q_2 composer, S0.e_2 setter, e0.q_2 comp2, S0.d_2 updater) {
        e0.r_2.z(composer, value, setter);
        e0.r_2.J(comp2, updater);
    }

    public static void dispatchFocusCommand(TVFocusManager.Companion companion, String str) {
        companion.getClass();
        // Removes the focus area registered under str from the singleton. companion is only
        // null-checked.
        TVFocusManager.Companion.getInstance().removeArea(str);
    }

    public static void logRowLoadError(ContentRowViewModel vm, Exception e, AppLogger logger) {
        ContentRowViewModel.readTag(vm);
        e.getMessage();
        logger.getClass();
    }

    public static void bindThreeSlots(e0.q_2 composer, Integer integer, e0.q_2 composer2, e0.q_2 composer3, s0.r_2 modifier) {
        e0.r_2.z(composer, integer, S0.g_2.c());
        e0.r_2.J(composer2, S0.g_2.a());
        e0.r_2.N(S0.g_2.e(), composer3, modifier);
    }

    public static void putPrefixedIndex(String str, int index, LinkedHashMap map, NavigationDirection direction) {
        // The same replace-in-place rule applies here. str and index are concatenated, so item and
        // 12 give item12.
        map.put(direction, new StringBuilder(str).append(index).toString());
    }

    public static boolean checkKeyedString(int key, e0.q_2 composer, String expectedKey) {
        composer.v();
        composer.h0(key);
        // Returns whatever composer.g reports for expectedKey after the keyed call. The key itself
        // is never compared with the string.
        return composer.g(expectedKey);
    }
}
