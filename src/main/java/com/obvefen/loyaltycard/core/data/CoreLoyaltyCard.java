/*
 * Turns a raw key-value map into a read-only loyalty card: the constructor removes the id, card
 * number and nested retailer map, builds the retailer through CoreRetailer.make, and keeps the
 * remaining keys, passed through Util.prune, as unmodifiable extras. Because every known key is
 * removed, the caller's map is changed by make.
 */
package com.obvefen.loyaltycard.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.loyaltycard.api.data.LoyaltyCard;
import com.obvefen.loyaltycard.api.data.Retailer;

import java.util.Collections;
import java.util.Map;

public class CoreLoyaltyCard implements LoyaltyCard {

    private String id;

    private String card_number;

    private Retailer retailer;

    /**
     * Holds only the keys the constructor did not remove.
     */
    private final Map extras;

    private CoreLoyaltyCard(Map args) {
        id = Util.makeID(args.remove("id"));
        card_number = Util.makeID(args.remove("card_number"));
        // Retailer is read with remove, like the other known keys, so only the leftover keys
        // reach prune.
        retailer = CoreRetailer.make((Map) args.remove("retailer"));

        extras = Collections.unmodifiableMap(Util.prune(args));
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getCardNumber() {
        return card_number;
    }

    @Override
    public Retailer getRetailer() {
        return retailer;
    }

    @Override
    public boolean isLinked() {
        // Delegates to the retailer, so a card built without a "retailer" entry has a null
        // retailer here.
        return retailer.isLinked();
    }

    public static LoyaltyCard make(Map args) {
        return args == null ? null : new CoreLoyaltyCard(args);
    }
}
