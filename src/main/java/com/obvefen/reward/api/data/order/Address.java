/*
 * Address attached to an order, built through a fluent Builder whose setters each return the
 * builder so they can be chained before build().
 */
package com.obvefen.reward.api.data.order;

public interface Address {

  interface Builder {
    Address.Builder addressee(final String addressee);

    Address.Builder street1(final String street1);

    Address.Builder street2(final String street2);

    Address.Builder city(final String city);

    Address.Builder state_province(final String state_province);

    Address.Builder postal_code(final String postal_code);

    Address.Builder country(final String country);

    Address build();
  }
}
