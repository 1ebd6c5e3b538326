/*
 * Shows a vertical, one-page-at-a-time feed of video works passed in through the launching Intent,
 * and lets the viewer comment on, like, share, download, collect or (for their own works) delete
 * each one. initView builds the RecyclerView and adapter, then initData fills it from the extras,
 * scrolls to the chosen page and only then calls initRecycler to attach the click and paging
 * listeners. mCurrentPosition is shared by the paging callbacks and playPosition so that only the
 * page in view plays. Like and collect flags are flipped on the item before the request returns
 * and are put back in onFail. Video playback is paused, resumed and released through
 * GSYVideoManager alongside the activity lifecycle.
 */
package com.caltarex.jiqumao.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.caltarex.jiqumao.http.response.UserWorksBean;
import com.caltarex.jiqumao.http.response.WatchOtherVideoBean;
import com.caltarex.jiqumao.share.ShareTypeManager;
import com.caltarex.jiqumao.ui.adapter.OneselfWatchVideoWorksAdapter;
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
import com.caltarex.jiqumao.widget.layout.OnViewPagerListener;
import com.caltarex.jiqumao.widget.layout.ViewPagerLayoutManager;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneselfWatchVideoWorksActivity extends UIActivity {
    /**
     * Values for the "type" extra stored in mAccessType; only MINE adds the fourth "delete" entry
     * to the share dialog, which makes share index 3 reachable.
     */
    public static int MINE = 1;
    public static int OTHER = 2;
    private RecyclerView mOneselfWatchRecycler;
    private OneselfWatchVideoWorksAdapter peopleVideoAdapter;
    ViewPagerLayoutManager viewPagerLayoutManager;
    /**
     * Adapter position of the page that is playing; -1 means none is chosen yet, and
     * onInitComplete then falls back to page 0. initData overwrites it from the "position" extra.
     */
    private int mCurrentPosition = -1;

    /**
     * Read from the "type" extra in initData and compared with MINE when the share dialog is
     * built.
     */
    private int mAccessType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oneself_watch_video_works;
    }

    /**
     * initData uses the adapter and layout manager created here, so this must run before it.
     */
    @Override
    protected void initView() {
        mOneselfWatchRecycler = findViewById(R.id.oneself_watch_recycler);
        peopleVideoAdapter = new OneselfWatchVideoWorksAdapter();
        viewPagerLayoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        mOneselfWatchRecycler.setLayoutManager(viewPagerLayoutManager);
        mOneselfWatchRecycler.setAdapter(peopleVideoAdapter);
    }

    /**
     * Attaches item-child clicks, paging callbacks and a detach hook. It is called at the end of
     * initData, after the adapter has its data.
     */
    private void initRecycler() {
        peopleVideoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // The bean is the adapter's own list entry, so the setIsLike and setIsCollect
                // calls below change the list in place.
                UserWorksBean userWorksBean = peopleVideoAdapter.getData().get(position);
                int id = view.getId();
                if (id == R.id.other_people_video_discuss) {
                    CommentsListPopup commentsListPopup = new CommentsListPopup(OneselfWatchVideoWorksActivity.this);
                    commentsListPopup.setWorkId(userWorksBean.getId()+"");
                    commentsListPopup.setCommentTitleCount(""+userWorksBean.getCommentNum());
                    new XPopup.Builder(getContext())
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(commentsListPopup).show();
                } else if (id == R.id.other_people_video_say) {
                    sendCommentsPopup(userWorksBean.getId()+"");
                } else if (id == R.id.other_people_video_like) {
                    // Optimistic toggle: the request is sent, then the flag flips at once. For
                    // example, isLike 0 sends giveLike and sets 1. If the request fails, onFail
                    // sets it back to 0. If it succeeds, the row is redrawn with the LIKE payload.
                    if (userWorksBean.getIsLike() == 0) {
                        giveLike(userWorksBean.getId() + "", position);
                        userWorksBean.setIsLike(1);
                    } else {
                        cancelGiveLike(userWorksBean.getId() + "", position);
                        userWorksBean.setIsLike(0);
                    }
                } else if (id == R.id.other_people_video_share) {
                    shareDialog(position);
                } else if (id == R.id.other_people_video_collection) {
                    // Same optimistic pattern as likes. A successful add also opens the collection
                    // hint dialog, and a failed add resets the flag to 0.
                    if (userWorksBean.getIsCollect() == 0) {
                        addCollection(userWorksBean.getId() + "", userWorksBean.getHead_img(), position, true);
                        userWorksBean.setIsCollect(1);
                    } else {
                        cancelCollection(userWorksBean.getId() + "", position);
                        userWorksBean.setIsCollect(0);
                    }

                } else if (id == R.id.other_people_video_head_image) {
                    // Tapping the author's head image and the back button both just close this
                    // screen.
                    finish();
                } else if (id == R.id.other_people_video_back) {
                   finish();
                }
            }
        });
        // Drives playback from paging: onInitComplete starts the first page, onPageSelected starts
        // a newly settled page, and onPageRelease stops playback when the current page leaves.
        viewPagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                //自动播放当前条目
                if (mCurrentPosition == -1) {
                    mCurrentPosition = 0;
                }
                playPosition(mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Only the page recorded as playing triggers a release. Releasing a neighbour that
                // was never started would stop the video in view.
                if (mCurrentPosition == position) {
                    GSYVideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Re-selecting the page already playing would restart it, so the call returns
                // early.
                if (mCurrentPosition == position){
                    return;
                }

                mCurrentPosition = position;
                playPosition(mCurrentPosition);
            }
        });
        // When a row scrolls off and is detached, its player is released and its UI reset, so a
        // recycled view does not keep playing or show an old state.
        mOneselfWatchRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (view != null) {
                    OneselfWatchVideoView videoView = view.findViewById(R.id.sample_cover);
                    if (videoView != null){
                        videoView.release();
                        videoView.initUIState();
                    }
                }
            }
        });
    }

    /**
     * Opens the input popup with the keyboard raised. The text typed is handed with the work id to
     * postComments.
     */
    private void sendCommentsPopup(String workId) {
        CommentsInputPopup commentsInputPopup = new CommentsInputPopup(getContext());
        commentsInputPopup.setOnListener(s -> {
            postComments(s,workId);
        });
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(commentsInputPopup).show();
    }


    /**
     * Posts the comment. Success goes only to the base callback; the row's comment count shown in
     * the list is not changed here.
     */
    private void postComments(String s,String workId) {
        EasyHttp.post(this)
                .api(new PostCommentApi()
                        .setWorkId(workId)
                        .setContent(s)
                )
                .request(new HttpCallback<PostCommentsBean>(this) {
                    @Override
                    public void onSucceed(PostCommentsBean data) {
                        super.onSucceed(data);
                    }
                });
    }

    /**
     * Entries are added in a fixed order, and onSelected maps their index to an action: 0 QQ, 1
     * WeChat, 2 download and 3 delete. Index 3 exists only when mAccessType is MINE.
     * adapterPosition is captured when the dialog opens, and the bean is looked up again when an
     * entry is chosen.
     */
    private void shareDialog(int adapterPosition) {
        List<ShareDialog.ShareBean> shareBeans = new ArrayList<>();
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.qq_icon), getString(R.string.share_platform_qq)));
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.wechat_icon), getString(R.string.share_platform_wechat)));
        shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_download), getString(R.string.share_platform_download)));
        if (mAccessType == MINE) {
            shareBeans.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_delete), "删除"));
        }
        new ShareDialog.Builder(this)
                .setShareData(shareBeans)
                .setOnListener(new ShareDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            // QQ shares the work through shareVideo, while WeChat at index 1 uses
                            // shareWebPage. Both pass the work's name, content, head image and
                            // resource URL.
                            ShareTypeManager shareTypeManager = new ShareTypeManager(OneselfWatchVideoWorksActivity.this, QQ.NAME);
                            UserWorksBean userWorksBean = peopleVideoAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareVideo(userWorksBean.getWorks_name(), userWorksBean.getContent(), userWorksBean.getHead_img(), userWorksBean.getResourceurl());
                        } else if (position == 1) {
                            ShareTypeManager shareTypeManager = new ShareTypeManager(OneselfWatchVideoWorksActivity.this, Wechat.NAME);
                            UserWorksBean userWorksBean = peopleVideoAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareWebPage(userWorksBean.getWorks_name(), userWorksBean.getContent(), userWorksBean.getHead_img(), userWorksBean.getResourceurl());
                        } else if (position == 2) {
                            UserWorksBean userWorksBean = peopleVideoAdapter.getData().get(adapterPosition);
                            String resourceurl = userWorksBean.getResourceurl();
                            downloadVideo(resourceurl);
                        } else if (position == 3) {
                            UserWorksBean userWorksBean = peopleVideoAdapter.getData().get(adapterPosition);
                            int id = userWorksBean.getId();
                            // The id is sent as a string; on success deleteWork removes the row at
                            // the position captured when this dialog opened.
                            deleteWork(id + "", adapterPosition);
                        }
                    }
                })
                .show();
    }

    /**
     * Hands the resource URL to the download dialog and shows a "saved" hint once it reports
     * completion.
     */
    private void downloadVideo(String resourceurl) {
        new VideoDownloadDialog.Builder(this)
                .setDownloadUrl(resourceurl)
                .setOnListener(new VideoDownloadDialog.OnListener() {
                    @Override
                    public void onDownloadComplete(BaseDialog dialog) {
                        new HintDialog.Builder(OneselfWatchVideoWorksActivity.this)
                                .setMessage("保存成功")
                                .setIcon(R.drawable.finish_ic)
                                .show();

                    }
                })
                .show();
    }

    /**
     * findViewHolderForLayoutPosition returns null when that row is not laid out yet, and then
     * nothing starts. The cast assumes every row holder in this adapter is an
     * OneselfWatchVideoViewHolder.
     */
    private void playPosition(int position) {
        RecyclerView.ViewHolder viewHolder = mOneselfWatchRecycler.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            OneselfWatchVideoViewHolder videoViewHolder = (OneselfWatchVideoViewHolder) viewHolder;
            videoViewHolder.getPlayer().startPlayLogic();
        }
    }

    /**
     * Order matters: the list is filled and scrolled to the saved page before listeners are
     * attached. This way a later onInitComplete plays the page at mCurrentPosition instead of page
     * 0.
     */
    @Override
    protected void initData() {
        // Both start overloads store the works under "other", the single-work overload as a
        // one-item list.
        ArrayList<UserWorksBean> userWorksBeans = getIntent().getParcelableArrayListExtra("other");
        mCurrentPosition = getInt("position");
        mAccessType = getInt("type");
        peopleVideoAdapter.setNewInstance(userWorksBeans);
        mOneselfWatchRecycler.scrollToPosition(mCurrentPosition);
        initRecycler();
    }

    /**
     * Deletes the work on the server. Only when the response reports success does it toast and
     * remove the row, which shifts the adapter positions of all later rows down by one.
     */
    private void deleteWork(String workId, int position) {
        EasyHttp.post(this)
                .api(new DeleteMineWorkApi()
                        .setWorkId(workId))
                .request(new HttpCallback<HttpData<List<WatchOtherVideoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<WatchOtherVideoBean>> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            toast("删除成功");
                            peopleVideoAdapter.removeAt(position);
                        }
                    }
                });
    }

    /**
     * Success refreshes only the like part of the row through the LIKE payload. Failure resets
     * isLike to 0, undoing the optimistic set made in the click handler.
     */
    private void giveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new GiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            peopleVideoAdapter.notifyItemChanged(position, OneselfWatchVideoWorksAdapter.LIKE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        peopleVideoAdapter.getData().get(position).setIsLike(0);
                    }
                });
    }

    /**
     * Mirror of giveLike: success redraws the like part of the row, and failure restores isLike to
     * 1.
     */
    private void cancelGiveLike(String articleId, int position) {
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi()
                        .setArticleId(articleId)
                        .setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            peopleVideoAdapter.notifyItemChanged(position, OneselfWatchVideoWorksAdapter.LIKE);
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
     * Success refreshes the collect part of the row and passes the head image and the server's
     * collect id to the hint dialog. Failure resets isCollect to 0.
     */
    private void addCollection(String workId, String head_image, int position, boolean showDialog) {
        EasyHttp.post(this)
                .api(new AddCollectionApi()
                        .setWorkId(workId))
                .request(new HttpCallback<HttpData<AddCollectionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddCollectionBean> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            peopleVideoAdapter.notifyItemChanged(position, OneselfWatchVideoWorksAdapter.COLLECTION);
                            // The collect id from the response is what later links this work to an
                            // album or a new category.
                            showAddCollectionDialog(head_image, data.getData().getCollectId() + "");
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
     * Shows a counting-down hint with the work's image. It offers two routes to the category
     * dialog: through the album popup's "add" option, or directly.
     */
    private void showAddCollectionDialog(String headImage, String collectId) {
        new VideoCollectionHintDialog.Builder(this)
                .setImageUrl(headImage)
                .startCountdown()
                .setListener(new VideoCollectionHintDialog.OnListener() {
                    @Override
                    public void onClickJoinAlbumFirm(BaseDialog dialog) {
                        JoinAlbumPopup joinAlbumPopup = new JoinAlbumPopup(OneselfWatchVideoWorksActivity.this);
                        joinAlbumPopup.setCollectId(collectId);
                        joinAlbumPopup.setOnListener(new JoinAlbumPopup.OnListener() {
                            @Override
                            public void onSelectedAdd() {
                                initAddCollectionCategoryDialog(collectId);
                            }
                        });
                        new XPopup.Builder(OneselfWatchVideoWorksActivity.this)
                                .asCustom(joinAlbumPopup)
                                .show();
                    }

                    @Override
                    public void onClickAddCategoryFirm(BaseDialog dialog) {
                        initAddCollectionCategoryDialog(collectId);
                    }
                })
                .show();
    }

    /**
     * The name typed in the dialog becomes a new category through newClassification, carrying the
     * same collect id along.
     */
    private void initAddCollectionCategoryDialog(String collectId) {
        new AddCollectionCategoryDialog.Builder(this)
                .setListener((dialog, content) -> {
                    newClassification(content, collectId);
                })
                .show();
    }

    /**
     * Unlike the add path, success refreshes the collect part of the row without checking
     * isSucceed. Failure restores isCollect to 1.
     */
    private void cancelCollection(String workId, int position) {
        EasyHttp.post(this)
                .api(new CancelCollectionApi()
                        .setWorkId(workId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        peopleVideoAdapter.notifyItemChanged(position, OneselfWatchVideoWorksAdapter.COLLECTION);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        peopleVideoAdapter.getData().get(position).setIsCollect(1);
                    }
                });
    }

    /**
     * First of two chained requests: it creates the category, then passes the returned typeId to
     * workAddCollectionCategoriesApi together with the category name and collect id.
     */
    private void newClassification(String classificationName, String collectId) {
        EasyHttp.post(this)
                .api(new NewClassificationApi()
                        .setTitle(classificationName)
                        .setFlag())
                .request(new HttpCallback<HttpData<NewClassificationBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewClassificationBean> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            int id = data.getData().getTypeId();
                            workAddCollectionCategoriesApi(id + "", classificationName, collectId + "");
                        }
                    }
                });
    }

    /**
     * Second step of the chain: it files the collection under the new category and, on success,
     * shows a counting-down confirmation titled with the category name.
     */
    private void workAddCollectionCategoriesApi(String id, String content, String collectId) {
        EasyHttp.post(this)
                .api(new WorkAddCollectionCategoriesApi()
                        .setCollectId(collectId)
                        .setTypeId(id))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            new VideoAddCollectionCategoryDialog.Builder((Activity) getContext())
                                    .setTitle(content)
                                    .startCountdown()
                                    .show();
                        }

                    }
                });
    }

    /**
     * Puts a single work under "other" as a list of one, as initData reads it, and sets no
     * "position" extra, so that work shows first.
     */
    public static void start(Context context, Parcelable parcelable, int type) {
        Intent starter = new Intent(context, OneselfWatchVideoWorksActivity.class);
        starter.putParcelableArrayListExtra("other", new ArrayList<>(Collections.singletonList(parcelable)));
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * Opens the list at the given page through the "position" extra, which initData reads into
     * mCurrentPosition before scrolling.
     */
    public static void start(Context context, ArrayList<UserWorksBean> arrayList, int position, int type) {
        Intent starter = new Intent(context, OneselfWatchVideoWorksActivity.class);
        starter.putExtra("other", arrayList);
        starter.putExtra("position", position);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * If a video is in full-screen, the first back press only returns it to the normal view; only
     * when it is not does the activity close.
     */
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
        // Pauses the shared player while the screen is hidden; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every player when the screen is destroyed, matching the per-row releases done on
        // detach and page release.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }
}
