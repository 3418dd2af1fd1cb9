package com.obvefen.transaction.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.transaction.api.data.Transaction;
import com.obvefen.transaction.core.TransactionsController;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Handles Fetching Transaction Info.
 * This is an API interface to the ObveFen transaction system.
 */
public class TransactionsManager extends BaseManager implements TransactionsController.FromTransactionController {

    private static final String TAG = "ObveFen.Transaction";

    private final TransactionsController
            _transactionController = new TransactionsController(this);

    private static TransactionsManager instance;

    /**
     * Singleton accessor
     */
    public static TransactionsManager getInstance() {
        // Created on first use and kept for the life of the process, so every caller shares one
        // controller, one cached list and one cursor.
        if (instance == null) {
            instance = new TransactionsManager();
        }
        return instance;
    }

    /**
     * Hidden singleton constructor
     */
    private TransactionsManager() {
    }

    /**
     * Fetch the latest set of transactions from server
     *
     * @return Error
     */
    public ObveFenError fetchTransactions() {
        return fetchTransactions(null);
    }

    /**
     * Fetch the latest set of transactions from server
     *
     * @param   callback    to notify the developer once the result is fetched
     *
     * @return Error
     */
    public ObveFenError fetchTransactions(OnTransactionsFetchedListener callback) {
        // Null dates, a limit of -1 and a null callback mean "no filter"; the controller sends a
        // limit only when it is above zero.
        return fetchTransactions(null, null, -1, callback);
    }

    /**
     * Fetch the latest set of transactions from server
     *
     * @param   start_date  Fetch all transactions since this date
     * @param   end_date    Fetch all transactions prior to this date
     * @param   limit       The max number of transactions to fetch
     *
     * @return Error
     */
    public ObveFenError fetchTransactions(final Date start_date, final Date end_date, final int limit) {
        return fetchTransactions(start_date, end_date, limit, null);
    }

    /**
     * Fetch the latest set of transactions from server
     *
     * @param   start_date  Fetch all transactions since this date
     * @param   end_date    Fetch all transactions prior to this date
     * @param   limit       The max number of transactions to fetch
     * @param   callback    to notify the developer once the result is fetched
     *
     * @return Error
     */
    public ObveFenError fetchTransactions(final Date start_date, final Date end_date, final int limit,
                                           OnTransactionsFetchedListener callback) {
        // Always passes a null cursor, so the request asks for the first page; paging goes through
        // fetchMoreTransactions, which supplies the stored cursor.
        return _transactionController.fetchTransactions(start_date, end_date, limit, null, callback);
    }

    /**
     * Fetch more transactions if there are any remaining
     *
     * @return Error
     */
    public ObveFenError fetchMoreTransactions() {
        return fetchMoreTransactions(null);
    }

    /**
     * Fetch more transactions if there are any remaining
     *
     * @param   callback    to notify the developer once the result is fetched
     *
     * @return Error
     */
    public ObveFenError fetchMoreTransactions(OnTransactionsFetchedListener callback) {
        return _transactionController.fetchMoreTransactions(callback);
    }

    /**
     * @return the current list of transactions
     */
    public List<Transaction> getTransactions() {
        // A read-only view backed by the controller's list, so later appends and clears show
        // through it.
        return Collections.unmodifiableList(_transactionController.getTransactions());
    }

    @Override
    public void onTransactionsFetched(final List<Transaction> transactions, final boolean moreToFetch,
                                      final SingleCallbackPerMethodFromManager callback) {
        // Posted to handler so listener code runs on that handler's thread, not on the thread that
        // completed the request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A per-call callback wins; the registered listener hears only about fetches made
                // without one. The callback gets the page list as passed, the listener a read-only
                // wrapper of it.
                if (callback != null) {
                    ((OnTransactionsFetchedListener)callback).onFetched(transactions, moreToFetch, null);
                } else if (_developerListener != null && _developerListener.get() != null) {
                    ((TransactionsListener)_developerListener.get())
                            .onTransactionsFetched(Collections.unmodifiableList(transactions), moreToFetch);
                }
            }
        });
    }

    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // A callback of another type gets nothing, and the registered listener is not
                    // tried instead.
                    if (callback instanceof OnTransactionsFetchedListener) {
                        ((OnTransactionsFetchedListener) callback).onFetched(null, false, error);
                    }
                } else if (_developerListener != null && _developerListener.get() != null) {
                    ((TransactionsListener) _developerListener.get()).onFailure(error);
                }
            }
        });

    }

    /**
     * Methods for receiving one time callbacks from the Transaction Manager
     */
    public interface OnTransactionsFetchedListener extends SingleCallbackPerMethodFromManager {

        /**
         * Called when transactions have been fetched from server
         *
         * @param   transactions an immutable list of Transaction
         * @param   hasMore true when there are more transactions to fetch, determined by the cursor from backend
         * @param   error   Error occurred during fetch (null if none)
         */
        void onFetched(List<Transaction> transactions, boolean hasMore, final ObveFenError error);
    }
}
