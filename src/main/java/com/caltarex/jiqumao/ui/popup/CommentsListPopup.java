/*
 * A bottom sheet that lists a work's comments, with replies flattened into one recycler list, and
 * lets the user post, reply, page and like. getCommentsList fetches a page of top-level comments
 * and appends them to originalData. dataSort then turns them into rows: each comment, its embedded
 * replies, and a more row when replies remain. Tapping a more row pages that comment's replies
 * into the list in place through getCommentsReplyList. Row taps open CommentsInputPopup, whose
 * text goes to postComments or postCommentReply, while the like buttons toggle through giveLike
 * and cancelGiveLike. setWorkId and setCommentTitleCount must be called before the sheet is
 * created, because onCreate reads both.
 */
package com.caltarex.jiqumao.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.http.model.HttpCommentsData;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GetCommentsListApi;
import com.caltarex.jiqumao.http.request.GetCommentsReplyApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.request.PostCommentApi;
import com.caltarex.jiqumao.http.request.PostCommentReplyApi;
import com.caltarex.jiqumao.http.response.CommentMoreBean;
import com.caltarex.jiqumao.http.response.CommentsListBean;
import com.caltarex.jiqumao.http.response.PostCommentsBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.ui.adapter.CommentAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.lifecycle.ActivityLifecycle;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CommentsListPopup extends BottomPopupView implements OnHttpListener, OnLoadMoreListener, View.OnClickListener {

    private AppCompatTextView mCommentsTitle;
    private RecyclerView mCommentsRecycler;
    private RelativeLayout mCommentsBottom;
    /**
     * Sent with every list request and every new top-level comment.
     */
    private String mWorkId;
    /**
     * Read once in onCreate, so setting it afterwards does not change the title.
     */
    private String mTitleCount;

    private CommentAdapter commentAdapter;
    /**
     * Every top-level comment fetched so far, in page order. More rows index into it to find their
     * comment id. Comments posted locally go only into the adapter, never here.
     */
    private List<CommentsListBean> originalData = new ArrayList<>();
    /**
     * The current top-level page. onLoadMore advances it, and getCommentsList rolls it back when a
     * later page fails.
     */
    private PageInfo pageInfo = new PageInfo();

    public CommentsListPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mCommentsTitle = findViewById(R.id.comments_title);
        mCommentsRecycler = findViewById(R.id.comments_recycler);
        mCommentsBottom = findViewById(R.id.comments_bottom);
        mCommentsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commentAdapter = new CommentAdapter();
        // The adapter's load-more module calls onLoadMore when the list reaches its end, which
        // fetches the next top-level page.
        commentAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mCommentsRecycler.setAdapter(commentAdapter);
        mCommentsTitle.setText("共" + mTitleCount + "条评论");
        mCommentsBottom.setOnClickListener(this);

        // Each branch casts the row at position to the bean type its child id belongs to, so each
        // id must appear only in the matching row layout.
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.comment_item_layout:
                        CommentsListBean bean = (CommentsListBean) commentAdapter.getData().get(position);
                        int userId = bean.getUserid();
                        int commentId = bean.getCommentId();
                        sendCommentsPopup(false, position, userId, commentId);
                        break;
                    case R.id.comment_reply_item_layout:
                        CommentsListBean.ReplyBean reply = (CommentsListBean.ReplyBean) commentAdapter.getData().get(position);
                        userId = reply.getFormUserid();
                        commentId = reply.getCommentId();
                        sendCommentsPopup(true, position, userId, commentId);
                        break;
                    case R.id.comment_more_count:
                        CommentMoreBean moreBean = (CommentMoreBean) commentAdapter.getData().get(position);
                        // The more row stores an index into originalData, not into the adapter, so
                        // the comment id it resolves stays correct after rows are inserted above
                        // it.
                        commentId = originalData.get(moreBean.getPosition()).getCommentId();
                        // Shows the loading state at once. The reply callback, or its failure,
                        // switches it back with END_LOAD_MORE.
                        commentAdapter.notifyItemChanged(position, CommentAdapter.START_LOAD_MORE);
                        getCommentsReplyList(commentId, position, moreBean.getPage());
                        break;
                    case R.id.comment_item_like_btn:
                        bean = (CommentsListBean) commentAdapter.getData().get(position);
                        // isLike 0 means not yet liked. Any other value takes the cancel path.
                        if(bean.getIsLike() == 0) {
                            giveLike(bean.getCommentId()+"", 1, position);
                        } else {
                            cancelGiveLike(bean.getCommentId()+"", 1, position);
                        }
                        break;
                    case R.id.comment_reply_item_like_btn:
                        CommentsListBean.ReplyBean replyBean = (CommentsListBean.ReplyBean) commentAdapter.getData().get(position);
                        if(replyBean.getIsLike() == 0) {
                            giveLike(replyBean.getReplyId()+"", 2, position);
                        } else {
                            cancelGiveLike(replyBean.getReplyId()+"", 2, position);
                        }
                        break;
                }
            }
        });

        // The first page is requested only after the adapter and its listeners exist, because the
        // callback fills that adapter.
        getCommentsList();
    }

    public CommentsListPopup setWorkId(String workId) {
        this.mWorkId = workId;
        return this;
    }

    public CommentsListPopup setCommentTitleCount(String count) {
        this.mTitleCount = count;
        return this;
    }

    private void getCommentsList() {
        // The request is bound to the lifecycle of the host Activity. getContext() must therefore
        // be an Activity, or the cast throws a ClassCastException. The same holds for every
        // request below.
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new GetCommentsListApi()
                        .setPage(pageInfo.page)
                        .setLimit()
                        .setWorkId(mWorkId))
                .request(new HttpCallback<HttpCommentsData<List<CommentsListBean>>>(this) {
                    @Override
                    public void onSucceed(HttpCommentsData<List<CommentsListBean>> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            // This must come before dataSort, which derives each more row's index
                            // from originalData.size().
                            originalData.addAll(data.getPojos());
                            dataSort(data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page is asked for again when the failed load-more row is
                        // tapped.
                        if (!pageInfo.isFirstPage()) {
                            pageInfo.page--;
                            commentAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }
                });
    }

    private void getCommentsReplyList(int commentId, int position, int page) {
        // The more row is found again on the reply: replies loaded or posted meanwhile move it.
        MultiItemEntity row = commentAdapter.getData().get(position);
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new GetCommentsReplyApi()
                        .setPage(page)
                        .setLimit()
                        .setCommentId(commentId))
                .delay(200)
                .request(new HttpCallback<HttpCommentsData<List<CommentsListBean.ReplyBean>>>(this) {
                    @Override
                    public void onSucceed(HttpCommentsData<List<CommentsListBean.ReplyBean>> data) {
                        super.onSucceed(data);
                        // The current index of the more row. Replies inserted above it since the
                        // tap may have shifted it.
                        int position = commentAdapter.getItemPosition(row);
                        if (data.isSucceed() && data.getPojos() != null && data.getPojos().size() > 0) {
                            for (int i = 0; i < data.getPojos().size(); i++) {
                                // Each loaded reply is tagged with the comment id it was requested
                                // for. Later reply and like handling read that id from the row.
                                data.getPojos().get(i).setCommentId(commentId);
                            }
                            CommentMoreBean bean = (CommentMoreBean) commentAdapter.getData().get(position);
                            // Page 1 drops its first entry. This matches dataSort, whose more row
                            // counts reply_count - 1 replies, one fewer than the total.
                            if (bean.getPage() == 1) {
                                // 去除上一层评论
                                data.getPojos().remove(0);
                            }
                            // 总页数
                            int countPage = (data.getCount() + 3) / 5;
                            // Page 1 holds 6 replies and later pages 5, so with count 12 countPage
                            // is (12 + 3) / 5 = 3. Once the page just loaded reaches it, the more
                            // row goes away.
                            if (bean.getPage() >= countPage) {
                                // The more row goes away, and the replies are then inserted at the
                                // index it had, so they take its place.
                                commentAdapter.removeAt(position);
                                if (data.getPojos().size() > 0) {
                                    // 最后一条数据加下分割线
                                    data.getPojos().get(data.getPojos().size() - 1).setShowDecoration(true);
                                } else {
                                    commentAdapter.notifyItemChanged(position, CommentAdapter.END_LOAD_MORE);
                                }
                            } else {
                                // The next tap on this more row asks for the following page.
                                bean.setPage(bean.getPage() + 1);
                                commentAdapter.notifyItemChanged(position, CommentAdapter.END_LOAD_MORE);
                            }

                            // Inserted at the more row's index, which pushes it down, so each
                            // loaded page stacks above it in order.
                            commentAdapter.addData(position, data.getPojos());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The more row leaves its loading state; a tap asks for the same page.
                        commentAdapter.notifyItemChanged(commentAdapter.getItemPosition(row), CommentAdapter.END_LOAD_MORE);
                    }
                });
    }

    // 层级混排
    private void dataSort(HttpCommentsData<List<CommentsListBean>> data) {
        // Builds one page's rows in display order: each comment, then its embedded replies, then
        // its more row if replies remain.
        List<MultiItemEntity> result = new ArrayList<>();
        List<CommentsListBean> beanList = data.getPojos();
        for (int i = 0; i < beanList.size(); i++) {
            // 评论
            CommentsListBean bean = beanList.get(i);
            result.add(bean);
            // 回复
            if (bean.getReply() != null && bean.getReply().size() > 0) {
                for (int i1 = 0; i1 < bean.getReply().size(); i1++) {
                    CommentsListBean.ReplyBean replyBean = bean.getReply().get(i1);
                    replyBean.setCommentId(bean.getCommentId());
                    // When the comment has at most one reply, its embedded replies draw a divider.
                    // Otherwise the divider waits for the last reply of the final page that
                    // getCommentsReplyList loads.
                    if (bean.getReply_count() <= 1) {
                        replyBean.setShowDecoration(true);
                    } else {
                        replyBean.setShowDecoration(false);
                    }
                    if (replyBean != null) {
                        result.add(replyBean);
                    }
                }
            }
            // 加载更多 提示
            int count = bean.getReply_count() - 1;
            // For example, reply_count 4 gives count 3, so a more row offering 3 replies is added.
            // A reply_count of 1 or 0 adds none.
            if (count > 0) {
                CommentMoreBean moreBean = new CommentMoreBean();
                moreBean.setReplyCount(count);
                // index of the comment within originalData, which holds all loaded pages
                moreBean.setPosition(originalData.size() - beanList.size() + i);
                moreBean.setPage(1);
                result.add(moreBean);
            }
        }

        // Page 1 replaces the whole list, which also drops any rows posted locally. Later pages
        // append to the end.
        if (pageInfo.isFirstPage()) {
            commentAdapter.setNewInstance(result);
        } else {
            commentAdapter.addData(result);
        }

        // Compares the fetched top-level comments against the server's total. Locally posted
        // comments are not in originalData, so they do not count.
        if (originalData.size() >= data.getCount()) {
            commentAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            commentAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.comments_popup_layout;
    }

    /**
     * A position of -1 means a new top-level comment; userId and commentId then go unused.
     * Otherwise isReply tells whether the tapped row is a reply or a comment.
     */
    private void sendCommentsPopup(boolean isReply, int position, int userId, int commentId) {
        CommentsInputPopup popup = new CommentsInputPopup(getContext());
        // The tapped row is found again when the text is sent: replies loaded meanwhile move it.
        MultiItemEntity row = position < 0 ? null : commentAdapter.getData().get(position);
        popup.setOnListener(s -> {
            Timber.e("lcm" + s);
            // The branch is chosen from the arguments captured when the sheet was opened, not from
            // the current list.
            if (position < 0) {
                // 发评论
                postComments(s);
            } else if (isReply) {
                // Type 2 answers a reply row and type 1 a comment row. In both cases the row's
                // index is looked up again at send time.
                postCommentReply(userId, commentId, 2, s, commentAdapter.getItemPosition(row));
            } else {
                postCommentReply(userId, commentId, 1, s, commentAdapter.getItemPosition(row));
            }
        });
        // The input sheet opens on top of this one with the keyboard raised for its field.
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(popup)
                .show();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 70% of the screen height. For example, 2000 px gives 1400.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    public void onFail(Exception e) {
        // Shows the exception message as a toast.
        ToastUtils.show(e.getMessage());
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the fetch, and getCommentsList steps it back if the request
        // fails.
        pageInfo.nextPage();
        getCommentsList();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // -1 marks a new top-level comment, so the zero ids are ignored.
        sendCommentsPopup(false, -1, 0, 0);
    }

    /**
     * Results are handled in each request's own callback instead.
     */
    @Override
    public void onSucceed(Object result) {

    }

    private void postComments(String content) {
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new PostCommentApi()
                        .setWorkId(mWorkId)
                        .setContent(content))
                .request(new HttpCallback<PostCommentsBean>(this) {
                    @Override
                    public void onSucceed(PostCommentsBean bean) {
                        super.onSucceed(bean);
                        // Only code 0 adds the new row. Any other code leaves the list unchanged.
                        if (bean.getCode() == 0) {
                            CommentsListBean addBean = new CommentsListBean();
                            addBean.setCommentId(bean.getCommentId());
                            addBean.setUserid(bean.getCommentUserId());
                            addBean.setContent(content);
                            // The row is built locally from the returned ids and the cached user
                            // profile, so the list is not fetched again.
                            addBean.setCtime("刚刚");
                            addBean.setHeadimg(CacheDataManager.getUserInfo().getHeadimg());
                            addBean.setNickname(CacheDataManager.getUserInfo().getNickname());
                            // Added at the top of the adapter only, not to originalData. It is
                            // therefore not counted toward the load-more total, and a later
                            // first-page reload removes it.
                            commentAdapter.addData(0, addBean);
                            mCommentsRecycler.scrollToPosition(0);
                        }
                    }
                });
    }

    /**
     * @param toUserId:  回复的谁
     * @param commentId: 回复的哪条评论的id
     * @param type:      回复的类型 1是评论 2是回复
     * @param content:   评论内容
     */
    private void postCommentReply(int toUserId, int commentId, int type, String content, int position) {
        // The row is found again on the reply: replies loaded or posted meanwhile move it.
        MultiItemEntity row = commentAdapter.getData().get(position);
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new PostCommentReplyApi()
                        .setToUserId(toUserId)
                        .setCommentId(commentId)
                        .setType(type)
                        .setContent(content))
                .request(new HttpCallback<PostCommentsBean>(this) {
                    @Override
                    public void onSucceed(PostCommentsBean bean) {
                        super.onSucceed(bean);
                        // Looks up the target row's index again; the new reply is inserted
                        // directly below it.
                        int position = commentAdapter.getItemPosition(row);
                        if (bean.getCode() == 0) {
                            // Type 1 answers a comment, so the new reply sits right under the
                            // comment, above the replies already shown.
                            if (type == 1) {
                                int replyId = bean.getReplyId();
                                CommentsListBean.ReplyBean data = new CommentsListBean.ReplyBean();
                                data.setReplyId(replyId);
                                data.setContent(content);
                                data.setFormHeadImg(CacheDataManager.getUserInfo().getHeadimg());
                                data.setFormNickname(CacheDataManager.getUserInfo().getNickname());
                                data.setFormUserid(CacheDataManager.getUserInfo().getId());
                                data.setCreatetime("刚刚");
                                // The recipient id is stored as a string on the reply bean.
                                data.setToUserId(toUserId + "");
                                data.setCommentId(commentId);
                                data.setType(type);
                                commentAdapter.addData(position + 1, data);
                            } else if (type == 2) {
                                // Here the target row is a reply. Its author's nickname becomes
                                // the addressee shown on the new reply.
                                CommentsListBean.ReplyBean parentBean = (CommentsListBean.ReplyBean) commentAdapter.getData().get(position);
                                int replyId = bean.getReplyId();
                                CommentsListBean.ReplyBean data = new CommentsListBean.ReplyBean();
                                data.setReplyId(replyId);
                                data.setContent(content);
                                data.setFormHeadImg(CacheDataManager.getUserInfo().getHeadimg());
                                data.setFormNickname(CacheDataManager.getUserInfo().getNickname());
                                data.setFormUserid(CacheDataManager.getUserInfo().getId());
                                data.setCreatetime("刚刚");
                                data.setToUserId(toUserId + "");
                                data.setCommentId(commentId);
                                data.setToNickname(parentBean.getFormNickname());
                                data.setType(type);
                                // Only the adapter changes. The new reply does not raise the
                                // comment's reply count or page state.
                                commentAdapter.addData(position + 1, data);
                            }
                        }
                    }
                });
    }

    /**
     * @param type 类型 1是评论 2是回复
     * @param id   评论或回复的id
     */
    private void giveLike(String id, int type, int position) {
        // The row is found again on the reply: replies loaded or posted meanwhile move it.
        MultiItemEntity row = commentAdapter.getData().get(position);
        // The comment or reply id is sent as the article id, and type tells which kind it is.
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new GiveLikeApi()
                        .setArticleId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        int position = commentAdapter.getItemPosition(row);
                        if (data.isSucceed()) {
                            // position is the row's index now. The cast picks the row kind
                            // by type: 1 for a comment, 2 for a reply. Only the like state of that
                            // row is redrawn.
                            if(type == 1) {
                                ((CommentsListBean) commentAdapter.getData().get(position)).setIsLike(1);
                                commentAdapter.notifyItemChanged(position, CommentAdapter.COMMENTS_LIKE);
                            } else if(type == 2) {
                                CommentsListBean.ReplyBean bean = (CommentsListBean.ReplyBean) commentAdapter.getData().get(position);
                                bean.setIsLike(1);
                                // A success sets isLike to 1, so the next tap on the same row goes
                                // to cancelGiveLike.
                                commentAdapter.notifyItemChanged(position, CommentAdapter.COMMENTS_REPLY_LIKE);
                            }

                        }
                    }
                });
    }

    /**
     * @param type 类型 1是评论 2是回复
     * @param id   评论或回复的id
     */
    private void cancelGiveLike(String id, int type, int position) {
        // The row is found again on the reply: replies loaded or posted meanwhile move it.
        MultiItemEntity row = commentAdapter.getData().get(position);
        // This mirrors giveLike with the cancel endpoint.
        EasyHttp.post(new ActivityLifecycle((Activity) getContext()))
                .api(new CancelGiveLikeApi()
                        .setArticleId(id)
                        .setType(type))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        int position = commentAdapter.getItemPosition(row);
                        // A success sets isLike back to 0, so the next tap on the row goes to
                        // giveLike again.
                        if (data.isSucceed()) {
                            if(type == 1) {
                                ((CommentsListBean) commentAdapter.getData().get(position)).setIsLike(0);
                                commentAdapter.notifyItemChanged(position, CommentAdapter.COMMENTS_LIKE);
                            } else if(type == 2) {
                                CommentsListBean.ReplyBean bean = (CommentsListBean.ReplyBean) commentAdapter.getData().get(position);
                                bean.setIsLike(0);
                                commentAdapter.notifyItemChanged(position, CommentAdapter.COMMENTS_REPLY_LIKE);
                            }

                        }
                    }
                });
    }
}
