/*
 * Holds the arguments of one of two calls and, when invoked with an e0.q_2 and an Integer, calls
 * PremiumPromptOverlayKt.subscriptionButtonWithTvFocus for kind 0 or
 * ContentRowListKt.ContentRowList otherwise. The two constructors reuse the same Object fields for
 * unrelated values, so the field names fit kind 0 only; invoke casts each field back according to
 * kind.
 */
package com.talvinex.hegemonlauncher.ui.premium;

import androidx.fragment.app.W_2;

import com.talvinex.hegemonlauncher.billing.SubscriptionProduct;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.rows.ContentRowListKt;

import java.util.ArrayList;
import java.util.List;

public final class PremiumSubscriptionContent implements B9.e_2 {
    public final int kind;
    /**
     * Kind 0 passes count as a plain first argument, while kind 1 passes Q(count | 1) as its first
     * flag value.
     */
    public final int count;
    /**
     * Kind 1 stores the ContentRowViewModel here, the first callback in title, the second in
     * promoCode, the W_2 in priceText, the modifier in currency, the third callback in product and
     * the ArrayList in onSubscribe.
     */
    public final Object items;
    public final Object title;
    public final Object product;
    public final boolean isYearly;
    public final Object promoCode;
    public final Object priceText;
    public final Object currency;
    public final Object onSubscribe;
    public final int flags;
    public final int changedBits;

    public PremiumSubscriptionContent(int count, List items, String title, SubscriptionProduct subscriptionProduct, boolean isYearly, String promoCode, String priceText, String currency, B9.a_2 onSubscribe, int flags, int changedBits) {
        this.kind = 0;
        this.count = count;
        this.items = items;
        this.title = title;
        this.product = subscriptionProduct;
        this.isYearly = isYearly;
        this.promoCode = promoCode;
        this.priceText = priceText;
        this.currency = currency;
        this.onSubscribe = onSubscribe;
        this.flags = flags;
        this.changedBits = changedBits;
    }

    public PremiumSubscriptionContent(ContentRowViewModel contentRowViewModel, B9.c_2 firstCallback, B9.c_2 secondCallback, W_2 fragmentArg, s0.r_2 modifier, B9.c_2 thirdCallback, ArrayList arrayList, boolean isYearly, int count, int flags, int changedBits) {
        this.kind = 1;
        this.items = contentRowViewModel;
        this.title = firstCallback;
        this.promoCode = secondCallback;
        this.priceText = fragmentArg;
        this.currency = modifier;
        this.product = thirdCallback;
        this.onSubscribe = arrayList;
        this.isYearly = isYearly;
        this.count = count;
        this.flags = flags;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer)obj2).getClass();
                e0.q_2 composer = (e0.q_2)obj;
                // Kind 0 sets the lowest bit of flags before Q and passes changedBits unchanged as
                // the last argument; example: a flags of 2 gives Q(3).
                int changed = e0.r_2.Q(flags | 1);
                List itemList = (java.util.List)this.items;
                B9.a_2 subscribe = (B9.a_2)this.onSubscribe;
                int defaults = changedBits;
                PremiumPromptOverlayKt.subscriptionButtonWithTvFocus(count, itemList, (String)this.title, (SubscriptionProduct)this.product, isYearly, (String)this.promoCode, (String)this.priceText, (String)this.currency, subscribe, composer, changed, defaults);
                return n9.z_2.a;
            default:
                ((Integer)obj2).getClass();
                e0.q_2 rowComposer = (e0.q_2)obj;
                // Kind 1 feeds count with its lowest bit set and flags unchanged through Q, then
                // passes changedBits as is, so ContentRowList receives three trailing ints.
                int rowChanged = e0.r_2.Q(count | 1);
                int rowChanged1 = e0.r_2.Q(flags);
                ArrayList list = (java.util.ArrayList)this.onSubscribe;
                boolean isYearly = this.isYearly;
                int changedBits = this.changedBits;
                ContentRowListKt.ContentRowList((ContentRowViewModel)this.items, (B9.c_2)this.title, (B9.c_2)this.promoCode, (W_2)this.priceText, (s0.r_2)this.currency, (B9.c_2)this.product, list, isYearly, rowComposer, rowChanged, rowChanged1, changedBits);
                return n9.z_2.a;
        }
    }
}
