/*
 * Shows a vertical feed with one video per page: it starts from the work passed in the launching
 * intent, then adds more works fetched from the server page by page. initData turns the passed
 * bean into the first adapter row, and getVideoData appends each fetched page; onLoadMore advances
 * pageInfo before every further request. PagerLayoutManager callbacks keep mCurrentPosition and
 * start or release the shared GSYVideoManager player, while rows that leave the window release
 * their own player. Row buttons drive like, collect, follow, comment, share, download,
 * not-interested and report actions. Most of these post a request and redraw the row with an
 * adapter payload when the reply succeeds.
 */
package com.caltarex.jiqumao.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ArrayUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.AddAttentionApi;
import com.caltarex.jiqumao.http.request.AddCollectionApi;
import com.caltarex.jiqumao.http.request.CancelCollectionApi;
import com.caltarex.jiqumao.http.request.CancelGiveLikeApi;
import com.caltarex.jiqumao.http.request.GiveLikeApi;
import com.caltarex.jiqumao.http.request.NewClassificationApi;
import com.caltarex.jiqumao.http.request.NotInterestedApi;
import com.caltarex.jiqumao.http.request.PostCommentApi;
import com.caltarex.jiqumao.http.request.WatchOtherVideoApi;
import com.caltarex.jiqumao.http.request.WorkAddCollectionCategoriesApi;
import com.caltarex.jiqumao.http.response.AddCollectionBean;
import com.caltarex.jiqumao.http.response.ConcernWorkContentBean;
import com.caltarex.jiqumao.http.response.HomeWorkContentBean;
import com.caltarex.jiqumao.http.response.NewClassificationBean;
import com.caltarex.jiqumao.http.response.PostCommentsBean;
import com.caltarex.jiqumao.http.response.WatchOtherVideoBean;
import com.caltarex.jiqumao.manager.CacheDataManager;
import com.caltarex.jiqumao.other.PageInfo;
import com.caltarex.jiqumao.share.ShareTypeManager;
import com.caltarex.jiqumao.ui.adapter.WatchOtherPeopleVideoAdapter;
import com.caltarex.jiqumao.ui.adapter.viewholder.WatchOtherPeopleVideoHolder;
import com.caltarex.jiqumao.ui.dialog.AddCollectionCategoryDialog;
import com.caltarex.jiqumao.ui.dialog.HintDialog;
import com.caltarex.jiqumao.ui.dialog.ReportDialog;
import com.caltarex.jiqumao.ui.dialog.ShareDialog;
import com.caltarex.jiqumao.ui.dialog.VideoAddCollectionCategoryDialog;
import com.caltarex.jiqumao.ui.dialog.VideoCollectionHintDialog;
import com.caltarex.jiqumao.ui.dialog.VideoDownloadDialog;
import com.caltarex.jiqumao.ui.message.ComplaintsActivity;
import com.caltarex.jiqumao.ui.mine.MineDetailedActivity;
import com.caltarex.jiqumao.ui.popup.CommentsInputPopup;
import com.caltarex.jiqumao.ui.popup.CommentsListPopup;
import com.caltarex.jiqumao.ui.popup.JoinAlbumPopup;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.caltarex.jiqumao.widget.VideoPlayView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yc.pagerlib.recycler.OnPagerListener;
import com.yc.pagerlib.recycler.PagerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看他人视频
 */
