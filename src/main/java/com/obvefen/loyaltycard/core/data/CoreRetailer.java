/*
 * Builds a read-only retailer from a raw map. The constructor removes each known key from the
 * caller's map, reads the linked flag as a Boolean, and keeps the leftover keys, passed through
 * Util.prune, in an unmodifiable extras map. CoreLoyaltyCard calls make with its nested "retailer"
 * map.
 */
package com.obvefen.loyaltycard.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.loyaltycard.api.data.Retailer;

import java.util.Collections;
import java.util.Map;

public class CoreRetailer implements Retailer {

    private String id;

    private String name;

    private String card;

    private String icon;

    private String image;

    private boolean linked;

    private final Map extras;

    /**
     * A null map yields a null retailer instead of an exception.
     */
    public static Retailer make(Map args) {
        return args == null ? null : new CoreRetailer(args);
    }

    private CoreRetailer(Map args) {
        id = Util.makeID(args.remove("id"));

        name = (String) args.remove("name");
        card = (String) args.remove("card");
        icon = (String) args.remove("icon");
        image = (String) args.remove("image");

        // The value is unboxed, so the map must hold a Boolean under "linked". A missing key
        // throws NullPointerException, and a string such as "true" throws ClassCastException.
        linked = (Boolean)args.remove("linked");

        extras = Collections.unmodifiableMap(Util.prune(args));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getCard() {
        return card;
    }

    @Override
    public String getIconURL() {
        return icon;
    }

    @Override
    public String getImageURL() {
        return image;
    }

    @Override
    public boolean isLinked() {
        return linked;
    }
}
