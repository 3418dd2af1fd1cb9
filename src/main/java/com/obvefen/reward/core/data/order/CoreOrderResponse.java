package com.obvefen.reward.core.data.order;

import com.obvefen.reward.api.data.order.Order;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * CoreOrderResponse Class for Order Responses
 */
public class CoreOrderResponse {
    /** Single order data */
    public Order order;
    /** Multiple order records */
    public List<Order> orders;

    /**
     * Constructor for CoreOrderResponse
     *
     * @param json Map to parse
     */
    private CoreOrderResponse(final Map json) {
        // order is checked first, so when both keys are present, orders is ignored. When neither
        // key is present, both fields stay null.
        if (json.containsKey("order")) {
            order = CoreOrder.make((Map) json.remove("order"));
        } else if (json.containsKey("orders")) {
            orders = new LinkedList<Order>();
            List<Map> jsonOrders = (List<Map>) json.remove("orders");
            for (Map jsonOrder : jsonOrders) {
                // A null entry in the list becomes a null element.
                orders.add(CoreOrder.make(jsonOrder));
            }
        }
    }

    /**
     * Gets the orders
     * 
     * @return List of Order's
     */
    public List<Order> getOrders() {
        // Returns a copy, and gives an empty list when this response held a single order or
        // nothing.
        return orders != null ? new ArrayList<Order>(orders) : new ArrayList<Order>();
    }

    /**
     * Gets the order
     * 
     * @return Order
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Creates a CoreOrderResponse object
     * 
     * @param data Map of the JSON to construct the object from
     * @return {@link CoreOrderResponse}
     */
    public static CoreOrderResponse make(final Map data) {
        return data == null ? null : new CoreOrderResponse(data);
    }
}
