/*
 * Read-only view of a reward offer, covering its display text, points, start and end times,
 * featured flag and weight, eligibility status, and any nested option offers.
 */
package com.obvefen.reward.api.data.offer;

import java.util.List;
import java.util.Map;

public interface Offer {
  String getID();

  String getName();

  String getDetails();

  String getTerms();

  String getLogoURL();

  String getTier();

  int getPoints();

  String getType();

  boolean isFeatured();

  int getWeight();

  Map<String, Object> getData();

  OfferStatus getStatus();

  String getStartTime();

  String getEndTime();

  boolean isSkillChallengeRequired();

  List<Offer> getOptions();

  enum OfferStatus {
    AVAILABLE,
    VERIFICATION_REQUIRED,
    REGISTRATION_REQUIRED,
    NOT_QUALIFIED,
    INSUFFICIENT_POINTS,
    USER_REQUIRED,
    UNKNOWN,
  }
}
