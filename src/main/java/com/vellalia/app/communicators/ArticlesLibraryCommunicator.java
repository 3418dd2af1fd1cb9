/*
 * Refreshes the article library from the web service in two stages and stores the results as
 * ArticlesLibrary and Article rows. loadFromWebService calls getDataCombinedWith, which fetches
 * blog folders, clears both tables, saves the first folder as a library and then fetches that
 * folder's content. Each article is linked to its library and saved in hit order. mDispatchGroup
 * counts the pending content request, and success is reported through notify with a null payload.
 * A failed or empty folder response is passed to the caller's onFailure instead.
 */
package com.vellalia.app.communicators;

import android.content.Context;
import android.util.Log;

import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.interfaces.CommunicatorResult;
import com.vellalia.app.models.Article;
import com.vellalia.app.models.ArticlesLibrary;
import com.vellalia.app.utils.CustomHttpException;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.DispatchGroup;
import com.vellalia.app.utils.JsonHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.SQLException;

import retrofit2.Call;

public class ArticlesLibraryCommunicator {

    private static final String TAG = "ArticlesLibraryCommunicator";

    private Context mContext;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Shared by every content request started from this instance; each enter is matched by one
     * leave in the content callbacks.
     */
    private DispatchGroup mDispatchGroup = new DispatchGroup();

    public ArticlesLibraryCommunicator(Context context) {
        this.mContext = context;
        mDatabaseHelper = DatabaseHelper.getInstance();
    }

    /**
     * Both deletes share one try, so a SQLException on ArticlesLibrary also skips clearing
     * Article.
     */
    private void truncateDatabase() {
        try {
            mDatabaseHelper.deleteAll(ArticlesLibrary.class);
            mDatabaseHelper.deleteAll(Article.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget entry point: the outcome is only logged, and the success callback ignores
     * its argument, which is always null here.
     */
    public void loadFromWebService() {
        getDataCombinedWith(new CommunicatorResult(){
            @Override
            public void onSuccess(JsonObject successResult) {
                DebugHelper.log("Articles Library Updated");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, t.getMessage());
            }
        });
    }

    private void getDataCombinedWith(final CommunicatorResult communicatorResult) {
        getBlogsDataWith(new CommunicatorResult(){
            @Override
            public void onSuccess(JsonObject result) {

                JsonArray blogFolders = new JsonArray();
                // If "folders" is missing or JsonHelper.isNull reports it as null, the empty
                // default array is kept and the empty case below applies.
                if (!JsonHelper.isNull(result.get("folders"))) {
                    blogFolders = result.get("folders").getAsJsonArray();
                }
                // This check runs before truncateDatabase, so an empty folder list reports a
                // 500-style CustomHttpException with a null Call and leaves the previously stored
                // library and articles in place.
                if (blogFolders.size() == 0) {
                    communicatorResult.onFailure(null, new CustomHttpException(500, "Empty response for blog folders"));
                    return;
                }
                truncateDatabase();

                // index counts stored folders and becomes the library's position argument, so the
                // first folder gets 0.
                int index = 0;
                for (JsonElement je : blogFolders) {
                    JsonObject json = je.getAsJsonObject();
                    // index is only incremented after the first folder is handled, so every
                    // element after the first is skipped and only one library and one content
                    // request are created.
                    if (index > 0) {
                        continue;
                    }
                    final ArticlesLibrary articleLibrary = new ArticlesLibrary(JsonHelper.getNullAsEmptyString(json.get("id")),
                            JsonHelper.getNullAsEmptyString(json.get("name")),
                            JsonHelper.getNullAsEmptyString(json.get("description")),
                            index);
                    ArticlesLibrary.createOrUpdate(articleLibrary);

                    // Registered before the asynchronous request so the group counts it as pending
                    // until one of the two callbacks below runs.
                    mDispatchGroup.enter();
                    getContentDataWith(articleLibrary.getUID(), new CommunicatorResult(){
                        @Override
                        public void onSuccess(JsonObject contentResult) {
                            JsonArray contentHits = new JsonArray();
                            if (!JsonHelper.isNull(contentResult.get("hits"))) {
                                contentHits = contentResult.get("hits").getAsJsonArray();
                            }
                            // Articles receive their order within "hits" as the last constructor
                            // argument: the first hit is 0, the second 1, and so on.
                            int contentIndex = 0;
                            for (JsonElement je : contentHits) {
                                JsonObject json = je.getAsJsonObject();
                                final Article article = new Article(JsonHelper.getNullAsEmptyString(json.get("id")),
                                        JsonHelper.getNullAsEmptyString(json.get("c_articleTitle")),
                                        JsonHelper.getNullAsEmptyString(json.get("c_body")),
                                        JsonHelper.getNullAsEmptyString(json.get("c_bgImage")),
                                        contentIndex);
                                // Links each article to the library saved above, captured as a
                                // final local so the callback can use it.
                                article.setArticlesLibrary(articleLibrary);
                                Article.createOrUpdate(article);
                                contentIndex++;
                            }
                            // Leaving only after all hits are saved means notify's callback sees a
                            // fully written article list for this folder.
                            mDispatchGroup.leave();
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A failed content request also leaves, so the group still completes
                            // and success is reported with the library saved but no articles for
                            // it.
                            mDispatchGroup.leave();
                        }
                    });

                    index++;
                }

                // Registered after the loop has entered the group for the content request, so its
                // Runnable is tied to that request finishing; the caller then receives onSuccess
                // with null.
                mDispatchGroup.notify(new Runnable() {
                    @Override
                    public void run() {
                        communicatorResult.onSuccess(null);
                    }
                });
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Folder-fetch failures are forwarded unchanged, and nothing has been deleted at
                // that point.
                communicatorResult.onFailure(call, t);
            }
        });

    }

    private void getBlogsDataWith(CommunicatorResult communicatorResult) {
        // A fresh VellaliaDemandwareCommunicator is built for each request, so no state is carried
        // between the folder and content calls.
        VellaliaDemandwareCommunicator demandwareCommunicator = new VellaliaDemandwareCommunicator();
        demandwareCommunicator.fetchBlogFolders(communicatorResult);
    }

    private void getContentDataWith(String folderId, CommunicatorResult communicatorResult) {
        VellaliaDemandwareCommunicator demandwareCommunicator = new VellaliaDemandwareCommunicator();
        demandwareCommunicator.fetchBlogFolderContent(folderId, communicatorResult);
    }
}
