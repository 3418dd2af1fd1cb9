/*
 * Read contract for a purchase event: on top of Event, it exposes event-level store, channel,
 * transaction, reload and subtotal values.
 */
package com.obvefen.event.api.data.events.purchase;

import com.obvefen.event.api.data.events.base.Event;

public interface PurchaseEvent extends Event {

    String getCurrency();

    String getChannel();

    String getSubChannel();

    String getStore();

    String getPostalCode();

    String getCountry();

    String getTransactionID();

    String getTransactionType();

    String getReloadType();

    double getReloadAmount();

    double getSubtotalAmount();
}
