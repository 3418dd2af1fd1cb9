package com.obvefen.campaign.api;

import com.obvefen.campaign.api.data.FeedMessage;
import com.obvefen.campaign.api.data.Promotion;
import com.obvefen.campaign.core.CampaignsController;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * APIs for ObveFen Promotions & FeedMessages module.
 * <p>
 * <br>
 * </p>
 * <p>
 * Basic integration example:
 * 
 * <pre>
 * {@code
 *   public class MyActivity extends Activity {
 *     protected void onCreate(Bundle savedInstanceState) {
 *        super.onCreate(savedInstanceState);
 *        setContentView(R.layout.activity_main);
 *         
 *        CampaignsManager.getInstance().setListener(new CampaignsListener() {
 *          public void onFailure(ObveFenError error) {}
 *          public void onPromotionsFetched(List<Promotion> promotions) {}
 *          public void onFeedMessagesFetched(List<FeedMessage> messages) {}
 *        });
 *      }
 *      
 *      protected void onStart() {
 *        super.onStart();
 *        
 *        CampaignsManager.getInstance().fetchPromotions(new OnPromotionsFetchedListener() {
 *          public void onFetched(List<Promotion> promotions, ObveFenError error) {
 *          }
 *        });
 *        
 *        CampaignsManager.getInstance().fetchFeedMessages(new OnMessagesFetchedListener() {
 *          public void onFetched(List<FeedMessage> messages, ObveFenError error) {
 *          }
 *        });
 *      }
 *   }
 * }
 * </pre>
 * 
 * </p>
 */
public class CampaignsManager extends BaseManager implements CampaignsController.FromCampaignController {

  /**
   * A debug tag to include when logging within the campaigns module.
   */
  private static final String TAG = "ObveFen.Campaign";

  /**
   * Every public fetch, getter and action call delegates to this controller.
   */
  private final CampaignsController _campaignController;
  
  private static CampaignsManager instance = null;

  /**
   * Retrieves the Singleton instance.
   *
   * @return the Singleton instance for the CampaignsManager
   */
  public static CampaignsManager getInstance() {
    // Created on the first call; later calls return the same instance.
    if (instance == null) {
      instance = new CampaignsManager();
    }
    return instance;
  }

  private CampaignsManager() {
    super();

    // Passes this manager as the controller's callback target, so results come back through the
    // overrides below.
    _campaignController = new CampaignsController(this);
  }

  /**
   * For use with {@link CampaignsManager#fetchPromotions(Locale, OnPromotionsFetchedListener)} callback which allows app developers to
   * receive events only when a specific method of CampaignsManager is called.
   */
  public interface OnPromotionsFetchedListener extends SingleCallbackPerMethodFromManager {
    /**
     * Invoked when promotions have been fetched or the fetch has failed.
     * 
     * @param promotions
     *          List of promotions fetched from ObveFen API, or <code>null</code> if the fetch has failed.
     * @param error
     *          An error description if the fetching has failed, or <code> null</code> otherwise.
     */
    void onFetched(List<Promotion> promotions, ObveFenError error);
  }

  /**
   * For use with {@link CampaignsManager#fetchFeedMessages(Locale, OnMessagesFetchedListener)} callback which allows app developers to
   * receive events only when a specific method of CampaignsManager is called.
   */
  public interface OnMessagesFetchedListener extends SingleCallbackPerMethodFromManager {
    /**
     * Invoked when feed messages have been fetched or the fetch has failed.
     * 
     * @param messages
     *          List of messages fetched from ObveFen API, or <code>null</code> if the fetch has failed.
     * @param error
     *          An error description if the fetching has failed, or <code> null</code> otherwise.
     */
    void onFetched(List<FeedMessage> messages, ObveFenError error);
  }

