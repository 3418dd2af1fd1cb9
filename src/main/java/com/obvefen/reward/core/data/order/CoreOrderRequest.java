/*
 * Collects the data for an order request through a Builder and freezes it in a private nested
 * Order object when build is called. Only the order ID is exposed through a getter here; a
 * challenge ID given to the builder is turned into a CoreSkillChallenge during construction.
 */
package com.obvefen.reward.core.data.order;

import com.obvefen.reward.api.data.order.Address;
import com.obvefen.reward.api.data.order.OrderRequest;
import com.obvefen.reward.api.data.skill.SkillChallenge;
import com.obvefen.reward.core.data.skill.CoreSkillChallenge;

/**
 * CoreOrderRequest is the core implementation of {@link OrderRequest}
 */
public class CoreOrderRequest implements OrderRequest {
    /**
     * This Order is the private nested class below, not the Order type of the api package.
     */
    private final Order order;

    /**
     * OrderRequest Builder
     */
    public static class Builder implements OrderRequest.Builder {

        /**
         * Order ID and quantity are final and set only by the Builder constructor, so they are
         * fixed for every build; the other fields are optional and stay null if never set.
         */
        private final int _quantity;
        private final String _orderID;
        private String _ip;
        private Address _address;
        private String _challengeID;
        private String _email;

        /**
         * Constructor
         * 
         * @param orderID String
         * @param quantity int
         */
        public Builder(String orderID, int quantity) {
            this._orderID = orderID;
            this._quantity = quantity;
        }

        @Override
        public OrderRequest build() {
            return new CoreOrderRequest(this);
        }

        @Override
        public OrderRequest.Builder email(final String email) {
            this._email = email;
            return this;
        }

        @Override
        public OrderRequest.Builder ip(final String ip) {
            this._ip = ip;
            return this;
        }

        @Override
        public OrderRequest.Builder address(final Address address) {
            // Keeps the Address reference as given; it is not copied.
            this._address = address;
            return this;
        }

        @Override
        public OrderRequest.Builder challengeID(final String challenge) {
            this._challengeID = challenge;
            return this;
        }
    }

    /**
     * Constructor
     * 
     * @param builder {@link OrderRequest.Builder}
     */
    CoreOrderRequest(Builder builder) {
        this.order = new Order(builder);
    }

    @Override
    public String getOrderID() {
        return order.order_id;
    }

    /**
     * Order payload held by a {@link CoreOrderRequest}
     */
    private static class Order {
        private final int quantity;
        private final String order_id;
        private final String ip;
        private final Address shipping_address;
        private final SkillChallenge challenge;
        private final String email;

        public Order(Builder builder) {
            this.quantity = builder._quantity;
            this.order_id = builder._orderID;
            this.ip = builder._ip;
            this.shipping_address = builder._address;
            // A challenge object is made only when an ID was set, and a new one on each build, so
            // requests built from one builder do not share it; without an ID the challenge is
            // null.
            if (builder._challengeID != null) {
                this.challenge = new CoreSkillChallenge(builder._challengeID);
            } else {
                challenge = null;
            }
            this.email = builder._email;

        }
    }
}
