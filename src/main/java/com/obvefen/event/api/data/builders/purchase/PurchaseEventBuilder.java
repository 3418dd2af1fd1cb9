/*
 * Builds a purchase event named "purchase": each setter writes one event-level value into the
 * inherited attribute map under the matching PurchaseEventItem key, and build passes the builder
 * to CorePurchaseEvent. Item-only values such as name, quantity, prices, parent name and amount
 * have no dedicated setter here; items come in through the inherited add methods.
 */
package com.obvefen.event.api.data.builders.purchase;

import com.obvefen.event.api.data.builders.base.EventBuilder;
import com.obvefen.event.api.data.events.purchase.PurchaseEvent;
import com.obvefen.event.api.data.events.purchase.PurchaseEventItem;
import com.obvefen.event.core.data.request.CorePurchaseEvent;

public class PurchaseEventBuilder extends EventBuilder<PurchaseEventBuilder> {

    private static final String defaultEventName = "purchase";

    public PurchaseEventBuilder() {
        super(defaultEventName);
    }

    /**
     * Covariant override, so callers get a PurchaseEvent without a cast.
     */
    @Override
    public PurchaseEvent build() {
        return new CorePurchaseEvent(this);
    }

    /**
     * Uses the same key strings as item attributes, so event-level and item-level currency share
     * the name "currency" but sit in separate maps.
     */
    public PurchaseEventBuilder currency(String currency) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Currency, currency);
        return this;
    }

    public PurchaseEventBuilder channel(String channel) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Channel, channel);
        return this;
    }

    public PurchaseEventBuilder subChannel(String subChannel) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_SubChannel, subChannel);
        return this;
    }

    public PurchaseEventBuilder store(String store) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Store, store);
        return this;
    }

    public PurchaseEventBuilder postalCode(String postalCode) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_PostalCode, postalCode);
        return this;
    }

    public PurchaseEventBuilder country(String country) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Country, country);
        return this;
    }

    public PurchaseEventBuilder transactionID(String transactionID) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_TransactionID, transactionID);
        return this;
    }

    public PurchaseEventBuilder transactionType(String transactionType) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_TransactionType, transactionType);
        return this;
    }

    public PurchaseEventBuilder reloadType(String reloadType) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_ReloadType, reloadType);
        return this;
    }

    /**
     * reloadAmount and subtotalAmount store boxed Double values; a later setAttribute on the same
     * key with another type replaces them.
     */
    public PurchaseEventBuilder reloadAmount(double reloadAmount) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_ReloadAmount, reloadAmount);
        return this;
    }

    public PurchaseEventBuilder subtotalAmount(double subtotalAmount) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_SubtotalAmount, subtotalAmount);
        return this;
    }
}
