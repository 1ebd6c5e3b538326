/*
 * Shows the list of users that a given user follows, with a search box that filters the list on
 * the server and a button on each row to follow or unfollow that user. initData reads the user id
 * from the "id" extra that start puts in, then loads the list with empty search text. Typing
 * non-empty text sends a new request with that text, and clearing the text empties the list. The
 * box gaining focus empties the list and shows the cancel button; losing focus hides the button
 * and requests the list again with empty text. mSearch holds the text of the latest request so
 * that late responses for older text are dropped, and follow or unfollow responses change the
 * tapped item's status and redraw only that row.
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
import com.caltarex.jiqumao.base.BaseDialog;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.AddAttentionApi;
import com.caltarex.jiqumao.http.request.CancelAttentionApi;
import com.caltarex.jiqumao.http.request.GetUserFocusApi;
import com.caltarex.jiqumao.http.response.UserFocusBean;
import com.caltarex.jiqumao.ui.adapter.MineFocusAdapter;
import com.caltarex.jiqumao.ui.dialog.MessageDialog;
import com.caltarex.jiqumao.ui.user.OtherUserActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 我关注的人的界面
 */
public class MineFocusActivity extends UIActivity {

    /**
     * Id of the user whose follow list is shown; initData reads it once and every later list
     * request reuses it.
     */
    private String mUserId;

    /**
     * The search text of the latest request, or "" once the text is cleared. A response for any
     * other text is stale and dropped.
     */
    private String mSearch;

