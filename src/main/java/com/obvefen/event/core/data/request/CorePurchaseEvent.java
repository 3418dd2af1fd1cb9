/*
 * Purchase event whose fields are read from the shared attribute map. At construction it copies
 * the event-level purchase fields into each item's own attribute map, so every item's toMap
 * carries the currency, channel, store and similar fields even when the item never set them. The
 * base constructor runs first and stamps item timestamps, then this constructor adds the purchase
 * fields. Items must be CorePurchaseEventItem instances, and the item getters read the same keys
 * as the event getters.
 */
package com.obvefen.event.core.data.request;

import com.obvefen.core.util.Util;
import com.obvefen.event.api.data.builders.purchase.PurchaseEventBuilder;
import com.obvefen.event.api.data.builders.purchase.PurchaseEventItemBuilder;
import com.obvefen.event.api.data.events.base.EventItem;
import com.obvefen.event.api.data.events.purchase.PurchaseEvent;
import com.obvefen.event.api.data.events.purchase.PurchaseEventItem;

import java.util.Map;

public class CorePurchaseEvent extends CoreEvent implements PurchaseEvent {

    /**
     * @param builder purchase event must be derived from purchase builder
     */
    public CorePurchaseEvent(PurchaseEventBuilder builder) {
        super(builder);
        // A second pass over the same list the base constructor already stamped. Any item that is
        // not a CorePurchaseEventItem throws ClassCastException here.
        for (EventItem item: getItems()) {
            syncPurchaseItem((CorePurchaseEventItem)item);
        }
    }

    // copies the event-level purchase attributes (if set) onto the item
    private void syncPurchaseItem(CorePurchaseEventItem eventItem) {
        // An event-level value replaces an item's own value under the same key. For example, item
        // currency "EUR" becomes "USD" when the event sets "USD".
        if (isValidString(getCurrency())) {
            // Mutates the item's attribute map in place, so that map must be non-null and mutable.
            eventItem.additional.put("currency", getCurrency());
        }
        if (isValidString(getChannel())) {
            eventItem.additional.put("channel", getChannel());
        }
        if (isValidString(getSubChannel())) {
            eventItem.additional.put("sub_channel", getSubChannel());
        }
        if (isValidString(getStore())) {
            eventItem.additional.put("store", getStore());
        }
        if (isValidString(getPostalCode())) {
            eventItem.additional.put("postal_code", getPostalCode());
        }
        if (isValidString(getCountry())) {
            eventItem.additional.put("country", getCountry());
        }
        if (isValidString(getTransactionID())) {
            eventItem.additional.put("transaction_id", getTransactionID());
        }
        if (isValidString(getTransactionType())) {
            eventItem.additional.put("transaction_type", getTransactionType());
        }
        // Only strictly positive amounts are copied: 0.0 and negative values leave the item's own
        // value, if any, untouched. The value is stored boxed as a Double.
        if (getReloadAmount() > 0.0f) {
            eventItem.additional.put("reload_amount", getReloadAmount());
        }
        if (isValidString(getReloadType())) {
            eventItem.additional.put("reload_type", getReloadType());
        }
        if (getSubtotalAmount() > 0.0f) {
            eventItem.additional.put("subtotal_amount", getSubtotalAmount());
        }
    }

    @Override
    public String getCurrency() {
        // Each string getter casts the stored value, so a non-String value under its key throws
        // ClassCastException, while a missing key yields null.
        return (String) _additional.get("currency");
    }

    @Override
    public String getChannel() {
        return (String) _additional.get("channel");
    }

    @Override
    public String getSubChannel() {
        return (String) _additional.get("sub_channel");
    }

    @Override
    public String getStore() {
        return (String) _additional.get("store");
    }

    @Override
    public String getPostalCode() {
        return (String) _additional.get("postal_code");
    }

    @Override
    public String getCountry() {
        return (String) _additional.get("country");
    }

    @Override
    public String getTransactionID() {
        return (String) _additional.get("transaction_id");
    }

    @Override
    public String getTransactionType() {
        return (String) _additional.get("transaction_type");
    }

    @Override
    public String getReloadType() {
        return (String) _additional.get("reload_type");
    }

    @Override
    public double getReloadAmount() {
        // 0.0 is passed as the default, so an absent reload amount reads as 0 and is then skipped
        // by syncPurchaseItem.
        return Util.doubleValue(_additional.get("reload_amount"), 0.0d);
    }

    @Override
    public double getSubtotalAmount() {
        return Util.doubleValue(_additional.get("subtotal_amount"), 0.0d);
    }

    /**
     * Rejects only null and the empty string; a string of spaces still counts as valid and is
     * copied.
     */
    private boolean isValidString(String string) {
        return (string != null && string.length() > 0);
    }

    /**
     * Purchase item that reads its fields from its own attribute map. After the event's sync, that
     * map already holds the event-level values.
     */
    public static class CorePurchaseEventItem extends CoreEventItem implements PurchaseEventItem {
        /**
         * @param builder purchase item must be derived from purchase event item builder
         */
        public CorePurchaseEventItem(PurchaseEventItemBuilder builder) {
            super(builder);
        }

        @Override
        public Map toMap() {
            return super.toMap();
        }

        @Override
        public String getName() {
            return (String) additional.get("name");
        }

        @Override
        public int getQuantity() {
            // 1 is passed as the default, so an item with no "qty" attribute reads as a quantity
            // of one.
            return Util.intValue(additional.get("qty"), 1);
        }

        @Override
        public double getPriceAmount() {
            // Same numeric lookup as the other amounts, with 0.0 as the default.
            return Util.doubleValue(additional.get("price_amount"), 0.0d);
        }

        @Override
        public double getOverridePriceAmount() {
            return Util.doubleValue(additional.get("override_price_amount"), 0.0d);
        }

        @Override
        public String getCurrency() {
            return (String) additional.get("currency");
        }

        @Override
        public String getChannel() {
            return (String) additional.get("channel");
        }

        @Override
        public String getSubChannel() {
            return (String) additional.get("sub_channel");
        }

        @Override
        public String getStore() {
            return (String) additional.get("store");
        }

        @Override
        public String getPostalCode() {
            return (String) additional.get("postal_code");
        }

        @Override
        public String getCountry() {
            return (String) additional.get("country");
        }

        @Override
        public String getTransactionID() {
            return (String) additional.get("transaction_id");
        }

        @Override
        public String getTransactionType() {
            return (String) additional.get("transaction_type");
        }

        @Override
        public String getReloadType() {
            return (String) additional.get("reload_type");
        }

        @Override
        public double getReloadAmount() {
            return Util.doubleValue(additional.get("reload_amount"), 0.0d);
        }

        @Override
        public double getSubtotalAmount() {
            return Util.doubleValue(additional.get("subtotal_amount"), 0.0d);
        }

        @Override
        public double getAmount() {
            return Util.doubleValue(additional.get("amount"), 0.0d);
        }

        @Override
        public String getParentName() {
            return (String) additional.get("parent_name");
        }

        @Override
        public String getDetails() {
            return "description";
        }
    }
}
