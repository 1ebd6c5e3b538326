/*
 * Shows a list of collected works, passed in through the launching Intent, as a vertical feed with
 * one video per page, starting at a given index. The adapter's child-click callback handles each
 * action on an item: collect, like, comment, share or download, open the author's profile, or
 * leave the screen. Each toggle flips the flag on the WorksBean first and then calls the server;
 * on success the row is rebound with a partial payload, and on failure the flag is set back.
 * Playback goes through GSYVideoManager: the paging layout manager starts the selected page's
 * player, detached rows reset their player, and lifecycle callbacks pause, resume and release all
 * videos. A successful collect can lead, through dialogs, to creating a category and filing the
 * collection in it.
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
import com.caltarex.jiqumao.http.response.UserCollectionBean;
import com.caltarex.jiqumao.http.response.WatchOtherVideoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.share.ShareTypeManager;
import com.caltarex.jiqumao.ui.adapter.CollectionWatchVideoWorksAdapter;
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

public class CollectionVideoWatchActivity extends UIActivity {

    /**
     * Vertical list that holds one full-screen video page per work.
     */
    private RecyclerView mCollectionWatchRecycler;
    /**
     * Holds the works list; its beans are changed in place by the click handlers and request
     * callbacks.
     */
    private CollectionWatchVideoWorksAdapter peopleVideoAdapter;
    /**
     * Index of the page treated as playing. It stays -1 until initData reads the requested
     * position, and the paging listener uses it to skip replays and to release only the playing
     * page.
     */
    private int mCurrentPosition = -1;
    /**
     * Pages one item per screen and reports init-complete, page-selected and page-released events,
     * which drive playback below.
     */
    ViewPagerLayoutManager viewPagerLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_video_watch;
    }

    @Override
    protected void initView() {
        mCollectionWatchRecycler = findViewById(R.id.collection_watch_recycler);
        peopleVideoAdapter = new CollectionWatchVideoWorksAdapter();
        // VERTICAL makes pages swipe up and down instead of sideways.
        viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mCollectionWatchRecycler.setLayoutManager(viewPagerLayoutManager);
        mCollectionWatchRecycler.setAdapter(peopleVideoAdapter);
    }

    @Override
    protected void initData() {
        // Reads the list under the "other" key, the same key start() writes, as a parcelable
        // ArrayList.
        List<UserCollectionBean.WorksBean> worksBeans = getIntent().getParcelableArrayListExtra("other");
        mCurrentPosition = getInt("position");
        // Hands the list to the adapter before scrolling, so the target position exists when the
        // scroll is applied.
        peopleVideoAdapter.setNewInstance(worksBeans);
        mCollectionWatchRecycler.scrollToPosition(mCurrentPosition);
        // Listeners are attached after the data and the scroll, so onInitComplete sees the
        // requested index in mCurrentPosition.
        initRecycler();
    }


    private void initRecycler() {
        peopleVideoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position is the clicked row's adapter index. The bean is changed in place, so a
                // payload rebind of that row reads the new flag.
                UserCollectionBean.WorksBean worksBean = peopleVideoAdapter.getData().get(position);
                if (view.getId() == R.id.other_people_video_collection) {//点击收藏
                    // Optimistic toggle: isCollect goes 0 to 1 before the request, and
                    // addCollection's onFail sets it back to 0. Tapping again when it is 1 sets 0
                    // and calls cancelCollection, whose onFail restores 1.
                    if (worksBean.getIsCollect() == 0) {
                        worksBean.setIsCollect(1);
                        addCollection(worksBean.getId() + "", worksBean.getHead_img(), position, true);
                    } else {
                        worksBean.setIsCollect(0);
                        cancelCollection(worksBean.getId() + "", position);
                    }
                } else if (view.getId() == R.id.other_people_video_head_image) {//点击头像
                    // Compares the cached logged-in user's id with the work's author id. On one's
                    // own work the screen closes instead of opening a profile.
                    int id = CacheDataManager.getUserInfo().getId();
                    if (worksBean.getUserid() == id) {
                        finish();
                        return;
                    }
                    OtherUserActivity.start(CollectionVideoWatchActivity.this, worksBean.getUserid() + "");
                } else if (view.getId() == R.id.other_people_video_like) {//点击点赞
                    // Same optimistic pattern as collecting: the flag is flipped before the
                    // request, and giveLike or cancelGiveLike put the old value back on failure.
                    if (worksBean.getIsLike() == 0) {
                        worksBean.setIsLike(1);
                        giveLike(worksBean.getId() + "", position);
                    } else {
                        worksBean.setIsLike(0);
                        cancelGiveLike(worksBean.getId() + "", position);
                    }
                } else if (view.getId() == R.id.other_people_video_discuss) {//点击评论
                    // The popup receives the work id and its current comment count as strings.
                    // isDestroyOnDismiss(true) means each tap builds a fresh popup.
                    CommentsListPopup commentsListPopup = new CommentsListPopup(CollectionVideoWatchActivity.this);
                    commentsListPopup.setWorkId(worksBean.getId() + "");
                    commentsListPopup.setCommentTitleCount(worksBean.getCommentNum() + "");
                    new XPopup.Builder(getContext()).moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(commentsListPopup)
                            .show();
                } else if (view.getId() == R.id.other_people_video_share) {//分享
                    shareDialog(position);
                } else if (view.getId() == R.id.other_people_video_back) {
                    finish();
                } else if (view.getId() == R.id.other_people_video_say) {//评论点击
                    // Opens the input popup for this work. The typed text is posted by
                    // postComments.
                    sendCommentsPopup(worksBean.getId() + "");
                }
            }
        });
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放当前位置，未指定时播放第一条
                if (mCurrentPosition == -1) {
                    mCurrentPosition = 0;
                }
                playPosition(mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean b, int position) {
                // Releases all videos only when the page leaving is the one marked as playing, so
                // recycling a neighbouring page does not stop the current video.
                if (mCurrentPosition == position) {
                    GSYVideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean b) {
                // Ignores a selection of the page that is already current, so the same video is
                // not restarted.
                if (mCurrentPosition == position) return;
                // Records the new page before starting it, so later release and select events
                // compare against it.
                mCurrentPosition = position;
                playPosition(mCurrentPosition);
            }
        });
        mCollectionWatchRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a row scrolls off, its player is found by the sample_cover id, released and
                // reset to its initial UI, so a recycled view starts without the old playback
                // state.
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

    /**
     * @Desc TODO(评论发送对话框)
     */
    private void sendCommentsPopup(String workId) {
        CommentsInputPopup commentsInputPopup = new CommentsInputPopup(getContext());
        // The popup hands back the entered text, which is posted against the work id captured
        // here.
        commentsInputPopup.setOnListener(content -> {
            postComments(content, workId);
        });
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(commentsInputPopup)
                .show();
    }

    /**
     * @Desc TODO(发布评论)
     */
    private void postComments(String content, String workId) {
        // Posts the comment. The success callback only defers to the base callback, so no local
        // count or list is updated here.
        EasyHttp.post(this)
                .api(new PostCommentApi()
                        .setWorkId(workId)
                        .setContent(content)
                ).request(new HttpCallback<PostCommentsBean>(this) {
            @Override
            public void onSucceed(PostCommentsBean data) {
                super.onSucceed(data);
            }
        });
    }

    private void shareDialog(final int adapterPosition) {
        // The order of entries sets the index passed to onSelected: 0 is QQ, 1 is WeChat, 2 is
        // download.
        List<ShareDialog.ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.qq_icon), getString(R.string.share_platform_qq)));
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.wechat_icon), getString(R.string.share_platform_wechat)));
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_download), getString(R.string.share_platform_download)));
        new ShareDialog.Builder(this)
                .setShareData(shareBeans)
                .setOnListener(new ShareDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int index, Object data) {
                        if (index == 0) {
                            // QQ shares the work as a video, while index 1 shares the same title,
                            // content, image and resource URL to WeChat as a web page.
                            ShareTypeManager shareTypeManager = new ShareTypeManager(CollectionVideoWatchActivity.this, QQ.NAME);
                            // The bean is looked up when the option is chosen, using the position
                            // captured when the dialog opened.
                            UserCollectionBean.WorksBean worksBean = peopleVideoAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareVideo(worksBean.getWorks_name(), worksBean.getContent(),worksBean.getHead_img(),
                                    worksBean.getResourceurl());
                        } else if (index == 1) {
                            ShareTypeManager shareTypeManager = new ShareTypeManager(CollectionVideoWatchActivity.this, Wechat.NAME);
                            UserCollectionBean.WorksBean worksBean = peopleVideoAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareWebPage(worksBean.getWorks_name(), worksBean.getContent(),worksBean.getHead_img(),
                                    worksBean.getResourceurl());
                        } else if (index == 2) {//下载

                            // Only the work's resource URL is needed for the download dialog.
                            String resourceurl = peopleVideoAdapter.getData().get(adapterPosition).getResourceurl();
                            downloadVideo(resourceurl);
                        } else if (index == 3) {//删除
                            int id = peopleVideoAdapter.getData().get(adapterPosition).getId();
                            deleteWork(id + "", adapterPosition);
                        }
                    }

                })
                .show();
    }

    /**
     * VideoDownloadDialog performs the download from the given URL. Its completion callback shows
     * a hint dialog with a finish icon.
     */
    private void downloadVideo(String downloadUrl) {
        new VideoDownloadDialog.Builder(CollectionVideoWatchActivity.this)
                .setDownloadUrl(downloadUrl)
                .setOnListener(new VideoDownloadDialog.OnListener() {
                    @Override
                    public void onDownloadComplete(BaseDialog dialog) {
                        new HintDialog.Builder(CollectionVideoWatchActivity.this)
                                .setMessage("保存成功")
                                .setIcon(R.drawable.finish_ic)
                                .show();
                    }
                })
                .show();
    }

    /**
     * @Desc TODO(播放第几个)
     */
    private void playPosition(int position) {
        // findViewHolderForLayoutPosition returns null for an item that is not laid out, and then
        // nothing plays. That is why this runs from onInitComplete and onPageSelected, after
        // layout.
        RecyclerView.ViewHolder viewHolder = mCollectionWatchRecycler.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            // The cast expects every row's holder to be a OneselfWatchVideoViewHolder, which
            // exposes the player to start.
            OneselfWatchVideoViewHolder oneselfWatchVideoViewHolder = (OneselfWatchVideoViewHolder) viewHolder;
            oneselfWatchVideoViewHolder.getPlayer().startPlayLogic();
        }
    }

    /**
     * @Desc TODO(删除我的作品)
     */
    private void deleteWork(String workId, int position) {
        EasyHttp.post(this)
                .api(new DeleteMineWorkApi()
                        .setWorkId(workId)).request(new HttpCallback<HttpData<List<WatchOtherVideoBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<WatchOtherVideoBean>> result) {
                super.onSucceed(result);
                // The row is removed only when the response reports success. removeAt shifts every
                // later row up by one index.
                if (result.isSucceed()) {
                    toast("删除成功");
                    peopleVideoAdapter.removeAt(position);
                }
            }
        });
    }

    /**
     * @Desc TODO(点赞动态)
     */
    private void giveLike(String articleId, int position) {
        // On success the LIKE payload rebinds only the like part of the row. On failure the flag
        // flipped by the click handler is set back to 0.
        EasyHttp.post(this)
                .api(new GiveLikeApi()
                        .setArticleId(articleId)
                        .setType()
                ).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    peopleVideoAdapter.notifyItemChanged(position, CollectionWatchVideoWorksAdapter.LIKE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Only the bean is reverted here, with no rebind of the row.
                peopleVideoAdapter.getData().get(position).setIsLike(0);
            }
        });
    }

    /**
     * @Desc TODO(取消点赞动态)
     */
    private void cancelGiveLike(String articleId, int position) {
        // Mirror of giveLike: on success the row is rebound with the LIKE payload, and on failure
        // isLike is restored to 1.
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi()
                        .setArticleId(articleId)
                        .setType()
                ).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    peopleVideoAdapter.notifyItemChanged(position, CollectionWatchVideoWorksAdapter.LIKE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                peopleVideoAdapter.getData().get(position).setIsLike(1);
            }
        });
    }

    /**
     * @Desc TODO(收藏作品)
     */
    private void addCollection(String workId, String imageUrl, int position, boolean isShow) {
        // Sends the collect request. On success the row is rebound with the COLLECTION payload,
        // and the collectId returned by the server drives the follow-up dialog. On failure
        // isCollect goes back to 0.
        EasyHttp.post(this)
                .api(new AddCollectionApi()
                        .setWorkId(workId))
                .request(new HttpCallback<HttpData<AddCollectionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddCollectionBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            peopleVideoAdapter.notifyItemChanged(position, CollectionWatchVideoWorksAdapter.COLLECTION);
                            // The new collectId, as a string, links the later album and category
                            // steps to this collection.
                            showAddCollectionDialog(imageUrl, result.getData().getCollectId() + "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        peopleVideoAdapter.getData().get(position).setIsCollect(0);
                    }
                });
    }


    /**
     * @Desc TODO(收藏作品，显示收藏作品的视频确认弹框)
     */
    private void showAddCollectionDialog(String imageUrl, String collectId) {
        // Builds a confirm dialog with the work's image and a countdown. Both of its actions can
        // lead to initAddCollectionCategoryDialog with the same collectId: directly, or through
        // the album popup's add option.
        new VideoCollectionHintDialog.Builder(CollectionVideoWatchActivity.this)
                .setImageUrl(imageUrl)
                .startCountdown()
                .setListener(new VideoCollectionHintDialog.OnListener() {
                    @Override
                    public void onClickAddCategoryFirm(BaseDialog dialog) {
                        //点击添加分类确认按钮
                        initAddCollectionCategoryDialog(collectId);
                    }

                    @Override
                    public void onClickJoinAlbumFirm(BaseDialog dialog) {
                        //点击添加到专辑确认按钮
                        JoinAlbumPopup joinAlbumPopup = new JoinAlbumPopup(CollectionVideoWatchActivity.this);
                        // The album popup gets the collectId, so a chosen album receives this
                        // collection.
                        joinAlbumPopup.setCollectId(collectId);
                        joinAlbumPopup.setOnListener(new JoinAlbumPopup.OnListener() {
                            @Override
                            public void onSelectedAdd() {
                                // Choosing to add from the album popup opens the same new-category
                                // dialog as the direct button.
                                initAddCollectionCategoryDialog(collectId);
                            }
                        });
                        new XPopup.Builder(CollectionVideoWatchActivity.this)
                                .asCustom(joinAlbumPopup)
                                .show();
                    }
                })
                .show();
    }

    /**
     * @Desc TODO(弹出添加分类对话框)
     */
    private void initAddCollectionCategoryDialog(final String collectId) {
        // The entered title is passed on to newClassification together with the collectId captured
        // from the collect response.
        new AddCollectionCategoryDialog.Builder(this)
                .setListener(new AddCollectionCategoryDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String title) {
                        newClassification(title, collectId);
                    }
                })
                .show();
    }


    /**
     * @Desc TODO(取消收藏作品)
     */
    private void cancelCollection(String workId, int position) {
        // On success the row is rebound with the COLLECTION payload, without checking isSucceed.
        // On failure isCollect is restored to 1.
        EasyHttp.post(this)
                .api(new CancelCollectionApi()
                        .setWorkId(workId)).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                peopleVideoAdapter.notifyItemChanged(position, CollectionWatchVideoWorksAdapter.COLLECTION);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                peopleVideoAdapter.getData().get(position).setIsCollect(1);
            }
        });
    }

    /**
     * @Desc TODO(添加收藏分类)
     */
    private void newClassification(String title, String collectId) {
        // First step of a two-request chain: create a category named by the title, then on success
        // pass the returned typeId to workAddCollectionCategoriesApi. A failed creation ends the
        // chain with no local change.
        EasyHttp.post(this)
                .api(new NewClassificationApi()
                        .setTitle(title)
                        .setFlag()
                ).request(new HttpCallback<HttpData<NewClassificationBean>>(this) {
            @Override
            public void onSucceed(HttpData<NewClassificationBean> data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    // typeId comes from the creation response. The title travels along only so the
                    // final dialog can show it.
                    workAddCollectionCategoriesApi(data.getData().getTypeId() + "", title, collectId + "");
                }
            }
        });
    }

    /**
     * @Desc TODO(添加分类完成后将收藏加入该分类)
     */
    private void workAddCollectionCategoriesApi(String typeId, String title,
                                                String collectId) {
        // Second step of the chain: files the collection under the new category. A confirmation
        // dialog with the category title and a countdown appears only when the response reports
        // success.
        EasyHttp.post(this)
                .api(new WorkAddCollectionCategoriesApi()
                        .setCollectId(collectId)
                        .setTypeId(typeId)
                ).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                super.onSucceed(data);
                if (data.isSucceed()) {
                    new VideoAddCollectionCategoryDialog.Builder((Activity) getContext())
                            .setTitle(title)
                            .startCountdown()
                            .show();
                }
            }
        });
    }


    /**
     * Launch helper whose extras, "other" for the list and "position" for the start index, are the
     * keys initData reads. An ArrayList is needed so the list can travel as a parcelable extra.
     */
    public static void start(Context context, ArrayList<UserCollectionBean.WorksBean> worksBeans, int position) {
        Intent intent = new Intent(context, CollectionVideoWatchActivity.class);
        intent.putExtra("other", worksBeans);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When a video is in full-screen, back only leaves full-screen and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player along with the activity.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player when the activity is destroyed, so playback does not outlive the
        // screen.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared player when the activity returns, passing false to
        // GSYVideoManager.onResume.
        GSYVideoManager.onResume(false);
    }


}
