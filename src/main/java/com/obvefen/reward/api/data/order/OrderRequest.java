/*
 * Order request assembled through a Builder that sets email, IP, address and challenge ID before
 * build().
 */
package com.obvefen.reward.api.data.order;

public interface OrderRequest {
  String getOrderID();

  interface Builder {
    Builder email(final String email);

    Builder ip(final String ip);

    Builder address(final Address address);

    Builder challengeID(final String challengeID);

    OrderRequest build();
  }

}
