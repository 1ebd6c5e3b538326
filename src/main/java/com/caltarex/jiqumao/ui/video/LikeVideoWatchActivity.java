/*
 * Plays a list of liked videos full-screen, one page per video, in a vertical pager. start() packs
 * the list and a start index into the intent, initData() loads them into the adapter and scrolls
 * there, and initRecycler() then wires the listeners. mCurrentPosition is the state shared by the
 * pager callbacks: it names the page that should be playing, so only that page is started or
 * stopped. Taps inside a cell flip the like or collect flag on the bean at once and send a
 * request; a failed request puts the old flag back. A successful collection leads into dialogs
 * that can create a collection category and file the new collection under it.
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
import com.caltarex.jiqumao.http.response.UserLikeBean;
import com.caltarex.jiqumao.http.response.WatchOtherVideoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.share.ShareTypeManager;
import com.caltarex.jiqumao.ui.adapter.LikeWatchVideoWorksAdapter;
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

public class LikeVideoWatchActivity extends UIActivity {

    private RecyclerView mLikeWatchRecycler;
    private LikeWatchVideoWorksAdapter likeWatchVideoWorksAdapter;

    /**
     * Lays out one item per screen and reports init, select and release events, which drive
     * playback through the listener set in initRecycler().
     */
    ViewPagerLayoutManager viewPagerLayoutManager;
    /**
     * -1 means no page has been chosen yet; onInitComplete turns it into 0.
     */
    private int mCurrentPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like_video_watch;
    }

    @Override
    protected void initView() {
        mLikeWatchRecycler = findViewById(R.id.like_watch_recycler);

        likeWatchVideoWorksAdapter = new LikeWatchVideoWorksAdapter();
        viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);

        mLikeWatchRecycler.setLayoutManager(viewPagerLayoutManager);
        mLikeWatchRecycler.setAdapter(likeWatchVideoWorksAdapter);
    }

    @Override
    protected void initData() {
        // The key must match the one start() writes; the list becomes the adapter's data as-is.
        ArrayList<UserLikeBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("other");
        mCurrentPosition = getInt("position");
        likeWatchVideoWorksAdapter.setNewInstance(parcelableArrayListExtra);
        // Scrolling happens before the listeners exist, so nothing plays here; playback starts
        // when the layout manager calls onInitComplete and reads mCurrentPosition.
        mLikeWatchRecycler.scrollToPosition(mCurrentPosition);
        initRecycler();
    }

    private void initRecycler() {
        likeWatchVideoWorksAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The bean is looked up by the clicked position each time, so the flag changes
                // below act on the adapter's own objects.
                UserLikeBean userLikeBean = likeWatchVideoWorksAdapter.getData().get(position);
                switch (view.getId()){

                    case R.id.other_people_video_like:
                        // The flag is flipped right after the request is sent. The callback runs
                        // later, so on success notifyItemChanged redraws from the already-flipped
                        // flag, and onFail flips it back. For example, isLike 0 sends giveLike and
                        // sets 1; a network failure sets it back to 0.
                        if (userLikeBean.getIsLike() == 0){
                            giveLike(""+userLikeBean.getId(),position);
                            userLikeBean.setIsLike(1);
                        }else {
                            cancelGiveLike(""+userLikeBean.getId(),position);
                            userLikeBean.setIsLike(0);
                        }
                        break;
                    case R.id.other_people_video_collection:
                        // Same optimistic toggle as the like button; the head image is passed
                        // along so the success dialog can show it.
                        if (userLikeBean.getIsCollect() == 0){
                            addCollection(""+userLikeBean.getId(),userLikeBean.getHead_img(),position,true);
                            userLikeBean.setIsCollect(1);
                        }else {
                            cancelCollection(""+userLikeBean.getId(),position);
                            userLikeBean.setIsCollect(0);
                        }
                        break;
                    case R.id.other_people_video_back:
                        finish();
                        break;
                    case R.id.other_people_video_head_image:
                        // Tapping your own avatar just closes this screen instead of opening a
                        // profile page for yourself.
                        int id = CacheDataManager.getUserInfo().getId();
                        if (userLikeBean.getUserid() == id){
                            finish();
                        } else {
                             OtherUserActivity.start(LikeVideoWatchActivity.this,""+userLikeBean.getUserid());
                        }
                        break;
                    case R.id.other_people_video_share:
                        shareDialog(position);
                        break;
                    case R.id.other_people_video_discuss:
                        CommentsListPopup commentsListPopups = new CommentsListPopup(LikeVideoWatchActivity.this);
                        commentsListPopups.setWorkId(userLikeBean.getId()+"");
                        commentsListPopups.setCommentTitleCount(userLikeBean.getCommentNum()+"");
                        // isDestroyOnDismiss makes the popup be thrown away on close, so each tap
                        // builds a fresh one with the current work id and comment count.
                        new XPopup.Builder(getContext())
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .isDestroyOnDismiss(true)
                                .asCustom(commentsListPopups)
                                .show();
                        break;
                    case R.id.other_people_video_say:
                        sendCommentsPopup(userLikeBean.getId()+"");
                        break;

                }
            }
        });

        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // If no start index was set, the first page plays.
                if (mCurrentPosition == -1){
                    mCurrentPosition = 0;
                }
                playPosition(mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only releasing the page that is playing stops video; releasing a neighbour page
                // that never started leaves the current video alone.
                if (mCurrentPosition == position) {
                    GSYVideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                // Selecting the page that is already current is ignored, so a playing video is not
                // restarted.
                if (mCurrentPosition == position) {
                    return;
                }
                mCurrentPosition = position;
                playPosition(position);
            }
        });

        mLikeWatchRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A cell leaving the window has its player released and its controls reset, so a
                // recycled holder shows no old progress or start button.
                if (view != null) {
                    OneselfWatchVideoView oneselfWatchVideoView = view.findViewById(R.id.sample_cover);
                    if (oneselfWatchVideoView != null) {
                        oneselfWatchVideoView.release();
                        oneselfWatchVideoView.initUIState();
                    }
                }
            }
        });
    }

    /**
     * The input popup's callback carries the typed text, which is posted against the work id
     * captured here.
     */
    private void sendCommentsPopup(String workId) {
        CommentsInputPopup commentsInputPopup = new CommentsInputPopup(getContext());
        commentsInputPopup.setOnListener(content -> postComments(content, workId));
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(commentsInputPopup)
                .show();

    }

    /**
     * The response only goes through the base callback; the cell's comment count is not updated
     * here.
     */
    private void postComments(String content,String workId) {
        EasyHttp.post(this)
                .api(new PostCommentApi().setWorkId(workId).setContent(content))
                .request(new HttpCallback<PostCommentsBean>(this) {
                    @Override
                    public void onSucceed(PostCommentsBean result) {
                        super.onSucceed(result);
                    }
                });

    }

    /**
     * The dialog's entries are QQ, WeChat and download, in that order, and onSelected's position
     * is the index into this list. adapterPosition is captured now, and its bean is read only when
     * an entry is chosen.
     */
    private  void shareDialog(int adapterPosition){
        List<ShareDialog.ShareBean> data = new ArrayList<>();
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.qq_icon), getString(R.string.share_platform_qq)));
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.wechat_icon),getString(R.string.share_platform_wechat)));
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_download),getString(R.string.share_platform_download)));
        new ShareDialog.Builder(this)
                .setShareData(data)
                .setOnListener(new ShareDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0){
                            // QQ gets the work as a video share, while WeChat below gets it as a
                            // web page; both use the work name, content, head image and resource
                            // URL.
                            ShareTypeManager manager = new ShareTypeManager(LikeVideoWatchActivity.this, QQ.NAME);
                            UserLikeBean userLikeBean = likeWatchVideoWorksAdapter.getData().get(adapterPosition);
                            manager.shareVideo(userLikeBean.getWorks_name(),userLikeBean.getContent(),userLikeBean.getHead_img(),userLikeBean.getResourceurl());
                        } else if (position ==1){
                            ShareTypeManager manager = new ShareTypeManager(LikeVideoWatchActivity.this, Wechat.NAME);
                            UserLikeBean userLikeBean = likeWatchVideoWorksAdapter.getData().get(adapterPosition);
                            manager.shareWebPage(userLikeBean.getWorks_name(),userLikeBean.getContent(),userLikeBean.getHead_img(),userLikeBean.getResourceurl());

                        } else if (position ==2){
                            String url = likeWatchVideoWorksAdapter.getData().get(adapterPosition).getResourceurl();
                            downloadVideo(url);
                        } else if (position ==3){
                            int id = likeWatchVideoWorksAdapter.getData().get(adapterPosition).getId();
                            deleteWork(""+id,adapterPosition);
                        }
                    }
                })
                .show();
    }

    /**
     * The dialog does the download from the URL; once it finishes, a hint dialog with the finish
     * icon confirms the save.
     */
    private void downloadVideo(String url) {
        new VideoDownloadDialog.Builder(LikeVideoWatchActivity.this)
                .setDownloadUrl(url)
                .setOnListener(new VideoDownloadDialog.OnListener() {
                    @Override
                    public void onDownloadComplete(BaseDialog dialog) {
                        new HintDialog.Builder(LikeVideoWatchActivity.this)
                                .setMessage("保存成功")
                                .setIcon(R.drawable.finish_ic)
                                .show();
                    }
                }).show();
    }

    /**
     * Only a holder that is laid out can play. If the page has no holder yet, nothing starts here
     * and a later onInitComplete or onPageSelected must call again. The cast assumes every holder
     * the adapter makes is a OneselfWatchVideoViewHolder.
     */
    private void playPosition(int position) {
        RecyclerView.ViewHolder viewHolder = mLikeWatchRecycler.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            OneselfWatchVideoViewHolder holder = (OneselfWatchVideoViewHolder) viewHolder;
            holder.getPlayer().startPlayLogic();
        }
    }

    /**
     * The item at position is removed from the list only when the server reports success; the
     * position is the one captured when the dialog was opened.
     */
    private void deleteWork(String workId,int position) {
        EasyHttp.post(this)
                .api(new DeleteMineWorkApi().setWorkId(workId))
                .request(new HttpCallback<HttpData<List<WatchOtherVideoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<WatchOtherVideoBean>> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()){
                            toast("删除成功");
                            likeWatchVideoWorksAdapter.removeAt(position);
                        }
                    }
                });
    }

    /**
     * On a successful result, the LIKE payload is passed so the adapter can rebind only the like
     * part of the cell. On failure, the flag set by the click handler is reverted to 0.
     */
    private void giveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new GiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()){
                            likeWatchVideoWorksAdapter.notifyItemChanged(position, LikeWatchVideoWorksAdapter.LIKE);

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        likeWatchVideoWorksAdapter.getData().get(position).setIsLike(0);
                    }
                });
    }

    /**
     * Mirror of giveLike: here the click handler has already set the flag to 0, and a failure
     * restores 1.
     */
    private void cancelGiveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()){
                            likeWatchVideoWorksAdapter.notifyItemChanged(position, LikeWatchVideoWorksAdapter.LIKE);

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        likeWatchVideoWorksAdapter.getData().get(position).setIsLike(1);
                    }
                });
    }

    //用户收藏作品
    private void addCollection(String workId, String imageUrl, int position,boolean toUIRefresh) {
        EasyHttp.post(this)
                .api(new AddCollectionApi().setWorkId(workId))
                .request(new HttpCallback<HttpData<AddCollectionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddCollectionBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()){
                            likeWatchVideoWorksAdapter.notifyItemChanged(position, LikeWatchVideoWorksAdapter.COLLECTION);
                            showAddCollectionDialog(imageUrl,result.getData().getCollectId()+"");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        likeWatchVideoWorksAdapter.getData().get(position).setIsCollect(0);
                    }
                });
    }
    //收藏成功的对话框
    private void showAddCollectionDialog(String imageUrl, String collectId){
        new VideoCollectionHintDialog.Builder(this)
                .setImageUrl(imageUrl)
                .startCountdown()
                .setListener(new VideoCollectionHintDialog.OnListener() {
                    @Override
                    public void onClickAddCategoryFirm(BaseDialog dialog) {
                        initAddCollectionCategoryDialog(collectId);
                    }
                    @Override
                    public void onClickJoinAlbumFirm(BaseDialog dialog) {
                        JoinAlbumPopup joinAlbumPopup = new JoinAlbumPopup(LikeVideoWatchActivity.this);
                        joinAlbumPopup.setCollectId(collectId);
                        joinAlbumPopup.setOnListener(new JoinAlbumPopup.OnListener() {
                            @Override
                            public void onSelectedAdd() {
                                initAddCollectionCategoryDialog(collectId);
                            }
                        });
                        new XPopup.Builder(LikeVideoWatchActivity.this)
                                .asCustom(joinAlbumPopup)
                                .show();
                    }
                })
                .show();
    }
    //新建收藏分类
    private void initAddCollectionCategoryDialog(String collectId){
        // The dialog returns the typed title, which starts the two-request chain in
        // newClassification.
        new AddCollectionCategoryDialog.Builder(this)
                .setListener((dialog, title) -> newClassification(title,collectId))
                .show();
    }

    //用户删除收藏作品
    private void cancelCollection(String workId,int position) {
        // Mirror of addCollection for the remove case; failure restores the collected flag to 1.
        // No follow-up dialog is shown.
        EasyHttp.post(this)
                .api(new CancelCollectionApi().setWorkId(workId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        likeWatchVideoWorksAdapter.notifyItemChanged(position, LikeWatchVideoWorksAdapter.COLLECTION);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        likeWatchVideoWorksAdapter.getData().get(position).setIsCollect(1);
                    }
                });
    }
    //新建收藏分类
    private void newClassification(String title, String collectId) {
        EasyHttp.post(this)
                .api(new NewClassificationApi().setTitle(title).setFlag())
                .request(new HttpCallback<HttpData<NewClassificationBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewClassificationBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()){
                            workAddCollectionCategoriesApi(result.getData().getTypeId()+"",title,collectId+"");
                        }
                    }
                });
    }
    //创建的分类加入到收藏
    private void workAddCollectionCategoriesApi(String typeId,String title,String collectId) {
        // Second request of the chain. Only when it succeeds is a countdown dialog shown, naming
        // the category title.
        EasyHttp.post(this)
                .api(new WorkAddCollectionCategoriesApi().setCollectId(collectId).setTypeId(typeId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()){
                            new VideoAddCollectionCategoryDialog.Builder((Activity) getContext())
                                    .setTitle(title)
                                    .startCountdown()
                                    .show();
                        }
                    }
                });
    }


    /**
     * The extra keys "other" and "position" must match the ones initData reads.
     */
    public static void start(Context context, ArrayList<UserLikeBean> userLikeBeanList,int position) {
        Intent intent = new Intent(context, LikeVideoWatchActivity.class);
        intent.putExtra("other", userLikeBeanList);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While a video is in its full-screen window, back first leaves that window; only a second
        // back closes the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared video manager is paused and resumed with the activity, and all players are
        // released when it is destroyed.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }
}