    //EditText
    private AppCompatEditText mMineFocusSearchEd;
    //取消
    private AppCompatTextView mMineFocusSearchCancel;
    //搜索结果列表
    private RecyclerView mMineFocusSearchRecycler;
    private MineFocusAdapter mineFocusAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_focus;
    }

    @Override
    protected void initView() {
        mMineFocusSearchEd = findViewById(R.id.mine_focus_search_ed);
        mMineFocusSearchCancel = findViewById(R.id.mine_focus_search_cancel);
        mMineFocusSearchRecycler = findViewById(R.id.mine_focus_search_recycler);

        mineFocusAdapter = new MineFocusAdapter();
        mineFocusAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mineFocusAdapter.setAnimationFirstOnly(false);
        mMineFocusSearchRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMineFocusSearchRecycler.setAdapter(mineFocusAdapter);
        // Only the status view's clicks are handled. Status 1 or 3 asks for confirmation and then
        // unfollows (3 is what a successful follow sets); any other status follows straight away.
        mineFocusAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int viewId = view.getId();
            UserFocusBean.FansBean item = mineFocusAdapter.getData().get(position);
            if (viewId == R.id.mine_focus_item_status) {
                if (item.getStatus() == 3 || item.getStatus() == 1) {
                    new MessageDialog.Builder(this)
                            .setMessage(R.string.confirm_no_longer_concerned)
                            .setConfirm(R.string.common_confirm)
                            .setCancel(R.string.common_cancel)
                            .setCancelable(false)
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // The id is passed on as text, together with the row's item
                                    // that is updated after the request succeeds.
                                    cancelAttention(item.getUserid() + "", item);
                                }
                            })
                            .show();
                } else {
                    // Following needs no confirmation. The item itself is handed on so its status
                    // can be changed after the request succeeds.
                    addAttention(item.getUserid() + "", item);
                }
            }
        });
        mineFocusAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                UserFocusBean.FansBean item = mineFocusAdapter.getData().get(position);
                // Opens the tapped user's page, passing the numeric id as text.
                OtherUserActivity.start(MineFocusActivity.this, item.getUserid() + "");
            }
        });
        mMineFocusSearchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus starts a search, so the current rows are cleared and do not look
                // like results before any text is typed.
                if (b) {
                    mMineFocusSearchCancel.setVisibility(View.VISIBLE);
                    mineFocusAdapter.getData().clear();
                    mineFocusAdapter.notifyDataSetChanged();
                } else {
                    mMineFocusSearchCancel.setVisibility(View.GONE);
                    // Requesting with empty text also resets mSearch to "", so any reply still
                    // pending for older search text is dropped.
                    getFocusData(mUserId, "");
                }
            }
        });
        mMineFocusSearchEd.addTextChangedListener(textWatcher);
        setOnClickListener(R.id.mine_focus_search_cancel);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mine_focus_search_cancel) {
            // Clearing the text first makes the watcher empty the list and reset mSearch. Clearing
            // focus then makes the focus listener request the full list, so that reply is the one
            // kept.
            mMineFocusSearchEd.setText("");
            mMineFocusSearchEd.clearFocus();
            hideKeyboard(mMineFocusSearchEd);
        }
    }

    @Override
    protected void initData() {
        // The id comes from the extra that start sets; the first load uses empty search text.
        mUserId = getString("id");
        getFocusData(mUserId, "");
    }

    private void getFocusData(String userId, String content) {
        // Saving the text before the request is sent lets onSucceed drop out-of-order replies. For
        // example, typing "a" and then "ab" sends two requests. If the "a" reply arrives last,
        // mSearch is already "ab", so that reply is ignored.
        mSearch = content;
        EasyHttp.post(this)
                .api(new GetUserFocusApi().setUserId(userId)
                        .setContent(content))
                .request(new HttpCallback<HttpData<UserFocusBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserFocusBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed() && content.equals(mSearch)) {
                            // The adapter's whole data list is replaced with the fans list from
                            // the reply.
                            mineFocusAdapter.setNewInstance(result.getData().getFans());
                        }
                    }
                });
    }

    //添加关注
    private void addAttention(String focusUserId, UserFocusBean.FansBean item) {
        EasyHttp.post(this)
                .api(new AddAttentionApi().setFocusUserId(focusUserId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // 3 is a status that the click handler treats as followed, so the next
                            // tap on this row opens the unfollow dialog.
                            item.setStatus(3);
                            // The row is looked up in the list as it stands now: a search may have
                            // replaced it meanwhile. The FOCUS payload lets the adapter redraw only
                            // the status part of the row instead of rebinding the whole item.
                            int position = mineFocusAdapter.getItemPosition(item);
                            // A negative position means the item is no longer in the list, so no
                            // row is redrawn.
                            if (position >= 0) {
                                mineFocusAdapter.notifyItemChanged(position, MineFocusAdapter.FOCUS);
                            }
                        }
                    }
                });
    }

    //取消关注
    final void cancelAttention(String focusUserId, UserFocusBean.FansBean item) {
        EasyHttp.post(this)
                .api(new CancelAttentionApi().setFocusUserId(focusUserId))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // 4 is neither 1 nor 3, so the next tap on this row follows again
                            // without a dialog.
                            item.setStatus(4);
                            // This is the same lookup as in addAttention: if a search replaced the
                            // list meanwhile, the item is gone and no row is touched.
                            int position = mineFocusAdapter.getItemPosition(item);
                            if (position >= 0) {
                                mineFocusAdapter.notifyItemChanged(position, MineFocusAdapter.FOCUS);
                            }
                        }
                    }
                });
    }

    /**
     * 搜索
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // StringUtils.isEmpty is true only for null or zero length, so text made only of
            // spaces is still sent as a search.
            if (!StringUtils.isEmpty(text)) {
                getFocusData(mUserId, editable.toString());
            } else {
                // Resetting mSearch here drops any reply still pending for earlier text, so that
                // reply cannot refill the list that was just emptied.
                mSearch = "";
                mineFocusAdapter.getData().clear();
                mineFocusAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the watcher stops edits made during teardown from starting requests.
        mMineFocusSearchEd.removeTextChangedListener(textWatcher);
        textWatcher = null;
    }

    /**
     * Puts the user id under "id", the key that initData reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MineFocusActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
