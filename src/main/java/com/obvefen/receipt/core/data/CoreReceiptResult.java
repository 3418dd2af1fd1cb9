/*
 * Turns one line item of a server receipt, given as a parsed Map, into a read-only ReceiptResult.
 * Known keys are removed from the map into fields, and the getters and toString read those fields.
 */
package com.obvefen.receipt.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.receipt.api.data.ReceiptResult;

import java.util.Locale;
import java.util.Map;

public class CoreReceiptResult implements ReceiptResult {

    private String        id;
    private String        description;
    private String        name;
    private double        price;
    private int           quantity;
    private int           point;

    private CoreReceiptResult(final Map adapter) {
        id = Util.makeID(adapter.remove("id"));
        description = (String) adapter.remove("description");
        name = (String) adapter.remove("name");
        // Price must be present and hold a Double, which Gson produces for JSON numbers parsed
        // into a Map. A missing value fails when it is unboxed.
        price = (Double) adapter.remove("price");
        quantity = Util.intValue(adapter.remove("quantity"),0);
        point = Util.intValue(adapter.remove("point"),0);
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getDetails() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public int getPoint() {
        return point;
    }

    @Override
    public String toString()
    {
        // Price is rounded to two decimals, so an item with id 7, name Milk, price 2.5 and
        // quantity 1 prints as "7 - Name: Milk, Price: 2.50, Qty: 1, Pts: 0".
        return String.format(Locale.US, "%s - Name: %s, Price: %.2f, Qty: %d, Pts: %d", this.id, this.name, this.price, this.quantity, this.point);
    }

    static ReceiptResult make(final Map adapter) {
        return adapter == null ? null : new CoreReceiptResult(adapter);
    }

}
