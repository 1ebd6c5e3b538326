/*
 * Lists the fans of the user whose id arrives in the "id" extra, with a search box that asks the
 * server for matching fans, and lets each row follow or unfollow that fan. Every list load goes
 * through getFansData, which stores its search text in mSearch and applies a response only if that
 * text is still current, so a late reply to an older query cannot overwrite a newer one. Focusing
 * the search box shows the cancel button and empties the list; non-empty edits send searches;
 * losing focus hides the button and reloads the full list. Follow changes update the tapped bean's
 * status and refresh only its row.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.aop.SingleClick;
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.AddAttentionApi;
import com.caltarex.jiqumao.http.request.CancelAttentionApi;
import com.caltarex.jiqumao.http.request.GetUserFansApi;
import com.caltarex.jiqumao.http.response.MineFansBean;
import com.caltarex.jiqumao.ui.adapter.MineFansAdapter;
import com.caltarex.jiqumao.ui.dialog.MessageDialog;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

public class MineFansActivity extends UIActivity {
    private RecyclerView mineFansSearchRecycler;
    private AppCompatEditText mMineFansSearchEd;
    private AppCompatTextView mineFansSearchCancel;
    private MineFansAdapter mineFansAdapter;

    /**
     * Read from the "id" extra in initData and reused for every later fans request, including
     * searches.
     */
    String mUserId;

    /**
     * The search text of the latest fans request, or "" once the text is cleared. A response for
     * any other text is stale and dropped.
     */
    private String mSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_fans;
    }

    @Override
    protected void initView() {
        mineFansSearchRecycler = findViewById(R.id.mine_fans_search_recycler);
        mMineFansSearchEd = findViewById(R.id.mine_fans_search_ed);
        mineFansSearchCancel = findViewById(R.id.mine_fans_search_cancel);

        mineFansAdapter = new MineFansAdapter();
        mineFansAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mineFansAdapter.setAnimationFirstOnly(false);
        mineFansSearchRecycler.setLayoutManager(new LinearLayoutManager(this));
        mineFansSearchRecycler.setAdapter(mineFansAdapter);


        // Only the status view inside a row is handled; the other child views do nothing here.
        mineFansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            MineFansBean.FansBean bean = mineFansAdapter.getData().get(position);

            // A fan with status 1 must confirm in a dialog that cannot be dismissed by tapping
            // outside before unfollowing; a fan with status 0 is followed straight away; any other
            // status is ignored.
            if (id == R.id.mine_fans_item_status) {
                //已关注
                if (bean.getStatus() == 1) {
                    new MessageDialog.Builder(this)
                            // 标题可以不用填写
                            .setMessage(R.string.confirm_no_longer_concerned)
                            // 确定按钮文本
                            .setConfirm(R.string.common_confirm)
                            .setCancel(R.string.common_cancel)
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    //调用接口，取消关注
                                    cancelAttention(bean.getUserid() + "", bean);
                                }

                            })
                            .show();

                } else if (bean.getStatus() == 0) {
                    //调用接口，添加关注
                    addAttention(bean.getUserid() + "", bean);
                }
            }

        });

        // Tapping anywhere else on a row opens that fan's user page.
        mineFansAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                MineFansBean.FansBean bean = mineFansAdapter.getData().get(position);
                OtherUserActivity.start(MineFansActivity.this, bean.getUserid() + "");
            }
        });


        mMineFansSearchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus empties the list, so only search results appear while the box is
                // active.
                if (hasFocus) {
                    mineFansSearchCancel.setVisibility(View.VISIBLE);
                    mineFansAdapter.getData().clear();
                    mineFansAdapter.notifyDataSetChanged();
                } else {
                    mineFansSearchCancel.setVisibility(View.GONE);
                    // Sending "" resets mSearch, so a search response still in flight is dropped
                    // when it arrives and only the full list is shown.
                    getFansData(mUserId, "");
                }
            }
        });
        // textWatcher is a field initializer, so it already holds a value when this runs during
        // initView.
        mMineFansSearchEd.addTextChangedListener(textWatcher);

        setOnClickListener(R.id.mine_fans_search_cancel);
    }

    @Override
    protected void initData() {
        mUserId = getString("id");
        getFansData(mUserId, "");
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Clearing the text first fires afterTextChanged with "" (which empties the list);
        // clearFocus then hides the cancel button and reloads the full list.
        if (i == R.id.mine_fans_search_cancel) {
            mMineFansSearchEd.setText("");
            mMineFansSearchEd.clearFocus();
            hideKeyboard(mMineFansSearchEd);
        }
    }


    private void getFansData(String id, String search) {
        // For example, typing "a" and then "ab" sends two requests and leaves mSearch at "ab", so
        // if the "a" reply comes back later it fails the equals check and is thrown away.
        mSearch = search;
        EasyHttp.post(this)
                .api(new GetUserFansApi()
                        .setUserId(id)
                        .setContent(search)
                )
                .request(new HttpCallback<HttpData<MineFansBean>>(MineFansActivity.this) {
                    @Override
                    public void onSucceed(HttpData<MineFansBean> data) {
                        super.onSucceed(data);
                        if (data.isSucceed() && search.equals(mSearch)) {
                            List<MineFansBean.FansBean> fans = data.getData().getFans();
                            // setNewInstance replaces the whole list with the returned fans rather
                            // than adding to it.
                            mineFansAdapter.setNewInstance(fans);
                        }
                    }
                });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every non-empty edit sends its own request; only the response for the latest text
            // fills the list.
            if (!StringUtils.isEmpty(s.toString())) {
                //search
                getFansData(mUserId,s.toString());
            } else {
                // Clearing mSearch here makes any search reply still in flight stale, so the
                // emptied list stays empty.
                mSearch = "";
                mineFansAdapter.getData().clear();
                mineFansAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher is detached before the field is nulled.
        mMineFansSearchEd.removeTextChangedListener(textWatcher);
        textWatcher = null;
    }

    //添加关注
    private void addAttention(String  focusUserId ,MineFansBean.FansBean fansBean) {
        EasyHttp.post(this)
                .api(new AddAttentionApi().setFocusUserId(focusUserId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            // The tapped fan is looked up in the list as it stands when the response
                            // arrives: a search or reload may have replaced it meanwhile.
                            fansBean.setStatus(1);
                            // getItemPosition gives a negative index when the bean is no longer in
                            // the list; the bean's status is still updated, but no row is
                            // refreshed.
                            int position = mineFansAdapter.getItemPosition(fansBean);
                            if (position >= 0) {
                                // The change is posted with the FOCUS payload instead of a plain
                                // full-row change notification.
                                mineFansAdapter.notifyItemChanged(position,MineFansAdapter.FOCUS);
                            }
                        }
                    }
                });
    }

    //取消关注
    final void cancelAttention(String focusUserId, MineFansBean.FansBean fansBean) {
        EasyHttp.post(this)
                .api(new CancelAttentionApi().setFocusUserId(focusUserId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        if (data.isSucceed()) {
                            // This mirrors addAttention: the status goes back to 0, and only a row
                            // still showing this bean is refreshed.
                            fansBean.setStatus(0);
                            int position = mineFansAdapter.getItemPosition(fansBean);
                            if (position >= 0) {
                                mineFansAdapter.notifyItemChanged(position,MineFansAdapter.FOCUS);
                            }
                        }
                    }
                });
    }


    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MineFansActivity.class);
        // initData reads this value back with getString("id").
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

}
