/*
 * Callbacks a developer registers to receive reward results when a call is made without its own
 * per-call listener; success methods get only the data, while errors arrive through onFailure.
 */
package com.obvefen.reward.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.reward.api.data.offer.Offer;
import com.obvefen.reward.api.data.order.Order;
import com.obvefen.reward.api.data.skill.SkillChallenge;
import com.obvefen.reward.api.data.skill.SkillQuestion;

import java.util.List;

public interface RewardsListener extends BaseManager.CallbackFromManager {
  void onOffersFetched(List<Offer> offers);

  void onOrderPlaced(Order order);

  void onOrdersFetched(List<Order> orders);

  @Override
  void onFailure(ObveFenError obveFenError);

  void onSkillQuestionFetched(SkillQuestion skillQuestion);

  void onSkillQuestionAnswered(SkillChallenge skillChallenge);
}
