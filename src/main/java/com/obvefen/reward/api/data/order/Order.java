/*
 * Read-only view of a placed reward order: the ordered offer, quantity, points, status, shipping
 * address, and the user with their test and available point counts.
 */
package com.obvefen.reward.api.data.order;

import java.util.Map;

public interface Order {
  String getID();

  String getCreatedTime();

  String getName();

  String getLogoURL();

  String getDetails();

  String getOfferID();

  Map<String, Object> getData();

  int getPoints();

  int getQuantity();

  OrderStatus getStatus();

  String getCreatedAt();

  Address getShippingAddress();

  String getUserID();

  User getUser();

  interface User {
    String getID();
    int getTestPoints();
    int getAvailablePoints ();
  }

  enum OrderStatus {
    APPROVED, REJECTED, PENDING_APPROVAL, REDEMPTION_ERROR, UNKNOWN,
  }
}
