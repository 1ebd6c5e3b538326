/*
 * Lists video drafts saved in the app's local database in a two-column grid, and lets the user
 * reopen a draft in the posting screen or delete it. Database reads and deletes run on
 * ThreadPoolManager's pool, then hop back with runOnUiThread before touching the adapter. The list
 * is reloaded on every onResume, so any changes made in the posting screen show up on return. It
 * is also reloaded after each delete.
 */
package com.caltarex.jiqumao.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.db.InterestingCatDatabase;
import com.caltarex.jiqumao.db.model.WorksDraftsInfo;
import com.caltarex.jiqumao.manager.ThreadPoolManager;
import com.caltarex.jiqumao.ui.adapter.DraftBoxAdapter;
import com.caltarex.jiqumao.ui.recording.PostVideoWorksActivity;
import com.caltarex.jiqumao.widget.decoration.GridSpaceItemDecoration;

import java.util.List;

import timber.log.Timber;

public class DraftBoxActivity extends UIActivity {

    private RecyclerView mDraftBoxRecycler;
    DraftBoxAdapter draftBoxAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft_box;
    }

    @Override
    protected void initView() {
        mDraftBoxRecycler=findViewById(R.id.draft_box_recycler);
        mDraftBoxRecycler.setLayoutManager(new GridLayoutManager(this,2));
        GridSpaceItemDecoration gridSpaceItemDecoration = new GridSpaceItemDecoration(ConvertUtils.dp2px(5),true);
        gridSpaceItemDecoration.setEndFromSize(-1);
        mDraftBoxRecycler.addItemDecoration(gridSpaceItemDecoration);
        draftBoxAdapter = new DraftBoxAdapter();
        mDraftBoxRecycler.setAdapter(draftBoxAdapter);
        draftBoxAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter<?, ?> adapter, View view, int position) {
                WorksDraftsInfo worksDraftsInfo = draftBoxAdapter.getData().get(position);
                // The stored path, title and content are passed along with BOX_TYPE and the draft
                // id, which lets the posting screen tell it was opened from a saved draft.
                PostVideoWorksActivity.start(DraftBoxActivity.this,worksDraftsInfo.getPath(),worksDraftsInfo.getTitle(),worksDraftsInfo.getContent(), PostVideoWorksActivity.BOX_TYPE,worksDraftsInfo.getId());

            }
        });
        draftBoxAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                int id = view.getId();
                WorksDraftsInfo worksDraftsInfo = draftBoxAdapter.getData().get(position);
                if (id== R.id.draft_box_item_trash){
                    // The delete runs off the main thread. Afterwards the whole list is reloaded
                    // from the database rather than removing the one row from the adapter.
                    ThreadPoolManager.getInstance().execute(()->{
                        InterestingCatDatabase.getInstance().getWorksDraftsDao().deleteWorksDrafts(worksDraftsInfo);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        });



                    });
                }

            }
        });
    }

    /**
     * Empty because loading happens in onResume, which also runs when the screen is first shown.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Loads every stored draft on the pool thread and hands the result to the adapter on the main
     * thread, since views may only be touched there.
     */
    final void getData(){
        ThreadPoolManager.getInstance().execute(()->{
            List<WorksDraftsInfo> worksDraftsInfos = InterestingCatDatabase.getInstance().getWorksDraftsDao().loadAllWorksDrafts();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each loaded draft is written to the log before display.
                    for (int i = 0; i < worksDraftsInfos.size(); i++) {
                        Timber.e(worksDraftsInfos.get(i).toString());
                    }
                    // setNewInstance swaps in the new list whole, so an empty result leaves an
                    // empty grid.
                    draftBoxAdapter.setNewInstance(worksDraftsInfos);
                }
            });
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context,DraftBoxActivity.class));
    }
}
