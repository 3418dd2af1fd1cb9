/*
 * Public entry point for rewards: one shared instance forwards each request to the offers, orders
 * or skills controller and gets their outcomes back through the controller callback interfaces it
 * implements. Each outcome is posted to the inherited handler. It then goes to the per-call
 * listener if the caller supplied one, and otherwise to the registered RewardsListener if that is
 * still held. The public calls return the controller's ObveFenError, and results arrive later.
 * Overloads without a listener pass null, which routes results to the developer listener.
 */
package com.obvefen.reward.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.reward.api.data.offer.Offer;
import com.obvefen.reward.api.data.order.Address;
import com.obvefen.reward.api.data.order.Order;
import com.obvefen.reward.api.data.order.OrderRequest;
import com.obvefen.reward.api.data.skill.SkillChallenge;
import com.obvefen.reward.api.data.skill.SkillQuestion;
import com.obvefen.reward.core.OffersController;
import com.obvefen.reward.core.OrdersController;
import com.obvefen.reward.core.SkillsController;
import com.obvefen.reward.core.data.order.CoreAddress;
import com.obvefen.reward.core.data.order.CoreOrderRequest;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RewardsManager extends BaseManager implements OffersController.FromOfferController,
    OrdersController.FromOrderController, SkillsController.FromSkillsController {
  private static final String TAG = "ObveFen.Reward";
  /**
   * Created on the first getInstance call and returned by every later one.
   */
  private static RewardsManager instance;

  /**
   * Each controller is built with this manager as its parent, so its results come back through the
   * callback methods further down this class.
   */
  private final OffersController _offerController = new OffersController(this);
  private final OrdersController _orderController = new OrdersController(this);
  private final SkillsController _skillController = new SkillsController(this);

  public static RewardsManager getInstance() {
    if (instance == null) {
      instance = new RewardsManager();
    }
    return instance;
  }

  //region SimplePublicCalls
  public ObveFenError fetchOffers() {
    // The cast picks the listener overload over the Locale one, because a bare null would be
    // ambiguous between the two.
    return fetchOffers((OnOffersFetchedListener) null);
  }

  public ObveFenError fetchOffers(final OnOffersFetchedListener onOffersFetchedListener) {
    return fetchOffers(null, onOffersFetchedListener);
  }

  public ObveFenError fetchOffers(final Locale locale) {
    return fetchOffers(locale, null);
  }

  public ObveFenError fetchOffers(final Locale locale,
      final OnOffersFetchedListener onOffersFetchedListener) {
    // Not forced, so the controller may answer from its cached list instead of the network if that
    // list was refreshed recently.
    return _offerController.fetchOffers(locale, false, onOffersFetchedListener);
  }

  public ObveFenError forceFetchOffers(final Locale locale,
      final OnOffersFetchedListener onOffersFetchedListener) {
    // Forcing skips the cache check and always issues a new request.
    return _offerController.fetchOffers(locale, true, onOffersFetchedListener);
  }

  public List<Offer> getOffers() {
    // Wraps the controller's current list object. A later refresh replaces that list rather than
    // changing it, so a view returned earlier keeps showing the old offers.
    final List<Offer> readOnlyList = _offerController.getOffers();
    return Collections.unmodifiableList(readOnlyList);
  }

  public ObveFenError fetchOrders() {
    return fetchOrders(null);
  }

  public ObveFenError fetchOrders(final OnOrdersFetchedlistener onOrdersFetchedlistener) {
    return _orderController.fetchOrders(onOrdersFetchedlistener);
  }

  public List<Order> getOrders() {
    return Collections.unmodifiableList(_orderController.getOrders());
  }

  /**
   * Returns the core implementation behind the public Address.Builder interface, so callers never
   * touch the core class.
   */
  public static Address.Builder addressBuilder() {
    return new CoreAddress.Builder();
  }

  /**
   * The offer ID and quantity are fixed here; the remaining fields are set through the returned
   * builder.
   */
  public static OrderRequest.Builder orderRequestBuilder(final String offerID,
      final int quantity) {
    return new CoreOrderRequest.Builder(offerID, quantity);
  }

  public ObveFenError placeOrder(final OrderRequest orderRequest) {
    return placeOrder(orderRequest, null);
  }

  public ObveFenError placeOrder(final OrderRequest orderRequest,
      final OnOrderPlacedListener onOrderPlacedListener) {
    return _orderController.placeOrder(orderRequest, onOrderPlacedListener);
  }

  public ObveFenError fetchSkillQuestion() {
    return fetchSkillQuestion(null);
  }

  public ObveFenError fetchSkillQuestion(final OnSkillQuestionFetchedListener onSkillQuestionFetchedListener) {
    return _skillController.fetchSkillQuestion(onSkillQuestionFetchedListener);
  }

  public ObveFenError answerSkillQuestion(final String challengeId, final String questionId,
      final String answer) {
    return answerSkillQuestion(challengeId, questionId, answer, null);
  }

  public ObveFenError answerSkillQuestion(final String challengeId, final String questionId,
      final String answer,
      final OnSkillQuestionAnsweredListener onSkillQuestionAnsweredListener) {
    return _skillController.answerSkillQuestion(challengeId, questionId, answer, onSkillQuestionAnsweredListener);
  }
  //endregion

  //region FromOfferController
  @Override
  public void onOfferFetched(final List<Offer> offers, final SingleCallbackPerMethodFromManager callback) {
    // Posted rather than called directly, so the listener always runs through the handler, even
    // when the controller answers at once from its cache.
    handler.post(new Runnable() {
      @Override
      public void run() {
        // A per-call listener takes priority. The cast relies on the controller handing back the
        // same OnOffersFetchedListener it was given. That listener gets the list itself, while the
        // developer listener gets an unmodifiable view.
        if (callback != null) {

          ((OnOffersFetchedListener) callback).onOffersFetched(offers, null);

        } else {

          // get() may yield null, so both the holder and what it holds are checked; with neither
          // present, the result is silently dropped.
          if (_developerListener != null && _developerListener.get() != null) {
            ((RewardsListener) _developerListener.get()).onOffersFetched(Collections.unmodifiableList(offers));
          }
        }
      }
    });
  }
  //endregion

  //region FromOrderController
  @Override
  public void onOrdered(final Order order, final SingleCallbackPerMethodFromManager callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          ((OnOrderPlacedListener) callback).onOrderPlaced(order, null);

        } else {
          if (_developerListener != null && _developerListener.get() != null) {
            ((RewardsListener) _developerListener.get()).onOrderPlaced(order);
          }
        }
      }
    });
  }

  @Override
  public void onOrderFetched(final List<Order> orders,final SingleCallbackPerMethodFromManager callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Fetched orders are wrapped read-only only on the developer-listener path.
        if (callback != null) {
          ((OnOrdersFetchedlistener) callback).onOrdersFetched(orders, null);

        } else {
          if (_developerListener != null && _developerListener.get() != null) {
            ((RewardsListener) _developerListener.get()).onOrdersFetched(Collections.unmodifiableList(orders));
          }
        }

      }
    });
  }
  //endregion

  //region From all controllers
  @Override
  public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Each listener type has its own method signature, so the callback is matched by
        // instanceof and given null data with the error. A callback that implements none of these
        // types gets nothing.
        if (callback != null) {
          if (callback instanceof OnOrdersFetchedlistener) {
            ((OnOrdersFetchedlistener) callback).onOrdersFetched(null, error);
          } else if (callback instanceof OnOrderPlacedListener) {
            ((OnOrderPlacedListener) callback).onOrderPlaced(null, error);
          } else if (callback instanceof OnOffersFetchedListener) {
            ((OnOffersFetchedListener) callback).onOffersFetched(null, error);
          } else if (callback instanceof OnSkillQuestionFetchedListener) {
            ((OnSkillQuestionFetchedListener) callback).onQuestionFetched(null, error);
          } else if (callback instanceof OnSkillQuestionAnsweredListener) {
            ((OnSkillQuestionAnsweredListener) callback).onAnswered(null, error);
          }

        } else {
          // Without a per-call listener, the error goes to the developer listener's single
          // onFailure, whichever request failed.
          if (_developerListener != null && _developerListener.get() != null) {
            ((RewardsListener) _developerListener.get()).onFailure(error);
          }
        }
      }
    });
  }
  //endregion

  //region From SkillsController
  @Override
  public void onSkillsFetched(final SkillQuestion skillQuestion,
      final SingleCallbackPerMethodFromManager callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          ((OnSkillQuestionFetchedListener) callback).onQuestionFetched(skillQuestion, null);
        } else if (_developerListener != null && _developerListener.get() != null) {
          ((RewardsListener) _developerListener.get()).onSkillQuestionFetched(skillQuestion);
        }
      }
    });
  }

  @Override
  public void onQuestionAnswered(final SkillChallenge skillChallenge,
      final SingleCallbackPerMethodFromManager callback) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // There is no else here, so the per-call listener and the developer listener are both told
        // of the answer.
        if (callback != null) {
          ((OnSkillQuestionAnsweredListener) callback).onAnswered(skillChallenge, null);
        }

        if (_developerListener != null && _developerListener.get() != null) {
          ((RewardsListener) _developerListener.get()).onSkillQuestionAnswered(skillChallenge);
        }
      }
    });
  }
  //endregion

  public interface OnOffersFetchedListener extends SingleCallbackPerMethodFromManager {
    /**
     * Calls from this manager pass a null error on success and null offers on failure.
     */
    void onOffersFetched(final List<Offer> offers, final ObveFenError error);
  }

  public interface OnOrderPlacedListener extends SingleCallbackPerMethodFromManager {
    void onOrderPlaced(final Order order, final ObveFenError error);
  }

  public interface OnOrdersFetchedlistener extends SingleCallbackPerMethodFromManager {
    void onOrdersFetched(final List<Order> orders, final ObveFenError error);
  }

  public interface OnSkillQuestionFetchedListener extends SingleCallbackPerMethodFromManager {
    void onQuestionFetched(final SkillQuestion question, final ObveFenError error);
  }

  public interface OnSkillQuestionAnsweredListener extends SingleCallbackPerMethodFromManager {
    void onAnswered(final SkillChallenge challenge, final ObveFenError error);
  }

}
