package com.obvefen.event.api.data.events.purchase;

import com.obvefen.event.api.data.events.base.EventItem;

/**
 * These keys are shared by the event-level and item-level builders. Renaming one changes both
 * levels.
 */
public interface PurchaseEventItem extends EventItem {

     // Name of a purchased item
    String kPurchaseEvent_Name                  = "name";
     // Quantity of purchased items
    String kPurchaseEvent_Quantity              = "qty";
    // Item purchase description
    String kPurchaseEvent_Description           = "description";
     // Item purchase price amount.
    String kPurchaseEvent_PriceAmount           = "price_amount";
    // Price amount overriding `price_amount`.
    String kPurchaseEvent_OverridePriceAmount   = "override_price_amount";
    //Currency of price amount
    String kPurchaseEvent_Currency              = "currency";
    //Channel through which the transaction occurred.
    String kPurchaseEvent_Channel               = "channel";
    //Sub-channel through which the transaction occurred.
    String kPurchaseEvent_SubChannel            = "sub_channel";
    /**
     * Code identifying the store through which the transaction occurred.
     */
    String kPurchaseEvent_Store                 = "store";
    //Store's postal code.
    String kPurchaseEvent_PostalCode            = "postal_code";
    //Store's country code.
    String kPurchaseEvent_Country               = "country";
    //Transaction ID.
    String kPurchaseEvent_TransactionID         = "transaction_id";
    //Transaction type.
    String kPurchaseEvent_TransactionType       = "transaction_type";
    //Reload type.
    String kPurchaseEvent_ReloadType            = "reload_type";
    //Reload amount.
    String kPurchaseEvent_ReloadAmount          = "reload_amount";
    //Parent item for groups of related items
    String kPurchaseEvent_ParentName            = "parent_name";
    //Subtotal amount.
    String kPurchaseEvent_SubtotalAmount = "subtotal_amount";
    //Total amount of purchased items.
    String kPurchaseEvent_Amount = "amount";

    /**
     * Backed by the "description" key.
     */
    String getDetails();

    String getName();

    /**
     * Builders store quantity as an Integer and default it to 1.
     */
    int getQuantity();

    double getPriceAmount();

    /**
     * Kept separately from getPriceAmount. This interface does not choose between the two.
     */
    double getOverridePriceAmount();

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

    String getParentName();

    double getSubtotalAmount();

    /**
     * Separate from price and quantity. Nothing here computes it from them.
     */
    double getAmount();

}
