/*
 * Static entry points that build request parameters, wrap them in RequestParams and start the
 * matching task against a fixed server path; each task reports back to the callback it was given.
 * Every method except checkVersion reports LOADING before starting its task, and each task's
 * handler then begins with NET_REQUEST_FINISHED followed by its own result statuses. The class
 * keeps no state, and each call creates a new task bound to its listener.
 */
package com.drarino.appstore.net2;

import android.content.pm.PackageManager;

import com.drarino.appstore.DataCallback;
import com.drarino.appstore.LoadStatus;
import com.drarino.appstore.ResultListener;
import com.drarino.appstore.api.params.ClientInfoParams;
import com.drarino.appstore.api.params.CommentParams;
import com.drarino.appstore.api.params.ContainerParams;
import com.drarino.appstore.api.params.EmptyParams;
import com.drarino.appstore.api.params.FeedbackParams;
import com.drarino.appstore.api.params.ListParams;
import com.drarino.appstore.api.params.PackageVersionsParams;
import com.drarino.appstore.api.params.ProductStartParams;
import com.drarino.appstore.api.params.RandomCountParams;
import com.drarino.appstore.api.params.RequestParams;
import com.drarino.appstore.api.params.SearchParams;
import com.drarino.appstore.api.params.TagParams;
import com.drarino.appstore.comment.Comment;
import com.drarino.appstore.utils.AppContext;
import com.drarino.appstore.utils.AsyncTaskUtils;
import com.drarino.appstore.utils.DeviceInfo;

public class StoreApi {

