/*
 * Lists comments and replies that mention the current user, paged from the server into a load-more
 * adapter, and lets each row be replied to, liked or unliked, or opened. Opening the screen
 * subtracts this category's pending push count from the overall push count, zeroes the category,
 * and broadcasts the new total over the event bus. pageInfo is shared between the first request
 * from initData and onLoadMore, which advances the page before refetching. Each response replaces
 * or appends rows depending on whether it is the first page. Like and unlike change a row's state
 * only after the server confirms.
 */
package com.caltarex.jiqumao.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.CommentsAtMessageApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.request.PostCommentReplyApi;
import com.caltarex.jiqumao.http.response.CommentsAtMessageBean;
import com.caltarex.jiqumao.http.response.PostCommentsBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.other.event.EventBusUtils;
import com.caltarex.jiqumao.other.event.EventCode;
import com.caltarex.jiqumao.other.event.EventMessage;
import com.caltarex.jiqumao.ui.adapter.CommentsAtMessageAdapter;
import com.caltarex.jiqumao.ui.mine.MineDetailedActivity;
import com.caltarex.jiqumao.ui.popup.CommentsInputPopup;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.ui.video.CommentsAtMessageVideoWatchActivity;
import com.caltarex.jiqumao.widget.decoration.SpacesItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class CommentsAtMessageActivity extends UIActivity implements OnLoadMoreListener {
    CommentsAtMessageAdapter commentsAtMessageAdapter;
    /**
     * Current page cursor. It starts at the first page and is advanced only by onLoadMore.
     */
    PageInfo pageInfo = new PageInfo();
    private RecyclerView mCommentsAtRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments_at_message;
    }

    @Override
    protected void initView() {
        mCommentsAtRecycler = findViewById(R.id.comments_at_recycler);
        mCommentsAtRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentsAtMessageAdapter = new CommentsAtMessageAdapter();
        // The load-more module calls onLoadMore when the user scrolls near the end, as long as the
        // last response left loading open.
        commentsAtMessageAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mCommentsAtRecycler.setAdapter(commentsAtMessageAdapter);
        SpacesItemDecoration decoration = new SpacesItemDecoration(getContext());
        decoration.setParam(R.color.color_E8E8E8, 1, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        decoration.setNoShowDivider(-1, -1);
        mCommentsAtRecycler.addItemDecoration(decoration);

        // Child clicks are dispatched by view id: the reply button, the like button and the head
        // image. The row is looked up by the adapter position at click time.
        commentsAtMessageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            CommentsAtMessageBean commentsAtMessageBean = commentsAtMessageAdapter.getData().get(position);
            if (id == R.id.comments_at_item_reply) {
                // A row without a reply id is answered as a comment reply (type 1), otherwise as a
                // reply to a reply (type 2). Both pass the row's user id as recipient and its
                // comment id.
                if (commentsAtMessageBean.getReplyid() == null || StringUtils.isEmpty(commentsAtMessageBean.getReplyid())){
                    sendCommentsPopup(false, position, commentsAtMessageBean.getUserid(),commentsAtMessageBean.getCommentid());
                } else {
                    sendCommentsPopup(true, position, commentsAtMessageBean.getUserid(), commentsAtMessageBean.getCommentid());
                }
            } else if (id == R.id.comments_at_item_like) {
                // Likes target the reply id (type 2) when one exists, else the comment id (type 1).
                // The row's like state changes only after the server confirms.
                if (commentsAtMessageBean.getCommentIsLike() == 0) {
                    if (commentsAtMessageBean.getReplyid() == null || StringUtils.isEmpty(commentsAtMessageBean.getReplyid())){
                        giveLike(commentsAtMessageBean.getCommentid()+"", 1, position );
                    } else {
                        giveLike(commentsAtMessageBean.getReplyid()+"", 2, position );
                    }
                } else {
                    if (commentsAtMessageBean.getReplyid() == null || StringUtils.isEmpty(commentsAtMessageBean.getReplyid())){
                        cancelGiveLike(commentsAtMessageBean.getCommentid()+"", 1, position );
                    } else {
                        cancelGiveLike(commentsAtMessageBean.getReplyid()+"", 2, position );
                    }
                }
            } else if (id == R.id.comments_at_item_head_image) {
                // Compares the row's user id with the cached logged-in user's id. Your own avatar
                // opens MineDetailedActivity, and any other opens OtherUserActivity with the id as
                // a string.
                int uid = CacheDataManager.getUserInfo().getId();

                if (commentsAtMessageBean.getUserid() == uid){
                    MineDetailedActivity.start(this);
                }else {
                    OtherUserActivity.start(this,commentsAtMessageBean.getUserid()+"");
                }
            }
        });

        // Tapping a row opens the video viewer with a one-element list holding that row's work,
        // starting at index 0.
        commentsAtMessageAdapter.setOnItemClickListener((adapter, view, position) -> {
            CommentsAtMessageBean data = commentsAtMessageAdapter.getData().get(position);

            ArrayList<CommentsAtMessageBean.WorkBean> work = new ArrayList<>();
            work.add(data.getWork());
            CommentsAtMessageVideoWatchActivity.start(this, work, 0);
        });

        updatePushMessageCount();
    }

    @Override
    protected void initData() {
        getCommentsAtMessageData();
    }

    /**
     * Example: overall count 7 and comments-at count 3 give 4. Math.max keeps the result at 0, so
     * counts of 2 and 5 give 0, not -3. The new total is posted before the category count is
     * cleared.
     */
    private void updatePushMessageCount() {
        int pushMessageCount = CacheDataManager.getPushCommentsAtMessageCount();
        CacheDataManager.setPushMessageCount(Math.max(CacheDataManager.getPushMessageCount() - pushMessageCount, 0));
        EventBusUtils.post(new EventMessage<>(EventCode.EVENT_PUSH_MESSAGE_COUNT_CODE, CacheDataManager.getPushMessageCount()));

        CacheDataManager.setPushCommentsAtMessageCount(0);
    }

    private void getCommentsAtMessageData() {
        EasyHttp.post(this)
                .api(new CommentsAtMessageApi()
                        .setPage(pageInfo.page)
                        .setLimit())
                .request(new HttpCallback<HttpData<List<CommentsAtMessageBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CommentsAtMessageBean>> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // The first page replaces any rows already shown, and later pages are
                            // appended after them.
                            if (pageInfo.isFirstPage()) {
                                commentsAtMessageAdapter.setNewInstance(result.getData());
                            } else {
                                commentsAtMessageAdapter.addData(result.getData());
                            }

                            // Compares rows held with the server's total count. With a total of
                            // 25, holding 20 calls loadMoreComplete so another page can load, and
                            // holding 25 calls loadMoreEnd so loading stops.
                            if (commentsAtMessageAdapter.getData().size() < result.getCount()) {
                                commentsAtMessageAdapter.getLoadMoreModule().loadMoreComplete();
                            } else {
                                commentsAtMessageAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }
                });
    }

    /**
     * The boolean picks the reply type: true sends 2 and false sends 1. id is the user being
     * answered and reId the comment id.
     */
    private void sendCommentsPopup(boolean type, int position, int id, int reId) {
        CommentsInputPopup commentsInputPopup = new CommentsInputPopup(getContext());

        commentsInputPopup.setOnListener((content) -> {
            if (type) {
                postCommentReply(id, reId, 2, content, position);
            } else {
                postCommentReply(id, reId, 1, content, position);
            }
        });

        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(commentsInputPopup)
                .show();
    }

    /**
     * Success here is judged by code 0 on PostCommentsBean itself rather than an HttpData wrapper.
     * It then only shows a confirmation toast.
     */
    private void postCommentReply(int toUserId, int commentId, int type, String content, int position) {
        // The request is bound to this activity's lifecycle through ActivityLifecycle, so
        // getContext must be the activity.
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new PostCommentReplyApi()
                        .setToUserId(toUserId)
                        .setCommentId(commentId)
                        .setType(type)
                        .setContent(content)
                )
                .request(new HttpCallback<PostCommentsBean>(this) {
                    @Override
                    public void onSucceed(PostCommentsBean result) {
                        super.onSucceed(result);
                        if (result.getCode() == 0) {
                            toast("你的回复已发布");
                        }
                    }
                });
    }

    /**
     * articleId is the comment or reply id as a string, and type (1 or 2) tells the server which
     * one it is.
     */
    private void giveLike(String articleId, int type, int position) {
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new GiveLikeApi()
                        .setArticleId(articleId)
                        .setType(type)
                )
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> httpData) {
                        super.onSucceed(httpData);

                        if (httpData.isSucceed()){
                            // Re-reads the row at the position captured when the like was tapped,
                            // sets its flag, and refreshes that item with the LIKE payload so the
                            // adapter can rebind just the like part.
                            CommentsAtMessageBean data = commentsAtMessageAdapter.getData().get(position);
                            data.setCommentIsLike(1);
                            commentsAtMessageAdapter.notifyItemChanged(position, CommentsAtMessageAdapter.LIKE);
                        }
                    }
                });
    }

    /**
     * Mirror of giveLike: on confirmed success the row's like flag goes back to 0.
     */
    private void cancelGiveLike(String articleId, int type, int position) {
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new CancelGiveLikeApi()
                        .setArticleId(articleId)
                        .setType(type)
                )
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> httpData) {
                        super.onSucceed(httpData);

                        if (httpData.isSucceed()){
                            CommentsAtMessageBean data = commentsAtMessageAdapter.getData().get(position);
                            // Resetting to 0 makes the next tap on this row call giveLike again.
                            data.setCommentIsLike(0);
                            commentsAtMessageAdapter.notifyItemChanged(position, CommentsAtMessageAdapter.LIKE);
                        }
                    }
                });
    }

    /**
     * Starts the screen with no extras. The first page loads from initData.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, CommentsAtMessageActivity.class));
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request, so the first load-more call fetches the page after
        // the initial one.
        pageInfo.nextPage();
        getCommentsAtMessageData();
    }
}
