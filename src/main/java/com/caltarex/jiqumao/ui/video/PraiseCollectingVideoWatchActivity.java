/*
 * Shows a vertically paged list of works passed in through the intent and plays the video of
 * whichever page is current. initView joins the RecyclerView to the adapter and a
 * ViewPagerLayoutManager, and initData loads the list and start index before initRecycler attaches
 * the click, paging and detach listeners. mCurrentPosition is shared by the paging callbacks, so a
 * page starts only once and the players are released only when the page that was playing leaves.
 * Like and collect taps flip the item's flag first and then send the request: success redraws that
 * row with a payload, and failure sets the flag back. A successful collect opens dialogs that can
 * create a category and file the collection in it.
 */
package com.caltarex.jiqumao.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.AddCollectionApi;
import com.caltarex.jiqumao.http.request.CancelCollectionApi;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.DeleteMineWorkApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.request.NewClassificationApi;
import com.caltarex.jiqumao.http.request.PostCommentApi;
import com.caltarex.jiqumao.http.request.WorkAddCollectionCategoriesApi;
import com.caltarex.jiqumao.http.response.AddCollectionBean;
import com.caltarex.jiqumao.http.response.NewClassificationBean;
import com.caltarex.jiqumao.http.response.PostCommentsBean;
import com.caltarex.jiqumao.http.response.PrainseCollectionBean;
import com.caltarex.jiqumao.http.response.WatchOtherVideoBean;
import com.caltarex.jiqumao.share.ShareTypeManager;
import com.caltarex.jiqumao.ui.adapter.PraiseCollectingWatchVideoWorksAdapter;
import com.caltarex.jiqumao.ui.adapter.viewholder.OneselfWatchVideoViewHolder;
import com.caltarex.jiqumao.ui.dialog.AddCollectionCategoryDialog;
import com.caltarex.jiqumao.ui.dialog.HintDialog;
import com.caltarex.jiqumao.ui.dialog.ShareDialog;
import com.caltarex.jiqumao.ui.dialog.VideoAddCollectionCategoryDialog;
import com.caltarex.jiqumao.ui.dialog.VideoCollectionHintDialog;
import com.caltarex.jiqumao.ui.dialog.VideoDownloadDialog;
import com.caltarex.jiqumao.ui.popup.CommentsInputPopup;
import com.caltarex.jiqumao.ui.popup.CommentsListPopup;
import com.caltarex.jiqumao.ui.popup.JoinAlbumPopup;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.widget.layout.OnViewPagerListener;
import com.caltarex.jiqumao.widget.layout.ViewPagerLayoutManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞收藏列表 作品点击Activity
 */
public class PraiseCollectingVideoWatchActivity extends UIActivity {
    /**
     * The RecyclerView that holds one page per work. Each child view holds a player that is found
     * again by layout position.
     */
    private RecyclerView mPraiseCollectingWatchRecycler;
    private PraiseCollectingWatchVideoWorksAdapter praiseCollectingWatchVideoWorksAdapter;
    /**
     * This field is package-private. It is kept so initRecycler can register the page callbacks
     * that drive playback.
     */
    ViewPagerLayoutManager viewPagerLayoutManager;

    /*当前播放位置*/
    private int mCurrentPosition = -1;

    @Override
    protected void initView() {
        // Views and adapter are built here, and data is filled in later by initData, so the
        // adapter starts empty.
        mPraiseCollectingWatchRecycler = findViewById(R.id.praise_collecting_watch_recycler);
        praiseCollectingWatchVideoWorksAdapter = new PraiseCollectingWatchVideoWorksAdapter();
        // Vertical paging. The manager's page events (init, selected, released) are the only place
        // playback starts or stops.
        viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mPraiseCollectingWatchRecycler.setLayoutManager(viewPagerLayoutManager);
        mPraiseCollectingWatchRecycler.setAdapter(praiseCollectingWatchVideoWorksAdapter);
    }

