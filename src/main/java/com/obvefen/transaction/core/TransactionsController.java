package com.obvefen.transaction.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Util;
import com.obvefen.transaction.api.TransactionsManager;
import com.obvefen.transaction.api.data.Transaction;
import com.obvefen.transaction.core.data.CoreTransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Core transaction manager
 */
public class TransactionsController extends BaseController {

    private static final String TAG = "ObveFen.TransCtrlr";

    /**
     * Pages accumulated for the current listing; each completed page is appended here.
     */
    private List<Transaction> _latestTransactions  = new ArrayList<Transaction>();
    /**
     * Server cursor for the next page; null before any page, once a fetch without a cursor is
     * sent, after the user is deauthenticated, and after the server sends no cursor.
     */
    private String cursor;

    /**
     * Constructs an controller with a controller listener.
     *
     * @param   listener
     *          Notified when messages come from controller to the Manager
     */
    public TransactionsController(CallbackFromController listener) {
        super(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void authenticateUser(final String url) {
        // Nothing to do
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deauthenticateUser() {
        // Assigns a new list instead of clearing, so read-only views handed out earlier keep the
        // old contents.
        _latestTransactions = new ArrayList<Transaction>();
        _lastRefreshedTime = 0;
        cursor = null;
    }

    /**
     * Fetch the next set of transactions, if there are any more left.
     *
     * @param   listener    To receive async callbacks
     *
     * @return  Error
     */
    public ObveFenError fetchMoreTransactions(TransactionsManager.OnTransactionsFetchedListener listener){
        // Reuses the cursor from the last completed page; when it is null the request carries no
        // cursor and asks for the first page again.
        return fetchTransactions(null, null, -1, getCursor(), listener);
    }

    /**
     * Fetch a set of transactions using this options.
     * Any parameters that aren't necessary should be set to null, or -1 for ints.
     *
     * @param start_date    Fetch all transactions since this date
     * @param end_date      Fetch all transactions prior to this date
     * @param limit         The max number of transactions to fetch
     * @param cursor        The cursor of the page to fetch
     * @param callback      to notify the developer once the result is fetched
     *
     * @return Error
     */
    public ObveFenError fetchTransactions(final Date start_date, final Date end_date, final int limit, final String cursor,
                                           final TransactionsManager.OnTransactionsFetchedListener callback) {

        Map<String, Object> params = new HashMap<String, Object>();

        Locale locale = null;
        // A locale set on SMPCore takes precedence over the device locale.
        if(SMPCore.getInstance().getCustomLocale() != null) {
            locale = SMPCore.getInstance().getCustomLocale();
        } else {
            locale = Util.getLocale();
        }
        // Only the calendar day of each Date is sent, formatted in the default time zone; the time
        // of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


        params.put("locale", Util.getCustomLocale(locale));
        if(start_date != null) {
            params.put("start_date", sdf.format(start_date));
        }
        if(end_date != null) {
            params.put("end_date", sdf.format(end_date));
        }
        // Zero or negative values, including the -1 used for "no limit", leave the parameter out.
        if(limit > 0) {
            params.put("limit", String.valueOf(limit));
        }
        if(cursor != null) {
            params.put("cursor", cursor);
        } else {
            this.cursor = null;
        }
        HttpRequest req = new HttpRequestBuilder(HttpClient.Method.GET, baseURL())
                .params(params)
                .callback(callback)
                .callKind(TRANSACTION_KINDS.FETCH_TRANSACTIONS).build();

        getHttp(TRANSACTION_KINDS.FETCH_TRANSACTIONS, req);

        // Always null here; the outcome reaches the caller later through the manager's listener
        // methods.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onComplete(HttpRequest req, HttpResponse res) {
        // Only TRANSACTION_KINDS requests are built by this controller, so the cast holds for its
        // responses.
        final TRANSACTION_KINDS callKind = (TRANSACTION_KINDS)req.getCallKind();

        final FromTransactionController listener = (_managerListener != null && _managerListener.get() != null
                ? (FromTransactionController)_managerListener.get() : null);

        // With no live manager the response is dropped, and the cached list and cursor stay
        // unchanged.
        if (listener == null) {
            return;
        }

        try {
            // Any parse or cast failure below, such as a missing transactions array, is caught and
            // reported as bad_response_exception.
            Map<String, Object> jsonMap = _gson.fromJson(res.getContent(), Map.class);

            if(jsonMap != null) {
                final ResultStatus result = new ResultStatus(jsonMap);
                if (result.checkStatus()) {

                    if (callKind == TRANSACTION_KINDS.FETCH_TRANSACTIONS) {
                        final TransactionResult transactionResult = TransactionResult.make(jsonMap);

                        if (transactionResult != null) {

                            List<Transaction> transactions = transactionResult.getTransactions();
                            // The stored cursor decides, not the one sent: a null stored cursor
                            // marks this response as a first page, so earlier pages are dropped
                            // before appending.
                            if (cursor == null) { // For a new fetch, clear the list
                                _latestTransactions.clear();
                            }

                            _latestTransactions.addAll(transactions);
                            // A null cursor from the server ends paging and makes hasMore false.
                            cursor = transactionResult.getCursor();

                            // Only this page is passed on, not the accumulated list.
                            listener.onTransactionsFetched(transactions, cursor != null, req.getCallback());
                        } else {
                            BaseController.BaseErrors errors = new BaseController.BaseErrors(result);
                            listener.onFailure(new ObveFenError(callKind, ObveFenError.Type.ServerError, errors.getCode(),
                                    errors.getMessage(), res), req.getCallback());
                        }
                    }

                } else {
                    BaseController.BaseErrors errors = new BaseController.BaseErrors(result);
                    listener.onFailure(new ObveFenError(callKind, ObveFenError.Type.ServerError, errors.getCode(),
                            errors.getMessage(), res), req.getCallback());
                }

            } else {
                // Gson returns null for empty content; the raw body is included in the message.
                listener.onFailure(
                        new ObveFenError(callKind, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", res.getContent()), res),
                        req.getCallback()
                );
            }

        } catch (Exception e) {
            listener.onFailure(new ObveFenError(callKind, "bad_response_exception", "Transaction Response Failed", e), req.getCallback());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestFailed(ObveFenError error, final BaseManager.SingleCallbackPerMethodFromManager callback) {
        FromTransactionController listener = (_managerListener != null && _managerListener.get() != null
                ? (FromTransactionController)_managerListener.get() : null);

        if (listener != null) {
            listener.onFailure(error, callback);
        }
    }

    /**
     * Gets the cursor of the next set of transactions
     *
     * @return the cursor returned by the server, null if there are no more transactions
     */
    public String getCursor() {
        return cursor;
    }

    /**
     * Gets the latest set of transactions
     *
     * @return the list of transactions retrieved from the server
     */
    public List<Transaction> getTransactions() {
        return _latestTransactions;
    }

    /**
     * base path for fetching transactions
     */
    public String baseURL() {
        return ":host/api/v1/apps/:appid/points/transactions";
    }

    /**
     * defined kinds of HTTP Requests we can make with the Transaction Manager
     */
    public enum TRANSACTION_KINDS implements RequestProcessor.KINDS {
        FETCH_TRANSACTIONS
    }

    /**
     * Methods for receiving updates from the Transaction Controller
     */
    public interface FromTransactionController extends CallbackFromController {

        /**
         * Called when transactions have been fetched from server.
         * Note: A mutable list is passed over so that it is not copied over. Managers should hence
         * not make changes to the list
         *
         * @param   transactions an mutable list of Transactions
         * @param   hasMore true when there are more transactions to fetch
         * @param   callback to notify the developer once the result is fetched
         */
        void onTransactionsFetched(List<Transaction> transactions, boolean hasMore, final BaseManager.SingleCallbackPerMethodFromManager callback);
    }

    /**
     * Parses transactions returned by the server
     */
    private static class TransactionResult {

        private final String cursor;
        private final List<Transaction> transactions = new LinkedList<Transaction>();

        TransactionResult(final Map<String, Object> source) {
            // Keys are removed from the response map as they are read, so it no longer holds them
            // afterwards.
            this.cursor = (String)source.remove("cursor");
            for (Map<String, Object> t : (List<Map<String, Object>>) source.remove("transactions")) {
                transactions.add(CoreTransaction.make(t));
            }
        }

        static TransactionResult make(final Map<String, Object> source) {
            return (source == null ? null : new TransactionResult(source));
        }

        public List<Transaction> getTransactions() {
            // A fresh copy per call, so the list handed to listeners is separate from the
            // controller's cached list.
            return (transactions != null ? new ArrayList<Transaction>(transactions) : new ArrayList<Transaction>());
        }

        public String getCursor() {
            return cursor;
        }
    }

}