public class WatchOtherPeopleVideoActivity extends UIActivity implements OnLoadMoreListener {
    /**
     * Pager list of video rows; each row holds its own player under R.id.other_people_video, which
     * the detach listener in initRecycler releases.
     */
    private RecyclerView otherPeopleVideoRecycler;
    private WatchOtherPeopleVideoAdapter peopleVideoAdapter;
    private PagerLayoutManager mPagerLayoutManager;
    private VideoPlayView videoPlayView;
    /**
     * At most one of these two beans is filled by initData, chosen by the type extra; it only
     * seeds the first row and supplies mWorkId.
     */
    private HomeWorkContentBean mWorkContentBean;
    private ConcernWorkContentBean mConcernWorkContentBean;
    /**
     * Page counter for getVideoData; onLoadMore moves it forward before a request and the fail
     * callback moves it back.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Sent as workId with every page request; stays 0 when the type extra is neither 0 nor 1.
     */
    private int mWorkId;
    //播放的位置
    private int mCurrentPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_other_people_video;
    }

    @Override
    protected void initView() {
        otherPeopleVideoRecycler = findViewById(R.id.other_people_video_recycler);
        peopleVideoAdapter = new WatchOtherPeopleVideoAdapter();
        // Reaching the end of the list calls onLoadMore on this activity, which advances the page
        // and fetches again.
        peopleVideoAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Rows are laid out one page at a time in the vertical direction, and page changes are
        // reported through the listener set in initRecycler.
        mPagerLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        otherPeopleVideoRecycler.setLayoutManager(mPagerLayoutManager);
        otherPeopleVideoRecycler.setAdapter(peopleVideoAdapter);
        // Listeners are registered here, before initData adds any rows.
        initRecycler();
    }

    /**
     * Wires three things: clicks on the buttons inside a row, page selection that drives playback,
     * and detach handling that frees the players of rows scrolled away.
     */
    private void initRecycler() {
        //单机事件
        peopleVideoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped row's bean. The position is captured now and reused by the request
            // callbacks, which look up the adapter data with it when the reply arrives.
            WatchOtherVideoBean contentBean = peopleVideoAdapter.getData().get(position);
            if (view.getId() == R.id.other_people_video_collection) {
                // The flag is flipped as soon as the request is sent, not when it returns, so a
                // second tap before the reply sends the opposite request. The success callback
                // only redraws the row from this already flipped flag; a failure flips it back.
                if (contentBean.getIsCollect() == 0){
                    addCollection(""+contentBean.getId(), contentBean.getHead_img(),position);
                    contentBean.setIsCollect(1);
                }else {
                    cancelCollection(""+contentBean.getId(),position);
                    contentBean.setIsCollect(0);
                }
            } else if (view.getId() == R.id.other_people_video_head_image) {
                // Compares the poster with the logged-in user from the cache: own works open the
                // user's own detail page, others open the poster's profile by id.
                int userId = CacheDataManager.getUserInfo().getId();
                if (contentBean.getUserid() == userId){
                    MineDetailedActivity.start(this);
                }else {
                    OtherUserActivity.start(this,""+contentBean.getUserid());
                }

            } else if (view.getId() == R.id.other_people_video_like) {
                // Same immediate flip as the collection flag above; giveLike and cancelGiveLike
                // put the old value back on failure.
                if (contentBean.getIsLike() == 0){
                    giveLike(""+contentBean.getId(),position);
                    contentBean.setIsLike(1);
                }else {
                    cancelGiveLike(""+contentBean.getId(),position);
                    contentBean.setIsLike(0);
                }
            }else if (view.getId() == R.id.other_people_video_discuss){
                // Built fresh on each tap; isDestroyOnDismiss lets XPopup destroy it when closed,
                // and enableDrag lets it be dragged.
                CommentsListPopup commentsListPopup = new CommentsListPopup(this);
                commentsListPopup.setWorkId(""+contentBean.getId());
                commentsListPopup.setCommentTitleCount(""+contentBean.getCommentNum());
                new XPopup.Builder(getContext())
                        .moveUpToKeyboard(false)
                        .enableDrag(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(commentsListPopup)
                        .show();
            }else if (view.getId() == R.id.other_people_video_share){
                // Passes the row position so the chosen share action reads this row's bean.
                shareDialog(position);
            }else if (view.getId() == R.id.other_people_video_back){
                finish();
            }else if (view.getId() == R.id.other_people_video_say){
                sendCommentsPopup(""+contentBean.getId());
            }else if (view.getId() == R.id.other_people_video_focus){
                // Unlike like and collect, the focus flag is only set after the server confirms.
                addAttention(""+contentBean.getUserid(),position);
            }
        });
        //播放
        mPagerLayoutManager.setOnViewPagerListener(new OnPagerListener() {
            @Override
            public void onInitComplete() {
                // Fires once the first page is laid out; playing position 0 here starts the seed
                // video without waiting for a scroll.
                mCurrentPosition = 0;
                playPosition(mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // releaseAllVideos acts on the shared manager, so only the page that is currently
                // playing may trigger it; releasing a neighbouring page leaves playback alone.
                if (mCurrentPosition == position) {
                    GSYVideoManager.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isNext) {
                // Keeps the video from restarting when the same page is reported again.
                if (mCurrentPosition == position) return;
                mCurrentPosition = position;
                playPosition(mCurrentPosition);
            }
        });
        //自动回收
        otherPeopleVideoRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A row scrolled out of the window gives up its player and resets its UI, so a
                // recycled view starts from its initial state; views without that player are
                // skipped.
                SampleCoverVideo player = view.findViewById(R.id.other_people_video);
                if (player != null) {
                    player.release();
                    player.initUIState();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // type selects which bean class the other extra holds: 0 reads a HomeWorkContentBean, 1 a
        // ConcernWorkContentBean; any other value adds no seed row and leaves mWorkId at 0.
        int type = getInt("type");
        if (type == 0) {
            //首页
            mWorkContentBean = getParcelable("other");
            // The seed becomes adapter row 0 before any server page is appended, and the count
            // check in getVideoData subtracts one for it.
            serHomeOneData(mWorkContentBean);
            mWorkId = mWorkContentBean.getId();
        } else if (type == 1) {
            mConcernWorkContentBean = getParcelable("other");
            serConcernOneData(mConcernWorkContentBean);
            mWorkId = mConcernWorkContentBean.getId();
        }
        // First page request; runs for every type, with whatever mWorkId was set.
        getVideoData();
    }

    /**
     * 开始自动播放
     */
    private void playPosition(int position) {
        // Returns null when the row at that position is not laid out yet, and then nothing starts;
        // the cast assumes every row is bound by WatchOtherPeopleVideoHolder.
        RecyclerView.ViewHolder viewHolder = otherPeopleVideoRecycler.findViewHolderForLayoutPosition(position);
        if (viewHolder != null) {
            WatchOtherPeopleVideoHolder peopleVideoHolder = (WatchOtherPeopleVideoHolder) viewHolder;
            peopleVideoHolder.getPlayer().startPlayLogic();
        }
    }

    /**
     * Copies the passed bean into the row type the adapter shows; userimage goes to headimg while
     * head_img keeps its name. serConcernOneData maps the same fields, so a change here belongs
     * there too.
     */
    private void serHomeOneData(HomeWorkContentBean mContentBean) {
        WatchOtherVideoBean contentBean = new WatchOtherVideoBean();
        contentBean.setContent(mContentBean.getContent());
        contentBean.setHead_img(mContentBean.getHead_img());
        contentBean.setHeadimg(mContentBean.getUserimage());
        contentBean.setResourceurl(mContentBean.getResourceurl());
        contentBean.setId(mContentBean.getId());
        contentBean.setIsCollect(mContentBean.getIsCollect());
        contentBean.setIsFocus(mContentBean.getIsFocus());
        contentBean.setIsLike(mContentBean.getIsLike());
        contentBean.setNickname(mContentBean.getNickname());
        contentBean.setLocation(mContentBean.getLocation());
        contentBean.setTotalcollectcount(mContentBean.getTotalcollectcount());
        contentBean.setTotallikecount(mContentBean.getTotallikecount());
        contentBean.setCommentNum(mContentBean.getCommentNum());
        contentBean.setUserid(mContentBean.getUserid());
        contentBean.setWorks_name(mContentBean.getWorks_name());
        peopleVideoAdapter.addData(contentBean);
    }

    /**
     * Same field mapping as serHomeOneData, for a ConcernWorkContentBean.
     */
    private void serConcernOneData(ConcernWorkContentBean mContentBean) {
        WatchOtherVideoBean contentBean = new WatchOtherVideoBean();
        contentBean.setContent(mContentBean.getContent());
        contentBean.setHead_img(mContentBean.getHead_img());
        contentBean.setHeadimg(mContentBean.getUserimage());
        contentBean.setResourceurl(mContentBean.getResourceurl());
        contentBean.setId(mContentBean.getId());
        contentBean.setIsCollect(mContentBean.getIsCollect());
        contentBean.setIsFocus(mContentBean.getIsFocus());
        contentBean.setIsLike(mContentBean.getIsLike());
        contentBean.setNickname(mContentBean.getNickname());
        contentBean.setLocation(mContentBean.getLocation());
        contentBean.setTotalcollectcount(mContentBean.getTotalcollectcount());
        contentBean.setTotallikecount(mContentBean.getTotallikecount());
        contentBean.setCommentNum(mContentBean.getCommentNum());
        contentBean.setUserid(mContentBean.getUserid());
        contentBean.setWorks_name(mContentBean.getWorks_name());
        peopleVideoAdapter.addData(contentBean);
    }

    /**
     * The extras other and type must match what initData reads: type 0 expects a
     * HomeWorkContentBean and 1 a ConcernWorkContentBean.
     */
    public static void start(Context context, Parcelable mContentBean, int type) {
        Intent intent = new Intent(context, WatchOtherPeopleVideoActivity.class);
        intent.putExtra("other", mContentBean);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 关注
     */
    private void addAttention(String focusUserId, int position){
        // On a successful reply, marks the row as followed and redraws only the follow part
        // through the FOCUS payload; there is no fail override, so a failure leaves the flag
        // unchanged.
        EasyHttp.post(this)
                .api(new AddAttentionApi().setFocusUserId(focusUserId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()){
                            WatchOtherVideoBean contentBean = peopleVideoAdapter.getData().get(position);
                            contentBean.setIsFocus(1);
                            peopleVideoAdapter.notifyItemChanged(position,WatchOtherPeopleVideoAdapter.FOCUS);
                        }
                    }
                });
    }

    private void getVideoData() {
        EasyHttp.post(this)
                .api(new WatchOtherVideoApi().setPage(pageInfo.page).setLimit().setWorkId(""+mWorkId))
                .request(new HttpCallback<HttpData<List<WatchOtherVideoBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<WatchOtherVideoBean>> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()){
                            // A null list means there are no more pages, so load-more is closed.
                            if (data.getData() != null ) {
                                peopleVideoAdapter.addData(data.getData());
                                // Minus one leaves out the seed row added by initData. Example:
                                // with count 12, the seed plus 10 fetched rows gives 11 - 1 = 10,
                                // below 12, so loading continues; once 2 more arrive, 13 - 1 = 12
                                // ends it.
                                if (peopleVideoAdapter.getData().size() - 1 >= data.getCount()){
                                    peopleVideoAdapter.getLoadMoreModule().loadMoreEnd();
                                }else {
                                    peopleVideoAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                            } else {
                                peopleVideoAdapter.getLoadMoreModule().loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The page is asked for again when the user taps the failed load-more row.
                        pageInfo.page--;
                        peopleVideoAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * 点赞
     */
    private void giveLike(String workId, int position){
        // On success only the LIKE payload is redrawn, from the flag already set at tap time.
        EasyHttp.post(this)
                .api(new GiveLikeApi().setArticleId(workId).setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()){
                            peopleVideoAdapter.notifyItemChanged(position,WatchOtherPeopleVideoAdapter.LIKE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Puts back the unliked state that was set at tap time.
                        peopleVideoAdapter.getData().get(position).setIsLike(0);
                    }
                });
    }

    /**
     * 取消点赞
     */
    private void cancelGiveLike(String workId, int position){
        EasyHttp.post(this)
                .api(new CancelGiveLikeApi().setArticleId(workId).setType())
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()){
                            peopleVideoAdapter.notifyItemChanged(position,WatchOtherPeopleVideoAdapter.LIKE);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Puts back the liked state that was set at tap time.
                        peopleVideoAdapter.getData().get(position).setIsLike(1);
                    }
                });
    }

    /**
     * 收藏
     */
    private void addCollection(String workId,String imageUrl,int position){
        // The reply carries the new collect id, which the category and album dialogs that follow
        // need in order to file this collection.
        EasyHttp.post(this)
                .api(new AddCollectionApi().setWorkId(workId))
                .request(new HttpCallback<HttpData<AddCollectionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AddCollectionBean> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()){
                            peopleVideoAdapter.notifyItemChanged(position,WatchOtherPeopleVideoAdapter.COLLECTION);
                            // Opens the follow-up dialog with the row's head_img and the collect
                            // id from the reply.
                            showAddCollectionDialog(imageUrl,""+data.getData().getCollectId());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Puts back the uncollected state that was set at tap time.
                        peopleVideoAdapter.getData().get(position).setIsCollect(0);
                    }
                });
    }

    /**
     * 加入收藏弹框
     */
    private void showAddCollectionDialog(String imageUrl,String collectId) {
        // Offers two routes: create a new category for this collection, or pick an album through
        // JoinAlbumPopup, whose add option also leads to the new-category dialog.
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
                        JoinAlbumPopup joinAlbumPopup = new JoinAlbumPopup(WatchOtherPeopleVideoActivity.this);
                        joinAlbumPopup.setCollectId(collectId);
                        joinAlbumPopup.setOnListener(new JoinAlbumPopup.OnListener() {
                            @Override
                            public void onSelectedAdd() {
                                initAddCollectionCategoryDialog(collectId);
                            }
                        });
                        new XPopup.Builder(WatchOtherPeopleVideoActivity.this)
                                .asCustom(joinAlbumPopup)
                                .show();
                    }
                })
                .show();
    }

    private void initAddCollectionCategoryDialog(String collectId){
        // The entered text goes to newClassification together with the collect id.
        new AddCollectionCategoryDialog.Builder(this)
                .setListener((dialog, data) -> newClassification(data,collectId))
                .show();
    }

    /**
     * 取消收藏
     */
    private void cancelCollection(String workId, int position){
        EasyHttp.post(this)
                .api(new CancelCollectionApi().setWorkId(workId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        // This success path redraws without checking data.isSucceed(), unlike the
                        // add path.
                        peopleVideoAdapter.notifyItemChanged(position,WatchOtherPeopleVideoAdapter.COLLECTION);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Puts back the collected state that was set at tap time.
                        peopleVideoAdapter.getData().get(position).setIsCollect(1);
                    }
                });
    }

    /**
     * 新建分类
     */
    private void newClassification(String newClassesData,String collectId){
        // First step of a two-request chain: it creates a category with the entered title, then
        // uses the type id from the reply to attach the collection in
        // workAddCollectionCategoriesApi.
        EasyHttp.post(this)
                .api(new NewClassificationApi().setTitle(newClassesData).setFlag())
                .request(new HttpCallback<HttpData<NewClassificationBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewClassificationBean> data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            // typeId links the new category to the collection; the title is passed
                            // on only to show it in the confirmation dialog.
                            workAddCollectionCategoriesApi(data.getData().getTypeId()+"",newClassesData,collectId+"");
                        }
                    }
                });
    }

    /**
     * 添加收藏分类
     */
    private void workAddCollectionCategoriesApi(String typeId,String newClassesData,String collectId) {
        EasyHttp.post(this)
                .api(new WorkAddCollectionCategoriesApi().setCollectId(collectId).setTypeId(typeId))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.isSucceed()) {
                            // getContext() is cast to Activity for the dialog builder.
                            new VideoAddCollectionCategoryDialog.Builder((Activity) getContext())
                                    .setTitle(newClassesData)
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
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page moves forward before the request, and getVideoData's fail callback moves it
        // back.
        pageInfo.nextPage();
        getVideoData();
    }

    /**
     * 分享
     */
    private void shareDialog(int adapterPosition) {
        // The order of these five entries sets the positions handled in onSelected: 0 QQ, 1
        // WeChat, 2 download, 3 not interested, 4 report. Reordering the list needs the branches
        // reordered to match.
        List<ShareDialog.ShareBean> data = new ArrayList<>();
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.qq_icon), getString(R.string.share_platform_qq)));
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.wechat_icon), getString(R.string.share_platform_wechat)));
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_download), getString(R.string.share_platform_download)));
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_not_interested), getString(R.string.share_platform_not_interested)));
        data.add(new ShareDialog.ShareBean(getDrawable(R.mipmap.people_video_report), getString(R.string.share_platform_report)));
        new ShareDialog.Builder(this)
                .setShareData(data)
                .setOnListener(new ShareDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object data) {
                        if (position == 0) {
                            ShareTypeManager shareTypeManager = new ShareTypeManager(WatchOtherPeopleVideoActivity.this, QQ.NAME);
                            // adapterPosition is the row captured when the dialog opened, which
                            // may differ from the row on screen when an option is picked.
                            WatchOtherVideoBean otherVideoBean = peopleVideoAdapter.getData().get(adapterPosition);
                            // Passes the work name, content, head_img and resource url in that
                            // order.
                            shareTypeManager.shareWebPage(otherVideoBean.getWorks_name(), otherVideoBean.getContent(), otherVideoBean.getHead_img(), otherVideoBean.getResourceurl());
                        } else if (position == 1) {
                            ShareTypeManager shareTypeManager = new ShareTypeManager(WatchOtherPeopleVideoActivity.this, Wechat.NAME);
                            WatchOtherVideoBean otherVideoBean = peopleVideoAdapter.getData().get(adapterPosition);
                            shareTypeManager.shareWebPage(otherVideoBean.getWorks_name(), otherVideoBean.getContent(), otherVideoBean.getHead_img(), otherVideoBean.getResourceurl());
                        } else if (position == 2) {
                            String resourceurl = peopleVideoAdapter.getData().get(adapterPosition).getResourceurl();
                            // The row's resource url goes to the download dialog.
                            downloadVideo(resourceurl);
                        } else if (position == 3) {
                            int id = peopleVideoAdapter.getData().get(adapterPosition).getId();
                            notInterested(""+id,adapterPosition);
                        } else if (position == 4) {
                            int id = peopleVideoAdapter.getData().get(adapterPosition).getId();
                            reportMenuPopup(""+id);
                        }
                    }
                })
                .show();
    }

    // 下载视频
    private void downloadVideo(String url) {
        // Only the completion callback is overridden here; it shows a hint dialog with the finish
        // icon.
        new VideoDownloadDialog.Builder(this)
                .setDownloadUrl(url)
                .setOnListener(new VideoDownloadDialog.OnListener() {
                    @Override
                    public void onDownloadComplete(BaseDialog dialog) {
                        new HintDialog.Builder(WatchOtherPeopleVideoActivity.this)
                                .setMessage("保存成功")
                                .setIcon(R.drawable.finish_ic)
                                .show();
                    }
                })
                .show();
    }

    /**
     * 不感兴趣
     */
    private void notInterested(String workId, int position){
        EasyHttp.post(this)
                .api(new NotInterestedApi().setWorkId(workId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()){
                            // The row stays in the adapter; on success the list only scrolls on to
                            // the next page.
                            otherPeopleVideoRecycler.smoothScrollToPosition(position+1);
                        }
                    }
                });
    }

    /**
     * 发送评论弹框
     */
    private void sendCommentsPopup(String workId){
        CommentsInputPopup commentsInputPopup = new CommentsInputPopup(getContext());
        // Each submitted text is posted against the work id captured when the popup opened.
        commentsInputPopup.setOnListener(content -> {
            postComments(content,workId);
        });
        new XPopup.Builder(getContext())
                .autoOpenSoftInput(true)
                .asCustom(commentsInputPopup)
                .show();
    }

    /**
     * 发布评论
     */
    private void postComments(String content,String workId){
        EasyHttp.post(this)
                .api(new PostCommentApi().setWorkId(workId).setContent(content))
                .request(new HttpCallback<PostCommentsBean>(this) {
                    @Override
                    public void onSucceed(PostCommentsBean data) {
                        super.onSucceed(data);
                    }
                });
    }

    /**
     * 举报菜单弹框
     */
    private void reportMenuPopup(String workId) {
        // Report reasons come from the report_menu_item string array. The picked string goes to
        // ComplaintsActivity as the reason, together with the work id and REPORT_WORK.
        List<String> list = ArrayUtils.asArrayList(getResources().getStringArray(R.array.report_menu_item));
        new ReportDialog.Builder(this)
                .setList(list)
                .setListener((dialog, position, data) -> ComplaintsActivity.start(WatchOtherPeopleVideoActivity.this, (String) data, workId, ComplaintsActivity.REPORT_WORK))
                .show();
    }

    @Override
    public void onBackPressed() {
        // When a player is in full-screen window mode, back only leaves full screen and the
        // activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player when the activity leaves the foreground; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees any player the shared manager still holds once the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

}
