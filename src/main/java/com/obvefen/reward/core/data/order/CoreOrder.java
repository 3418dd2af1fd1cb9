package com.obvefen.reward.core.data.order;

import com.obvefen.core.util.Util;
import com.obvefen.reward.api.data.order.Address;
import com.obvefen.reward.api.data.order.Order;

import java.util.Collections;
import java.util.Map;

/**
 * Data model for an order from the webservice
 */
public class CoreOrder implements Order {
    /**
     * All fields are final and set once in the constructor. String and object fields are null when
     * their key is absent.
     */
    private final String id;
    private final String user_id;
    private final String offer_id;
    private final int quantity;
    private final int points;
    private final String status;
    private final String created_at;
    private final String name;
    private final String logo;
    private final String description;
    private final Map<String, Object> data;
    private final User user;
    private final Address shipping_address;
    /**
     * Holds the keys the constructor did not remove. Callers cannot change it.
     */
    private final Map extras;

    /**
     * Creates a CoreOrder object
     * 
     * @param data Map of the JSON to construct the object from
     * @return {@link CoreOrder}
     */
    public static Order make(final Map data) {
        // A null map gives a null order.
        return data == null ? null : new CoreOrder(data);
    }

    /**
     * Constructor
     * 
     * @param json Map of the JSON to construct the object from
     */
    private CoreOrder(final Map json) {
        // Known keys are removed as they are read, so that only unhandled keys reach extras.
        this.id = Util.makeID(json.remove("id"));
        this.user_id = Util.makeID(json.remove("user_id"));
        this.offer_id = Util.makeID(json.remove("offer_id"));
        this.quantity = Util.intValue(json.remove("quantity"), 0);
        this.points = Util.intValue(json.remove("points"), 0);
        this.status = (String) json.remove("status");
        this.created_at = (String) json.remove("created_at");
        this.name = (String) json.remove("name");
        this.logo = (String) json.remove("logo");
        this.description = (String) json.remove("description");
        // The cast does not copy anything. getData returns the same map instance that came from
        // the JSON.
        this.data = (Map<String, Object>) json.remove("data");
        // user and shipping_address are read with remove, like the other known keys, so they do
        // not reach Util.prune.
        this.user = CoreUser.make((Map) json.remove("user"));
        this.shipping_address = CoreAddress.make((Map) json.remove("shipping_address"));

        // store off any additional, unhandled data
        extras = Collections.unmodifiableMap(Util.prune(json));
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getDetails() {
        return description;
    }

    /**
     * Returns the same created_at value as getCreatedAt.
     */
    @Override
    public String getCreatedTime() {
        return created_at;
    }

    /**
     * Gets the user id for this order
     * 
     * @return User ID
     */
    @Override
    public String getUserID() {
        return user_id;
    }

    /**
     * Gets the offer id for this order
     * 
     * @return Offer ID
     */
    @Override
    public String getOfferID() {
        return offer_id;
    }

    /**
     * Gets the quantity for this order
     * 
     * @return Amount in order
     */
    @Override
    public int getQuantity() {
        return quantity;
    }

    /**
     * Gets the points for this order
     * 
     * @return Points in order
     */
    @Override
    public int getPoints() {
        return points;
    }

    /**
     * Gets the status
     * 
     * @return Order status
     */
    @Override
    public OrderStatus getStatus() {
        // The raw string is kept, and it is converted again on every call.
        return convertStringToOrderStatusType(status);
    }

    @Override
    public String getCreatedAt() {
        return created_at;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLogoURL() {
        return logo;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public Address getShippingAddress() {
        return shipping_address;
    }

    /**
     * Converts a string representation of order statuses and returns the associated status type.
     * 
     * @param statusString String to convert
     * @return Order status
     */
    private OrderStatus convertStringToOrderStatusType(String statusString) {
        // This null check is needed because switching on a null String throws
        // NullPointerException. Matching is case-sensitive, and any unlisted value maps to
        // UNKNOWN.
        if (statusString != null) {
            switch (statusString) {
                case "pending_approval":
                    return OrderStatus.PENDING_APPROVAL;
                case "approved":
                    return OrderStatus.APPROVED;
                case "rejected":
                    return OrderStatus.REJECTED;
                case "redemption_error":
                    return OrderStatus.REDEMPTION_ERROR;
                default:
                    return OrderStatus.UNKNOWN;
            }
        } else {
            return OrderStatus.UNKNOWN;
        }
    }

    /**
     * CoreUser is the core implementation of {@link User}
     */
    public static class CoreUser implements User {
        private String id;
        private int available_points;
        private int test_points;

        /**
         * Needs a non-null map, which make ensures. It removes id and the point keys from that
         * nested map.
         */
        CoreUser(final Map json) {
            // Populate fields.
            this.id = Util.makeID(json.remove("id"));
            // 0 is passed as the fallback when a point value is missing.
            this.available_points = Util.intValue(json.remove("available_points"), 0);
            this.test_points = Util.intValue(json.remove("test_points"), 0);
        }

        /**
         * Creates a CoreOrder.CoreUser object
         * 
         * @param data Map of the JSON to construct the object from
         * @return {@link User}
         */
        public static User make(final Map data) {
            return data == null ? null : new CoreUser(data);
        }

        @Override
        public String getID() {
            return id;
        }

        @Override
        public int getAvailablePoints() {
            return available_points;
        }

        @Override
        public int getTestPoints() {
            return test_points;
        }
    }
}