    @Override
    protected void initData() {
        // Reads the list stored under "other" by start(). The same list instance backs the
        // adapter, so later flag changes on its items are what the rows redraw from.
        ArrayList<PrainseCollectionBean.WorkBean> workBeans = getIntent().getParcelableArrayListExtra("other");
        // Reads the start index that start() put under "position". onInitComplete uses it to start
        // playback.
        mCurrentPosition = getInt("position");
        praiseCollectingWatchVideoWorksAdapter.setNewInstance(workBeans);
        // Jumps to the tapped work before any listener is registered. Playback is left to
        // onInitComplete, which reads mCurrentPosition once layout is done.
        mPraiseCollectingWatchRecycler.scrollToPosition(mCurrentPosition);
        // Listeners are attached only after the data is set, so click positions always index a
        // loaded list.
        initRecycler();
    }

    private void initRecycler() {
        praiseCollectingWatchVideoWorksAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked row's item is read from the adapter's live list. Edits to its flags
                // below are seen the next time that row binds.
                PrainseCollectionBean.WorkBean workBean =
                        praiseCollectingWatchVideoWorksAdapter.getData().get(position);
                int childID = view.getId();
                if (childID == R.id.other_people_video_collection) { // 收藏
                    // A value of 0 means not collected. The flag is flipped before the request, so
                    // the row already reflects the tap, and onFail in addCollection or
                    // cancelCollection restores it.
                    if (workBean.getIsCollect() == 0) {
                        workBean.setIsCollect(1);
                        // The work's head image is passed as the picture for the collect hint
                        // dialog that opens after the request succeeds.
                        addCollection("" + workBean.getId(), workBean.getHead_img(), position, true);
                    } else {
                        workBean.setIsCollect(0);
                        cancelCollection("" + workBean.getId(), position);
                    }
                } else if (childID == R.id.other_people_video_head_image) {
                    // Opens the author's page by user id. The id is turned into a string by
                    // concatenation, as are all ids in this class.
                    OtherUserActivity.start(PraiseCollectingVideoWatchActivity.this, "" + workBean.getUserid());
                } else if (childID == R.id.other_people_video_like) {  // 点赞
                    // Same optimistic pattern as collecting. For example, isLike 0 becomes 1 now,
                    // and if giveLike fails its onFail writes 0 back.
                    if (workBean.getIsLike() == 0) {
                        workBean.setIsLike(1);
                        giveLike("" + workBean.getId(), position);
                    } else {
                        workBean.setIsLike(0);
                        cancelGiveLike("" + workBean.getId(), position);
                    }
                } else if (childID == R.id.other_people_video_discuss) { // 评论列表
                    CommentsListPopup commentsListPopup = new CommentsListPopup(PraiseCollectingVideoWatchActivity.this);
                    commentsListPopup.setWorkId("" + workBean.getId());
                    // The comment count is passed as text for the popup's title.
                    commentsListPopup.setCommentTitleCount("" + workBean.getCommentNum());
                    // isDestroyOnDismiss frees the popup on close, so each tap builds a new
                    // CommentsListPopup bound to the current work id.
                    new XPopup.Builder(getContext())
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(commentsListPopup)
                            .show();
                } else if (childID == R.id.other_people_video_share) { //  分享
                    // Only the adapter position is passed, so the work is looked up again when a
                    // share option is chosen.
                    shareDialog(position);
                } else if (childID == R.id.other_people_video_back) { //  关闭
                    finish();
                } else if (childID == R.id.other_people_video_say) { //  评论
                    // Opens the input popup. The typed text is posted against this work's id.
                    sendCommentsPopup("" + workBean.getId());
                }

            }
        });

        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // If no start index replaced -1, the first page is played.
                if (mCurrentPosition == -1) {
                    mCurrentPosition = 0;
                }
                playPosition(mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releases players only when the page leaving is the one that was playing. For
                // example, if page 3 is playing and page 1 is released, nothing stops.
                if (mCurrentPosition == position) {
                    GSYVideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Skips a page that is already current, such as the start page that onInitComplete
                // already played, so the video does not restart.
                if (mCurrentPosition == position) {
                    return;
                }
                // The index is updated before playing, so a later onPageRelease for this page will
                // match and release it.
                mCurrentPosition = position;
                playPosition(position);
            }
        });

        mPraiseCollectingWatchRecycler.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View view) {
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View view) {
                        // A detached page's player is released and its UI reset, so a recycled
                        // view does not keep showing the old video's state when it is bound again.
                        if (view == null) return;
                        OneselfWatchVideoView player = view.findViewById(R.id.sample_cover);
                        if (player != null) {
                            player.release();
                            player.initUIState(); //重置状态UI
                        }
                    }
                });
    }


    /**
     * 评论发送对话框
     *
     * @param workId
     */
    private void sendCommentsPopup(String workId) {
        // The input popup hands back the typed text. The work id is captured by the lambda below.
        CommentsInputPopup commentsInputPopup = new CommentsInputPopup(getContext());
        commentsInputPopup.setOnListener(content -> postComments(content, workId));
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(commentsInputPopup)
                .show();
    }

    /**
     * 发表评论
     *
     * @param content
     */
    private void postComments(String content, String workId) {
        // Posts the comment for the given work. The success handler only runs the base callback,
        // and no list here is updated with the new comment.
        EasyHttp.post(this)
                .api(new PostCommentApi()
                        .setWorkId(workId)
                        .setContent(content)
                )
                .request(new HttpCallback<PostCommentsBean>(this) {
                    @Override
                    public void onSucceed(PostCommentsBean data) {
                        super.onSucceed(data);
                    }
                });
    }

    /**
     * 分享
     *
     * @param adapterPosition
     */
    private void shareDialog(int adapterPosition) {
        // The options are added in this order: QQ, WeChat, download. The index handed to
        // onSelected maps onto this order.
        List<ShareDialog.ShareBean> list = new ArrayList<>();
        list.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.qq_icon), getString(R.string.share_platform_qq)));
        list.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.wechat_icon), getString(R.string.share_platform_wechat)));
        list.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_download), getString(R.string.share_platform_download)));
        new ShareDialog.Builder(this)
                .setShareData(list)
                .setOnListener(new ShareDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            ShareTypeManager shareTypeManager = new ShareTypeManager(PraiseCollectingVideoWatchActivity.this, QQ.NAME);
                            PrainseCollectionBean.WorkBean data = praiseCollectingWatchVideoWorksAdapter.getData().get(adapterPosition);
                            // QQ receives the work as a video share. WeChat below receives the
                            // same four fields as a web page share.
                            shareTypeManager.shareVideo(data.getWorks_name(), data.getContent(), data.getHead_img(), data.getResourceurl());
                        } else if (position == 1) {
                            ShareTypeManager shareTypeManager = new ShareTypeManager(PraiseCollectingVideoWatchActivity.this, Wechat.NAME);
                            PrainseCollectionBean.WorkBean data = praiseCollectingWatchVideoWorksAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareWebPage(data.getWorks_name(), data.getContent(), data.getHead_img(), data.getResourceurl());
                        } else if (position == 2) {
                            // The download option uses only the work's resource URL.
                            String resourceurl = praiseCollectingWatchVideoWorksAdapter.getData().get(adapterPosition).getResourceurl();
                            downloadVideo(resourceurl);
                        } else if (position == 3) {
                            int id = praiseCollectingWatchVideoWorksAdapter.getData().get(adapterPosition).getId();
                            deleteWork("" + id, adapterPosition);
                        }
                    }

                }).show();
    }

    /**
     * 下载视频
     *
     * @param resourceurl 视频地址
     */
    private void downloadVideo(String resourceurl) {
        // The dialog downloads from the given URL and reports completion through its listener.
        new VideoDownloadDialog.Builder(this)
                .setDownloadUrl(resourceurl)
                .setOnListener(new VideoDownloadDialog.OnListener() {
                    @Override
                    public void onDownloadComplete(BaseDialog dialog) {
                        // Shown only after onDownloadComplete. A failed download shows no hint
                        // here.
                        new HintDialog.Builder(PraiseCollectingVideoWatchActivity.this)
                                .setMessage("保存成功")
                                .setIcon(R.drawable.finish_ic)
                                .show();
                    }
                })
                .show();
    }

    /**
     * Starts playback on the page at the given layout position. If that position has no laid-out
     * holder yet, nothing plays. The cast requires every row holder to be an
     * OneselfWatchVideoViewHolder.
     */
    private void playPosition(int position) {
        //为了找到播放的View
        RecyclerView.ViewHolder holder = mPraiseCollectingWatchRecycler.findViewHolderForLayoutPosition(position);
        if (holder != null) {
            OneselfWatchVideoViewHolder oneselfWatchVideoViewHolder = (OneselfWatchVideoViewHolder) holder;
            oneselfWatchVideoViewHolder.getPlayer().startPlayLogic();
        }
    }

    /**
     * 删除作品
     */
    private void deleteWork(String workId, int position) {
        // Deletes the work on the server and removes the row only when the response reports
        // success. The position is the one captured when the share dialog opened.
        EasyHttp.post(this)
                .api(new DeleteMineWorkApi().setWorkId(workId))
                .request(new HttpCallback<HttpData<List<WatchOtherVideoBean>>>(this) {

                    @Override
                    public void onSucceed(HttpData<List<WatchOtherVideoBean>> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            toast("删除成功");
                            praiseCollectingWatchVideoWorksAdapter.removeAt(position);
                        }
                    }
                });
    }

    /**
     * 点赞
     *
     * @param position
     */
    private void giveLike(String workId, int position) {
        // The caller has already set isLike to 1. Success redraws only the like part of the row
        // through the LIKE payload, and failure writes 0 back.
        EasyHttp.post(this)
                .api(new GiveLikeApi()
                        .setArticleId(workId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // A redraw happens only when result.isSucceed() is true. On a negative
                            // response without an exception, the flag stays at the value the
                            // caller set.
                            praiseCollectingWatchVideoWorksAdapter.notifyItemChanged(position, PraiseCollectingWatchVideoWorksAdapter.LIKE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        praiseCollectingWatchVideoWorksAdapter.getData().get(position).setIsLike(0);
                    }
                });

    }

    /**
     * 取消点赞
     *
     * @param workId
     * @param position
     */
    private void cancelGiveLike(String workId, int position) {
        // The reverse of giveLike. The caller set isLike to 0, and onFail restores 1.
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi()
                        .setArticleId(workId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            praiseCollectingWatchVideoWorksAdapter.notifyItemChanged(position, PraiseCollectingWatchVideoWorksAdapter.LIKE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        praiseCollectingWatchVideoWorksAdapter.getData().get(position).setIsLike(1);
                    }
                });

    }


    /**
     * 添加收藏
     *
     * @param workId   视频Id
     * @param position 位置
     */
    private void addCollection(String workId, String icon, int position, boolean isAddCollectionCategory) {
        // The caller has already set isCollect to 1, and failure writes 0 back. Success redraws
        // the collect part of the row and then offers categories for the collect id the server
        // returns.
        EasyHttp.post(this)
                .api(new AddCollectionApi().setWorkId(workId))
                .request(new HttpCallback<HttpData<AddCollectionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddCollectionBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            praiseCollectingWatchVideoWorksAdapter.notifyItemChanged(position, PraiseCollectingWatchVideoWorksAdapter.COLLECTION);
                            // The server's collect id, not the work id, is what every later
                            // category and album call uses.
                            showAddCollectionDialog(icon, result.getData().getCollectId() + "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        praiseCollectingWatchVideoWorksAdapter.getData().get(position).setIsCollect(0);
                    }
                });


    }

    /**
     * 显示添加收藏
     */
    private void showAddCollectionDialog(String imageUrl, String collectId) {
        // Both buttons lead to creating a category. The album path goes through JoinAlbumPopup
        // first, whose add option opens the same category dialog.
        new VideoCollectionHintDialog.Builder(this)
                .setImageUrl(imageUrl)
                .startCountdown()
                .setListener(new VideoCollectionHintDialog.OnListener() {
                    @Override
                    public void onClickAddCategoryFirm(BaseDialog dialog) {
                        // 添加分类
                        initAddCollectionCategoryDialog(collectId);
                    }

                    @Override
                    public void onClickJoinAlbumFirm(BaseDialog dialog) {
                        //加入相册
                        JoinAlbumPopup joinAlbumPopup = new JoinAlbumPopup(PraiseCollectingVideoWatchActivity.this);
                        // The popup needs the collect id to file this collection.
                        joinAlbumPopup.setCollectId(collectId);
                        joinAlbumPopup.setOnListener(new JoinAlbumPopup.OnListener() {
                            @Override
                            public void onSelectedAdd() {
                                initAddCollectionCategoryDialog(collectId);
                            }
                        });
                        new XPopup.Builder(PraiseCollectingVideoWatchActivity.this)
                                .asCustom(joinAlbumPopup)
                                .show();
                    }
                })
                .show();
    }

    private void initAddCollectionCategoryDialog(String collectId) {
        // The name entered in the dialog goes to newClassification together with the collect id.
        new AddCollectionCategoryDialog.Builder(this)
                .setListener((dialog, content) -> newClassification(content, collectId))
                .show();
    }

    /**
     * 取消收藏视频
     *
     * @param workId
     * @param position
     */
    private void cancelCollection(String workId, int position) {
        // Sends the uncollect request. The caller set isCollect to 0 before sending, and onFail
        // puts 1 back.
        EasyHttp.post(this)
                .api(new CancelCollectionApi()
                        .setWorkId(workId))
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        // The COLLECTION payload redraws only the collect part of the row from the
                        // item's current flag.
                        praiseCollectingWatchVideoWorksAdapter.notifyItemChanged(position, PraiseCollectingWatchVideoWorksAdapter.COLLECTION);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        praiseCollectingWatchVideoWorksAdapter.getData().get(position).setIsCollect(1);
                    }
                });

    }


    /**
     * 新分类
     */
    private void newClassification(String title, String collectId) {
        // The first of two chained requests. It creates a category with the given title, then
        // passes its type id to workAddCollectionCategoriesApi. For example, the title "Cats"
        // returns a type id, and the collect id is then filed under that id.
        EasyHttp.post(this)
                .api(new NewClassificationApi().setTitle(title).setFlag())
                .request(new HttpCallback<HttpData<NewClassificationBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewClassificationBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // The numeric type id is turned into a string for the next request.
                            String id = result.getData().getTypeId() + "";
                            workAddCollectionCategoriesApi(id, title, collectId + "");
                        }
                    }
                });


    }

    /**
     * The second step of the chain. It uses a plain OnHttpListener, so failures are shown here as
     * a toast with the exception's message.
     */
    private void workAddCollectionCategoriesApi(String typeId, String title, String collectId) {
        EasyHttp.post(this)
                .api(new WorkAddCollectionCategoriesApi()
                        .setCollectId(collectId + "")
                        .setTypeId(typeId))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (result.isSucceed()) {
                            // Confirms the filing by showing the category title in a dialog that
                            // counts down.
                            new VideoAddCollectionCategoryDialog.Builder((Activity) getContext())
                                    .setTitle(title)
                                    .startCountdown()
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }


    /**
     * 打开作品播放页
     *
     * @param other    作品列表
     * @param position 初始播放位置
     */
    public static void start(Context context, ArrayList<PrainseCollectionBean.WorkBean> other, int position) {
        // Puts the list and start index under the keys that initData reads back.
        Intent intent = new Intent(context, PraiseCollectingVideoWatchActivity.class);
        intent.putExtra("other", other);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player when the page is hidden, and onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video after the activity is destroyed, so no player outlives the page.
        GSYVideoManager.releaseAllVideos();
    }


    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise_collecting_video_watch;
    }
}
