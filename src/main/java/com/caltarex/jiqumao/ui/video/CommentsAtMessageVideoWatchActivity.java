/*
 * Shows the works passed in through the launching Intent as a vertically paged, full-screen video
 * feed, starting at a given index, and plays whichever page the user settles on. start() packs the
 * list and index into extras, initData() loads them into the adapter, and the
 * ViewPagerLayoutManager callbacks drive playPosition(). GSYVideoManager is released when a page
 * is released, when a view is detached, and when the screen is destroyed. Taps on an item's child
 * views flip its like or collection flag on the bean at once and send the matching request. On
 * success the row is refreshed with a payload; on failure the flag is put back. A successful
 * collection opens a chain of dialogs that can create a category and file the collection into it.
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
import com.caltarex.jiqumao.http.response.CommentsAtMessageBean;
import com.caltarex.jiqumao.http.response.NewClassificationBean;
import com.caltarex.jiqumao.http.response.PostCommentsBean;
import com.caltarex.jiqumao.http.response.WatchOtherVideoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.share.ShareTypeManager;
import com.caltarex.jiqumao.ui.adapter.CommentsAtWatchVideoWorksAdapter;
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
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class CommentsAtMessageVideoWatchActivity extends UIActivity {
    private RecyclerView commentsAtMessageWatchRecycler;
    private CommentsAtWatchVideoWorksAdapter commentsAtWatchVideoWorksAdapter;
    /**
     * Kept as a field so initRecycler can register the paging listener on the same manager the
     * RecyclerView uses.
     */
    ViewPagerLayoutManager viewPagerLayoutManager;
    /**
     * Index of the page that is playing, or should play. -1 means none has been chosen yet, and
     * onInitComplete turns that into 0. Any value is compared against incoming page events, both
     * to skip repeat selections and to decide whether a released page is the one that was playing.
     */
    private int mCurrentPosition = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments_at_message_video_watch;
    }

    @Override
    protected void initView() {
        commentsAtMessageWatchRecycler = findViewById(R.id.comments_at_message_watch_recycler);
        commentsAtWatchVideoWorksAdapter = new CommentsAtWatchVideoWorksAdapter();
        // Vertical orientation makes each work a full page that the user swipes up or down.
        viewPagerLayoutManager = new ViewPagerLayoutManager(this,
                OrientationHelper.VERTICAL);
        commentsAtMessageWatchRecycler.setLayoutManager(viewPagerLayoutManager);
        commentsAtMessageWatchRecycler.setAdapter(commentsAtWatchVideoWorksAdapter);
    }

    @Override
    protected void initData() {
        // The list and index come from the extras written by start(); the keys must match OTHER
        // and POSITION.
        ArrayList<CommentsAtMessageBean.WorkBean> workBeans = getIntent().getParcelableArrayListExtra(OTHER);
        mCurrentPosition = getInt(POSITION);
        // Data is set before scrollToPosition so the target row exists. Listeners are attached
        // afterwards, and onInitComplete then starts playback at mCurrentPosition.
        commentsAtWatchVideoWorksAdapter.setNewInstance(workBeans);
        commentsAtMessageWatchRecycler.scrollToPosition(mCurrentPosition);
        initRecycler();
    }

    private void initRecycler() {
        commentsAtWatchVideoWorksAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The bean is fetched by the position given at click time. That same position is
                // captured by every request callback started from this click.
                CommentsAtMessageBean.WorkBean data= commentsAtWatchVideoWorksAdapter.getData().get(position);
                if (view.getId() == R.id.other_people_video_collection) {
                    // An isCollect of 0 means not collected. The flag is flipped before the
                    // request, so later binds already see the new state; the request callbacks
                    // refresh the row or undo the flip.
                    if (data.getIsCollect()==0){
                        data.setIsCollect(1);
                        addCollection(data.getId()+"",data.getHead_img(),position,true);
                    }else {
                        data.setIsCollect(0);
                        cancelCollection(data.getId()+"",position);
                    }
                } else if (view.getId() == R.id.other_people_video_head_image) {
                    // The author id is compared with the cached logged-in user. For the user's own
                    // work the screen closes instead of opening a profile.
                    int id = CacheDataManager.getUserInfo().getId();
                    if (data.getUserid()==id){
                       finish();
                    }else {
                        OtherUserActivity.start(CommentsAtMessageVideoWatchActivity.this,data.getUserid()+"");
                    }
                } else if (view.getId() == R.id.other_people_video_like) {
                    if (data.getIsLike()==0){
                        data.setIsLike(1);
                        giveLike(data.getId()+"",position);
                    }else {
                        data.setIsLike(0);
                        cancelGiveLike(data.getId()+"",position);
                    }
                } else if (view.getId() == R.id.other_people_video_discuss) {
                    // The popup receives the work id and the bean's current comment count for its
                    // title. Because it is destroyed on dismiss, each tap builds a fresh one.
                    CommentsListPopup commentsListPopup = new CommentsListPopup(CommentsAtMessageVideoWatchActivity.this);
                    commentsListPopup.setWorkId(data.getId()+"");
                    commentsListPopup.setCommentTitleCount(data.getCommentNum()+"");
                    new XPopup.Builder(getContext())
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(commentsListPopup)
                            .show();
                } else if (view.getId() == R.id.other_people_video_share) {
                    shareDialog(position);
                } else if (view.getId() == R.id.other_people_video_back) {
                    finish();
                } else if (view.getId() == R.id.other_people_video_say) {
                    sendCommentsPopup(data.getId()+"");
                }
            }
        });
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // When no index was supplied (still -1), the feed starts at the first page.
                if (mCurrentPosition == -1) {
                    mCurrentPosition = 0;
                }
                playPosition(mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // A player is stopped only when the page leaving is the one marked as current. A
                // neighbouring page being released does not stop the video on screen.
                if (mCurrentPosition == position) {
                    GSYVideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // Selecting the page that is already current returns early, so its video is not
                // restarted.
                if (mCurrentPosition == position) {
                    return;
                }
                mCurrentPosition = position;
                playPosition(mCurrentPosition);
            }
        });

        commentsAtMessageWatchRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                // A detached item view may be recycled for another work, so its player is released
                // and its UI reset. Without this, a reused holder could show the old state.
                if (view != null) {
                    OneselfWatchVideoView player = view.findViewById(R.id.sample_cover);
                    if (player != null) {
                        player.release();
                        player.initUIState();
                    }
                }
            }
        });
    }

    private void sendCommentsPopup(String workId) {
        CommentsInputPopup commentsInputPopup = new CommentsInputPopup(getContext());
        // When the typed text is submitted, it is posted as a comment on the work that was tapped.
        commentsInputPopup.setOnListener(content -> postComments(content,workId));
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(commentsInputPopup)
                .show();
    }

    private void postComments(String content, String workId) {
        EasyHttp.post(this)
                .api(new PostCommentApi()
                        .setWorkId(workId)
                        .setContent(content))
                .request(new HttpCallback<PostCommentsBean>(this){
                    // Success is only passed to the base callback. The bean's comment count and
                    // the row are left unchanged.
                    @Override
                    public void onSucceed(PostCommentsBean result) {
                        super.onSucceed(result);
                    }
                });
    }

    private void shareDialog(int adapterPosition) {
        // The order of these entries fixes the indices handled in onSelected: 0 is QQ, 1 is WeChat
        // and 2 is download.
        List<ShareDialog.ShareBean> shareBeans= new ArrayList<>();
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.qq_icon),
                getString(R.string.share_platform_qq)));
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.wechat_icon),
                getString(R.string.share_platform_wechat)));
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_download),
                getString(R.string.share_platform_download)));
        new ShareDialog.Builder(this)
                .setShareData(shareBeans)
                .setOnListener(new ShareDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position==0){
                            // QQ shares the work as a video, while WeChat shares it as a web page.
                            // Both use the work name, its content text, head_img as the picture
                            // and the resource URL.
                            ShareTypeManager shareTypeManager=new ShareTypeManager(CommentsAtMessageVideoWatchActivity.this, QQ.NAME);
                            CommentsAtMessageBean.WorkBean item=commentsAtWatchVideoWorksAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareVideo(item.getWorks_name(),item.getContent(),item.getHead_img(),
                                    item.getResourceurl());
                        }else if (position==1){
                            ShareTypeManager shareTypeManager=new ShareTypeManager(CommentsAtMessageVideoWatchActivity.this, Wechat.NAME);
                            CommentsAtMessageBean.WorkBean item=commentsAtWatchVideoWorksAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareWebPage(item.getWorks_name(),item.getContent(),item.getHead_img(),
                                    item.getResourceurl());
                        }else if (position==2){
                            // Download uses the item's resource URL and hands it to downloadVideo.
                            CommentsAtMessageBean.WorkBean item=commentsAtWatchVideoWorksAdapter.getData().get(adapterPosition);
                            String resourceurl = item.getResourceurl();
                            downloadVideo(resourceurl);
                        }else if (position==3){
                            CommentsAtMessageBean.WorkBean item=commentsAtWatchVideoWorksAdapter.getData().get(adapterPosition);
                            int id = item.getId();
                            deleteWork(id+"",adapterPosition);
                        }
                    }
                })
                .show();
    }

    private void downloadVideo(String resourceurl) {
        new VideoDownloadDialog.Builder(this)
                .setDownloadUrl(resourceurl)
                .setOnListener(new VideoDownloadDialog.OnListener() {
                    @Override
                    public void onDownloadComplete(BaseDialog dialog) {
                        // Once the download dialog reports completion, a hint dialog with the
                        // "保存成功" (saved) message and a finish icon is shown.
                        new HintDialog.Builder(CommentsAtMessageVideoWatchActivity.this )
                                .setMessage("保存成功")
                                .setIcon(R.drawable.finish_ic)
                                .show();
                    }
                }).show();
    }

    private void playPosition(int position) {
        // This returns null when that position is not laid out yet, and then nothing starts. The
        // paging callbacks call it again as pages settle. The cast below relies on this adapter
        // creating OneselfWatchVideoViewHolder instances.
        RecyclerView.ViewHolder viewHolder = commentsAtMessageWatchRecycler.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            ((OneselfWatchVideoViewHolder) viewHolder).getPlayer().startPlayLogic();
        }
    }
    private void deleteWork(String id,int position) {
        EasyHttp.post(this)
                .api(new DeleteMineWorkApi().setWorkId(id))
                .request(new HttpCallback<HttpData<List<WatchOtherVideoBean>>>(this){
                    @Override
                    public void onSucceed(HttpData<List<WatchOtherVideoBean>> result) {
                        super.onSucceed(result);
                        // The row is removed only when the response reports success. removeAt
                        // shifts every later row down by one.
                        boolean succeed = result.isSucceed();
                        if (succeed){
                            toast("删除成功");
                            commentsAtWatchVideoWorksAdapter.removeAt(position);
                        }
                    }
                });
    }
    /**
     * On success, the row is rebound with the LIKE payload so only the like part updates. An
     * exception resets isLike to 0. If the response arrives but does not report success, neither
     * branch changes the flag or the row.
     */
    private void giveLike(String articleId,int position){
        EasyHttp.post(this)
                .api(new GiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData<Void>>(this){

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        boolean succeed = result.isSucceed();
                        if (succeed){
                            commentsAtWatchVideoWorksAdapter.notifyItemChanged(position,CommentsAtWatchVideoWorksAdapter.LIKE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        commentsAtWatchVideoWorksAdapter.getData().get(position).setIsLike(0);
                    }
                });
    }
    /**
     * Mirrors giveLike: on success the row is refreshed with the LIKE payload, and on an exception
     * isLike goes back to 1.
     */
    private void cancelGiveLike(String articleId,int position){
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData<Void>>(this){
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        boolean succeed = result.isSucceed();
                        if (succeed){
                            commentsAtWatchVideoWorksAdapter.notifyItemChanged(position,CommentsAtWatchVideoWorksAdapter.LIKE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        commentsAtWatchVideoWorksAdapter.getData().get(position).setIsLike(1);
                    }
                });
    }
    /**
     * On success, the collectId from the response data links the follow-up category dialogs to
     * this collection. On an exception, isCollect goes back to 0.
     */
    private void addCollection(String workId,String coverUrl,int position,boolean popup){
        EasyHttp.post(this)
                .api(new AddCollectionApi()
                        .setWorkId(workId))
                .request(new HttpCallback<HttpData<AddCollectionBean>>(this){
                    @Override
                    public void onSucceed(HttpData<AddCollectionBean> result) {
                        super.onSucceed(result);
                        boolean succeed = result.isSucceed();
                        if (succeed) {
                            commentsAtWatchVideoWorksAdapter.notifyItemChanged(position,CommentsAtWatchVideoWorksAdapter.COLLECTION);
                            showAddCollectionDialog(coverUrl, result.getData().getCollectId()+"");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        commentsAtWatchVideoWorksAdapter.getData().get(position).setIsCollect(0);
                    }
                });
    }
    /**
     * The hint dialog shows the work's cover and counts down. Both of its actions lead to the
     * category-creation dialog: one directly, the other through JoinAlbumPopup's add option.
     */
    private void showAddCollectionDialog(String coverUrl,String collectId) {
        new VideoCollectionHintDialog.Builder(this)
                .setImageUrl(coverUrl)
                .startCountdown()
                .setListener(new VideoCollectionHintDialog.OnListener() {
                    @Override
                    public void onClickAddCategoryFirm(BaseDialog dialog) {

                        initAddCollectionCategoryDialog(collectId);
                    }

                    @Override
                    public void onClickJoinAlbumFirm(BaseDialog dialog) {

                        JoinAlbumPopup joinAlbumPopup=new JoinAlbumPopup(CommentsAtMessageVideoWatchActivity.this);
                        joinAlbumPopup.setCollectId(collectId);
                        joinAlbumPopup.setOnListener(new JoinAlbumPopup.OnListener() {
                            @Override
                            public void onSelectedAdd() {
                                initAddCollectionCategoryDialog(collectId);
                            }
                        });
                        new XPopup.Builder(CommentsAtMessageVideoWatchActivity.this)
                                .asCustom(joinAlbumPopup)
                                .show();
                    }
                })
                .show();
    }
    /**
     * The dialog hands back the entered category title, which newClassification sends together
     * with the collection id.
     */
    private void initAddCollectionCategoryDialog(String collectId) {
        new AddCollectionCategoryDialog.Builder(this)
                .setListener((dialog, result) -> {
                    newClassification(result,collectId);
                })
                .show();
    }
    /**
     * Unlike the other handlers, success here refreshes the COLLECTION part of the row without
     * checking isSucceed. An exception sets isCollect back to 1.
     */
    private void cancelCollection(String workId,int position) {
        EasyHttp.post(this)
                .api(new CancelCollectionApi()
                        .setWorkId(workId))
                .request(new HttpCallback<HttpData<Void>>(this){
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        commentsAtWatchVideoWorksAdapter.notifyItemChanged(position,CommentsAtWatchVideoWorksAdapter.COLLECTION);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        commentsAtWatchVideoWorksAdapter.getData().get(position).setIsCollect(1);
                    }
                });
    }
    /**
     * Creates a category with the given title. Only when that succeeds is the new typeId used to
     * file the collection through workAddCollectionCategoriesApi.
     */
    private void newClassification(String title,String collectId) {
        EasyHttp.post(this)
                .api(new NewClassificationApi()
                        .setTitle(title)
                        .setFlag())
                .request(new HttpCallback<HttpData<NewClassificationBean>>(this){

                    @Override
                    public void onSucceed(HttpData<NewClassificationBean> result) {
                        super.onSucceed(result);
                        boolean succeed = result.isSucceed();
                        if (succeed){
                            workAddCollectionCategoriesApi(result.getData().getTypeId()+"",title,collectId+"");
                        }
                    }
                });
    }
    /**
     * Files the collection under the category id. When that succeeds, a dialog that counts down
     * shows the category title as confirmation.
     */
    private void workAddCollectionCategoriesApi(String id,String title,String collectId) {
        EasyHttp.post(this)
                .api(new WorkAddCollectionCategoriesApi()
                        .setCollectId(collectId)
                        .setTypeId(id))
                .request(new HttpCallback<HttpData<Void>>(this){
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        boolean succeed = result.isSucceed();
                        if (succeed){
                            // The callback was built with this activity, so getContext() returns
                            // it and the cast to Activity holds.
                            new VideoAddCollectionCategoryDialog.Builder((Activity)getContext())
                                    .setTitle(title)
                                    .startCountdown()
                                    .show();
                        }
                    }
                });
    }
    /**
     * Extra keys shared by start() and initData(). Changing one side alone leaves the list or
     * index unread.
     */
    private static final String OTHER = "other";
    private static final String POSITION = "position";
    /**
     * Callers pass the works to page through and the index to open at. Because the context may not
     * be an Activity, a non-Activity caller would need a new-task flag, which is not added here.
     */
    public static void start(Context context, ArrayList<CommentsAtMessageBean.WorkBean> other,int position) {
        Intent intent = new Intent(context, CommentsAtMessageVideoWatchActivity.class);
        intent.putExtra(OTHER, other);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it has just left full-screen playback. In that case
        // the back press is consumed rather than closing the screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player whenever the activity leaves the foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing all videos on destroy makes sure no player outlives the screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared player that onPause stopped.
        GSYVideoManager.onResume(false);
    }
}
