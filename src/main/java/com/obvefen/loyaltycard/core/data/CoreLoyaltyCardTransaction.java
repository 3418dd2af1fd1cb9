/*
 * Builds a read-only loyalty card transaction from a raw map, the same way CoreLoyaltyCard does.
 * The constructor removes each known key from the caller's map, so the map is changed. Text fields
 * are cast directly, counts go through Util.intValue, and the leftover keys go through Util.prune
 * into an unmodifiable extras map. make returns null for a null map.
 */
package com.obvefen.loyaltycard.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.loyaltycard.api.data.LoyaltyCardTransaction;

import java.util.Collections;
import java.util.Map;

public class CoreLoyaltyCardTransaction implements LoyaltyCardTransaction {

    private final String id;

    private final String name;

    private final String description;

    private final double price;

    private final int quantity;

    private final String transaction_datetime;

    private final int points;

    private final String created_at;

    private final String updated_at;

    // All of the non-generic keys
    private final Map extras;

    public static LoyaltyCardTransaction make(Map args) {
        return args == null ? null : new CoreLoyaltyCardTransaction(args);
    }

    private CoreLoyaltyCardTransaction(Map args) {
        id = Util.makeID(args.remove("id"));

        name = (String) args.remove("name");
        description = (String) args.remove("description");
        // The value is cast to Double and unboxed, so the map must hold a Double under "price". A
        // missing key throws NullPointerException, and an Integer such as 5 throws
        // ClassCastException.
        price = (Double)args.remove("price");
        // The second argument, 0, is passed the same way for points below.
        quantity = Util.intValue(args.remove("quantity"), 0);
        transaction_datetime = (String)args.remove("transaction_datetime");
        points = Util.intValue(args.remove("points"), 0);
        created_at = (String)args.remove("created_at");
        updated_at = (String)args.remove("updated_at");
        extras = Collections.unmodifiableMap(Util.prune(args));
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getDate() {
        return transaction_datetime;
    }

    @Override
    public String getDetails() {
        // Details come from the "description" key; "name" is exposed through getName.
        return description;
    }

    @Override
    public int getPoints() {
        return points;
    }

    @Override
    public int getQuantity() { return quantity; }

    @Override
    public double getPrice() { return price; }

    @Override
    public String getName() { return name; }

    @Override
    public String getCreatedTime() { return created_at; }

    @Override
    public String getUpdatedTime() { return updated_at; }
}
