package com.obvefen.loyaltycard.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.loyaltycard.api.data.LoyaltyCard;
import com.obvefen.loyaltycard.api.data.LoyaltyCardTransaction;
import com.obvefen.loyaltycard.api.data.Retailer;
import com.obvefen.loyaltycard.core.LoyaltyCardsController;

import java.util.Collections;
import java.util.List;

/**
 * Faciliates fetching and linking/unlinking loyalty cards to the user's ObveFen account.
 * <p>
 * To receive callbacks for method errors and successes without a per-call listener, implement the
 * {@link LoyaltyCardsListener} interface and register it as this manager's developer listener.
 *
 * @see LoyaltyCardsListener
 */
@SuppressWarnings({"unused", "unchecked"})
public class LoyaltyCardsManager extends BaseManager implements LoyaltyCardsController.FromCardLinkingController {
    private static final String TAG = "ObveFen." + "CardLiking";
    private static LoyaltyCardsManager instance;
    // There is one controller per manager, and every public request is forwarded to it.
    private final LoyaltyCardsController _cardLinkingController;

    /**
     * Returns the singleton instance of the loyalty cards manager.
     */
    public static LoyaltyCardsManager getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // instance and its single controller.
        if(instance == null) instance = new LoyaltyCardsManager();
        return instance;
    }

    // The private constructor means only getInstance creates the manager. The controller is given
    // this manager as its callback target, so every request result comes back through the
    // controller callbacks below.
    private LoyaltyCardsManager() {
        _cardLinkingController = new LoyaltyCardsController(this);
    }

    /**
     * A listener interface for receiving retailer fetching notifications.
     * To receive success or failure notifications from this resource, implement this listener.
     */
    public interface OnRetailersFetchedListener extends SingleCallbackPerMethodFromManager {
        /**
         * Called when the fetch retailers request has completed.
         * @param retailers The list of retailers fetched; null on failure.
         * @param obveFenError A ObveFenError representing a failure reason; null if no error.
         */
        void onFetched(List<Retailer> retailers, ObveFenError obveFenError);
    }

    /**
     * Fetches the list of retailers for which loyalty cards are supported.
     * The resulting list of retailers is passed to the developer listener, and can be retrieved
     * using the {@link #getRetailers()} method.
     */
    public ObveFenError fetchRetailers() {
        // With no query and no per-call listener, results go only to the developer listener.
        return fetchRetailers(null, null);
    }

    /**
     * The listener interface is optional. If provided, it will receive callbacks.
     * @param listener A callback for when fetching retailers succeeds or fails.
     * @return ObveFenError if there is a failure calling this method. Null otherwise.
     */
    public ObveFenError fetchRetailers(OnRetailersFetchedListener listener){
        // A null query means the retailers list is not filtered.
        return fetchRetailers(null, listener);
    }

    /**
     * Fetches the list of retailers matching a given query string.
     * @param queryString A query string to filter the list of retailers by.
     * @return ObveFenError if there is a failure calling this method. Null otherwise.
     */
    public ObveFenError fetchRetailers(String queryString) {
        return fetchRetailers(queryString, null);
    }

    /**
     * Fetches the list of retailers matching a given query string.
     * @param queryString A query string to filter the list of retailers by.
     * @param listener A callback for when fetching retailers succeeds or fails.
     * @return ObveFenError if there is a failure calling this method. Null otherwise.
     */
    public ObveFenError fetchRetailers(String queryString, OnRetailersFetchedListener listener) {
        // Passing false lets the controller satisfy the request without forcing a refresh. Only
        // forceFetchRetailers passes true.
        return _cardLinkingController.fetchRetails(queryString, false, listener);
    }

    /**
     * Forces refreshing the retails list cache.
     * @param queryString A query string to filter the list of retailers by.
     * @param listener A callback for when fetching retailers succeeds or fails.
     * @return ObveFenError if there is a failure calling this method. Null otherwise.
     */
    public ObveFenError forceFetchRetailers(String queryString, OnRetailersFetchedListener listener) {
        // This is the same request as fetchRetailers, but it always asks the controller to
        // refresh.
        return _cardLinkingController.fetchRetails(queryString, true, listener);
    }

    /**
     * Gets the list of retailers returned from the last successful {@link #fetchRetailers()} operation.
     */
    public List<Retailer> getRetailers() {
        // This is an unmodifiable view over the controller's list. Callers cannot change it, but a
        // later successful fetch that changes the controller's list is reflected here. The
        // controller must not return null.
        return Collections.unmodifiableList(_cardLinkingController.getRetailers());
    }

    /**
     * An listener interface for receiving success and failure updates from a loyalty cards fetch request.
     */
    public interface OnLoyaltyCardsFetchedListener extends SingleCallbackPerMethodFromManager {
        /**
         * Called when a request for loyalty cards has complete.
         * @param loyaltyCards The list of loyalty cards fetched.
         * @param e An error representing the failure reason, if any had occurred. Null otherwise.
         */
        void onFetched(List<LoyaltyCard> loyaltyCards, ObveFenError e);
    }

    /**
     * Fetches the list of loyalty cards associated with the user's account. The results will be returned to the
     * developer listener, and can be retrieved via {@link #getLoyaltyCards()}
     */
    public ObveFenError fetchLinkedCards() {
        return fetchLinkedCards(null);
    }

    /**
     * Fetches the list of loyalty cards associated with the user's account.
     * @param listener A listener for the cards fetch response.
     * @return An error for the reason if the method fails, null otherwise.
     */
    public ObveFenError fetchLinkedCards(OnLoyaltyCardsFetchedListener listener) {
        // The returned error covers only failures at call time. Server failures arrive later
        // through onFailure.
        return _cardLinkingController.fetchLinkedCards(listener);
    }

    /**
     * Gets the list of loyalty cards that were returned from the last successful call to {@link #fetchLinkedCards()}.
     */
    public List<LoyaltyCard> getLoyaltyCards() {
        // This is an unmodifiable view over the controller's last fetched cards. Callers cannot
        // modify it through this reference.
        return Collections.unmodifiableList(_cardLinkingController.getLoyaltyCards());
    }

    /**
     * An listener interface for receiving success and failure updates from a loyalty card transactions fetch request.
     */
    public interface OnLoyaltyCardTransactionsFetchedListener extends SingleCallbackPerMethodFromManager {
        /**
         * Called when a request for loyalty card transactions has complete.
         * @param transactions The list of loyalty card transactions fetched.
         * @param e An error representing the failure reason, if any had occurred. Null otherwise.
         */
        void onFetched(List<LoyaltyCardTransaction> transactions, ObveFenError e);
    }

    /**
     * Fetches a list of loyalty card transactions, with the results limited to the requested page.
     * @param pageIndex The index of the desired page.
     * @param pagesize The number of entities to be returned per-page.
     */
    public ObveFenError fetchCardTransactions(int pageIndex, int pagesize) {
        return fetchCardTransactions(pageIndex, pagesize, null);
    }

    /**
     * Fetches a list of loyalty card transactions, with the results limited to the requested page.
     * @param pageIndex The index of the desired page.
     * @param pagesize The number of entities to be returned per-page.
     * @param listener The fetch transactions listener object, to be notified upon completion.
     */
    public ObveFenError fetchCardTransactions(int pageIndex, int pagesize, OnLoyaltyCardTransactionsFetchedListener listener) {
        // The page index and page size are passed to the controller unchanged, with no range check
        // here.
        return _cardLinkingController.fetchCardTransactions(pagesize, pageIndex, listener);
    }

    /**
     * Gets the list of loyalty card transactions returned from the last successful transactions fetch.
     */
    public List<LoyaltyCardTransaction> getCardTransactions() {
        // This is an unmodifiable view over the controller's last transactions list, and it has
        // the same non-null requirement as getRetailers.
        return Collections.unmodifiableList(_cardLinkingController.getCardTransactions());
    }

    /**
     * Links a user's loyalty card to his or her ObveFen account.
     * @param retailerId The ID of the retailer for which a card is linking.
     * @param cardNumber the number or code of the user's loyalty card.
     */
    public ObveFenError linkLoyaltyCard(String retailerId, String cardNumber){
        return linkLoyaltyCard(retailerId, cardNumber, null);
    }
    /**
     * The listener interface for receiving a result when a loyalty card being linked to a user's ObveFen account.
     */
    public interface OnLoyaltyCardLinkedListener extends SingleCallbackPerMethodFromManager {
        /**
         * Called when a loyalty card link request has completed.
         * @param cardId The id of the loyalty card that was linked.
         * @param e If linking failed, an error representing the reason why the linkage failed. Null otherwise.
         */
        void onLinked(String cardId, ObveFenError e);
    }
    /**
     * Links a user's loyalty card to his or her ObveFen account.
     * @param retailerId The ID of the retailer for which a card is linking.
     * @param cardNumber The number or code of the user's loyalty card.
     * @param listener A listener that will receive a result when the loyalty card linkage update is returned.
     */
    public ObveFenError linkLoyaltyCard(String retailerId, String cardNumber, OnLoyaltyCardLinkedListener listener) {
        // The returned error covers only failures at call time. The card id arrives later through
        // onLoyaltyCardLinked or onFailure.
        return _cardLinkingController.linkLoyaltyCard(cardNumber, retailerId, listener);
    }

    /**
     * A listener interface for allowing an SDK user to receive updates on the unlinkage of a loyalty card. If
     * provided, the listener interface makes callbacks to inform SDK users of unlinkage success or failure.
     */
    public interface OnLoyaltyCardUnlinkedListener extends SingleCallbackPerMethodFromManager {
        /**
         * A null error means the unlink succeeded, and a non-null error is the failure reason.
         */
        void onUnlinked(ObveFenError e);
    }

    /**
     * Unlinks a user's loyalty card from his or her ObveFen account.
     * @param loyaltyCardId The ID of the loyalty card to be unlinked.
     * @return A ObveFenError if any error has occurred upon calling this method. Null otherwise.
     */
    public ObveFenError unlinkLoyaltyCard(String loyaltyCardId) {
        return unlinkLoyaltyCard(loyaltyCardId, null);
    }

    /**
     * Unlinks a user's loyalty card from his or her ObveFen account.
     * @param loyaltyCardId The ID of the loyalty card to be unlinked.
     * @param listener The listener interface for obtaining loyalty card unlink results.
     * @return A ObveFenError if any error has occurred upon calling this method. Null otherwise.
     */
    public ObveFenError unlinkLoyaltyCard(String loyaltyCardId, OnLoyaltyCardUnlinkedListener listener) {
        // The returned error covers only failures at call time. The outcome arrives through
        // onLoyaltyCardUnlinked or onFailure.
        return _cardLinkingController.unlinkLoyaltyCard(loyaltyCardId, listener);
    }

    /* ***************************
       *   Controller Callbacks  *
       ***************************/

    @Override
    public void onRetailersFetched(final List<Retailer> retailers, SingleCallbackPerMethodFromManager listener){
        // Controller results are delivered through the manager's handler; a per-call listener takes
        // precedence over the developer listener.
        final SingleCallbackPerMethodFromManager callback = listener;
        // Posting the callback means it runs later on the handler's thread, not within the
        // controller's call.
        handler.post(new Runnable(){
            @Override
            public void run() {
                // The per-call listener receives the list as given, while the developer listener
                // gets an unmodifiable view of it. Collections.unmodifiableList throws on null, so
                // this path needs a non-null list.
                if (callback != null){
                    ((OnRetailersFetchedListener) callback).onFetched(retailers, null);
                }
                else if (_developerListener != null && _developerListener.get() != null) {
                    ((LoyaltyCardsListener) _developerListener.get()).onRetailersFetched(Collections.unmodifiableList(retailers));
                }
            }
        });
    }

    @Override
    public void onLoyaltyCardLinked(final String cardId, SingleCallbackPerMethodFromManager listener) {
        // The parameter is copied into a final local so the anonymous Runnable can capture it.
        final SingleCallbackPerMethodFromManager callback = listener;
        handler.post(new Runnable(){
            @Override
            public void run(){
                if (callback != null) {
                    // On the success path the error argument is always null; link failures come
                    // through onFailure instead.
                    final ObveFenError nullError = null;
                    ((OnLoyaltyCardLinkedListener) callback).onLinked(cardId, nullError);
                }
                else if (_developerListener != null && _developerListener.get() != null){
                    ((LoyaltyCardsListener) _developerListener.get()).onLoyaltyCardLinked(cardId);
                }
            }
        });
    }

    // No payload is returned on unlink success, so the per-call listener receives only a null
    // error.
    @Override
    public void onLoyaltyCardUnlinked(SingleCallbackPerMethodFromManager listener) {
        final SingleCallbackPerMethodFromManager callback = listener;
        handler.post(new Runnable(){
            @Override
            public void run(){
                if (callback != null) {
                    ((OnLoyaltyCardUnlinkedListener) callback).onUnlinked(null);
                }
                else if (_developerListener != null && _developerListener.get() != null){
                    ((LoyaltyCardsListener) _developerListener.get()).onLoyaltyCardUnlinked();
                }
            }
        });
    }

    // Cards go to the per-call listener if one is set, and otherwise to the developer listener as
    // an unmodifiable view.
    @Override
    public void onLoyaltyCardsFetched(final List<LoyaltyCard> loyaltyCards, SingleCallbackPerMethodFromManager listener) {
        final SingleCallbackPerMethodFromManager callback = listener;
        handler.post(new Runnable(){
            @Override
            public void run(){
                if (callback != null) {
                    ((OnLoyaltyCardsFetchedListener) callback).onFetched(loyaltyCards, null);
                }
                else if (_developerListener != null && _developerListener.get() != null){
                    ((LoyaltyCardsListener) _developerListener.get()).onLoyaltyCardsFetched(Collections.unmodifiableList(loyaltyCards));
                }
            }
        });
    }

    // Transactions go to the per-call listener if one is set, and otherwise to the developer
    // listener as an unmodifiable view, which needs a non-null list.
    @Override
    public void onLoyaltyCardTransactionsFetched(final List<LoyaltyCardTransaction> transactions, SingleCallbackPerMethodFromManager listener) {
        final SingleCallbackPerMethodFromManager callback = listener;
        handler.post(new Runnable(){
            @Override
            public void run(){
                if (callback != null) {
                    ((OnLoyaltyCardTransactionsFetchedListener) callback).onFetched(transactions, null);
                }
                else if (_developerListener != null && _developerListener.get() != null){
                    ((LoyaltyCardsListener) _developerListener.get()).onLoyaltyCardTransactionsFetched(Collections.unmodifiableList(transactions));
                }
            }
        });
    }

    // On failure, the per-call listener's type picks which callback to invoke, and any data
    // argument is passed as null. Only when no per-call listener was given does the developer
    // listener's onFailure run.
    @Override
    public void onFailure(final ObveFenError error, SingleCallbackPerMethodFromManager listener) {
        final SingleCallbackPerMethodFromManager callback = listener;
        handler.post(new Runnable(){
            @Override
            public void run(){
                if (callback != null) {
                    // The order of these checks matters only if one object implements several
                    // listener interfaces; it is then called once, through the first matching
                    // branch, and transactions are checked first. A per-call listener matching
                    // none of these types gets no failure callback, and the developer listener is
                    // skipped as well.
                    if (callback instanceof OnLoyaltyCardTransactionsFetchedListener) {
                        ((OnLoyaltyCardTransactionsFetchedListener) callback).onFetched(null, error);
                    }
                    else if (callback instanceof  OnLoyaltyCardsFetchedListener) {
                        ((OnLoyaltyCardsFetchedListener) callback).onFetched(null, error);
                    }
                    else if (callback instanceof OnLoyaltyCardUnlinkedListener) {
                        ((OnLoyaltyCardUnlinkedListener) callback).onUnlinked(error);
                    }
                    else if (callback instanceof OnLoyaltyCardLinkedListener) {
                        ((OnLoyaltyCardLinkedListener) callback).onLinked(null, error);
                    }
                    else if (callback instanceof  OnRetailersFetchedListener) {
                        ((OnRetailersFetchedListener) callback).onFetched(null, error);
                    }
                }
                else if (_developerListener != null && _developerListener.get() != null){
                    ((LoyaltyCardsListener) _developerListener.get()).onFailure(error);
                }
            }
        });
    }

}