  /**
   * Performs a promotions fetch in the default device locale.
   * 
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError fetchPromotions() {
    // A null locale selects the default device locale. A null listener leaves only the general
    // CampaignsListener to be told.
    return fetchPromotions(null, null);
  }

  /**
   * Performs a promotions fetch in the default device locale, notifying listener of result.
   * 
   * @param listener
   *          OnPromotionsFetchedListener to notify of discovery
   * 
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError fetchPromotions(OnPromotionsFetchedListener listener) {
    return fetchPromotions(null, listener);
  }

  /**
   * Performs a promotions fetch using particular locale, notifying listener of result. The fetch is not forced.
   * 
   * @param locale
   *          locale for which to get promotions
   * @param listener
   *          OnPromotionsFetchedListener to notify of discovery
   * 
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError fetchPromotions(Locale locale, OnPromotionsFetchedListener listener) {
    // false marks the fetch as not forced; forceFetchPromotions passes true.
    return _campaignController.fetchPromotions(locale, false, listener);
  }

  /**
   * Performs a forced promotions fetch using particular locale, notifying listener of result.
   * 
   * @param locale
   *          locale for which to get promotions
   * @param listener
   *          OnPromotionsFetchedListener to notify of discovery
   * 
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError forceFetchPromotions(Locale locale, OnPromotionsFetchedListener listener) {
    return _campaignController.fetchPromotions(locale, true, listener);
  }

  /**
   * Performs a feed messages fetch in the default device locale.
   * 
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError fetchFeedMessages() {
    return fetchFeedMessages(null, null);
  }

  /**
   * Performs a feed messages fetch in the default device locale for the provided listener.
   * 
   * @param listener
   *          the listener to notify of the result
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError fetchFeedMessages(OnMessagesFetchedListener listener) {
    return fetchFeedMessages(null, listener);
  }

  /**
   * Performs a feed messages fetch in the locale requested for the provided listener. The fetch is not forced.
   * 
   * @param locale
   *          the locale for which to get messages
   * @param listener
   *          the listener to notify of the result
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError fetchFeedMessages(Locale locale, OnMessagesFetchedListener listener) {
    // false marks the fetch as not forced; forceFetchFeedMessages passes true.
    return _campaignController.fetchFeedMessages(locale, false, listener);
  }

  /**
   * Performs a forced feed messages fetch in the locale requested for the provided listener.
   * 
   * @param locale
   *          the locale for which to get messages
   * @param listener
   *          the listener to notify of the result
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError forceFetchFeedMessages(Locale locale, OnMessagesFetchedListener listener) {
    return _campaignController.fetchFeedMessages(locale, true, listener);
  }

  /**
   * Returns the feed messages
   * 
   * @return the list of messages
   */
  public List<FeedMessage> getFeedMessages() {
    return _campaignController.getFeedMessages();
  }

  /**
   * Returns the promotions information
   * 
   * @return the list of promotions
   */
  public List<Promotion> getPromotions() {
    return _campaignController.getPromotions();
  }

  /**
   * Executes a message action.
   * 
   * @param action
   *          the action to execute
   * 
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError executeMessageAction(String action) {
    // -1 stands for no item index.
    return executeMessageAction(action, -1);
  }

  /**
   * Executes a message action.
   * 
   * @param action
   *          the action to execute
   * @param index
   *          the index of the item, or -1 if none is given
   * @return operation specifier describing immediate result of endeavor
   */
  public ObveFenError executeMessageAction(String action, int index) {
    return _campaignController.executeMessageAction(action, index);
  }

  /**
   * Controller callback for fetched feed messages. The list must not be null, since
   * Collections.unmodifiableList throws on null inside the posted Runnable. Listeners get a
   * read-only view of the same list, not a copy.
   */
  @Override
  public void onFeedMessagesFetched(final List<FeedMessage> feedMessages, final SingleCallbackPerMethodFromManager single) {
    // Results go through handler, so listeners run on its thread rather than the one the
    // controller called from.
    handler.post(new Runnable() {
      @Override
      public void run() {
        // The single listener takes precedence here: when one was given, the general
        // CampaignsListener is not told about these feed messages.
        if (single != null) {
          ((OnMessagesFetchedListener) single).onFetched(Collections.unmodifiableList(feedMessages), null);
        } else if (_developerListener != null && _developerListener.get() != null) {
          ((CampaignsListener) _developerListener.get()).onFeedMessagesFetched(Collections.unmodifiableList(feedMessages));
        }
      }
    });
  }

  /**
   * Controller callback for fetched promotions. The same non-null and read-only-view rules as for
   * feed messages apply.
   */
  @Override
  public void onPromotionsFetched(final List<Promotion> promotions, final SingleCallbackPerMethodFromManager single) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (single != null) {
          ((OnPromotionsFetchedListener) single).onFetched(Collections.unmodifiableList(promotions), null);
        }

        // Unlike the feed messages path, the general listener is notified even when a single
        // listener was given, so a promotions fetch with both set reaches both of them.
        if (_developerListener != null && _developerListener.get() != null) {
          ((CampaignsListener) _developerListener.get()).onPromotionsFetched(Collections.unmodifiableList(promotions));
        }
      }
    });
  }

  /**
   * Controller callback for a failed fetch. The error goes to the single listener if there is one,
   * otherwise to the general listener.
   */
  @Override
  public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager single) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (single != null) {
          // The list argument is null on failure. If the single listener is neither fetch type,
          // neither it nor the general listener hears of the error.
          if (single instanceof OnMessagesFetchedListener) {
            ((OnMessagesFetchedListener) single).onFetched(null, error);

          } else if (single instanceof OnPromotionsFetchedListener) {
            ((OnPromotionsFetchedListener) single).onFetched(null, error);
          }

        } else if (_developerListener != null && _developerListener.get() != null) {
          ((CampaignsListener) _developerListener.get()).onFailure(error);
        }
      }
    });
  }
}
