/*
 * Builds one purchased item as attributes keyed by PurchaseEventItem constants, then build wraps
 * the builder in CorePurchaseEvent.CorePurchaseEventItem. Each setter puts one value in the
 * inherited map and returns this builder typed as PurchaseEventItemBuilder, and each getter reads
 * the same key back. Quantity starts at 1; every other value is absent until set, so String
 * getters return null and double getters need their setter called first. Setting a key twice keeps
 * only the last value.
 */
package com.obvefen.event.api.data.builders.purchase;

import com.obvefen.core.util.Util;
import com.obvefen.event.api.data.builders.base.EventItemBuilder;
import com.obvefen.event.api.data.events.purchase.PurchaseEventItem;
import com.obvefen.event.core.data.request.CorePurchaseEvent;

/**
 * Extends the raw EventItemBuilder, whose setAttribute returns the base type, so every setter here
 * returns this explicitly to keep chains on this type.
 */
public class PurchaseEventItemBuilder extends EventItemBuilder {

    public PurchaseEventItemBuilder() {
        super();
        // Default quantity is a boxed Integer 1, so an item with no quantity call counts as one;
        // quantity(3) later replaces it with 3.
        setAttribute(PurchaseEventItem.kPurchaseEvent_Quantity, 1);
    }

    /**
     * Covariant override returning PurchaseEventItem instead of relying on the base generic cast.
     */
    @Override
    public PurchaseEventItem build() {
        return new CorePurchaseEvent.CorePurchaseEventItem(this);
    }

    public PurchaseEventItemBuilder name(String name) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Name, name);
        return this;
    }

    public PurchaseEventItemBuilder quantity(int qty) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Quantity, qty);
        return this;
    }

    public PurchaseEventItemBuilder description(String description) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Description, description);
        return this;
    }

    /**
     * Stored as a boxed Double that the matching getter casts back; priceAmount(9.5) makes
     * getPriceAmount return 9.5.
     */
    public PurchaseEventItemBuilder priceAmount(double priceAmount) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_PriceAmount, priceAmount);
        return this;
    }

    public PurchaseEventItemBuilder overridePriceAmount(double overridePriceAmount) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_OverridePriceAmount, overridePriceAmount);
        return this;
    }


    /**
     * Currency and the channel, store, location and transaction setters below mirror
     * PurchaseEventBuilder but write to this item's own map.
     */
    public PurchaseEventItemBuilder currency(String currency) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Currency, currency);
        return this;
    }

    public PurchaseEventItemBuilder channel(String channel) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Channel, channel);
        return this;
    }

    public PurchaseEventItemBuilder subChannel(String subChannel) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_SubChannel, subChannel);
        return this;
    }

    public PurchaseEventItemBuilder store(String store) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Store, store);
        return this;
    }

    public PurchaseEventItemBuilder postalCode(String postalCode) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_PostalCode, postalCode);
        return this;
    }

    public PurchaseEventItemBuilder country(String country) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Country, country);
        return this;
    }

    public PurchaseEventItemBuilder transactionID(String transactionID) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_TransactionID, transactionID);
        return this;
    }

    public PurchaseEventItemBuilder transactionType(String transactionType) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_TransactionType, transactionType);
        return this;
    }

    public PurchaseEventItemBuilder reloadType(String reloadType) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_ReloadType, reloadType);
        return this;
    }

    public PurchaseEventItemBuilder reloadAmount(double reloadAmount) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_ReloadAmount, reloadAmount);
        return this;
    }

    /**
     * parentName and amount exist only on item builders, not on PurchaseEventBuilder.
     */
    public PurchaseEventItemBuilder parentName(String parentName) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_ParentName, parentName);
        return this;
    }

    public PurchaseEventItemBuilder subtotalAmount(double subtotalAmount) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_SubtotalAmount, subtotalAmount);
        return this;
    }

    public PurchaseEventItemBuilder amount(double amount) {
        setAttribute(PurchaseEventItem.kPurchaseEvent_Amount, amount);
        return this;
    }

    /**
     * Reads quantity through Util.intValue with 0 as the second argument instead of a direct cast
     * like the other getters; on a fresh builder it sees the constructor's 1.
     */
    public int getQty() {
        return Util.intValue(getAttribute(PurchaseEventItem.kPurchaseEvent_Quantity), 0);
    }

    public String getName() {
        // Returns null when no name was set, like every String getter here.
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_Name);
    }

    /**
     * Reads the description key; there is no separate details key.
     */
    public String getDetails() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_Description);
    }

    /**
     * Unboxes a Double: with no priceAmount call the map yields null and this throws
     * NullPointerException; the other double getters behave the same for their own keys.
     */
    public double getPriceAmount() {
        return (Double) getAttribute(PurchaseEventItem.kPurchaseEvent_PriceAmount);
    }

    public double getOverridePriceAmount() {
        return (Double) getAttribute(PurchaseEventItem.kPurchaseEvent_OverridePriceAmount);
    }

    public String getCurrency() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_Currency);
    }

    public String getChannel() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_Channel);
    }

    public String getSubChannel() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_SubChannel);
    }

    public String getStore() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_Store);
    }

    public String getPostalCode() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_PostalCode);
    }

    public String getCountry() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_Country);
    }

    public String getTransactionID() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_TransactionID);
    }

    public String getTransactionType() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_TransactionType);
    }

    public String getReloadType() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_ReloadType);
    }

    public double getReloadAmount() {
        return (Double) getAttribute(PurchaseEventItem.kPurchaseEvent_ReloadAmount);
    }

    public String getParentName() {
        return (String) getAttribute(PurchaseEventItem.kPurchaseEvent_ParentName);
    }

    public double getSubtotalAmount() {
        return (Double) getAttribute(PurchaseEventItem.kPurchaseEvent_SubtotalAmount);
    }

    public double getAmount() {
        return (Double) getAttribute(PurchaseEventItem.kPurchaseEvent_Amount);
    }

}