    /**
     * Reads the app's version name and code from the package manager, then posts them with
     * branding, channel id, OS version and country to the version-check path. If the package
     * cannot be found, LOAD_FAILED is reported and nothing is sent, with no LOADING before it.
     */
    public static void checkVersion(final DataCallback listener) {
        String versionName;
        int versionCode;
        try {
            versionName = AppContext.getAppContext().getPackageManager()
                    .getPackageInfo(AppContext.getAppContext().getPackageName(), 0).versionName;
            versionCode = AppContext.getAppContext().getPackageManager()
                    .getPackageInfo(AppContext.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            listener.onStatusChanged(LoadStatus.LOAD_FAILED);
            return;
        }
        ClientInfoParams params = new ClientInfoParams();
        params.setBranding("branding");
        params.setChannelId(DeviceInfo.getCid(AppContext.getAppContext()));
        params.setClientVersion(DeviceInfo.getOsVersion());
        params.setCountry(DeviceInfo.getCountry(AppContext.getAppContext()));
        params.setVersionCode(String.valueOf(versionCode));
        params.setVersionName(versionName);
        final RequestParams requestParams = new RequestParams(params);
        VersionCheckTask task = new VersionCheckTask(requestParams.toJson(), listener);
        // LOADING is reported only after the request has been started.
        task.execute("/update/common/v1.0/moboversion");
        listener.onStatusChanged(LoadStatus.LOADING);
    }

    /**
     * Asks for 10 hot keywords with random set to true. HotKeywordsTask turns the reply into
     * search suggestions.
     */
    public static void loadHotKeywords(final DataCallback listener) {
        final RandomCountParams params = new RandomCountParams();
        params.setCount(10);
        params.setRandom(true);

        final RequestParams requestParams = new RequestParams(params);
        HotKeywordsTask task = new HotKeywordsTask(requestParams.toJson(), listener);
        // LOADING is reported before the request starts, and the task sends its own statuses from
        // its result handler.
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/search/v1.0/hotkeywords");
    }
    
    /**
     * The request carries EmptyParams, and AboutUsTask delivers the parsed list items.
     */
    public static void loadAboutUs(final DataCallback listener) {
        final RequestParams requestParams = new RequestParams(new EmptyParams());
        AboutUsTask task = new AboutUsTask(requestParams.toJson(),listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/menu/v1.0/aboutus");
    }

    /**
     * Posts the caller's ListParams to the recommendation list path. RecommendListTask takes the
     * next start from the reply.
     */
    public static void loadRecommendList(final ListParams params, final DataCallback listener) {

        final RequestParams requestParams = new RequestParams(params);
        RecommendListTask task = new RecommendListTask(requestParams.toJson(), listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/recommand/v1.0/list");
    }

    /**
     * Uses the same path and parameters as loadRecommendList, but RecommendProductTask parses
     * Channel entries and derives the next start from params. That is why params is also passed to
     * the task.
     */
    public static void loadRecommendProducts(final ListParams params, final DataCallback listener) {

        final RequestParams requestParams = new RequestParams(params);
        RecommendProductTask task = new RecommendProductTask(requestParams.toJson(), listener, params);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/recommand/v1.0/list");
    }

    /**
     * Requests the tiles of a recommendation page identified by tag. Each tile reaches the
     * listener as a separate PageResult.
     */
    public static void loadRecommendPage(String tag, final DataCallback listener) {
        final TagParams params = new TagParams();
        params.setTag(tag);

        final RequestParams requestParams = new RequestParams(params);
        RecommendPageTask task = new RecommendPageTask(requestParams.toJson(), listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/recommand/v1.0/page");
    }

    /**
     * Requests a product's details in the context of refContainer and asks for 3 comments along
     * with them.
     */
    public static void loadProductDetail(Long id, long refContainer, final DataCallback listener) {
        final ContainerParams params = new ContainerParams();
        params.setId(id);
        params.setRefContainerId(refContainer);
        params.setCommentCount(3);

        final RequestParams requestParams = new RequestParams(params);
        ProductDetailTask task = new ProductDetailTask(requestParams.toJson(), listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/product/v1.0/detail");
    }

    /**
     * Sends the keyword and start offset. SearchTask groups the reply into product and
     * editor-choice tiles.
     */
    public static void search(String keyword, Integer start, int type,
                              final DataCallback listener) {
        final SearchParams params = new SearchParams();
        params.setKeyword(keyword);
        params.setStart(start);

        final RequestParams requestParams = new RequestParams(params);
        SearchTask task = new SearchTask(requestParams.toJson(), listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/search/v1.0/search");
    }

    /**
     * Posts the feedback text, subject and email. FeedbackTask delivers the server's result code
     * and then FINISHED.
     */
    public static void sendFeedback(final DataCallback listener, String feedbackText, String subject, String email) {
        final FeedbackParams params = new FeedbackParams();
        params.setContent(feedbackText);
        params.setSubject(subject);
        params.setEmail(email);
        final RequestParams requestParams = new RequestParams(params);
        FeedbackTask task = new FeedbackTask(requestParams.toJson(), listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/comment/v1.0/feedback");
    }

    /**
     * Posts the given package versions to the update-check path through
     * AsyncTaskUtils.executeAsyncTask instead of calling execute directly. UpdateCheckTask
     * delivers the whole ListResponse.
     */
    public static void checkUpdate(PackageVersionsParams params, final DataCallback listener) {

        final RequestParams requestParams = new RequestParams(params);
        UpdateCheckTask task = new UpdateCheckTask(requestParams.toJson(), listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        AsyncTaskUtils.executeAsyncTask(task, new String[]{"/okgame/update/v1.0/check"});
    }

    /**
     * Copies the comment into CommentParams, sending author as name and version as title.
     * CommentInitTask reads the reply and delivers an icon URL on success.
     */
    public static void submitComment(Comment comment, final DataCallback listener) {
        final CommentParams params = new CommentParams();
        params.setContent(comment.getContent());
        params.setName(comment.getAuthor());
        params.setProductId(comment.getProductId());
        params.setStarLevel(comment.getRating());
        params.setTitle(comment.getVersion());

        final RequestParams requestParams = new RequestParams(params);
        CommentInitTask task = new CommentInitTask(requestParams.toJson(), listener);
        listener.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/comment/v1.0/comment");
    }

    /**
     * start serves both as the request offset and as the task's base count, so the listener
     * receives start plus the number of comments returned as its next offset.
     */
    public static void loadComments(long id, int start, final ResultListener callback) {
        ProductStartParams params = new ProductStartParams();
        params.setStart(start);
        params.setProductId(id);
        final RequestParams requestParams = new RequestParams(params);
        CommentListTask task = new CommentListTask(requestParams.toJson(), callback, id, start);
        callback.onStatusChanged(LoadStatus.LOADING);
        task.execute("/okgame/comment/v1.0/showcomments");
    }
}
