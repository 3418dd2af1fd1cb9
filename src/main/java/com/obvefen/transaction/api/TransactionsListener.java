package com.obvefen.transaction.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.transaction.api.data.Transaction;

import java.util.List;

/**
 * Methods for receiving callbacks from the TransactionsManager
 */
public interface TransactionsListener extends BaseManager.CallbackFromManager {

    /**
     * Called when transactions have been fetched by a fetch call to the TransactionsManager
     * that was made without a callback.
     *
     * @param   transactions an immutable list of Transaction
     * @param   hasMore true when there are more transactions to fetch
     */
    void onTransactionsFetched(List<Transaction> transactions, boolean hasMore);

    /*
     * @inheritDoc
     * */
    void onFailure(final ObveFenError error);
}
